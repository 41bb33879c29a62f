/*
 * Drives the Help screen on a portrait 480x800 Player, paging with the arrow buttons and checking
 * each page's image file and text, then leaving with Back. The test collects the text of every
 * page it reaches, so the list index equals the page number minus one. It uses the list to prove
 * that the texts are all different and that the arrows stop at both ends. After every tap,
 * showing() checks that the Help screen is still up and reads its current image and text.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Player;

@RunWith(RobolectricTestRunner.class)
public class InstructionsTest {
	private final Player player = new Player(480, 800);

	@Test
	public void arrowsPageThroughNineTextsAndImagesThenBackReturns() {
		player.tap("Help");
		List<String> texts = new ArrayList<String>();
		texts.add(showing(1, "Swipe across screen to scroll"));
		// Tapping "<" on the first page must leave it unchanged, so its text must still equal the
		// one stored for page 1.
		player.tap("<");
		assertEquals(texts.get(0), showing(1, null));
		// Only the first and last texts are pinned to exact strings; for pages 2 to 8 the test
		// requires only a non-empty text not seen on an earlier page.
		for (int page = 2; page <= 9; page++) {
			player.tap(">");
			String text = showing(page, page == 9 ? "Crush your opponents!" : null);
			assertTrue("page " + page + " repeats a text", !texts.contains(text));
			texts.add(text);
		}
		// ">" on page 9 is a no-op, and "<" after it steps back to page 8, whose text is at index
		// 7.
		player.tap(">");
		assertEquals(texts.get(8), showing(9, null));
		player.tap("<");
		assertEquals(texts.get(7), showing(8, null));

		player.tap("Back");
		assertEquals(MainMenuScreen.class, player.screen().getClass());
	}

	/** Checks that the page's image is shown (and its text, when given); returns the text. */
	private String showing(int page, String expected) {
		assertEquals(InstructionsScreen.class, player.screen().getClass());
		// Reads the private "image" field of the screen and then the image's "region" by
		// reflection, since the test can only reach the shown texture that way.
		Texture image = Player.<TextureRegion>get(Player.<Image>get(player.screen(), "image"), "region").getTexture();
		assertEquals("gui/instructions_" + page + ".png", ((FileTextureData) image.getTextureData()).getFileHandle().path());
		// Relies on the page text being the second label of the screen.
		String text = player.labels().get(1);
		assertTrue(!text.isEmpty() && (expected == null || expected.equals(text)));
		return text;
	}
}
