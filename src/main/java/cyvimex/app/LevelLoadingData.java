/*
 * Start data that picks a level by number, plus the inherited savegame flag.
 */
package cyvimex.app;

public class LevelLoadingData extends GameLoadingData {
	public final int level;

	public LevelLoadingData(final int level, final boolean loadSavegame) {
		super(loadSavegame);
		this.level = level;
	}
}
