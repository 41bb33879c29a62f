/*
 * Opens the credits from the main menu and checks that the headings and credit lines appear among
 * the screen's labels, in any order. It then checks that Back returns to a screen whose class is
 * exactly MainMenuScreen, not a subclass.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Player;

@RunWith(RobolectricTestRunner.class)
public class CreditsTest {
	@Test
	public void listsTheCreditsThenBackReturns() {
		Player player = new Player(800, 480);
		player.tap("Credits");
		assertTrue(player.labels().containsAll(Arrays.asList("Credits", "Idea, Programming and Implementation",
				"Alex Sample", "Graphics", "Sam Placeholder (www.artist.example)", "Music",
				"A Knight's Promotion - Robin Doe", "Battle March - www.playonloop.com", "Space Bells - Taylor Roe")));
		player.tap("Back");
		assertEquals(MainMenuScreen.class, player.screen().getClass());
	}
}
