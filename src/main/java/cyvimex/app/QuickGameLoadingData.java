/*
 * Start data for a generated quick game: the map generator's seed and size, the number of AI
 * players, whether to use the new AI, and the inherited savegame flag.
 */
package cyvimex.app;

import map.MapGenerator;

public class QuickGameLoadingData extends GameLoadingData {
	public final long seed;
	public final MapGenerator.Size size;
	public final int numAI;
	public final boolean newAI;

	public QuickGameLoadingData(final long seed, final MapGenerator.Size size, final int numAI, final boolean newAI, final boolean loadSavegame) {
		super(loadSavegame);
		this.seed = seed;
		this.size = size;
		this.numAI = numAI;
		this.newAI = newAI;
	}
}
