/*
 * Main-building save record that adds health, position and ID to BuildingData's nation ID; the
 * position reference is kept as given, not copied.
 */
package persistence;

import com.badlogic.gdx.math.Vector2;

public class MainBuildingData extends BuildingData {
	public final int health;
	public final Vector2 position;
	public final int ID;
	
	public MainBuildingData(int health, Vector2 position, int nationID, int ID) {
		super(nationID);
		this.health = health;
		this.position = position;
		this.ID = ID;
	}
}
