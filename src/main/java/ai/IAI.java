/*
 * Contract driven by AIManager: update advances an AI by elapsed time, and the getters expose its
 * nation and per-planet ship sets.
 */
package ai;

import java.util.Map;
import java.util.Set;

import planet.Planet;

import spaceship.SpaceShip;

public interface IAI {
	public Map<Planet, Set<SpaceShip>> getMovementPossibilities();
	public Map<Planet, Set<SpaceShip>> getAttackNumbers();
	public void update(float dTime);
	public int getNationID();
}
