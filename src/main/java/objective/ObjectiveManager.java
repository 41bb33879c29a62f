/*
 * Holds the level's objectives and answers win and lose checks: a win needs every objective to
 * pass, and a loss means the player occupies no planet. It also keeps a countdown seeded from a
 * survive objective's time, which update reduces and getTimer reports in whole seconds.
 */
package objective;

import java.util.LinkedList;
import java.util.List;

import planet.Planet;
import planet.PlanetManager;

import player.Nations;

import spaceship.SpaceShipManager;

public class ObjectiveManager {
	private final List<Objective> objectives = new LinkedList<Objective>();
	private final PlanetManager   pm;
	private final SpaceShipManager ssm;
  private float timer;

	public ObjectiveManager(SpaceShipManager ssm, PlanetManager pm) {
		this.pm = pm;
		this.ssm = ssm;
    timer = 0;
	}

	public boolean checkForWin(float time) {
		// With no objectives added, the loop body never runs and the method returns true.
		for (Objective o:objectives) {
			if (!o.check(ssm, pm, time))
				return false;
		}

		return true;
	}

	public boolean checkForLose() {
		for (Planet planet:pm.planets)
			if (planet.isOccupiedByMe(Nations.PLAYER_ID))
				return false;

		return true;
	}

  public void update(float dTime) {
    // The timer can end slightly below zero after the last frame's dTime, and it stops decreasing
    // there.
    if (timer > 0)
      timer -= dTime;
  }

  public void addObjective(Objective o) {
    objectives.add(o);
    if (o instanceof SurviveObjective) {
      // A later survive objective replaces the countdown set by an earlier one.
      timer = ((SurviveObjective) o).time;
    }
  }

  public int getTimer() {
    // The cast truncates toward zero, so 3.7 shows as 3 and a slightly negative timer shows as 0.
    return (int) timer;
  }
}
