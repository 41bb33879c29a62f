/*
 * A building that makes a ship on its planet every BUILDTIME seconds with the planet's speed and
 * attack. Its repeating build timer only advances while the factory can create ships for this
 * nation, so production pauses instead of piling up. The elapsed timer time is saved and restored.
 */
package building;

import persistence.TowerData;

import planet.Planet;

import seed.IDGenerator;

import spaceship.SpaceShipFactory;

import utils.Timer;

public class Tower extends Building {
	public static final int BUILDTIME = 5;
	public static final int COST = 5;
	public boolean isBuilding;
	private SpaceShipFactory ssf;
	public final Timer buildTimer;
		
	public Tower(int nationID, boolean slowly, final Planet planet, final SpaceShipFactory ssf){ 
		super(nationID, slowly);
		this.ssf = ssf;
		buildTimer = new Timer(BUILDTIME, true, new Timer.Delegate(){
			
			@Override
			public void fire(Timer t) {
				// The check is repeated at fire time; if creation fails, the timer is not reset
				// here.
				if(ssf.canCreate(nationID)) {
					ssf.create(planet.speed, planet.attack, planet, nationID, false, IDGenerator.create());
					t.reset();
				}
			} 
		});
	}
	
	@Override
	public void update(float dTime) {
		super.update(dTime);
		// When creation is blocked, the timer is not advanced at all, and isBuilding reports
		// false.
		if(ssf.canCreate(nationID)) {
			buildTimer.update(dTime);
			isBuilding = true;
		} else {
			isBuilding = false;
		}
	}

	@Override
	public TowerData marshal() {
		return new TowerData(nationID, buildTimer.time);
	}

	public static Tower unmarshal(TowerData td, Planet p, SpaceShipFactory ssf) {
		Tower t = new Tower(td.nationID, false, p, ssf);
		// Restores the partial build progress so a loaded tower does not restart its countdown.
		t.buildTimer.setTo(td.buildTime);
		return t;
	}
}
