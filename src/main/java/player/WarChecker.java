package player;

import planet.Planet;
import planet.PlanetManager;

/**
 * Debounces the war state: it flips only after the observed state has differed from the current
 * one for more than CHANGE_THRESHOLD seconds.
 */
public class WarChecker {
	private final float CHANGE_THRESHOLD = 2f;
	private float changeTime;
	private boolean warHappening;

	public void update(float dTime, final PlanetManager pm) {
		boolean currentlyWar = false;
		for (Planet p : pm.planets) {
			// There is war right now if any planet matches one of:
			// 1) The player occupies it and enemy ships are present.
			// 2) An enemy occupies it and the player has ships there.
			// 3) Enemy ships and player ships are both present.
			if ((p.isOccupiedByMe(Nations.PLAYER_ID) && p.enemyShipsPresent(Nations.PLAYER_ID)) ||
					(p.isOccupiedByEnemy(Nations.PLAYER_ID) && p.getNumShips(Nations.PLAYER_ID) > 0) ||
					(p.enemyShipsPresent(Nations.PLAYER_ID) && p.getNumShips(Nations.PLAYER_ID) > 0)) {
				currentlyWar = true;
				break;
			}
		}

		// Time accumulates only while observation and state disagree. Any frame where they agree
		// resets it to zero.
		if (currentlyWar && !warHappening) {
			changeTime += dTime;
		} else if (currentlyWar && warHappening) {
			changeTime = 0;
		} else if (!currentlyWar && warHappening) {
			changeTime += dTime;
		} else if (!currentlyWar && !warHappening) {
			changeTime = 0;
		}

		// changeTime is not reset here. The next update sees agreement and zeroes it, which stops
		// an immediate flip back.
		if (changeTime > CHANGE_THRESHOLD) {
			warHappening = !warHappening;
		}
	}

	public boolean isWarHappening() {
		return warHappening;
	}
}
