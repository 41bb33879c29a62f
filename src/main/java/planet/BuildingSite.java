/*
 * Models one building slot at a fixed angle around a planet. It holds at most one building and at
 * most one running sparkle effect. The first constructor call loads the heart and star effect
 * templates into static fields, and each sparkle plays a copy of one of them. The owner calls
 * update every frame, which advances the building and the sparkle and drops the sparkle once it
 * finishes.
 */
package planet;

import building.Building;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;

public class BuildingSite {
	/**
	 * Shared templates loaded on first construction; startSparkle copies one, so each site's
	 * sparkle runs on its own.
	 */
	private static ParticleEffect masterStars = null;
	private static ParticleEffect masterHearts = null;
	/**
	 * Null while no sparkle is running; update sets it back to null once the effect completes.
	 */
	public ParticleEffect effect = null;

	/**
	 * Angle in radians; startSparkle places angle 0 straight below the center on the rim.
	 */
	public final float direction;
	public Building building;

	public BuildingSite(float direction) {
		this.direction = direction;
		building = null;

		if(masterHearts == null) {
			masterHearts = new ParticleEffect();
			masterHearts.load(Gdx.files.internal("particles/hearts.p"), Gdx.files.internal("particles") );
		}
		if(masterStars == null) {
			masterStars = new ParticleEffect();
			masterStars.load(Gdx.files.internal("particles/stars.p"), Gdx.files.internal("particles") );
		}
	}

	public void startHeartSparkle(Vector2 center, float radius) {
		startSparkle(center, radius, masterHearts);
	}

	public void startStarSparkle(Vector2 center, float radius) {
		startSparkle(center, radius, masterStars);
	}

	private void startSparkle(Vector2 center, float radius, ParticleEffect master) {
		effect = new ParticleEffect(master);
		// Places the effect on the rim at this site's angle: direction 0 gives (center.x, center.y
		// - radius).
		effect.setPosition(center.x - (float)Math.sin(direction) * radius, center.y - (float)Math.cos(direction) * radius);

		ParticleEmitter emitter = effect.getEmitters().get(0);
		// Shifts the template's emission range by the site angle in degrees, so the particles
		// leave the rim at this slot's angle.
		float min = emitter.getAngle().getHighMin() - (float)Math.toDegrees(direction);
		float max = emitter.getAngle().getHighMax() - (float)Math.toDegrees(direction);
		emitter.getAngle().setHigh(min, max);

		effect.start();
	}

	public void update(float dTime) {
		// modify buildings
		if(building != null) {
			building.update(dTime);
		}

		// update sparkle effects
		if(effect != null) {
			effect.update(dTime);

			if(effect.isComplete()) {
				effect = null;
			}
		}
	}
}
