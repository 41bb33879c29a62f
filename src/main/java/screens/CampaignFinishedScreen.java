/*
 * Shows the end-of-campaign screen: a centered title, a picture that fills the spare height, a
 * wrapped message and a Continue button whose click sets the inherited screen field to a new
 * MainMenuScreen. recreate builds all of it, and the constructor calls it.
 */
package screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Scaling;

import utils.ActionResolver;
import utils.TextureLoader;

public class CampaignFinishedScreen extends UIScreen {

	@Override
	protected void recreate() {
		super.recreate();

		Label title = new Label("Campaign finished!", bigLabelStyle);
		title.setAlignment(1);

		Label text = new Label("Congratulations!\nYou finished the campaign of Planet Wars... for now! New missions are coming soon!", labelStyle);
		text.setWrap(true);
		text.setAlignment(1);

		Button continueButton = new TextButton("Continue", buttonStyle);
		continueButton.setClickListener(new ClickListener() {

			@Override
			public void click(Actor actor, float x, float y) {
				screen = new MainMenuScreen(ar);
			}
		});

		// Clearing first lets recreate run more than once without stacking a second copy of the
		// rows.
		window.clear();
		window.add(title).pad(15, 0, 0, 0);

		window.row();
		// top
		window.align(2);
		Image fullVersionImage = new Image(TextureLoader.load("fullversion.png"));
		fullVersionImage.setScaling(Scaling.fit);
		// expandY with fillY gives the picture the leftover height, and Scaling.fit keeps its
		// proportions inside that cell.
		window.add(fullVersionImage).expandY().fillY().pad(5);
		window.row();
		window.add(text).width(getPercentageWidth(0.9f));
		window.row();
		// bottom right
		window.add(continueButton).align(20).pad(10);
	}

	public CampaignFinishedScreen(ActionResolver ar) {
		super(ar);
		// Builds the layout again; UIScreen's constructor built it once already.
		recreate();
	}

}
