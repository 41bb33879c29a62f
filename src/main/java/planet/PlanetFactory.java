/*
 * Builds planets and adds each one to both the PlanetManager and the PlanetRepresentationManager,
 * so a single call keeps both managers in step.
 */
package planet;

import com.badlogic.gdx.math.Vector2;

import planet.representation.PlanetRepresentationManager;

import spaceship.SpaceShip;
import spaceship.SpaceShipFactory;

import travel.TravelManager;

public class PlanetFactory {
	private final PlanetManager pm;
	private final PlanetRepresentationManager prm;
	private final SpaceShipFactory ssf;
	private final TravelManager tm;

	public PlanetFactory(PlanetManager pm, PlanetRepresentationManager prm, SpaceShipFactory ssf, TravelManager tm) {
		this.pm = pm;
		this.prm = prm;
		this.ssf = ssf;
		this.tm = tm;
	}

	public Planet create(Vector2 position, Planet.Size size, SpaceShip.Speed speed, SpaceShip.Attack attack, int ID) {
		Planet p = new Planet(position, size, ssf, speed, attack, tm, ID);
		pm.add(p);
		prm.add(p);

		return p;
	}

	/**
	 * Adds an existing planet to both managers without constructing a new one.
	 */
	public void register(Planet p) {
		pm.add(p);
		prm.add(p);
	}

}
