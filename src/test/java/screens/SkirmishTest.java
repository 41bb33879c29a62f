/*
 * Plays skirmishes end to end: the settings screen, Lite locks, quick saving and loading, winning
 * and losing. The helpers reach private state through Player.get reflection: a button's checked
 * flag and style, the settings screen's gameState, and the game's ship and planet managers.
 * erase() stands in for combat by killing every ship of a nation and hurting the main building on
 * each planet that nation occupies. Then update() or device frames let the game notice the change.
 * Nation 0 is the one the player loses by, and nations 1 and up are the computer players, as the
 * AI lists asserted below show.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import cyvimex.app.QuickGameLoadingData;

import java.util.ArrayList;
import java.util.List;

import map.MapGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import persistence.GameStatePersistence;

import planet.Planet;
import planet.PlanetManager;

import spaceship.SpaceShip;
import spaceship.SpaceShipManager;

import support.LiteGameAndroid;
import support.Player;

@RunWith(RobolectricTestRunner.class)
public class SkirmishTest {
	/**
	 * Reads the field directly, so the assertion sees the stored state rather than any derived
	 * appearance.
	 */
	private static boolean checked(Button b) {
		return Player.<Boolean>get(b, "checked");
	}

	/** Checked, and its style's checked patch is not the up patch, so it is drawn differently. */
	private static void assertDrawnChecked(Button b, boolean checked) {
		assertEquals(checked, checked(b));
		Button.ButtonStyle style = Player.get(b, "style");
		// Requires a distinct checked drawable in the style; if it were the same object as up, a
		// checked button would look unchecked.
		assertNotSame(style.up, style.checked);
	}

	private static QuickGameLoadingData settings(Player p) {
		return Player.get(p.screen(), "gameState");
	}

	/** What the player's ships do to a nation: its main buildings fall and its ships die. */
	private static void erase(Object game, int nation) {
		// The ships array is indexed by nation number, so erase(game, 2) touches only nation 2's
		// ships.
		for (SpaceShip s : Player.<SpaceShipManager>get(game, "ssm").ships[nation]) {
			s.die(false);
		}
		for (Planet p : Player.<PlanetManager>get(game, "pm").planets) {
			if (p.isOccupiedByMe(nation)) {
				// The test relies on 1000 damage being enough to bring down any main building.
				p.mainBuilding.hurt(1000);
			}
		}
	}

	@Test
	public void settingsAreTwoRadioGroupsAndPlayStartsANewMap() {
		Player p = new Player(800, 480);
		p.tap("Play Skirmish");
		assertTrue(p.screen() instanceof SkirmishSettingsScreen);
		p.tap("Back");
		assertTrue(p.screen() instanceof MainMenuScreen);

		p.tap("Play Skirmish");
		assertDrawnChecked(p.button("Small"), true);
		assertDrawnChecked(p.button("Medium"), false);
		assertDrawnChecked(p.button("2"), true);
		// The second tap on Medium must not uncheck it: the buttons act as a radio group, so one
		// option is always chosen.
		p.tap("Medium");
		p.tap("Medium");
		p.tap("4");
		for (String text : new String[] { "Small", "Big", "2", "3" }) {
			assertDrawnChecked(p.button(text), false);
		}
		assertDrawnChecked(p.button("Medium"), true);
		assertDrawnChecked(p.button("4"), true);

		p.tap("Play");
		QuickGameLoadingData first = settings(p);
		assertEquals(MapGenerator.Size.MEDIUM, first.size);
		assertEquals(4, first.numAI);
		assertFalse(first.loadSavegame);
		int planets = Player.<PlanetManager>get(p.screen(), "pm").planets.size();
		// A MEDIUM map must produce between 8 and 11 planets.
		assertTrue(planets >= 8 && planets <= 11);
		assertEquals(4, Player.nations(p.screen(), "aim", "ai").size());

		// After giving up, a new visit to the settings starts from the defaults again (Small, 2),
		// and the new map gets a different seed.
		p.giveUp();
		assertTrue(p.screen() instanceof MainMenuScreen);
		p.tap("Play Skirmish");
		p.tap("Play");
		assertEquals(MapGenerator.Size.SMALL, settings(p).size);
		assertEquals(2, settings(p).numAI);
		assertNotEquals(first.seed, settings(p).seed);
	}

	@Test
	public void theLiteVersionLocksBigMapsAndMoreThanTwoEnemies() {
		Player p = new Player(LiteGameAndroid.class, 800, 480);
		p.tap("Play Skirmish");
		// On the Lite settings screen the only ImageButtons are the locks, found in the order of
		// the features array.
		List<Actor> locks = new ArrayList<Actor>();
		for (Actor a : p.actors()) {
			if (a instanceof ImageButton) {
				locks.add(a);
			}
		}
		String[] features = { "Big maps", "3 enemies", "4 enemies" };
		assertEquals(features.length, locks.size());
		for (int i = 0; i < locks.size(); i++) {
			p.tap(locks.get(i));
			// Declining the purchase offer must leave the locked option unchecked, and the
			// defaults must stay chosen.
			AlertDialog d = p.answer(AlertDialog.BUTTON_NEGATIVE);
			assertEquals(features[i] + " are not available in the lite version. Do you want to buy the full version to unlock this?",
					shadowOf(d).getMessage());
			assertFalse(checked((Button) locks.get(i)));
		}
		assertTrue(checked(p.button("Small")) && checked(p.button("2")));

		p.tap("Play");
		assertEquals(MapGenerator.Size.SMALL, settings(p).size);
		assertEquals(2, settings(p).numAI);
	}

	@Test
	public void theQuickSavegameComesBackWithTheNationsStillPresent() {
		Player p = new Player(800, 480);
		p.tap("Play Skirmish");
		// With 3 computer players, nations 1 to 3 exist; after nation 2 is erased, 100 updates of
		// 0.03 s (3 s of game time) let its fall take effect before saving.
		p.tap("3");
		p.tap("Play");
		GameScreen game = (GameScreen) p.screen();
		erase(game, 2);
		for (int i = 0; i < 100; i++) {
			game.update(0.03f);
		}
		float savedTime = p.save();
		assertEquals("Saved...", ShadowToast.getTextOfLatestToast());
		assertTrue(GameStatePersistence.hasQuickSavegame());
		List<Planet> saved = Player.<PlanetManager>get(game, "pm").planets;

		p.giveUp();
		assertTrue(p.screen() instanceof MainMenuScreen);
		p.tap("Play Skirmish");
		// Accepting the load prompt must bring back the same planets in the same order, with the
		// same owners and a runtime within 0.2 s of the saved one.
		AlertDialog d = p.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("A skirmish savegame exists! Load savegame?", shadowOf(d).getMessage());
		List<Planet> loaded = Player.<PlanetManager>get(p.screen(), "pm").planets;
		assertEquals(saved.size(), loaded.size());
		for (int i = 0; i < saved.size(); i++) {
			assertEquals(saved.get(i).position, loaded.get(i).position);
			assertEquals(saved.get(i).getNationID(), loaded.get(i).getNationID());
		}
		float runtime = Player.get(p.screen(), "runtime");
		assertTrue(runtime + " from " + savedTime, runtime >= savedTime && runtime < savedTime + 0.2f);
		// The erased nation 2 must stay gone from both the AI list and the objectives list after
		// loading.
		assertEquals(List.of(1, 3), Player.nations(p.screen(), "aim", "ai"));
		assertEquals(List.of(1, 3), Player.nations(p.screen(), "om", "objectives"));

		p.giveUp();
		assertTrue(p.screen() instanceof MainMenuScreen);
		p.tap("Play Skirmish");
		// Declining the prompt deletes the quick save and opens settings; on the next visit no new
		// dialog appears, so the latest dialog is still the one that was answered.
		AlertDialog no = p.answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(p.screen() instanceof SkirmishSettingsScreen);
		assertFalse(GameStatePersistence.hasQuickSavegame());
		p.tap("Back");
		p.tap("Play Skirmish");
		assertSame(no, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(p.screen() instanceof SkirmishSettingsScreen);
	}

	@Test
	public void winningShowsTheTimeAndDeletesTheQuickSavegame() {
		Player p = new Player(800, 480);
		p.tap("Play Skirmish");
		p.tap("Play");
		GameScreen game = (GameScreen) p.screen();
		p.save();
		// The computer players sit still, so 75.3 s pass without a battle.
		Player.<List<?>>get(Player.get(game, "aim"), "ai").clear();
		for (int i = 0; i < 2510; i++) {
			assertSame(game, game.update(0.03f));
		}
		// The default skirmish has two computer players, so erasing nations 1 and 2 wins it; the
		// two frames let the screen switch to the result.
		erase(game, 1);
		erase(game, 2);
		p.device.frames(2);

		assertTrue(p.screen() instanceof SkirmishFinishedScreen);
		assertTrue(p.labels().contains("Time: 01:15"));
		assertFalse(GameStatePersistence.hasQuickSavegame());
		p.tap("Continue");
		assertTrue(p.screen() instanceof MainMenuScreen);
	}

	@Test
	public void losingOffersARetryOfTheSameSettingsOrTheMainMenu() {
		Player p = new Player(800, 480);
		p.tap("Play Skirmish");
		p.tap("Medium");
		p.tap("3");
		p.tap("Play");
		QuickGameLoadingData played = settings(p);
		List<Planet> lost = Player.<PlanetManager>get(p.screen(), "pm").planets;
		// Saving before the loss shows that losing, unlike winning, keeps the quick save.
		p.save();
		erase(p.screen(), 0);
		p.device.frames(2);

		assertTrue(p.screen() instanceof SkirmishFailedScreen);
		assertTrue(GameStatePersistence.hasQuickSavegame());
		p.tap("Retry");
		// Retry reuses the very same settings object with loadSavegame false, so it rebuilds the
		// same map fresh instead of loading the save.
		assertSame(played, settings(p));
		assertFalse(played.loadSavegame);
		assertEquals(List.of(1, 2, 3), Player.nations(p.screen(), "aim", "ai"));
		List<Planet> again = Player.<PlanetManager>get(p.screen(), "pm").planets;
		assertEquals(lost.size(), again.size());
		for (int i = 0; i < lost.size(); i++) {
			assertEquals(lost.get(i).position, again.get(i).position);
			// On the fresh map, nation 0 has 15 ships on the planet at the origin and none
			// anywhere else.
			assertEquals(again.get(i).position.isZero() ? 15 : 0, again.get(i).getNumShips(0));
		}

		// Losing the retried game also leads to the failed screen, whose Back returns to the main
		// menu.
		erase(p.screen(), 0);
		p.device.frames(2);
		p.tap("Back");
		assertTrue(p.screen() instanceof MainMenuScreen);
	}
}
