// The start: boots GameAndroid on the device stand-in and plays it like the device's GL thread,
// about 60 frames a second, printing each change of the current screen. It stops when the app
// exits or after -Dseconds (default 10). Screen size: -Dwidth, -Dheight (default 800x480).
package device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.Screen;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void run() throws InterruptedException {
		Device device = new Device(Integer.getInteger("width", 800), Integer.getInteger("height", 480));
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 10);
		Screen shown = null;
		int frames = 0;
		while (!device.activity.isFinishing() && System.currentTimeMillis() < end) {
			device.frame();
			frames++;
			if (device.screen() != shown) {
				shown = device.screen();
				System.out.println("screen: " + (shown == null ? "none (exit)" : shown.getClass().getSimpleName()));
			}
			Thread.sleep(16);
		}
		System.out.println(device.activity.isFinishing() ? "the app exited after " + frames + " frames"
				: "still running after " + frames + " frames");
	}
}
