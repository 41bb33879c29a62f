/*
 * Rock save record: health, position and ID, with position kept as the given reference.
 */
package persistence;

import com.badlogic.gdx.math.Vector2;

public class RockData {
	public final int health;
	public final Vector2 position;
	public final int ID;
	
	public RockData(int health, Vector2 position, int ID) {
		this.health = health;
		this.position = position;
		this.ID = ID;
	}
}
