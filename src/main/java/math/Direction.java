/*
 * Stores an angle in radians that is wrapped into [-π, π] after every change, and compares angles
 * with wraparound so that values near π and -π count as close.
 */
package math;

public class Direction {
	public float d;

	public Direction(float d) {
		this.d = d;
		clamp();
	}

	public Direction() {
		this(0f);
	}

	public void set(float dir) {
		d = dir;
		clamp();
	}

	public void alter(float v) {
		d += v;
		clamp();
	}

	public boolean isNear(Direction dir, float eps) {
		float dist = Math.abs(d - dir.d);
		// Example: 3.1 and -3.1 differ by 6.2, which is above 2π - 0.1 ≈ 6.18, so with eps 0.1
		// they are near.
		return (dist < eps) || (dist > 2 * Math.PI - eps);
	}

	public boolean isNear(float dir, float eps) {
		float dist = Math.abs(d - dir);
		return (dist < eps) || (dist > 2 * Math.PI - eps);
	}

	private void clamp() {
		while (d > Math.PI)
			d -= (2 * Math.PI);

		while (d < -Math.PI)
			d += (2 * Math.PI);
	}
}
