/*
 * Countdown timer: update subtracts the elapsed time while time is positive. Once time is zero or
 * below, each further update calls the delegate, if there is one, with this timer, until reset or
 * setTo raises time again.
 */
package utils;

public class Timer {
	private final float startTime;
	public float time = 0.f;
	private final Delegate d;
	
	public Timer(float startTime, boolean randomize) {
		this(startTime, randomize, null);
	}
	
	public Timer(float startTime, boolean randomize, Delegate d) {
		this.startTime = startTime;
		if (randomize) {
			// A randomized start spreads the first expiry over [0, startTime), e.g. 0 to 2 seconds
			// when startTime is 2.
			time = (float) Math.random() * startTime;
		} else {
			time = startTime;
		}
		this.d = d;
	}
	
	public void reset() {
		time = startTime;
	}
	
	public void setToZero() {
		time = 0;
	}
	
	public void setTo(float t) {
		time = t;
	}
	
	public boolean isFinished() {
		return time <= 0;
	}
	
	public void update(float dTime) {
		// The tick that crosses zero does not fire; firing begins on the next update and repeats
		// on every call.
		if (time > 0) {
			time -= dTime;
		} else {
			if (d != null) {
				d.fire(this);
			}
		}
	}
	
	public interface Delegate {
		void fire(Timer t);
	}
}
