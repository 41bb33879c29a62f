/*
 * GameAndroid whose getPackageName answers the lite package name, so tests can start it through
 * Player.
 */
package support;

import cyvimex.app.full.GameAndroid;

/** GameAndroid installed under a lite package name: the test's way to run the lite version. */
public class LiteGameAndroid extends GameAndroid {
	@Override
	public String getPackageName() {
		return "cyvimex.app.lite";
	}
}
