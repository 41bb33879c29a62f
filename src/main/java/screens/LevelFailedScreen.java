/*
 * Shows a level-failed title with Back and Retry buttons; Back sets the inherited screen field to
 * the main menu and Retry sets it to a new GameScreen for the same level.
 */
package screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import cyvimex.app.LevelLoadingData;

import utils.ActionResolver;

/**
 * Failed level.
 * 
 */
public class LevelFailedScreen extends UIScreen {

	private final int level;

	@Override
	protected void recreate() {
		super.recreate();

		Label title = new Label("Level failed!", bigLabelStyle);
		title.setAlignment(1);

		Button back = new TextButton("Back", buttonStyle);

		back.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				screen = new MainMenuScreen(ar);
			}
		});

		Button retry = new TextButton("Retry", buttonStyle);

		retry.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				// Retry starts the stored level afresh, with the savegame flag false.
				screen = new GameScreen(ar, new LevelLoadingData(level, false));
			}
		});

		window.clear();
		// colspan(2) lets the title span both button columns of the row below, and expanding it
		// pushes the buttons to the bottom.
		window.add(title).pad(15, 0, 0, 0).colspan(2).expandY().expand(true, true).fillY();
		window.row();
		// top
		window.align(2);
		window.row();
		// bottom left
		window.add(back).align(12).pad(10);
		// bottom right
		window.add(retry).align(20).pad(10);
	}

	public LevelFailedScreen(ActionResolver ar, int level) {
		super(ar);
		// Assigned before recreate builds the buttons.
		this.level = level;
		recreate();
	}
}
