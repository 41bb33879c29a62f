/*
 * Plays the campaign through the menus on a simulated device. It checks the level select layout
 * and unlocking, the savegame prompt, the teaser, winning, losing, and that each level's map
 * builds as its XML file says. Level turns either a map file, read by SAX, or a built GameScreen
 * into the same lines of text, so the file and the game compare as lists. Progress is written
 * straight through ProgressPersistence before the menus are opened. step advances game time
 * directly until the game hands over to another screen.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import camera.Camera;

import cyvimex.app.LevelLoadingData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import map.MapList;
import map.ObjectiveTextHandler;
import map.ObjectiveTextParser;

import objective.EraseNationObjective;
import objective.Objective;
import objective.ShipCountObjective;
import objective.SurviveObjective;

import persistence.GameStatePersistence;
import persistence.LevelData;
import persistence.ProgressPersistence;

import planet.Planet;
import planet.PlanetManager;

import player.Nations;

import spaceship.SpaceShip;

import support.LiteGameAndroid;
import support.Player;

import utils.Screen;

/** The campaign as a player meets it: level select, teaser, the level's map, winning and losing. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

	/** A level as planets, computer players and objectives, each written as a line of text. */
	private static class Level extends DefaultHandler {
		/**
		 * One line per planet, in document order or planet-list order; ais and objectives keep the
		 * order in which they are met.
		 */
		final List<String> planets = new ArrayList<String>();
		final List<String> ais = new ArrayList<String>();
		final List<String> objectives = new ArrayList<String>();
		/**
		 * planet, owner, rock, houses, towers and ships hold the planet being read until addPlanet
		 * folds them into a line.
		 */
		private String planet;
		private int owner, houses, towers;
		private boolean rock;
		private final List<String> ships = new ArrayList<String>();

		private void addPlanet() {
			// Ships are sorted so that a planet's line doesn't depend on the order in which ships
			// were listed or stored. The list is then cleared so the next planet starts empty.
			Collections.sort(ships);
			planets.add(planet + " owner " + owner + " rock " + rock + " houses " + houses + " towers " + towers + " ships " + ships);
			ships.clear();
		}

		/** The map file as SAX reads it, on its own. */
		static Level read(String filename) throws Exception {
			Level level = new Level();
			// The handler is the level itself; its callbacks fill the three lists as elements
			// arrive.
			SAXParserFactory.newInstance().newSAXParser().parse(Gdx.files.internal(filename).read(), level);
			return level;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes a) {
			if (qName.equals("planet")) {
				// A planet element starts a new planet. Its child elements arrive only after this,
				// so the defaults (nationless, no rock, no buildings) stand unless a child
				// overrides them.
				planet = a.getValue("position") + " " + a.getValue("size") + " " + a.getValue("speed") + " " + a.getValue("attack");
				owner = Nations.NATIONLESS_ID;
				rock = false;
				houses = towers = 0;
			} else if (qName.equals("mainbuilding")) {
				// The main building's nation becomes the planet's owner.
				owner = Integer.parseInt(a.getValue("nation"));
			} else if (qName.equals("rock")) {
				rock = true;
			} else if (qName.equals("house")) {
				houses++;
			} else if (qName.equals("tower")) {
				towers++;
			} else if (qName.equals("ship")) {
				ships.add(a.getValue("nation") + " " + a.getValue("speed") + " " + a.getValue("attack"));
			} else if (qName.equals("ai") || qName.equals("newAI")) {
				ais.add((qName.equals("ai") ? "AI " : "NewAI ") + a.getValue("nation"));
			} else if (qName.equals("objective")) {
				// nationID is taken first, then count, then time. For example, a survive objective
				// with only a time of 90 gives "survive 90".
				String value = a.getValue("nationID") != null ? a.getValue("nationID") : a.getValue("count") != null ? a.getValue("count") : a.getValue("time");
				objectives.add(a.getValue("type") + " " + value);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			// Closing a planet element completes its line, after all its buildings and ships have
			// been counted.
			if (qName.equals("planet")) {
				addPlanet();
			}
		}

		/** The level as the game built it. */
		static Level of(GameScreen game) {
			Level level = new Level();
			for (Planet p : Player.<PlanetManager>get(game, "pm").planets) {
				// Positions are cut to whole numbers and written as x,y, so they must equal the
				// file's position attribute text.
				level.planet = (int) p.position.x + "," + (int) p.position.y + " " + p.size + " " + p.speed + " " + p.attack;
				level.owner = p.getNationID();
				level.rock = p.rock != null;
				level.houses = p.getNumHouses();
				level.towers = p.getNumTowers();
				// Ships are gathered from every nation's list on the planet, so the sorted result
				// matches the file's ship elements whatever nation they belong to.
				for (List<SpaceShip> nation : p.ships) {
					for (SpaceShip ss : nation) {
						level.ships.add(ss.nationID + " " + ss.speed + " " + ss.attack);
					}
				}
				level.addPlanet();
			}
			for (Object ai : Player.<List<?>>get(Player.get(game, "aim"), "ai")) {
				// The class's simple name is compared with the file's element: ai is written as AI
				// and newAI as NewAI. The computer player classes must therefore be named AI and
				// NewAI for a level to match.
				level.ais.add(ai.getClass().getSimpleName() + " " + Player.get(ai, "nationID"));
			}
			for (Objective o : Player.<List<Objective>>get(Player.get(game, "om"), "objectives")) {
				// Each objective class maps to the file's type name; anything that is neither
				// EraseNation nor ShipCount is cast to SurviveObjective.
				level.objectives.add(o instanceof EraseNationObjective ? "eraseNation " + ((EraseNationObjective) o).nationID
						: o instanceof ShipCountObjective ? "shipCount " + ((ShipCountObjective) o).count
						: "survive " + ((SurviveObjective) o).time);
			}
			return level;
		}
	}

	/** The level buttons inside the level select's scroll pane, in order. */
	private static List<Button> levelButtons(Player p) {
		List<Button> buttons = new ArrayList<Button>();
		for (Actor a : p.actors()) {
			if (a instanceof FlickScrollPane) {
				// The pane's first child holds the level buttons, and every child there is taken
				// to be a Button.
				for (Actor b : a.getChildren().get(0).getChildren()) {
					buttons.add((Button) b);
				}
			}
		}
		return buttons;
	}

	/** Asserts that the buttons stand perRow to a row. */
	private static void assertRows(List<Button> buttons, int perRow) {
		for (int i = 1; i < buttons.size(); i++) {
			// With perRow 4, button i (counted from 0) must start a new row when i is 4, 8 and so
			// on, and must share the previous button's stage y otherwise. The message numbers the
			// buttons from 1.
			boolean sameRow = buttons.get(i).getStageY() == buttons.get(i - 1).getStageY();
			assertEquals("button " + (i + 1), i % perRow != 0, sameRow);
		}
	}

	private static String alertMessage() {
		// Reads the newest alert dialog, whichever screen opened it.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** From the main menu: Play Campaign, level n, Play. */
	private static GameScreen play(Player p, int n) {
		p.tap("Play Campaign");
		// Each level button is labelled with its level number counted from 1, so level n is tapped
		// by its text and must already be unlocked.
		p.tap(String.valueOf(n));
		p.tap("Play");
		return (GameScreen) p.screen();
	}

	/** Lets game time pass until the game leaves its screen (at most the given seconds). */
	private static Screen step(Player p, GameScreen game, float seconds) {
		// Runs up to seconds/0.03 updates (120 s gives 4000) and stops as soon as update returns a
		// screen other than game. The two frames then let the device show that screen before it is
		// returned.
		for (int i = 0; i < seconds / 0.03f && game.update(0.03f) == game; i++) {
		}
		p.device.frames(2);
		return p.screen();
	}

	/** Taps a planet of the running game where the camera shows it. */
	private static void tapPlanet(Player p, GameScreen game, Planet planet) {
		// Converts the planet's world position to screen coordinates through the game's camera,
		// taps there, then lets 0.3 s of game time pass.
		Vector2 s = Player.<Camera>get(game, "camera").convertToScreenPosition(planet.position);
		p.device.tap(s.x, s.y);
		step(p, game, 0.3f);
	}

	/** The player's planets lose their main buildings, as to enemy rockets. */
	private static Screen lose(Player p, GameScreen game) {
		for (Planet planet : Player.<PlanetManager>get(game, "pm").planets) {
			if (planet.isOccupiedByMe(0)) {
				// Hurting each of nation 0's main buildings by its full hit points takes it to
				// zero in one call; one step then lets the game switch screens.
				planet.mainBuilding.hurt(planet.mainBuilding.hitpoints);
			}
		}
		return step(p, game, 0.03f);
	}

	@Test
	public void levelSelectOpensLevelsInOrderAndTurnsWithTheDisplay() {
		// At 480x800 the level select is portrait, with four buttons to a row. Only level 1 is
		// unlocked on a fresh start; the other 23 are image buttons.
		Player p = new Player(480, 800);
		p.tap("Play Campaign");
		assertTrue(p.screen() instanceof LevelSelectScreen);
		List<Button> buttons = levelButtons(p);
		assertEquals(24, buttons.size());
		assertRows(buttons, 4);
		assertEquals("1", ((TextButton) buttons.get(0)).getText());
		for (Button b : buttons.subList(1, 24)) {
			assertFalse(b instanceof TextButton);
		}

		p.tap(buttons.get(1));
		assertEquals("You have not unlocked this level!", alertMessage());
		assertTrue(p.screen() instanceof LevelSelectScreen);

		// level 1 beaten; level 2's progress file exists but does not read
		ProgressPersistence.saveLevel(new LevelData(0, 42f));
		Gdx.files.external(".CyviMex/level1").writeString("not a progress file", false);
		// Turning the display to 800x480 rebuilds the grid at six buttons to a row after one
		// frame.
		p.device.resize(800, 480);
		p.device.frame();
		buttons = levelButtons(p);
		assertRows(buttons, 6);
		assertEquals("2", ((TextButton) buttons.get(1)).getText());
		assertFalse(buttons.get(2) instanceof TextButton);

		p.tap("Back");
		assertTrue(p.screen() instanceof MainMenuScreen);
	}

	@Test
	public void aLevelWithASavegameAsksWhetherToLoadIt() {
		Player p = new Player(800, 480);
		GameScreen game = play(p, 1);
		step(p, game, 3);
		float saved = p.save();
		p.giveUp();
		assertTrue(p.screen() instanceof MainMenuScreen);

		p.tap("Play Campaign");
		p.tap("1");
		assertEquals("A savegame exists for level 1! Load savegame?", alertMessage());
		// Yes keeps the savegame for Play to load. The loaded runtime may be at most 0.2 s past
		// the time that save returned.
		p.answer(AlertDialog.BUTTON_POSITIVE);
		p.tap("Play");
		float loaded = Player.get(p.screen(), "runtime");
		assertTrue(loaded + " from " + saved, loaded >= saved && loaded < saved + 0.2f);

		p.giveUp();
		p.tap("Play Campaign");
		p.tap("1");
		// No deletes the level's savegame before Play, so the next game starts from runtime 0.
		p.answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(GameStatePersistence.hasSavegame(0));
		p.tap("Play");
		LevelLoadingData lld = Player.get(p.screen(), "gameState");
		assertFalse(lld.loadSavegame);
		assertEquals(0f, Player.<Float>get(p.screen(), "runtime"), 0.1f);
	}

	@Test
	public void teaserTellsOfTheLevelAndPlaysIt() {
		Player p = new Player(480, 800);
		// Beating level 4 (index 3) unlocks level 5. Tapping a level button opens the teaser, not
		// the game.
		ProgressPersistence.saveLevel(new LevelData(3, 10f));
		p.tap("Play Campaign");
		p.tap("5");
		assertTrue(p.screen() instanceof TeaserScreen);
		List<Label> labels = new ArrayList<Label>();
		for (Actor a : p.actors()) {
			if (a instanceof Label) {
				labels.add((Label) a);
			}
		}
		assertEquals(Arrays.asList("5 - Two Neighbours",
				"Alpha on one side, Gamma on the other. Neither is strong alone, but together they could be trouble.\n"
				+ "TIP: Ships can only fly into an enemy planet from a planet of your own. Take the free planets next to your enemies first.\n\n"
				+ "Objectives:", "Erase Nation Alpha", "Erase Nation Gamma"), p.labels().subList(0, 4));
		// The objective labels take their nation's colour: Alpha is nation 1 and Gamma is nation
		// 3.
		assertEquals(Nations.colors[1], Player.get(labels.get(2), "color"));
		assertEquals(Nations.colors[3], Player.get(labels.get(3), "color"));

		p.tap("Back");
		assertTrue(p.screen() instanceof LevelSelectScreen);
		p.tap("5");
		p.tap("Play");
		LevelLoadingData lld = Player.get(p.screen(), "gameState");
		// Button numbers count from 1 and LevelLoadingData counts from 0, so level 5 is index 4.
		assertEquals(4, lld.level);
		assertFalse(lld.loadSavegame);
	}

	@Test
	public void winningALevelSavesProgressAndOpensTheNext() {
		Player p = new Player(800, 480);
		GameScreen game = play(p, 1);
		// A savegame exists before the win so that its deletion on winning can be checked.
		p.save();
		assertTrue(GameStatePersistence.hasSavegame(0));
		step(p, game, 1); // the planets fade in
		PlanetManager pm = Player.get(game, "pm");
		tapPlanet(p, game, pm.planets.get(0));
		// The top-right corner is the All button, which picks every ship on the selected base for
		// the next tap's target.
		p.device.tap(Gdx.graphics.getWidth() - 5, Gdx.graphics.getHeight() - 5); // All
		step(p, game, 0.3f);
		tapPlanet(p, game, pm.planets.get(2));
		// Up to 120 s of game time; step stops early once the level is won.
		Screen s = step(p, game, 120);
		assertTrue(s instanceof LevelFinishedScreen);
		LevelData progress = ProgressPersistence.getLevelData(0);
		assertEquals(0, progress.index);
		assertEquals(Player.<Float>get(game, "runtime"), progress.time, 0f);
		// The time shows as minutes and seconds cut to whole numbers; for example, 125.7 s gives
		// 02:05.
		assertEquals(String.format("Time: %02d:%02d", (int) progress.time / 60, (int) progress.time % 60), p.labels().get(1));
		assertFalse(GameStatePersistence.hasSavegame(0));
		p.tap("Continue");
		assertTrue(p.screen() instanceof LevelSelectScreen);
		assertEquals("2", ((TextButton) levelButtons(p).get(1)).getText());

		// Index 23 is the last of the 24 levels, so Continue leads to the end of the campaign
		// instead of the level select.
		p.show(new LevelFinishedScreen(p.actionResolver(), 23, 125.7f));
		assertEquals("Time: 02:05", p.labels().get(1));
		p.tap("Continue");
		assertTrue(p.screen() instanceof CampaignFinishedScreen);
		p.tap("Continue");
		assertTrue(p.screen() instanceof MainMenuScreen);
	}

	@Test
	public void losingTheLastPlanetFailsTheLevel() {
		Player p = new Player(800, 480);
		GameScreen game = play(p, 1);
		assertTrue(lose(p, game) instanceof LevelFailedScreen);
		p.tap("Retry");
		GameScreen again = (GameScreen) p.screen();
		// Retry builds a new game of the same level, not a savegame, with the player's base back.
		assertNotSame(game, again);
		LevelLoadingData lld = Player.get(again, "gameState");
		assertEquals(0, lld.level);
		assertFalse(lld.loadSavegame);
		assertTrue(Player.<PlanetManager>get(again, "pm").planets.get(0).isOccupiedByMe(0));

		// A retried game fails the same way, and Back there leads to the main menu.
		assertTrue(lose(p, again) instanceof LevelFailedScreen);
		p.tap("Back");
		assertTrue(p.screen() instanceof MainMenuScreen);
	}

	@Test
	public void playingALevelBuildsItsMap() throws Exception {
		Player p = new Player(800, 480);
		// Level 18 is index 17 and is unlocked by beating index 16. The built game must equal its
		// map file planet for planet, computer player for computer player, and objective for
		// objective.
		ProgressPersistence.saveLevel(new LevelData(16, 1f));
		Level built = Level.of(play(p, 18));
		Level file = Level.read(MapList.filenames[17]);
		assertEquals(file.planets, built.planets);
		assertEquals(file.ais, built.ais);
		assertEquals(file.objectives, built.objectives);
	}

	@Test
	public void everyMapMakesALevelThePlayerCanPlay() {
		Player p = new Player(800, 480);
		Set<String> kinds = new TreeSet<String>();
		for (int i = 0; i < MapList.numMaps; i++) {
			String map = MapList.filenames[i];
			// Each level is built directly, without the menus or any unlocking.
			GameScreen game = new GameScreen(p.actionResolver(), new LevelLoadingData(i, false));
			List<Planet> planets = Player.<PlanetManager>get(game, "pm").planets;
			List<Planet> reached = new ArrayList<Planet>();
			for (Planet planet : planets) {
				if (planet.isOccupiedByMe(0)) {
					reached.add(planet);
				}
			}
			assertFalse(map, reached.isEmpty());
			// reached grows from the player's own planets: a planet joins when it lies within the
			// travelRadius of a reached planet. Planets added late are visited too, so every
			// planet must end up reachable.
			for (int r = 0; r < reached.size(); r++) {
				for (Planet planet : planets) {
					if (!reached.contains(planet) && reached.get(r).position.dst(planet.position) <= reached.get(r).travelRadius) {
						reached.add(planet);
					}
				}
			}
			assertEquals(map + ": planets out of reach", planets.size(), reached.size());

			Level level = Level.of(game);
			assertFalse(map, level.ais.isEmpty() || level.objectives.isEmpty());
			for (String s : level.ais) {
				kinds.add(s.split(" ")[0]);
			}
			for (String s : level.objectives) {
				kinds.add(s.split(" ")[0]);
			}
			ObjectiveTextHandler teaser = new ObjectiveTextHandler();
			new ObjectiveTextParser(teaser).parse(map);
			assertFalse(map, teaser.name.isEmpty() || teaser.teaser.isEmpty() || teaser.tip.isEmpty());
		}
		// Across all maps, each computer player class and each objective type must appear at least
		// once, and no other kind may appear.
		assertEquals(new TreeSet<String>(Arrays.asList("AI", "NewAI", "eraseNation", "shipCount", "survive")), kinds);
	}

	@Test
	public void theLiteVersionEndsAfterLevelSeven() {
		Player p = new Player(LiteGameAndroid.class, 480, 800);
		// Progress for eight levels would unlock level 9 in the full version. In lite, level 8
		// stays an image button and tapping it asks about buying the full version.
		for (int i = 0; i < 8; i++) {
			ProgressPersistence.saveLevel(new LevelData(i, 60f));
		}
		p.tap("Play Campaign");
		List<Button> buttons = levelButtons(p);
		assertEquals("7", ((TextButton) buttons.get(6)).getText());
		assertFalse(buttons.get(7) instanceof TextButton);
		p.tap(buttons.get(7));
		assertEquals("This level is not available in the lite version. Do you want to buy the full version to unlock this?", alertMessage());

		// Finishing level 7 (index 6) in lite asks about the full version for the next level, then
		// returns to the main menu.
		p.show(new LevelFinishedScreen(p.actionResolver(), 6, 60f));
		p.tap("Continue");
		assertEquals("The next level is not available in the lite version. Do you want to buy the full version to unlock this?", alertMessage());
		assertTrue(p.screen() instanceof MainMenuScreen);
	}
}
