/*
 * Android entry activity that starts the libGDX backend with compass and accelerometer off and a
 * wakelock on. It runs Game with an ActionResolverAndroid tied to this activity. Building the
 * resolver here in onCreate places its Handler on the UI thread, where its dialogs and toasts then
 * run.
 */
package cyvimex.app.full;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import cyvimex.app.ActionResolverAndroid;
import cyvimex.app.Game;

import utils.ActionResolver;

public class GameAndroid extends AndroidApplication {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useCompass = false;
		config.useAccelerometer = false;
		// Keeps the screen awake while the game runs.
		config.useWakelock = true;

		ActionResolver ar = new ActionResolverAndroid(this);
		initialize(new Game(ar), config);
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
