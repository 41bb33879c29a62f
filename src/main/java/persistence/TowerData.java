/*
 * Tower save record that adds the build time GameStateWriter saves as buildtime.
 */
package persistence;

public class TowerData extends BuildingData {
	public final float buildTime;
	
	public TowerData(int nationID, float buildTime) {
		super(nationID);
		this.buildTime = buildTime;
	}
}
