/*
 * Spaceship save record built by SpaceShip.marshal(). Position and direction are copied into new
 * objects. path keeps the caller's array, so a later change to that array also shows up in the
 * record. GameStateWriter writes path as comma-separated integers.
 */
package persistence;

import com.badlogic.gdx.math.Vector2;

import math.Direction;

import spaceship.SpaceShip;

public class SpaceShipData {
	public final int ID;
	public final int nationID;
	public final int[] path;
	public final float reload;
	public final Direction direction;
	public final Vector2 position;
	public final int hitpoints;
	public final boolean right;
	public final int planet;
	public final SpaceShip.Speed speed;
	public final SpaceShip.Attack attack;
	public final int damage;
	
	public SpaceShipData(int id, int nationID, int[] path, float reload,
			Direction direction, Vector2 position, int hitpoints,
			boolean right, int planet, SpaceShip.Speed speed, SpaceShip.Attack attack, int damage) {
		this.ID = id;
		this.nationID = nationID;
		this.path = path;
		this.reload = reload;
		this.direction = new Direction(direction.d);
		this.position = new Vector2(position);
		this.hitpoints = hitpoints;
		this.right = right;
		this.planet = planet;
		this.speed = speed;
		this.attack = attack;
		this.damage = damage;
	}
}
