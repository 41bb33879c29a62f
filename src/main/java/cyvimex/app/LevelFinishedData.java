/*
 * Immutable result of a played level: its number, whether it was won, and the time.
 */
package cyvimex.app;

public class LevelFinishedData {
	public final int level;
	public final float time;
	public final boolean win;

	public LevelFinishedData(final int level, final boolean win, final float time) {
		this.level = level;
		this.time = time;
		this.win = win;
	}
}
