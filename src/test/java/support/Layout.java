/*
 * Asserts that the current screen passes what a person checks on a menu, and each failure message
 * starts with the screen's class and display size. check takes every Button, Label and Image from
 * Player.actors() and tests that it has a size, lies on the display and stays inside a Button
 * parent. For a label with text it also tests that the text has room. It then tests every pair of
 * buttons for overlap. Every bound uses stage coordinates, and every test except overlap allows
 * the SLACK tolerance.
 */
package support;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

/** What a person checks on a menu screen: everything on screen, every text readable, no buttons on top of each other. */
public class Layout {
	/**
	 * An edge may pass a border by up to 0.5, so on an 800-wide display an actor that ends at
	 * 800.4 still lies on screen.
	 */
	private static final float SLACK = 0.5f;

	public static void check(Player player) {
		String screen = player.screen().getClass().getSimpleName() + " at " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight();
		List<Button> buttons = new ArrayList<Button>();
		for (Actor a : player.actors()) {
			if (a instanceof Button) {
				buttons.add((Button) a);
			}
			if (a instanceof Button || a instanceof Label || a instanceof Image) {
				String name = screen + ": " + describe(a);
				// Only an empty label may have zero width or height; a 0x20 button fails.
				assertTrue(name + " has no size", a.width > 0 && a.height > 0 || isEmpty(a));
				assertTrue(name + " lies off the screen", inside(a, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
				// Only the direct parent counts, so a label inside a table inside a button is
				// never checked against the button.
				if (a.parent instanceof Button) {
					Actor b = a.parent;
					assertTrue(name + " sticks out of its button", inside(a, b.getStageX(), b.getStageY(), b.width, b.height));
				}
				if (a instanceof Label && !isEmpty(a)) {
					assertTrue(name + " is too small for its text", fits((Label) a));
				}
			}
		}
		// Each pair is tested once: for three buttons the pairs are 0-1, 0-2 and 1-2, and no
		// button is tested against itself.
		for (int i = 0; i < buttons.size(); i++) {
			for (int j = i + 1; j < buttons.size(); j++) {
				assertTrue(screen + ": " + describe(buttons.get(i)) + " overlaps " + describe(buttons.get(j)),
						!overlap(buttons.get(i), buttons.get(j)));
			}
		}
	}

	private static boolean isEmpty(Actor a) {
		return a instanceof Label && ((Label) a).getText().isEmpty();
	}

	/** The text laid out in the label's font, broken at its width if it wraps, takes no more room than the label has. */
	private static boolean fits(Label label) {
		BitmapFont font = Player.get(label, "font");
		boolean wrap = Player.<Boolean>get(label, "wrap");
		// A wrapping label is laid out at its own width, so long text breaks into lines and its
		// height is what grows; otherwise a width of 0 with wrap off keeps the text on one line,
		// and its width is what gets compared.
		GlyphLayout text = new GlyphLayout(font, label.getText(), font.getColor(), wrap ? label.width : 0, 8, wrap);
		return text.width <= label.width + SLACK && text.height <= label.height + SLACK;
	}

	private static boolean inside(Actor a, float x, float y, float width, float height) {
		return a.getStageX() >= x - SLACK && a.getStageY() >= y - SLACK
				&& a.getStageX() + a.width <= x + width + SLACK && a.getStageY() + a.height <= y + height + SLACK;
	}

	/**
	 * The comparisons are strict and use no SLACK, so buttons spanning x 0..100 and 100..200 only
	 * touch and pass.
	 */
	private static boolean overlap(Actor a, Actor b) {
		return a.getStageX() < b.getStageX() + b.width && b.getStageX() < a.getStageX() + a.width
				&& a.getStageY() < b.getStageY() + b.height && b.getStageY() < a.getStageY() + a.height;
	}

	/**
	 * Names an actor for messages: a label by its own text, and any other actor by its last direct
	 * child label, so a TextButton shows its caption.
	 */
	private static String describe(Actor a) {
		String text = a instanceof Label ? ((Label) a).getText() : "";
		for (Actor c : a.getChildren()) {
			if (c instanceof Label) {
				text = ((Label) c).getText();
			}
		}
		return a.getClass().getSimpleName() + " \"" + text + "\" at " + a.getStageX() + "," + a.getStageY() + " " + a.width + "x" + a.height;
	}
}
