/*
 * Walks the whole menu tree by tapping real buttons, then builds each result screen directly. Each
 * screen's layout is checked in the current orientation, the device is turned, and the check is
 * repeated on the rebuilt screen. checkTurnAndTap ends by tapping the button that leads to the
 * screen the next call expects, so the order of calls must follow the app's navigation. The shared
 * landscape flag flips on every call, so consecutive screens start in alternate orientations.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import cyvimex.app.QuickGameLoadingData;

import map.MapGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Layout;
import support.Player;

import utils.ActionResolver;

/**
 * Every menu screen, in landscape and in portrait: on screen, readable, no buttons on top of each
 * other; turning the device rebuilds the screen for its new shape and it still takes touches.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutTest {
	private final Player player = new Player(800, 480);
	/**
	 * Must match the device's current shape: true for the 800x480 the Player starts with, and it
	 * is flipped together with each resize.
	 */
	private boolean landscape = true;

	@Test
	public void everyMenuScreenFitsBothWaysAndStaysUsableWhenTurned() {
		ActionResolver ar = player.actionResolver();
		checkTurnAndTap(MainMenuScreen.class, "Play Campaign");
		checkTurnAndTap(LevelSelectScreen.class, "1");
		checkTurnAndTap(TeaserScreen.class, "Back");
		checkTurnAndTap(LevelSelectScreen.class, "Back");
		checkTurnAndTap(MainMenuScreen.class, "Play Skirmish");
		checkTurnAndTap(SkirmishSettingsScreen.class, "Back");
		checkTurnAndTap(MainMenuScreen.class, "Help");
		checkTurnAndTap(InstructionsScreen.class, "Back");
		checkTurnAndTap(MainMenuScreen.class, "Credits");
		checkTurnAndTap(CreditsScreen.class, "Back");

		// The result screens follow a game: they are built on the running app as GameScreen builds them.
		player.show(new LevelFinishedScreen(ar, 0, 125.7f));
		checkTurnAndTap(LevelFinishedScreen.class, "Continue");
		// Continue from a finished level leads back to level selection, while Continue from the
		// finished campaign leads to the main menu.
		assertEquals(LevelSelectScreen.class, player.screen().getClass());
		player.show(new LevelFailedScreen(ar, 0));
		checkTurnAndTap(LevelFailedScreen.class, "Back");
		player.show(new SkirmishFinishedScreen(ar, 75.9f));
		checkTurnAndTap(SkirmishFinishedScreen.class, "Continue");
		player.show(new SkirmishFailedScreen(ar, new QuickGameLoadingData(1, MapGenerator.Size.SMALL, 2, false, false)));
		checkTurnAndTap(SkirmishFailedScreen.class, "Back");
		player.show(new CampaignFinishedScreen(ar));
		checkTurnAndTap(CampaignFinishedScreen.class, "Continue");
		assertEquals(MainMenuScreen.class, player.screen().getClass());
	}

	/** Checks the screen, turns the device, checks the rebuilt screen, then taps one of its buttons. */
	private void checkTurnAndTap(Class<?> expected, String button) {
		assertEquals(expected, player.screen().getClass());
		Layout.check(player);
		// Keeps the actor found before turning; assertNotSame later proves that the screen made
		// new buttons for the new shape instead of keeping the old ones.
		Object before = player.button(button);
		landscape = !landscape;
		player.device.resize(landscape ? 800 : 480, landscape ? 480 : 800);
		// The isLandscape and rebuild checks below depend on the resize having been handled within
		// these two frames.
		player.device.frames(2);
		assertEquals(landscape, player.actionResolver().isLandscape());
		assertNotSame(expected.getSimpleName() + " was not rebuilt", before, player.button(button));
		Layout.check(player);
		// The tap on the rebuilt button proves that it still takes touches, and it moves on to the
		// screen that the next call asserts.
		player.tap(button);
	}
}
