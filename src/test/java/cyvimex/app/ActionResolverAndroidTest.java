/*
 * Checks the Android action resolver inside the running app: the package name, lite detection,
 * orientation from the display size, alert and yes/no dialogs, toasts, and opening the store page.
 * The Player helper boots the app, taps menu items and answers dialogs, so the dialogs are reached
 * by tapping locked buttons in the real menus. The lite path's Yes answer and openUri must both
 * end in the same VIEW intent that assertMarketPage checks.
 */
package cyvimex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.LiteGameAndroid;
import support.Player;

import utils.ActionResolver;

@RunWith(RobolectricTestRunner.class)
public class ActionResolverAndroidTest {
	@Test
	public void dialogsToastsAndLinksOfTheFullVersion() {
		// 800x480 is wider than high, so the resolver reports landscape; resizing to 480x800 flips
		// that.
		Player player = new Player(800, 480);
		ActionResolver ar = player.actionResolver();
		assertEquals("cyvimex.app.full", ar.getPackageName());
		assertFalse(ar.isLiteVersion());
		assertTrue(ar.isLandscape());
		player.device.resize(480, 800);
		assertFalse(ar.isLandscape());
		player.device.frames(2);

		// An alert box: a locked level says so, with one button.
		player.tap("Play Campaign");
		// On a fresh start only level 1 is a text button in the level select, so the first image
		// button is a locked level and gets the plain notice.
		player.tap(imageButtons(player).get(0));
		AlertDialog alert = player.dialog();
		assertEquals("", shadowOf(alert).getTitle().toString());
		assertEquals("You have not unlocked this level!", shadowOf(alert).getMessage().toString());
		assertEquals("OK", alert.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		// The notice uses only the neutral button; the positive and negative buttons exist but are
		// hidden.
		assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		player.answer(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(alert.isShowing());

		// A yes/no question runs the callback of the answer given, and only that one.
		List<String> answers = new ArrayList<String>();
		// The loop answers positive, then negative. Each round shows a fresh question and records
		// one answer, so the list must read yes then no, with nothing added by the callback that
		// was not chosen.
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			ar.showYesNoQuestion("Are you sure?", () -> answers.add("yes"), () -> answers.add("no"));
			assertEquals("Are you sure?", shadowOf(player.dialog()).getMessage().toString());
			// Not cancelable, so back or a touch outside can't close the question without an
			// answer.
			assertFalse(shadowOf(player.dialog()).isCancelable());
			player.answer(which);
		}
		assertEquals(List.of("yes", "no"), answers);

		ar.showToast("Saved...", 3);
		player.device.frame();
		assertEquals("Saved...", ShadowToast.getTextOfLatestToast());

		ar.openUri("market://details?id=cyvimex.app.full");
		assertMarketPage(player.startedActivity());
	}

	@Test
	public void theLiteVersionOffersTheFullOne() {
		// LiteGameAndroid boots the same app as the lite variant, which isLiteVersion must report.
		Player player = new Player(LiteGameAndroid.class, 800, 480);
		assertTrue(player.actionResolver().isLiteVersion());

		// Level 8 and above are the full version's.
		player.tap("Play Campaign");
		List<ImageButton> locked = imageButtons(player);
		// The last level button is one of the full version's levels. Even with nothing unlocked,
		// the lite refusal wins over the plain not-unlocked notice and offers the full version
		// instead.
		player.tap(locked.get(locked.size() - 1));
		AlertDialog question = player.dialog();
		assertEquals("This level is not available in the lite version. Do you want to buy the full version to unlock this?",
				shadowOf(question).getMessage().toString());
		assertEquals("No, thanks...", question.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Yes, please!", question.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The Yes answer leads to the same store intent that openUri fires.
		player.answer(AlertDialog.BUTTON_POSITIVE);
		assertMarketPage(player.startedActivity());

		// Plural names take "are"; "No, thanks..." opens nothing.
		player.tap("Back");
		player.tap("Play Skirmish");
		// On the skirmish screen the first image button is the big map size. Its message is built
		// from a plural name, hence "are".
		player.tap(imageButtons(player).get(0));
		assertTrue(shadowOf(player.dialog()).getMessage().toString().startsWith("Big maps are not available in the lite version."));
		player.answer(AlertDialog.BUTTON_NEGATIVE);
		// The No answer starts no activity at all.
		assertNull(player.startedActivity());

		// A beta package counts as lite too.
		ContextWrapper beta = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public String getPackageName() {
				return "cyvimex.app.beta";
			}
		};
		assertTrue(new ActionResolverAndroid(beta).isLiteVersion());
	}

	/**
	 * Both the store link and the lite version's Yes answer must produce a VIEW intent that
	 * carries the full version's store URI.
	 */
	private static void assertMarketPage(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=cyvimex.app.full", intent.getDataString());
	}

	/**
	 * Keeps the order in which player.actors() lists them, so index 0 is the first image button on
	 * the stage.
	 */
	private static List<ImageButton> imageButtons(Player player) {
		List<ImageButton> buttons = new ArrayList<ImageButton>();
		for (Actor a : player.actors()) {
			if (a instanceof ImageButton) {
				buttons.add((ImageButton) a);
			}
		}
		return buttons;
	}
}
