/*
 * Win condition met when the player's nation has at least count ships, as counted by the ship
 * manager.
 */
package objective;

import planet.PlanetManager;

import player.Nations;

import spaceship.SpaceShipManager;

public class ShipCountObjective extends Objective {
	public final int count;

	public ShipCountObjective(int count) {
		this.count = count;
	}

	@Override
	public boolean check(SpaceShipManager sm, PlanetManager pm, float time) {
		return sm.getNumShips(Nations.PLAYER_ID) >= count;
	}
}
