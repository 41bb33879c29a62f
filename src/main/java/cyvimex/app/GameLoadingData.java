/*
 * Base for data that starts a game, holding whether to resume from a savegame.
 */
package cyvimex.app;

public abstract class GameLoadingData {
	public boolean loadSavegame;

	public GameLoadingData(boolean loadSavegame) {
		this.loadSavegame = loadSavegame;
	}
}
