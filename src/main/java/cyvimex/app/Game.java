/*
 * Drives a libGDX application as a chain of screens. Each frame, the current screen first handles
 * input and then updates, and each step returns the screen to continue with. A changed screen
 * takes over within the same frame, and a null screen exits the app. All drawing shares one sprite
 * batch, and pause and dispose clear the shared font, texture and, on pause, music caches.
 */
package cyvimex.app;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

import music.MusicManager;

import screens.MainMenuScreen;

import utils.ActionResolver;
import utils.FontLoader;
import utils.Screen;
import utils.StackSpriteBatch;
import utils.TextureLoader;

public class Game implements ApplicationListener {
	private StackSpriteBatch sb;
	private Screen screen;
	private final ActionResolver ar;

	public Game(final ActionResolver ar) {
		this.ar = ar;
	}

	@Override
	public void create() {
		sb = new StackSpriteBatch();
		// Catching the back and menu keys sends them to the screens instead of letting Android
		// close the activity.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		screen = new MainMenuScreen(ar);
	}

	@Override
	public void dispose() {
		TextureLoader.clear();
		FontLoader.clear();
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
		FontLoader.clear();
		TextureLoader.clear();
		MusicManager.clear();
	}

	@Override
	public void render() {
		// Null before create has run, so render does nothing then.
		if (screen == null) {
			return;
		}

		float dTime = Gdx.graphics.getDeltaTime();
		Screen newScreen = screen.input();
		// Compares references: a screen that returns itself stays current.
		if (newScreen != screen) {
			screen = newScreen;
			if (screen == null) {
				Gdx.app.exit();
				return;
			}
		}
		// Runs on whatever screen input returned, so a newly entered screen gets updated and drawn
		// in the frame it appears.
		newScreen = screen.update(dTime);
		if (newScreen != screen) {
			screen = newScreen;
			if (screen == null) {
				Gdx.app.exit();
				return;
			}
		}
		screen.draw(sb);
	}

	@Override
	public void resize(int width, int height) {
		if (screen != null) {
			screen.resize(width, height);
		}
	}
}
