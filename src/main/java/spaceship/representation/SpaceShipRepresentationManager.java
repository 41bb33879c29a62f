/*
 * Keeps one representation per ship in a map keyed by the ship and draws them all in layers. All
 * halos go first. Then all hulls, grouped by attack value in enum order. Then all pilots, grouped
 * by speed. A pilot therefore always lands on top of every hull, and same-looking sprites are
 * drawn next to each other. Ships must be added here before they show and removed when they go.
 */
package spaceship.representation;

import camera.Camera;

import java.util.HashMap;
import java.util.Map;

import spaceship.SpaceShip;

import utils.StackSpriteBatch;

public class SpaceShipRepresentationManager {

	private final Map<SpaceShip, SpaceShipRepresentation> representations = new HashMap<SpaceShip, SpaceShipRepresentation>();
	
	public void add(SpaceShip ss) {
		representations.put(ss, new SpaceShipRepresentation(ss));
	}
	
	public void remove(SpaceShip ss) {
		representations.remove(ss);
	}
	
	public void draw(StackSpriteBatch sb, Camera camera) {
		
		for (SpaceShipRepresentation r : representations.values())
			r.drawHalo(sb, camera);
		
		// Scans the whole map once per enum value, so ships whose hulls share a texture are drawn
		// together in enum order.
		for (SpaceShip.Attack a : SpaceShip.Attack.values()) {
			for (SpaceShipRepresentation r : representations.values()) {
				if (r.ship.attack == a)
					r.drawHull(sb, camera);
			}
		}
		
		for (SpaceShip.Speed s : SpaceShip.Speed.values()) {
			for (SpaceShipRepresentation r : representations.values()) {
				if (r.ship.speed == s)
					r.drawPilot(sb, camera);
			}
		}
		
	}
	
}
