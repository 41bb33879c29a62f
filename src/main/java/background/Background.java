/*
 * Builds a parallax field of 1000 background planets, all sharing one texture, scattered at random
 * over the given bounds plus a margin. Each planet gets a random rotation and a depth z that sets
 * both its size and how fast it follows the camera.
 */
package background;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.LinkedList;
import java.util.List;

import utils.DrawUtils;
import utils.TextureLoader;

public class Background {

	private final List<PlanetBG> planets;
	private final Texture planetTexture;
	private final Vector2 min;
	private final Vector2 max;

	public Background(Vector2 min, Vector2 max) {
		planets = new LinkedList<PlanetBG>();
		planetTexture = TextureLoader.load("bg01.png", true);
		this.min = new Vector2();
		this.max = new Vector2();
		this.min.set(min);
		this.max.set(max);
		
		// The margin is half the larger screen side at the farthest zoom (5.5), e.g. 1920 * 5.5 /
		// 2 = 5280, so planets still fill the view when the camera sits at a bound.
		float border = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) * Camera.MIN_ZOOMFACTOR / 2;
		this.min.x -= border;
		this.min.y -= border;
		this.max.x += border;
		this.max.y += border;
		
		final int numPlanets = 1000;
		
		for(int i = 0; i < numPlanets; i++){
			final Vector2 pos = new Vector2(this.min.x + (this.max.x - this.min.x) * (float)Math.random(),
											this.min.y + (this.max.y - this.min.y) * (float)Math.random());
			// Direction is 0 to 360 degrees and z falls in [0.2, 1.0), so no planet is fully still
			// or larger than the texture at zoom 1.
			planets.add(new PlanetBG(	pos, 
										planetTexture, 
										360 * (float)Math.random(),
										0.2f + (float)Math.random() * 0.8f));
		}
	}

	/**
	 * Draws in screen space. A planet follows the camera by its depth z, so deeper planets pass
	 * slower, and its size shrinks with z and the zoom.
	 */
	public void draw(SpriteBatch sb, Camera camera) {
		final Vector3 c = camera.getPosition();
		final float zoom = camera.getZoomFactor();
		final int w = planetTexture.getWidth();
		final int h = planetTexture.getHeight();
		for (PlanetBG p : planets) {
			// Example: z = 0.5, camera x = 1000, planet x = 0, zoom = 2 and width 800 give (0 -
			// 500) / 2 + 400 = 150.
			final float x = (p.position.x - c.x * p.z) / zoom + Gdx.graphics.getWidth() / 2;
			final float y = (p.position.y - c.y * p.z) / zoom + Gdx.graphics.getHeight() / 2;
			// The scale p.z / zoom makes near planets (z near 1) larger and shrinks all of them as
			// the camera zooms out.
			DrawUtils.drawFlipped(sb, p.tex, x - w / 2, y - h / 2, p.z / zoom, p.z / zoom, p.direction);
		}
	}

	private class PlanetBG {
		public final Vector2 position;
		public final float direction;
		public final float z;
		public final Texture tex;

		public PlanetBG(Vector2 position, Texture tex, float direction, float z) {
			this.position = position;
			this.direction = direction;
			this.z = z;
			this.tex = tex;
		}
	}	
}
