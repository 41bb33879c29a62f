package persistence;

/**
 * Saved progress of one level: its index and stored time.
 */
public class LevelData {
	
	/**
	 * Index of the level
	 */
	public final int index;
	/**
	 * Time stored for the level
	 */
	public final float time;
	
	public LevelData(int index, float time) {
		this.index = index;
		this.time = time;
	}
	
}
