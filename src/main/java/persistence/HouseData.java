/*
 * Marks a building as a house; it adds no fields to BuildingData.
 */
package persistence;

public class HouseData extends BuildingData {
	public HouseData(int nationID) {
		super(nationID);
	}
}
