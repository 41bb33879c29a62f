/*
 * Immutable outcome of a quick game: whether it was won, and the time.
 */
package cyvimex.app;

public class QuickGameFinishedData {
	public final float time;
	public final boolean win;

	public QuickGameFinishedData(final boolean win, final float time) {
		this.time = time;
		this.win = win;
	}
}
