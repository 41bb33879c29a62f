/*
 * Holds build-time switches for debug behaviour. Each one is a static final constant, so changing
 * it needs a rebuild of the code that reads it.
 */
package utils;

public class Debug {
	public static final boolean ALL_LEVELS_AVAILABLE = false;
	public static final boolean DIRECT_LEVELSTART = false;
	public static final boolean AI_TRAVELPOSSIBILITIES = false;
	public static final boolean AI_ATTACKNUMBERS = false;
	public static final boolean AI_DIRECT_TEST = false;
	public static final boolean SHOW_FPS = false;
	public static final boolean MUTE_MUSIC = true;
	public static final boolean METHOD_TRACE = false;
	public static final boolean SEE_ALL = false;
	public static final boolean SCREENCAST = false;
	public static final int DIRECT_LEVELSTART_LEVEL = 23;
}
