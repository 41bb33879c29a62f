/*
 * Short smoke explosion at a fixed point: the constructor copies a shared template, loaded on
 * first use, and starts it; update counts ttl down; the owner removes the explosion once isDead is
 * true.
 */
package planet;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class Explosion {
	public static final float TTL = 0.9f;

	public final Vector2 position;
	public final float size;
	/**
	 * Starts at TTL and drops by each update's dTime; isDead turns true at zero or below, whether
	 * or not the particles have finished.
	 */
	public float ttl;

	private static ParticleEffect master = null;
	private final ParticleEffect effect;

	public Explosion(Vector2 position, float size) {
		this.position = position;
		this.ttl = TTL;
		this.size = size;

		if(master == null) {
			master = new ParticleEffect();
			master.load(Gdx.files.internal("particles/smokeExplosion.p"), Gdx.files.internal("particles") );
		}
		effect = new ParticleEffect(master);
		effect.setPosition(position.x, position.y);
		effect.start();
	}

	public void draw(SpriteBatch sb) {
		effect.draw(sb);
	}

	public boolean isDead() {
		return ttl <= 0;
	}

	public void update(float dTime) {
		ttl -= dTime;
		effect.update(dTime);
	}
}
