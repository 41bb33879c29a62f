/*
 * Models a homing projectile launched from a planet. On each update it re-aims at a live target,
 * hits once it is within Manhattan distance 60, and then moves at a constant speed along its
 * heading. If the target dies, it keeps its last heading until the 3-second ttl timer marks it
 * dead. marshal and unmarshal convert it to and from RocketData, using -1 as the target ID when
 * there is no target.
 */
package rocket;

import com.badlogic.gdx.math.Vector2;

import java.util.Map;

import math.Direction;

import persistence.RocketData;

import planet.Planet;

import spaceship.Target;

import utils.Timer;

public class Rocket {
	private static final float SPEED = 250;
	public Timer ttl = new Timer(3f, false, new Timer.Delegate() {
		@Override public void fire(Timer t) { isDead = true; }
	});
	public final Vector2 position;
	private Target target;
	public Direction direction;
	public boolean isDead;
	private final int damage;
	public final Planet planet;

	public Rocket(Target target, Planet planet, Vector2 position, int damage) {
		// Copied so that later moves do not change the caller's vector.
		this.position = new Vector2(position);
		this.target = target;
		// The initial heading is the angle in radians from atan2(dy, dx) toward the target; with
		// no target the default Direction is used.
		if (target != null)
			direction = new Direction((float) Math.atan2(target.getPosition().y - position.y, target.getPosition().x - position.x));
		else
			direction = new Direction();
		isDead = false;
		this.damage = damage;
		this.planet = planet;
	}

	public void update(float dTime) {
		ttl.update(dTime);
		if (target != null) {
			if (!target.isDead()) {
				final Vector2 tp = target.getPosition();
				direction.set((float) Math.atan2(tp.y - position.y, tp.x - position.x));
				// Manhattan distance: dx 40 and dy 15 give 55 < 60, a hit. The rocket still moves
				// this frame, and removing dead rockets is left to the caller.
				if (Math.abs(position.x - tp.x) + Math.abs(position.y - tp.y) < 60) {
					isDead = true;
					target.hurt(damage);
				}
			} else {
				// Dropping the dead target makes the rocket fly straight along its last heading
				// until ttl expires.
				target = null;
			}
		}

		// Moves SPEED * dTime per frame: at dTime 0.02 that is 5 units.
		position.x += Math.cos(direction.d) * SPEED * dTime;
		position.y += Math.sin(direction.d) * SPEED * dTime;
	}

	public RocketData marshal() {
		// Saves ttl.time so that a reloaded rocket keeps its remaining lifetime.
		return new RocketData(planet.getID(), damage, position, (target != null) ? target.getID() : -1, direction, ttl.time);
	}

	public static Rocket unmarshal(final Map<Integer, Target> targetMap, final Map<Integer, Planet> planetMap,
			final RocketData rd) {

		// An ID absent from targetMap also yields null, so such a rocket flies straight.
		Target target = rd.target != -1 ? targetMap.get(rd.target) : null;
		Planet p = planetMap.get(rd.planet);
		Rocket r = new Rocket(target, p, rd.position, rd.damage);
		// Overwrites the heading the constructor derived from the target, restoring the saved
		// heading exactly, which matters when the target is null.
		r.direction.set(rd.direction.d);
		r.ttl.setTo(rd.ttl);
		return r;
	}
}
