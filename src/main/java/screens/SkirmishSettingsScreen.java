/*
 * Builds the skirmish setup menu, where the player picks a map size and an enemy count and then
 * starts a randomly seeded game or goes back to the main menu. Each choice column is a one-of-N
 * button group, and the Play listener maps the checked buttons back to a size and a count. In the
 * lite version the big-map, three-enemy and four-enemy buttons are left out of their groups and
 * only open the full-version prompt. Screen changes happen by replacing the inherited screen
 * field, which update hands back on the next frame.
 */
package screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;

import map.MapGenerator;

import cyvimex.app.QuickGameLoadingData;

import seed.SeedGenerator;

import utils.ActionResolver;
import utils.TextureLoader;

public class SkirmishSettingsScreen extends UIScreen {

	@Override
	protected void recreate() 
	{
		// Rebuilds the shared fonts and styles first, because every widget below is built from
		// them.
		super.recreate();

		Label title = new Label("Skirmish", bigLabelStyle);
		title.setWrap(true);
		// Alignment 1 is centre in the table layout's bit flags.
		title.setAlignment(1);
		
		TextureRegion liteRock = new TextureRegion(TextureLoader.load("gui/btnLiteRock.png"));
		// Lite-version placeholder style: the same image in every state, over the plain button
		// background.
		ImageButton.ImageButtonStyle ibsLR = new ImageButton.ImageButtonStyle(bgButton, bgButton, bgButton, 2, -2, 0, 0, liteRock, liteRock, liteRock);
			
		Label sizeLabel = new Label("Map size", labelStyle);
		sizeLabel.setAlignment(1, 8);
		final ButtonGroup sizes = new ButtonGroup();
		// With both the minimum and maximum check count at 1, the group behaves as a radio set
		// with exactly one size selected.
		sizes.setMaxCheckCount(1);
		sizes.setMinCheckCount(1);
		Button small = new TextButton("Small", buttonStyle);
		sizes.add(small);
		final Button medium = new TextButton("Medium", buttonStyle);
		sizes.add(medium);
		Button big;
		if (ar.isLiteVersion())
			big = new ImageButton(ibsLR);
		else
			big = new TextButton("Big", buttonStyle);
		// In the lite version the button stays outside the group, so it can never become the
		// checked size, and clicking it only opens the full-version prompt.
		if (!ar.isLiteVersion())
			sizes.add(big);
		else
		{
			big.setClickListener(new ClickListener()
			{
				@Override
				public void click(Actor actor, float x, float y)
				{
					ar.showFullVersionQuestion("Big maps", true);
				}
			});
		}

		Label numAILabel = new Label("Number of enemies", labelStyle);
		numAILabel.setAlignment(1, 8);
		final ButtonGroup numAIs = new ButtonGroup();
		numAIs.setMaxCheckCount(1);
		numAIs.setMinCheckCount(1);
		Button numAI2 = new TextButton("2", buttonStyle);
		numAIs.add(numAI2);
		Button numAI3;
		if (ar.isLiteVersion())
			numAI3 = new ImageButton(ibsLR);
		else
			numAI3 = new TextButton("3", buttonStyle);
		// Same lite handling as the big-map button: outside the group, it can never be the checked
		// count.
		if (!ar.isLiteVersion())
			numAIs.add(numAI3);
		else
		{
			numAI3.setClickListener(new ClickListener()
			{
				@Override
				public void click(Actor actor, float x, float y)
				{
					ar.showFullVersionQuestion("3 enemies", true);
				}
			});
		}
		Button numAI4;
		if (ar.isLiteVersion())
			numAI4 = new ImageButton(ibsLR);
		else
			numAI4 = new TextButton("4", buttonStyle);
		if (!ar.isLiteVersion())
			numAIs.add(numAI4);
		else
		{
			numAI4.setClickListener(new ClickListener()
			{
				@Override
				public void click(Actor actor, float x, float y)
				{
					ar.showFullVersionQuestion("4 enemies", true);
				}
			});
		}
		
		Button back = new TextButton("Back", buttonStyle);
		back.setClickListener(new ClickListener()
		{
			@Override
			public void click(Actor actor,float x,float y)
			{
				// Replacing screen switches screens, because update returns this field to its
				// caller.
				screen = new MainMenuScreen(ar);
			}
		});
		
		Button play = new TextButton("Play", buttonStyle);
		// Final copies let the anonymous listener compare against these buttons, which are
		// assigned through branches above.
		final Button b = big, b3 = numAI3, b4 = numAI4;
		play.setClickListener(new ClickListener()
			{
				@Override
				public void click(Actor actor,float x,float y)
				{
					// Small and two enemies are the fallbacks when nothing, or an unmatched
					// button, is checked. For example, if medium and the four-enemy button are
					// checked, this gives MEDIUM with numAI 4.
					MapGenerator.Size size = MapGenerator.Size.SMALL;
					if (sizes.getChecked() != null)
					{
						if (sizes.getChecked() == medium)
							size = MapGenerator.Size.MEDIUM;
						else if (sizes.getChecked() == b)
							size = MapGenerator.Size.BIG;
					}
					int numAI = 2;
					if (numAIs.getChecked() != null)
					{
						if (numAIs.getChecked() == b3)
							numAI = 3;
						else if (numAIs.getChecked() == b4)
							numAI = 4;
					}
					// A new seed is drawn on each Play click, so repeated skirmishes get different
					// maps.
					QuickGameLoadingData qgld = new QuickGameLoadingData(SeedGenerator.createSeed(), size, numAI, false, false);
					screen = new GameScreen(ar, qgld);
				}
			});

		window.clear();
		// The title spans both columns at 90% of the screen width; the row below takes the spare
		// vertical space.
		window.add(title).pad(15,0,0,0).colspan(2).width(getPercentageWidth(0.9f));
		window.row().expandY();
		// Alignment 2 pins the table contents to the top.
		window.align(2);
		
		Table left = new Table("left");
		left.add(sizeLabel);
		left.row();
		left.add(small).minWidth(150);
		left.row();
		left.add(medium).minWidth(150);
		left.row();
		left.add(big).minWidth(150);
		window.add(left);
		
		Table right = new Table("right");
		right.add(numAILabel);
		right.row();
		right.add(numAI2).minWidth(150);
		right.row();
		right.add(numAI3).minWidth(150);
		right.row();
		right.add(numAI4).minWidth(150);
		window.add(right);
		
		window.row();
		// Alignment 12 is bottom-left and 20 is bottom-right, so Back and Play sit in opposite
		// corners.
		window.add(back).align(12).pad(10).width(150);
		window.add(play).align(20).pad(10).width(150);
	}
	
	public SkirmishSettingsScreen(ActionResolver ar)
	{
		super(ar);
		recreate();
	}
	
}
