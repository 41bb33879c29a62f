/*
 * Holds one planet's saved state, built by Planet.marshal() and read by GameStateWriter. The
 * position and bd references are stored as given, not copied. A null mbd or rd means there is no
 * such building. bd may hold null slots, which the writer skips.
 */
package persistence;

import com.badlogic.gdx.math.Vector2;

import planet.Planet;

import spaceship.SpaceShip;

public class PlanetData {
	public final Vector2 position;
	public final Planet.Size size;
	public final int ID;
	public final long seed;
	public final MainBuildingData mbd;
	public final SpaceShip.Speed speed;
	public final SpaceShip.Attack attack;
	public final BuildingData[] bd;
	public final RockData rd;
	
	
	public PlanetData(Vector2 position, Planet.Size size, SpaceShip.Speed speed, SpaceShip.Attack attack, MainBuildingData mbd, BuildingData[] bd, RockData rd, long seed, int id) {
		this.position = position;
		this.size = size;
        this.ID = id;
        this.seed = seed;
        this.mbd = mbd;
        this.speed = speed;
        this.attack = attack;
        this.bd = bd;
        this.rd = rd;
	}
}
