/*
 * Holds the planets in a list, updates them each frame and answers queries across them: per-nation
 * building totals and hit tests by position.
 */
package planet;

import com.badlogic.gdx.math.Vector2;

import java.util.LinkedList;
import java.util.List;

public class PlanetManager {
	public List<Planet> planets;

	public PlanetManager() {
		planets = new LinkedList<Planet>();
	}

	public void add(Planet p) {
		planets.add(p);
	}

	public void update(float dTime) {
		for(Planet p : planets) {
			p.update(dTime);
		}
	}

	/**
	 * Counts houses only on planets whose main building belongs to the nation.
	 */
	public int getNumHouses(int nationID) {
		int num = 0;
		for(Planet p : planets) {
			if(p.isOccupiedByMe(nationID)) {
				num += p.getNumHouses();
			}
		}
		return num;
	}

	public int getNumTowers(int nationID) {
		int num = 0;
		for(Planet p : planets) {
			if(p.isOccupiedByMe(nationID)) {
				num += p.getNumTowers();
			}
		}
		return num;
	}

	/**
	 * Returns the first planet in list order whose center is closer than its radius plus border,
	 * or null; with border 10, a planet of radius 75 accepts points less than 85 away.
	 */
	public Planet find(Vector2 position, float border) {
		for(Planet p : planets) {
			float d = position.dst(p.position);
			if(d < p.radius + border) {
				return p;
			}
		}
		return null;
	}
}
