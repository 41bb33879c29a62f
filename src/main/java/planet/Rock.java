/*
 * A rock at a planet's bottom point that rockets can aim at as a Target. It starts with
 * MAX_HITPOINTS and loses them through hurt. It counts as dead at zero or below, and it
 * round-trips through RockData.
 */
package planet;

import com.badlogic.gdx.math.Vector2;

import persistence.RockData;

import spaceship.Target;

public class Rock implements Target {
	/**
	 * Planet charges this many ships to build a main building.
	 */
	public static final int COST = 10;
	public static final int MAX_HITPOINTS = 500;

	private final Vector2 position;

	public int hitpoints;
	private final int ID;

	public Rock(Vector2 position, int ID) {
		this.position = position;

		hitpoints = MAX_HITPOINTS;
		this.ID = ID;
	}

	@Override
	public Vector2 getPosition() {
		return position;
	}

	@Override
	public int getID() {
		return ID;
	}

	@Override
	public void hurt(int amount) {
		// Hitpoints may go negative; isDead treats any value at or below zero as dead.
		hitpoints -= amount;
	}

	@Override
	public boolean isDead() {
		return hitpoints <= 0;
	}

	public void restoreHitpoints() {
		hitpoints = MAX_HITPOINTS;
	}

	public RockData marshal() {
		return new RockData(hitpoints, position, ID);
	}

	public static Rock unmarshal(RockData rd) {
		Rock r = new Rock(rd.position, rd.ID);
		// The constructor sets full hitpoints, so the stored health has to be applied afterwards.
		r.hitpoints = rd.health;
		return r;
	}
}
