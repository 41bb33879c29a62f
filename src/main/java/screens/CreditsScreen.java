/*
 * Shows the credits: a title, then a centered inner table of gray headers each followed by name
 * lines, and a Back button at the bottom left that sets the inherited screen field to a new
 * MainMenuScreen. recreate clears the window and rebuilds the whole layout.
 */
package screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;

import utils.ActionResolver;
import utils.FontLoader;

public class CreditsScreen extends UIScreen {

	@Override
	protected void recreate() {
		super.recreate();

		Label title = new Label("Credits", bigLabelStyle);

		// Header style uses a gray font whose size 14 goes through scaleFontSize.
		Label.LabelStyle labelStyleHeader = new Label.LabelStyle(FontLoader.load("gillSans", false, scaleFontSize(14)), Color.GRAY);

		Label ideaHeader = new Label("Idea, Programming and Implementation", labelStyleHeader);
		Label idea = new Label("Alex Sample", labelStyle);

		Label graphicsHeader = new Label("Graphics", labelStyleHeader);
		Label graphics = new Label("Sam Placeholder (www.artist.example)", labelStyle);

		Label musicHeader = new Label("Music", labelStyleHeader);
		Label music1 = new Label("A Knight's Promotion - Robin Doe", labelStyle);
		Label music2 = new Label("Battle March - www.playonloop.com", labelStyle);
		Label music3 = new Label("Space Bells - Taylor Roe", labelStyle);

		Button back = new TextButton("Back", buttonStyle);

		back.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				screen = new MainMenuScreen(ar);
			}
		});

		back.width(100);

		// Clearing first means a second recreate replaces the rows instead of adding to them.
		window.clear();
		window.add(title).pad(15, 0, 0, 0);

		window.row().expandY();
		// top
		window.align(2);
		Table container = new Table("table");
		container.width(getPercentageWidth(1.0f));
		// center
		container.align(1);

		// The 15 top padding separates each group from the one above, and the 3 bottom padding
		// keeps its names close beneath the header.
		container.add(ideaHeader).expandX().pad(15, 0, 3, 0);
		container.row();
		container.add(idea);

		container.row();
		container.add(graphicsHeader).pad(15, 0, 3, 0);
		container.row();
		container.add(graphics);
		
		container.row();
		container.add(musicHeader).pad(15, 0, 3, 0);
		container.row();
		container.add(music1);
		container.row();
		container.add(music2);
		container.row();
		container.add(music3);

		window.row();
		// The inner table takes all spare space, pushing the Back row to the bottom of the window.
		window.add(container).expand(true, true).fillY();
		window.row();
		// bottom left
		window.add(back).align(12).pad(10).width(150);
	}

	public CreditsScreen(ActionResolver ar) {
		super(ar);
	}
}
