/*
 * Starts the full game on an 800x480 device and checks that it opens on the main menu. It then
 * checks that the first ship in the menu screen's ss array changes position over a few frames
 * while the screen stays the same.
 */
package cyvimex.app.full;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import screens.MainMenuScreen;

import spaceship.SpaceShip;

import support.Player;

@RunWith(RobolectricTestRunner.class)
public class GameAndroidTest {
	@Test
	public void bootsIntoTheMainMenuWhoseShipsFly() throws InterruptedException {
		Player player = new Player(800, 480);
		assertTrue(player.screen() instanceof MainMenuScreen);

		// The position is copied because the ship's own vector changes in place as it moves.
		SpaceShip ship = Player.<SpaceShip[]>get(player.screen(), "ss")[0];
		Vector2 before = ship.position.cpy();
		// The sleep lets real time pass, so the frames that follow have a nonzero time step to
		// move the ship.
		Thread.sleep(20);
		player.device.frames(3);
		assertTrue(player.screen() instanceof MainMenuScreen);
		assertNotEquals(before, ship.position);
	}
}
