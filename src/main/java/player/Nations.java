/*
 * Static table of nations, where an index into names and colors is the nation ID and 0 is the
 * player.
 */
package player;

import com.badlogic.gdx.graphics.Color;

public class Nations {
	public static final String[] names = { "Player", "Alpha", "Beta", "Gamma", "Delta", "Omega", "Lambda" };
	/**
	 * Eight colors against seven names: the extra entry at index 7 equals NATIONLESS_ID, so
	 * colors[NATIONLESS_ID] is valid.
	 */
	public static final Color[] colors = {
			new Color(0.36078432f, 0.5137255f, 0.6901961f, 1.00000000f),
			new Color(0.60784316f, 0.60784316f, 0.39215687f, 1.00000000f),
			new Color(0.5176471f, 0.77254903f, 0.16078432f, 1.00000000f),
			new Color(0.9137255f, 0.8509804f, 0.12941177f, 1.00000000f),
			new Color(0.9137255f, 0.64705884f, 0.12941177f, 1.00000000f),
			new Color(0.9137255f, 0.43529412f, 0.11764706f, 1.00000000f),
			new Color(0.7058824f, 0.7058824f, 0.7058824f, 1.00000000f),
			new Color(0.78431374f, 0.39215687f, 0.39215687f, 1.00000000f)};

	public static final int numNations = names.length;
	public static final int PLAYER_ID = 0;
	/**
	 * Equals 7, one past the last nation ID; arrays sized by numNations, such as SupplyCap's, have
	 * no slot for it.
	 */
	public static int NATIONLESS_ID = names.length;
}
