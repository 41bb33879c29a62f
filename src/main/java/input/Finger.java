package input;

public class Finger {
	public float dx;
	public float dy;
	public float x;
	public float y;
	/** Set once the finger takes part in a two-finger zoom; its release is then no click. */
	public boolean zoomed;

	public final int id;
	public final float startX;
	public final float startY;

	public Finger(int id, float x, float y) {
		this.x = x;
		this.y = y;
		this.id = id;
		this.startX = x;
		this.startY = y;
	}

	public void setNew(float x, float y) {
		// The delta is old minus new, so moving right gives a negative dx. Both deltas stay 0
		// until the first setNew.
		dx = this.x - x;
		dy = this.y - y;
		this.x = x;
		this.y = y;
	}
}
