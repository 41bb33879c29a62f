/*
 * Base type for win conditions, each checked against current ship and planet state and the elapsed
 * time.
 */
package objective;

import planet.PlanetManager;

import spaceship.SpaceShipManager;

public abstract class Objective {
	public abstract boolean check(SpaceShipManager sm, PlanetManager pm, float time);
}
