/*
 * Win condition met once the given nation has no ships, houses or towers left, counted through the
 * ship and planet managers.
 */
package objective;

import planet.PlanetManager;

import spaceship.SpaceShipManager;

public class EraseNationObjective extends Objective {
	public final int nationID;

	public EraseNationObjective(int nationID) {
		this.nationID = nationID;
	}

	@Override
	public boolean check(SpaceShipManager sm, PlanetManager pm, float time) {
		return sm.getNumShips(nationID) <= 0 &&
		       pm.getNumHouses(nationID) <= 0 &&
		       pm.getNumTowers(nationID) <= 0;
	}
}
