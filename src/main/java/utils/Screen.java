/*
 * Base for game screens. update and input return the screen to show next, which may be this, so
 * the caller switches screens by swapping its reference; ar gives each screen platform access.
 */
package utils;

public abstract class Screen {
	
	protected final ActionResolver ar;
	
	public Screen(ActionResolver ar) {
		this.ar = ar;
	}
	
	/** returns the following screen, might return 'this' */
	abstract public Screen update(float dTime);
	
	abstract public void draw(StackSpriteBatch sb);
	
	abstract public Screen input();

	abstract public void resize(int width, int height);
	
	abstract public void onResume();
	
	abstract public void onPause();
}
