/*
 * Rocket save record that copies position and direction into new objects, so later movement of the
 * live rocket leaves the snapshot unchanged.
 */
package persistence;

import com.badlogic.gdx.math.Vector2;

import math.Direction;

public class RocketData {
	public final int damage;
	public final Vector2 position;
	public final int target;
	public final Direction direction;
	public final float ttl;
	public final int planet;
	
	public RocketData(int planet, int damage, Vector2 position, int target, Direction direction, float ttl) {
		this.damage = damage;
		this.position = new Vector2(position);
		this.target = target;
		this.direction = new Direction(direction.d);
		this.ttl = ttl;
		this.planet = planet;
	}
}
