/*
 * Win condition met once the elapsed time passed to check reaches the stored time.
 */
package objective;

import planet.PlanetManager;

import spaceship.SpaceShipManager;

public class SurviveObjective extends Objective {

	public final int time;

	public SurviveObjective(int time) {
		this.time = time;
	}

	@Override
	public boolean check(SpaceShipManager sm, PlanetManager pm, float time) {
		// The parameter time shadows the field, so this.time is needed to read the target.
		return time >= this.time;
	}
}
