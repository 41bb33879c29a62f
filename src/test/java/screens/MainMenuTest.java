package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import cyvimex.app.GameLoadingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import persistence.GameStatePersistence;

import planet.PlanetManager;

import support.Layout;
import support.LiteGameAndroid;
import support.Player;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	@Test
	public void eachButtonLeadsWhereItSays() {
		Player player = new Player(800, 480);
		assertTrue(player.labels().contains("Planet Wars"));
		assertFalse(player.labels().contains("Lite"));

		player.tap("Play Campaign");
		assertEquals(LevelSelectScreen.class, player.screen().getClass());
		player.tap("Back");
		player.tap("Play Skirmish");
		assertEquals(SkirmishSettingsScreen.class, player.screen().getClass());
		player.tap("Back");
		player.tap("Help");
		assertEquals(InstructionsScreen.class, player.screen().getClass());
		player.tap("Back");
		player.tap("Credits");
		assertEquals(CreditsScreen.class, player.screen().getClass());
		player.tap("Back");

		player.tap("Rate");
		Intent rate = player.startedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=cyvimex.app.full", rate.getDataString());
		assertEquals(MainMenuScreen.class, player.screen().getClass());

		player.tap("Exit");
		assertNull(player.screen());
		assertTrue(player.device.activity.isFinishing());
	}

	@Test
	public void theLiteVersionSaysLite() {
		Player player = new Player(LiteGameAndroid.class, 480, 800);
		assertTrue(player.labels().contains("Lite"));
		Layout.check(player);
	}

	@Test
	public void aSkirmishSavegameIsOfferedThenLoadedOrDeleted() {
		Player player = new Player(800, 480);
		player.tap("Play Skirmish");
		player.tap("Play");
		assertEquals(GameScreen.class, player.screen().getClass());
		int planets = planets(player);
		player.device.key(KeyEvent.KEYCODE_BACK);
		player.tap("SAVE");
		assertEquals("Saved...", ShadowToast.getTextOfLatestToast());
		assertTrue(GameStatePersistence.hasQuickSavegame());
		giveUp(player);

		player.tap("Play Skirmish");
		assertEquals("A skirmish savegame exists! Load savegame?", dialogMessage(player));
		player.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(GameScreen.class, player.screen().getClass());
		assertTrue(Player.<GameLoadingData>get(player.screen(), "gameState").loadSavegame);
		assertEquals(planets, planets(player));
		assertTrue(GameStatePersistence.hasQuickSavegame());
		giveUp(player);

		player.tap("Play Skirmish");
		assertEquals("A skirmish savegame exists! Load savegame?", dialogMessage(player));
		player.answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(SkirmishSettingsScreen.class, player.screen().getClass());
		assertFalse(GameStatePersistence.hasQuickSavegame());
	}

	/** Pauses the game with the back key and leaves it through the pause menu. */
	private static void giveUp(Player player) {
		player.device.key(KeyEvent.KEYCODE_BACK);
		player.tap("EXIT / GIVE UP");
		player.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(MainMenuScreen.class, player.screen().getClass());
	}

	private static String dialogMessage(Player player) {
		return shadowOf(player.dialog()).getMessage().toString();
	}

	private static int planets(Player player) {
		return Player.<PlanetManager>get(player.screen(), "pm").planets.size();
	}
}
