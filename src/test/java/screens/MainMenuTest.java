/*
 * Checks from the main menu that each navigation button opens its screen and Back returns. It also
 * checks that Rate launches a store view intent and that Exit ends the activity. A separate test
 * starts the Lite build in portrait and checks its title and layout.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Layout;
import support.LiteGameAndroid;
import support.Player;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	@Test
	public void eachButtonLeadsWhereItSays() {
		Player player = new Player(800, 480);
		// The full build shows the title without the "Lite" label that the second test expects.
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
		// Rate hands the user to the store listing of the full app's package through an
		// ACTION_VIEW intent, and the game stays on the main menu.
		Intent rate = player.startedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=cyvimex.app.full", rate.getDataString());
		assertEquals(MainMenuScreen.class, player.screen().getClass());

		player.tap("Exit");
		// After Exit there is no current screen, and the Android activity is finishing.
		assertNull(player.screen());
		assertTrue(player.device.activity.isFinishing());
	}

	@Test
	public void theLiteVersionSaysLite() {
		// Starting through the Lite activity class in portrait covers the other build and the
		// other shape in one run.
		Player player = new Player(LiteGameAndroid.class, 480, 800);
		assertTrue(player.labels().contains("Lite"));
		Layout.check(player);
	}
}
