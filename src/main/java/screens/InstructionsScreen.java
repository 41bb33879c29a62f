/*
 * Pages through nine instruction steps, each an image and a text line, with < and > buttons and a
 * Back button to the main menu. index is the only state kept between pages: each arrow click
 * changes it and calls recreate, which clears the window and rebuilds everything, reloading the
 * image for the new page. Landscape puts the arrows beside the image; portrait puts them below the
 * text.
 */
package screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.utils.Scaling;

import utils.ActionResolver;
import utils.TextureLoader;

public class InstructionsScreen extends UIScreen {

	private Image image;
	/**
	 * Page number from 0 to 8, used both as the texts index and, plus one, in the image file name.
	 */
	private int index = 0;

	@Override
	protected void recreate() {
		super.recreate();

		Label title = new Label("Instructions", bigLabelStyle);
		String[] texts = {
				"Swipe across screen to scroll",
				"Pinch with two fingers to zoom",
				"Tap on a planet to select it, tap elsewhere to deselect",
				"Tap buttons on the left to build or destroy buildings, "
						+ "buildings cost spacehips",
				"Houses raise the maximum number of spaceships",
				"Towers produce new spaceships over time, the spaceship's "
						+ "abilities depend on the planet they are built on",
				"Tap buttons on the right to move 5, 10 or all ships, then select "
						+ "target planet",
				"Use the flag to rally all new ships to this planet",
				"Crush your opponents!" };

		Label label = new Label(texts[index], labelStyle);
		label.setWrap(true);
		label.setAlignment(1, 1);

		Button left = new TextButton("<", buttonStyle);
		left.setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				// Clamps at the first page instead of wrapping around.
				index--;
				if (index < 0) {
					index = 0;
				}
				recreate();
			}
		});

		Button right = new TextButton(">", buttonStyle);
		right.setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				index++;
				// The upper bound 8 matches the nine entries of texts; changing the number of
				// texts means changing this bound too.
				if (index > 8) {
					index = 8;
				}
				recreate();
			}
		});

		image = createImage();

		Button back = new TextButton("Back", buttonStyle);
		back.setClickListener(new ClickListener() {
			@Override
			public void click(Actor actor, float x, float y) {
				screen = new MainMenuScreen(ar);
			}
		});

		window.clear();
		window.add(title).pad(15, 0, 0, 0);
		window.row();
		// top
		window.align(2);

		Table container = new Table("table");
		// center
		container.align(1);
		if (ar.isLandscape()) {
			container.add(left).fillY();
			// In landscape the image is narrowed by 150 to leave room for the arrow buttons on
			// either side, and the text spans all three columns beneath.
			container.add(image).width(getPercentageWidth(0.9f) - 150).expandY();
			container.add(right).fillY();

			container.row().expandY();
			container.add(label).colspan(3).width(getPercentageWidth(0.9f));
		} else {
			container.add(image).width(getPercentageWidth(0.9f)).colspan(2).expandY();
			container.row();
			container.add(label).colspan(2).width(getPercentageWidth(0.9f));
			container.row();
			container.add(left).fillX().pad(10);
			container.add(right).fillX().pad(10);
		}

		window.add(container).expand(true, true).fillY().fillX();
		window.row();
		// left
		window.add(back).align(8).pad(10).width(150);
	}

	public InstructionsScreen(ActionResolver ar) {
		super(ar);
	}

	private Image createImage() {
		// Page index 0 loads gui/instructions_1.png, index 8 loads gui/instructions_9.png.
		String file = "gui/instructions_" + String.valueOf(index + 1) + ".png";
		Image i = new Image(TextureLoader.load(file));
		i.setScaling(Scaling.fit);
		return i;
	}
}
