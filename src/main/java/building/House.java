/*
 * A building with a fixed cost whose saved record holds only its nation ID. A loaded house skips
 * the slow fade-in.
 */
package building;

import persistence.HouseData;

public class House extends Building {
	public static final int COST = 5;
	
	public House(int nationID, boolean slowly){
		super(nationID, slowly);
	}

	@Override
	public HouseData marshal() {
		return new HouseData(nationID);
	}
	
	public static House unmarshal(HouseData hd){
		return new House(hd.nationID, false);
	}
}
