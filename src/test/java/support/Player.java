/*
 * Plays a booted game through Device as a person would and reads its state for assertions. The
 * constructor and every action (tap, key, answer, show) run frames afterwards, so the game has
 * handled the input before the test looks. Screens, stages and fields are reached by reflection
 * through get and set, which work by field name. actors() flattens the stage depth first, so
 * button, labels and Layout.check search the whole tree. A lookup that finds nothing fails the
 * test with an AssertionError naming the screen or the field.
 */
package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import cyvimex.app.full.GameAndroid;

import device.Device;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;

import utils.ActionResolver;
import utils.Screen;

/** Plays the game on the device stand-in as a person would: finds what a screen shows and taps it. */
public class Player {
	public final Device device;

	public Player(int width, int height) {
		this(GameAndroid.class, width, height);
	}

	public Player(Class<? extends GameAndroid> activityClass, int width, int height) {
		device = new Device(activityClass, width, height);
		// Two frames run before the constructor returns, so a test starts after the game has drawn
		// twice.
		device.frames(2);
	}

	public Screen screen() {
		return device.screen();
	}

	/** The menu stage of the current screen (a UIScreen's stage, or GameScreen's pause menu). */
	public Stage stage() {
		Screen s = screen();
		// Walks from the screen's own class up to Object and returns the first field whose
		// declared type is exactly Stage; a field typed as a Stage subclass is not matched.
		for (Class<?> c = s.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == Stage.class) {
					return (Stage) get(s, f.getName());
				}
			}
		}
		throw new AssertionError(s.getClass().getSimpleName() + " has no stage");
	}

	/** Every actor on the current stage, parents before children. */
	public List<Actor> actors() {
		List<Actor> all = new ArrayList<Actor>();
		for (Actor a : stage().getActors()) {
			collect(a, all);
		}
		return all;
	}

	private static void collect(Actor a, List<Actor> all) {
		all.add(a);
		for (Actor c : a.getChildren()) {
			collect(c, all);
		}
	}

	/**
	 * The first match in actors() order wins, so of two buttons with the same text the outer or
	 * earlier one is returned; the text must match exactly.
	 */
	public TextButton button(String text) {
		for (Actor a : actors()) {
			if (a instanceof TextButton && ((TextButton) a).getText().equals(text)) {
				return (TextButton) a;
			}
		}
		throw new AssertionError("no button \"" + text + "\" on " + screen().getClass().getSimpleName());
	}

	public List<String> labels() {
		List<String> texts = new ArrayList<String>();
		for (Actor a : actors()) {
			if (a instanceof Label) {
				texts.add(((Label) a).getText());
			}
		}
		return texts;
	}

	/** Taps the middle of an actor on screen and lets two more frames pass. */
	public void tap(Actor a) {
		// Stage y points up and device y points down, so y is flipped: a 50-high actor at stage y
		// 100 on a 480-high display is tapped at 480 - 125 = 355. x and y are passed unscaled,
		// which assumes a stage of one unit per pixel.
		device.tap(a.getStageX() + a.width / 2, Gdx.graphics.getHeight() - (a.getStageY() + a.height / 2));
		device.frames(2);
	}

	public void tap(String buttonText) {
		tap(button(buttonText));
	}

	/** The dialog shown last (after the UI thread ran what was posted), or null. */
	public AlertDialog dialog() {
		// The frame first runs the main looper, so a dialog posted to the UI thread is showing
		// before the shadow is asked for it.
		device.frame();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the shown dialog (AlertDialog.BUTTON_POSITIVE, ...), lets two frames pass and returns the dialog. */
	public AlertDialog answer(int which) {
		AlertDialog dialog = dialog();
		assertTrue("no dialog is showing", dialog != null && dialog.isShowing());
		dialog.getButton(which).performClick();
		device.frames(2);
		return dialog;
	}

	/** Pauses the game with the back key and gives up through the pause menu. */
	public void giveUp() {
		device.key(KeyEvent.KEYCODE_BACK);
		tap("EXIT / GIVE UP");
		answer(AlertDialog.BUTTON_POSITIVE);
	}

	/** Pauses the game with the back key and saves it through the pause menu; returns the saved game time. */
	public float save() {
		device.key(KeyEvent.KEYCODE_BACK);
		// The time is read between the pause and the tap, so the frames that the tap runs cannot
		// move it.
		float runtime = get(screen(), "runtime");
		tap("SAVE");
		return runtime;
	}

	/** The activity started last (an openUri), or null. */
	public Intent startedActivity() {
		// Robolectric removes each intent it hands out, so two calls give two different
		// activities, or null once none are left.
		return shadowOf(device.activity).getNextStartedActivity();
	}

	/** Makes a screen built on the running app the current one, as a screen's update would, and lets two frames pass. */
	public void show(Screen s) {
		set(device.activity.getApplicationListener(), "screen", s);
		device.frames(2);
	}

	public ActionResolver actionResolver() {
		return get(device.activity.getApplicationListener(), "ar");
	}

	/** The nations of a game's computer players (manager "aim", list "ai") or objectives ("om", "objectives"). */
	public static List<Integer> nations(Object game, String manager, String list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object o : Player.<List<?>>get(get(game, manager), list)) {
			ids.add(Player.<Integer>get(o, "nationID"));
		}
		return ids;
	}

	/** Reads a field of any object, private ones too. */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) {
		// The object's own class is searched before its superclasses, so a same-named subclass
		// field wins. The cast is unchecked, so a wrong T fails only where the caller uses the
		// value.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Sets a field of any object, private ones too. */
	public static void set(Object o, String name, Object value) {
		try {
			// Unlike get, this searches only the object's own class, so a field declared in a
			// superclass ends in an IllegalStateException.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
