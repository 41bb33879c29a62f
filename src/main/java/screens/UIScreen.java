/*
 * Base for the menu-style screens: one scene2d stage holds a full-screen root table that
 * subclasses fill in recreate. recreate reloads the nine-patches, fonts and styles, with font
 * sizes scaled to the current screen area, and runs again on every resize so layouts follow the
 * new size. update routes input to the stage, keeps the menu music going and returns the screen
 * field, which subclasses replace from click handlers to move to another screen.
 */
package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;

import music.MusicManager;

import utils.ActionResolver;
import utils.FontLoader;
import utils.Screen;
import utils.StackSpriteBatch;
import utils.TextureLoader;

public abstract class UIScreen extends Screen {
	protected final Stage stage;
	protected final Table window;
	
	protected NinePatch empty;
	protected NinePatch bgButton;
	protected NinePatch bgButtonChecked;
	protected Label.LabelStyle labelStyle;
	protected Label.LabelStyle bigLabelStyle;
	protected TextButton.TextButtonStyle buttonStyle;
	protected TextButton.TextButtonStyle bigButtonStyle;
	
	/**
	 * The screen update returns. It starts as this and is replaced by button handlers to change
	 * screens.
	 */
	protected Screen screen;
	
	public UIScreen(ActionResolver ar)
	{
		super(ar);
		
		this.stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		this.window = new Table("window");
		window.setFillParent(true);
		stage.addActor(window);
		
		// Returning itself from update keeps this screen active until a handler replaces this
		// field.
		this.screen = this;
		
		// Dispatches to the subclass override before the subclass's own fields are assigned, so
		// overrides must cope with that state.
		recreate();
	}
	@Override
	public void onPause()
	{
		MusicManager.pauseMusic();
	}
	@Override
	public void onResume()
	{
		MusicManager.playMenuMusic();
	}
	@Override
	public Screen update(float dTime)
	{
		// Reassigned every frame, so the stage gets input again after any other screen has taken
		// it.
		Gdx.input.setInputProcessor(stage);
		MusicManager.playMenuMusic();
		stage.act(dTime);
		return screen;
	}
	@Override
	public void draw (StackSpriteBatch batch)
	{
		// Clears to the GL clear colour before the stage draws; the passed batch is not used.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	    stage.draw();
	}
	@Override
	public Screen input ()
	{
		return this;
	}
	@Override
	public void resize (int width, int height)
	{
		stage.setViewport(width, height, false);
		// Rebuilds the styles and layouts, because font sizes and percentage widths depend on the
		// new size.
		recreate();
	}
	
	protected int getPercentageWidth(float percentage)
	{
		// Based on the current graphics width and truncated toward zero; for example, 0.9 of 854
		// gives 768.
		return (int) (Gdx.graphics.getWidth() * percentage);
	}
	protected int getPercentageHeight(float percentage)
	{
		return (int) (Gdx.graphics.getHeight() * percentage);
	}
	protected int scaleFontSize(int initialSize)
	{	// Scale by screen area relative to 800x480, halving the deviation from 1.
		// For example, 1280x720 gives 921600/384000 = 2.4, halved deviation 1.7, clamped to 1.3,
		// so size 18 becomes 23.
		float scale = Gdx.graphics.getWidth()*Gdx.graphics.getHeight() / (800.0f*480.0f);
		scale = 1 + (scale-1)/2;
		
		// Clamp scale to [0.6, 1.3].
		scale = Math.max(0.6f, Math.min(1.3f, scale));
		// Finally, cap the size from min of 12 to max of 30.
		return Math.max(Math.min((int)(initialSize*scale), 30), 12);
	}
	
	protected void recreate()
	{
		empty = new NinePatch(TextureLoader.load("gui/empty.png"), 0, 0, 0, 0);
		bgButton = new NinePatch(TextureLoader.load("gui/button.9.png"), 15,15,15,15);
		bgButtonChecked = new NinePatch(TextureLoader.load("gui/buttonChecked.9.png"), 15,15,15,15);
		labelStyle = new Label.LabelStyle(FontLoader.load("gillSans", false, scaleFontSize(18)), Color.WHITE);
		bigLabelStyle = new Label.LabelStyle(FontLoader.load("gillSans", false, scaleFontSize(30)), Color.WHITE);
		// Checked and pressed both use the checked patch; the 2 and -2 values are the offsets
		// applied when the button is pressed.
		buttonStyle = new TextButton.TextButtonStyle(bgButton, bgButtonChecked, bgButtonChecked, 2, -2, 0, 0, FontLoader.load("gillSans", false, scaleFontSize(25)), Color.WHITE, Color.WHITE, Color.WHITE);
		bigButtonStyle = new TextButton.TextButtonStyle(bgButton, bgButtonChecked, bgButtonChecked, 2, -2, 0, 0, FontLoader.load("gillSans", false, scaleFontSize(28)), Color.WHITE, Color.WHITE, Color.WHITE); 
	}
}
