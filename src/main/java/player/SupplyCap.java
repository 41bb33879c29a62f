/*
 * Tracks each nation's supply: update recomputes the ship count, the cap and a blocked flag for
 * every nation ID from 0 to numNations - 1. The arrays are public and are read directly, and they
 * only hold fresh values after update has run.
 */
package player;

import planet.PlanetManager;

import spaceship.SpaceShipManager;

public class SupplyCap {
	private final SpaceShipManager ssm;
	private final PlanetManager pm;
	public final boolean[] isSupplyBlocked;
	public final int[] curSupply;
	public final int[] maxSupply;

	public SupplyCap(final SpaceShipManager ssm, final PlanetManager pm) {
		this.ssm = ssm;
		this.pm = pm;
		isSupplyBlocked = new boolean[Nations.numNations];
		curSupply = new int[Nations.numNations];
		maxSupply = new int[Nations.numNations];
	}

	public void update() {
		for (int i = 0; i < isSupplyBlocked.length; ++i) {
			curSupply[i] = ssm.getNumShips(i);
			// Each house adds 3 to a base of 15. With 4 houses the cap is 27, so 27 or more ships
			// block that nation.
			maxSupply[i] = pm.getNumHouses(i) * 3 + 15;
			isSupplyBlocked[i] = (curSupply[i] >= maxSupply[i]);
		}
	}
}
