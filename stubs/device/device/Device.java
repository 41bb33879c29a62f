// Stand-in for the device's GL thread, display and touch screen. On Robolectric the GLSurfaceView
// never gets a surface, so this plays the renderer's part for GameAndroid: surface created and
// changed at the display's size, then one onDrawFrame a frame, with the main looper idled between
// frames as the UI thread would run it. Touches and keys go to the GL view as MotionEvents and
// KeyEvents.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import cyvimex.app.full.GameAndroid;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import utils.Screen;

public class Device {
	/**
	 * Every call returns null except glGetString, which gives one fixed text for any name, whereas
	 * a real driver's GL10 draws and answers with its own values.
	 */
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) ->
					method.getName().equals("glGetString") ? "OpenGL ES 2.0 stand-in" : null);

	public final GameAndroid activity;
	public final AndroidGraphics graphics;

	/** Boots GameAndroid on a display of the given size in pixels and runs create and resize. */
	public Device(int width, int height) {
		this(GameAndroid.class, width, height);
	}

	/** Boots the given activity, GameAndroid or a test's subclass of it (one with another package name, say). */
	public Device(Class<? extends GameAndroid> activityClass, int width, int height) {
		RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp-mdpi");
		activity = Robolectric.buildActivity(activityClass).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, width, height);
	}

	/** Turns the display and tells the app of its new size. */
	public void resize(int width, int height) {
		RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp");
		graphics.onSurfaceChanged(GL, width, height);
	}

	/** Runs what the UI thread has waiting, then one frame. */
	public void frame() {
		shadowOf(Looper.getMainLooper()).idle();
		graphics.onDrawFrame(GL);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/** The game's current screen, or null once it has exited. */
	public Screen screen() {
		try {
			Field field = activity.getApplicationListener().getClass().getDeclaredField("screen");
			field.setAccessible(true);
			return (Screen) field.get(activity.getApplicationListener());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A finger goes down at (x, y) in screen pixels, y down, for a frame. */
	public void touchDown(float x, float y) {
		motion(MotionEvent.ACTION_DOWN, x, y);
	}

	public void touchDrag(float x, float y) {
		motion(MotionEvent.ACTION_MOVE, x, y);
	}

	public void touchUp(float x, float y) {
		motion(MotionEvent.ACTION_UP, x, y);
	}

	/** A tap: down for a frame, then up for a frame. */
	public void tap(float x, float y) {
		touchDown(x, y);
		touchUp(x, y);
	}

	private void motion(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		frame();
	}

	/** A key is pressed for a frame and released for a frame. */
	public void key(int keyCode) {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frame();
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
	}
}
