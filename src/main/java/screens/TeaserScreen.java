/*
 * Shows the briefing for a chosen campaign level before it starts. The level's objective file is
 * parsed into a name, teaser, tip and a list of coloured objectives, which are laid out beside or
 * above a narrator image depending on orientation. Back returns to level selection, and Play opens
 * the game with the same loading data.
 */
package screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.utils.Scaling;

import map.MapList;
import map.ObjectiveTextHandler;
import map.ObjectiveTextParser;

import cyvimex.app.LevelLoadingData;

import utils.ActionResolver;
import utils.Pair;
import utils.TextureLoader;

public class TeaserScreen extends UIScreen {
	/**
	 * Still null while the UIScreen constructor runs its first recreate call, because that call
	 * happens before this field is assigned.
	 */
	private final LevelLoadingData lld;
	
	@Override
	protected void recreate() 
	{
		super.recreate();
		
		// Skips the layout during that first call from the superclass constructor; the constructor
		// here calls recreate again once lld is set.
		if (lld != null)
		{
			ObjectiveTextHandler otr = new ObjectiveTextHandler();
			ObjectiveTextParser otp = new ObjectiveTextParser(otr);
			otp.parse(MapList.filenames[lld.level]);
			// The empty parts are dropped. For example, teaser "Hold the bridge" with no tip gives
			// "Hold the bridge\n\nObjectives:".
			String text = "";
			if (!otr.teaser.equalsIgnoreCase(""))
				text += otr.teaser + "\n";
			if (!otr.tip.equalsIgnoreCase(""))
				text += "TIP: " + otr.tip + "\n";
			if (!text.equalsIgnoreCase(""))
				text += "\n";
			text += "Objectives:";
			
			String name = otr.name;
			
			// Levels are zero-based in the loading data, so level 0 is titled "1 - name".
			Label title = new Label((lld.level+1) + " - " + name, bigLabelStyle);
			title.setWrap(true);
			title.setAlignment(1);
			
			Label teaserLabel = new Label(text, labelStyle);
			teaserLabel.setWrap(true);
			// Left-aligned text, with the label itself left-aligned (flag 8).
			teaserLabel.setAlignment(8, 8);

			Button back = new TextButton("Back", buttonStyle);
			back.setClickListener(new ClickListener()
			{
				@Override
				public void click(Actor actor,float x,float y)
				{
					screen = new LevelSelectScreen(ar);
				}
			});
			
			Button play = new TextButton("Play", buttonStyle);
			play.setClickListener(new ClickListener()
				{
					@Override
					public void click(Actor actor,float x,float y)
					{
						screen = new GameScreen(ar, lld);
					}
				});
			
			window.clear();
			window.add(title).pad(15,0,0,0).colspan(2);
			window.row().expandY();
			window.align(2);

			window.row();
			Table content = new Table();
			content.add(teaserLabel).align(8).expandX().width(getPercentageWidth(0.7f));
			content.row();
			for (Pair<Color, String> obj : otr.objs)
			{
				// Every objective label is created while the shared style carries that objective's
				// colour.
				labelStyle.fontColor = obj.first;
				Label objLabel = new Label(obj.second, labelStyle);
				content.add(objLabel).align(8).expandX().width(getPercentageWidth(.7f));
				content.row();
			}
			// Resets the shared style so labels built from it later are white again.
			labelStyle.fontColor = Color.WHITE;
			
			// Landscape puts the narrator and the content side by side in two columns. Portrait
			// stacks them, each spanning both columns.
			if (ar.isLandscape())
			{
				Image narrator = new Image(TextureLoader.load("narrator.png"));
				narrator.setScaling(Scaling.fit);
				window.add(narrator);
				
				window.add(content).expand(false,true).fillY().width(getPercentageWidth(0.7f)).pad(10);
			}
			else
			{
				Image narrator = new Image(TextureLoader.load("narrator.png"));
				narrator.setScaling(Scaling.fit);
				window.add(narrator).colspan(2);
				
				window.row();
				window.add(content).expand(false,true).fillY().colspan(2).width(getPercentageWidth(0.9f));
			}
	
			window.row();
			// Bottom-left (12) and bottom-right (20) corners.
			window.add(back).align(12).pad(10).width(100);
			window.add(play).align(20).pad(10).width(100);
		}
	}
	
	public TeaserScreen(ActionResolver ar, LevelLoadingData lld)
	{
		super(ar);
		this.lld = lld;
		recreate();
	}
}
