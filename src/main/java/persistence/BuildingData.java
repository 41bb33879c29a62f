/*
 * Base record for a saved building that holds only the owning nation's ID; house and tower records
 * are stored through this type.
 */
package persistence;

public class BuildingData {
	public final int nationID;

	public BuildingData(int nationID) {
		this.nationID = nationID;
	}
}
