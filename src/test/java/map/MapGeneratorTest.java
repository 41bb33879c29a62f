/*
 * Checks the random skirmish map generator through the games it builds. Each size must stay within
 * its planet-count range, and every nation gets an identical base with a matching computer player
 * and objective. Planets must be at least 900 apart and all connected by direct travel, and the
 * same seed and size must rebuild the same map. describe turns a map into text so that two games
 * can be compared whole.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cyvimex.app.QuickGameLoadingData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import planet.Planet;
import planet.PlanetManager;

import player.Nations;

import screens.GameScreen;

import support.Player;

import travel.TravelManager;

import utils.ActionResolver;

@RunWith(RobolectricTestRunner.class)
public class MapGeneratorTest {
	private static List<Planet> planets(Object game) {
		return Player.<PlanetManager>get(game, "pm").planets;
	}

	/** Every planet's position, size, speed, attack, owner, buildings and ships of each nation. */
	private static String describe(Object game) {
		StringBuilder s = new StringBuilder();
		for (Planet p : planets(game)) {
			s.append(p.position).append(p.size).append(p.speed).append(p.attack).append(p.getNationID())
					.append(" t").append(p.getNumTowers()).append(" h").append(p.getNumHouses());
			for (int n = 0; n < Nations.numNations; n++) {
				s.append(' ').append(p.getNumShips(n));
			}
			s.append('\n');
		}
		return s.toString();
	}

	/** The player's base at 0/0 and one like it for each enemy, with a computer player and an objective. */
	private static void assertBases(Object game, int enemies) {
		// Every occupied planet must be a fresh base: two towers, fifteen of its owner's ships,
		// and placed at the origin exactly when the owner is nation 0. With three enemies the
		// sorted owners must read [0, 1, 2, 3]. Dropping 0 leaves [1, 2, 3], which must also be
		// the nations of the computer players and of the objectives, in that order.
		List<Integer> owners = new ArrayList<Integer>(), expected = new ArrayList<Integer>();
		for (Planet p : planets(game)) {
			if (p.isOccupied()) {
				int n = p.getNationID();
				owners.add(n);
				assertEquals(2, p.getNumTowers());
				assertEquals(15, p.getNumShips(n));
				assertEquals(n == 0, p.position.isZero());
			}
		}
		owners.sort(null);
		for (int n = 0; n <= enemies; n++) {
			expected.add(n);
		}
		assertEquals(expected, owners);
		expected.remove(0);
		assertEquals(expected, Player.nations(game, "aim", "ai"));
		assertEquals(expected, Player.nations(game, "om", "objectives"));
	}

	@Test
	public void theSameSeedGivesTheSameMapWithABaseForEveryNation() {
		Player p = new Player(800, 480);
		p.tap("Play Skirmish");
		p.tap("Big");
		p.tap("3");
		p.tap("Play");
		GameScreen game = (GameScreen) p.screen();
		assertBases(game, 3);
		// A big map has between 12 and 15 planets, the same bounds the other test requires for
		// that size.
		int count = planets(game).size();
		assertTrue(count >= 12 && count <= 15);

		QuickGameLoadingData played = Player.get(game, "gameState");
		ActionResolver ar = Player.get(game, "ar");
		// Only the seed changes between the rebuilt games: the same seed must give an identical
		// description, and the next seed a different one.
		GameScreen same = new GameScreen(ar, new QuickGameLoadingData(played.seed, played.size, 3, false, false));
		assertEquals(describe(game), describe(same));
		GameScreen other = new GameScreen(ar, new QuickGameLoadingData(played.seed + 1, played.size, 3, false, false));
		assertNotEquals(describe(game), describe(other));
	}

	@Test
	public void everySizeKeepsItsPlanetCountsSpacedAndLinked() {
		Player p = new Player(800, 480);
		ActionResolver ar = Player.get(p.screen(), "ar");
		// For each size ordinal, the smallest and largest planet counts seen over the 40 seeds
		// must equal these bounds exactly. A narrower spread therefore fails as surely as a count
		// out of range.
		int[][] counts = { { 5, 8 }, { 8, 11 }, { 12, 15 } };
		for (MapGenerator.Size size : MapGenerator.Size.values()) {
			int min = Integer.MAX_VALUE, max = 0;
			for (int i = 0; i < 40; i++) {
				// Seeds spread over the longs as SeedGenerator's are.
				long seed = i * 0x9E3779B97F4A7C15L;
				// Enemy counts cycle through 2, 3 and 4 across the seeds.
				int enemies = 2 + i % 3;
				GameScreen game = new GameScreen(ar, new QuickGameLoadingData(seed, size, enemies, false, false));
				List<Planet> planets = planets(game);
				min = Math.min(min, planets.size());
				max = Math.max(max, planets.size());
				assertBases(game, enemies);
				TravelManager tm = Player.get(game, "tm");
				// A breadth-first walk from planet 0 over direct travel. Planets appended during
				// the walk are visited later in the same loop. Each visited planet is also checked
				// against every other planet for the 900 spacing, which covers every pair once all
				// planets are reached.
				List<Planet> reached = new ArrayList<Planet>(List.of(planets.get(0)));
				for (int k = 0; k < reached.size(); k++) {
					for (Planet b : planets) {
						if (b != reached.get(k)) {
							assertTrue(b.position.dst(reached.get(k).position) >= 900);
						}
						if (!reached.contains(b) && tm.directTravelPossible(reached.get(k), b)) {
							reached.add(b);
						}
					}
				}
				assertEquals(planets.size(), reached.size());
			}
			assertEquals(counts[size.ordinal()][0], min);
			assertEquals(counts[size.ordinal()][1], max);
		}
	}
}
