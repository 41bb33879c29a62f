/*
 * Models one planet: its seeded layout of building sites and vegetation, the main building or rock
 * at its bottom point, the houses and towers in its sites, each nation's ships present there, and
 * its rockets and explosions. Building actions pay by killing the nation's ships through getShips
 * and destroyShips, and the can* methods report whether an action is allowed. update runs each
 * frame: it first turns destroyed buildings into explosions, then advances buildings, sites,
 * rockets and effects. marshal stores the seed, so unmarshal's constructor call regenerates the
 * same sites.
 */
package planet;

import building.House;
import building.MainBuilding;
import building.Tower;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import math.Direction;

import persistence.BuildingData;
import persistence.HouseData;
import persistence.MainBuildingData;
import persistence.PlanetData;
import persistence.RockData;
import persistence.TowerData;

import player.Nations;

import rocket.Rocket;

import seed.SeedGenerator;

import spaceship.SpaceShip;
import spaceship.SpaceShipFactory;
import spaceship.Target;

import travel.TravelManager;

import utils.Timer;

public class Planet {
	public static final int NUM_VEGETATIONTYPES = 4;
	public static final float ORBIT_DISTANCE = 100;

	public enum Size {
		TINY, SMALL, MEDIUM, BIG, HUGE
	}

	private static ParticleEffect master = null;

	/**
	 * Null while the planet is unowned; its nationID is the owner used by getNationID and the
	 * occupancy checks.
	 */
	public MainBuilding mainBuilding;
	/**
	 * addRock clears mainBuilding, buildMainBuilding refuses while a rock exists, and unmarshal
	 * restores only one of the two.
	 */
	public Rock rock;
	public float visibility = 0;
	public ParticleEffect effect = null;

	// data
	private final int ID;
	public final Vector2 position;
	public final Size size;
	public final float radius;
	public final float travelRadius;
	public final long seed;
	public final SpaceShip.Speed speed;
	public SpaceShip.Attack attack;

	// other systems
	private final TravelManager tm;

	// ships
	public final List<SpaceShip>[] ships;
	private final SpaceShipFactory ssf;
	/**
	 * Counts of occupied sites by type, kept in step with sites by the build, destroy, razing and
	 * unmarshal paths; their sum against sites.length decides whether a site is free.
	 */
	private int numHouses;
	private int numTowers;

	// recover main building
	private final Timer restoreTimer;

	private final BuildingSite[] sites;
	public final Vegetation[] vegetation;
	private final List<Rocket> rockets;
	public final List<Explosion> explosions;

	public Planet(Vector2 position, Size size, SpaceShipFactory ssf, SpaceShip.Speed speed, SpaceShip.Attack attack, TravelManager tm, long seed, int ID) {
		this.ID = ID;
		// params
		this.position = new Vector2(position);
		this.size = size;
		// TINY gives 75 and HUGE gives 215 (4 * 35 + 75); travelRadius likewise runs from 1000 to
		// 1800.
		radius = size.ordinal() * 35 + 75;
		travelRadius = size.ordinal() * 200 + 1000;
		this.seed = seed;
		this.speed = speed;
		this.attack = attack;
		this.tm = tm;

		// Java does not allow creating an array of a generic type, so a raw ArrayList array is
		// used.
		ships = new ArrayList[Nations.numNations];
		for(int i = 0; i < Nations.numNations; i++) {
			ships[i] = new ArrayList<SpaceShip>();
		}
		this.ssf = ssf;
		numHouses = 0;
		numTowers = 0;

		// Advanced by update only while no enemy ships are present; each firing refills the main
		// building's hitpoints, and the reset lets the timer fire again.
		restoreTimer = new Timer(5, false, new Timer.Delegate() {

			@Override
			public void fire(Timer t) {
				if(mainBuilding != null) {
					mainBuilding.restoreHitpoints();
				}
				t.reset();
			}

		});

		// create seed and init sites
		Random rand = new Random(seed);
		// One site for TINY, up to five for HUGE.
		int numPlaces = size.ordinal() + 1;
		sites = new BuildingSite[numPlaces];

		float dOffset;
		if(size == Size.SMALL) dOffset = MathUtils.PI / 2;
		else if(size == Size.BIG) dOffset = MathUtils.PI / 4;
		else dOffset = MathUtils.PI;

		for(int i = 0; i < numPlaces; i++) {
			// Spreads the sites evenly around the circle, starting at dOffset, and then jitters
			// each one by up to 0.25 radians either way; for MEDIUM, with 3 sites, site 1 lands
			// near PI + 2PI/3.
			float d = dOffset + (float)i / numPlaces * MathUtils.PI * 2;
			d += (rand.nextFloat() - 0.5f) / 2;
			sites[i] = new BuildingSite(d);
		}

		// vegetation
		int numVegetation = size.ordinal() * 2 + rand.nextInt(size.ordinal() + 1);
		vegetation = new Vegetation[numVegetation];
		for(int i = 0; i < numVegetation;) {
			Direction direction = new Direction();
			// Redraws the angle until isNear, with tolerance 0.3, clears it of every site and of
			// angle 0, where the main building or rock sits.
			while(true) {
				direction.set(rand.nextFloat() * MathUtils.PI * 2);

				boolean bad = false;
				for(int j = 0; j < numPlaces; j++) {
					if(direction.isNear(new Direction(sites[j].direction), 0.3f)) {
						bad = true;
					}
				}
				if(bad) continue;

				if(direction.isNear(new Direction(0), 0.3f)) {
					continue;
				}

				break;
			}

			// Puts the plant between two thirds of the radius and the full radius from the center.
			float distance = radius/3 * 2 + rand.nextFloat() * radius/3;
			int type = rand.nextInt(NUM_VEGETATIONTYPES);
			vegetation[i] = new Vegetation(direction.d, distance, type);
			i++;
		}
		// Sorts by descending distance; the factor of 10000 keeps fractional differences from
		// vanishing in the int cast.
		Arrays.sort(vegetation, new Comparator<Vegetation>() {

			@Override
			public int compare(Vegetation entry1, Vegetation entry2) {
				return (int)(entry2.distance * 10000 - entry1.distance * 10000);
			}

		});

		// rockets
		rockets = new LinkedList<Rocket>();

		explosions = new LinkedList<Explosion>();

		if(master == null) {
			master = new ParticleEffect();
			master.load(Gdx.files.internal("particles/starhearts.p"), Gdx.files.internal("particles") );
		}
	}

	/**
	 * Uses a fresh seed. marshal stores it in seed so unmarshal can rebuild the same layout.
	 */
	public Planet(Vector2 position, Size size, SpaceShipFactory ssf, SpaceShip.Speed speed, SpaceShip.Attack attack, TravelManager tm, int ID) {
		this(position, size, ssf, speed, attack, tm, SeedGenerator.createSeed(), ID);
	}

	public boolean canBuildMainBuilding(int nationID) {
		// Rock.COST doubles as the ship price of a main building.
		return rock == null && mainBuilding == null && canDestroyShips(Rock.COST, nationID) && tm.isAdjacentToNation(this, nationID);
	}

	public void buildMainBuilding(boolean bypassChecks, int nationID, int ID) {
		// An occupied or rocky planet is left unchanged. bypassChecks skips the adjacency check
		// and the ship price, and the particle effect too.
		if(rock != null || mainBuilding != null) return;
		if(bypassChecks == false) {
			if(tm.isAdjacentToNation(this, nationID) == false) return;
			if(destroyShips(Rock.COST, nationID) == false) return;
		}

		// The main building sits at the planet's bottom point, the same spot as site angle 0.
		Vector2 p = new Vector2(position).sub(0, radius);

		mainBuilding = new MainBuilding(nationID, !bypassChecks, p, ID);

		if(bypassChecks == false) { // don't add particle effect for startup buildings
			effect = new ParticleEffect(master);
			effect.setPosition(p.x, p.y);
			effect.start();
		}
	}

	public void addRock(int ID) {
		Vector2 p = new Vector2(position).sub(0, radius);
		rock = new Rock(p, ID);
		// A rock displaces any main building and leaves the planet unowned.
		mainBuilding = null;
	}

	public boolean canBuildHouse(int nationID) {
		return mainBuilding != null && mainBuilding.nationID == nationID && numHouses + numTowers < sites.length && canDestroyShips(House.COST, nationID);
	}

	/**
	 * Needs a main building, because its nation is taken as the builder.
	 */
	public void buildHouse(boolean bypassShipChecks) {
		buildHouse(bypassShipChecks, mainBuilding.nationID);
	}

	public void buildHouse(boolean bypassShipChecks, int nationID) {
		// find free
		BuildingSite site = null;
		// Takes the first empty site in array order; with none free it returns before any ship is
		// paid.
		for(BuildingSite bs : sites) {
			if(bs.building == null) {
				site = bs;
				break;
			}
		}
		if(site == null) return;

		// destroy ships
		if(bypassShipChecks == false) {
			if(destroyShips(House.COST, nationID) == false) return;
		}

		// modify buildings
		site.building = new House(nationID, !bypassShipChecks);
		numHouses++;

		if(bypassShipChecks == false) { // don't add particle effect for startup buildings
			site.startHeartSparkle(position, radius);
		}
	}

	public boolean canBuildTower(int nationID) {
		return mainBuilding != null && mainBuilding.nationID == nationID && numHouses + numTowers < sites.length && canDestroyShips(Tower.COST, nationID);
	}

	public void buildTower(boolean bypassShipChecks) {
		buildTower(bypassShipChecks, mainBuilding.nationID);
	}

	public void buildTower(boolean bypassShipChecks, int nationID) {
		// find free
		BuildingSite site = null;
		for(BuildingSite bs : sites) {
			if(bs.building == null) {
				site = bs;
				break;
			}
		}
		if(site == null) return;

		// destroy ships
		if(bypassShipChecks == false) {
			if(destroyShips(Tower.COST, nationID) == false) return;
		}

		// modify buildings
		site.building = new Tower(nationID, !bypassShipChecks, this, ssf);
		numTowers++;

		if(bypassShipChecks == false) { // don't add particle effect for startup buildings
			site.startStarSparkle(position, radius);
		}
	}

	public boolean canDestroyHouse(int nationID) {
		return mainBuilding != null && mainBuilding.nationID == nationID && numHouses != 0;
	}

	/**
	 * Clears the first house in site order; it does nothing if there is none.
	 */
	public void destroyHouse(int nationID) {
		for(BuildingSite bs : sites) {
			if(bs.building instanceof House) {
				bs.building = null;
				numHouses--;
				break;
			}
		}
	}

	public boolean canDestroyTower(int nationID) {
		return mainBuilding != null && mainBuilding.nationID == nationID && numTowers != 0;
	}

	public void destroyTower(int nationID) {
		for(BuildingSite bs : sites) {
			if(bs.building instanceof Tower) {
				bs.building = null;
				numTowers--;
				break;
			}
		}
	}

	private boolean canDestroyShips(int amount, int nationID) {
		return ships[nationID].size() >= amount;
	}

	/**
	 * When fewer than amount ships are present, it returns false and leaves every ship alone;
	 * otherwise it kills the ships that getShips picks.
	 */
	private boolean destroyShips(int amount, int nationID) {
		boolean result = true;

		if(ships[nationID].size() >= amount) {
			List<SpaceShip> ships = getShips(amount, nationID);
			for(SpaceShip ss : ships) {
				ss.die(true);
			}
		} else {
			result = false;
		}

		return result;
	}

	public float getMainBuildingHitpointPercentage() {
		return mainBuilding == null ? 1 : ((float)mainBuilding.hitpoints) / MainBuilding.MAX_HITPOINTS;
	}

	public float getRockHitpointPercentage() {
		return rock == null ? 1 : ((float)rock.hitpoints) / Rock.MAX_HITPOINTS;
	}

	public boolean canSendAll(int nationID) {
		return ships[nationID].isEmpty() == false;
	}

	public boolean canSendTen(int nationID) {
		return ships[nationID].size() >= 10;
	}

	public boolean canSendFive(int nationID) {
		return ships[nationID].size() >= 5;
	}

	public List<SpaceShip> getAllShips(int nationID) {
		// Returns a copy, so the caller can iterate it while ships register or unregister.
		return new LinkedList<SpaceShip>(ships[nationID]);
	}

	/**
	 * Prefers ships with no path, then fills up from the rest in list order. For amount 3 over [A
	 * with a path, B, C with a path, D], it takes B and D, then A. If fewer ships exist, it
	 * returns all of them.
	 */
	public List<SpaceShip> getShips(int amount, int nationID) {
		List<SpaceShip> l = new LinkedList<SpaceShip>();

		for(SpaceShip ss : ships[nationID]) {
			if(ss.hasPath() == false && l.size() < amount) {
				l.add(ss);
			}

			if(l.size() == amount) break;
		}

		if(l.size() < amount) {
			for(SpaceShip ss : ships[nationID]) {
				if(l.size() < amount && l.contains(ss) == false) {
					l.add(ss);
				}

				if(l.size() == amount) break;
			}
		}

		return l;
	}

	public void update(float dTime) {
		// destroy objects
		if(mainBuilding != null && mainBuilding.isDead()) {
			explosions.add(new Explosion(mainBuilding.getPosition(), 50));

			mainBuilding = null;

			for(BuildingSite bs : sites) {
				if(bs.building != null) {
					explosions.add(new Explosion(new Vector2(position.x + (float)Math.sin(bs.direction) * -radius, position.y + (float)Math.cos(bs.direction) * -radius), 20));
				}
				bs.building = null;
			}
			numTowers = 0;
			numHouses = 0;
		}

		// modify buildings
		if(mainBuilding != null) {
			mainBuilding.update(dTime);
		}

		// restore
		if(mainBuilding != null) {
			// Hitpoints regenerate only while the owner's ships are alone at the planet.
			if(enemyShipsPresent(mainBuilding.nationID) == false) {
				restoreTimer.update(dTime);
			}
		}

		for(BuildingSite bs : sites) {
			bs.update(dTime);
		}

		if(rock != null && rock.isDead()) {
			explosions.add(new Explosion(rock.getPosition(), 50));

			rock = null;
		}

		// update rockets and remove dead ones
		Iterator<Rocket> it = rockets.iterator();
		while(it.hasNext()) {
			Rocket r = it.next();
			// A dead rocket is replaced by a size 10 explosion and removed without another update.
			if(r.isDead) {
				explosions.add(new Explosion(r.position, 10));

				it.remove();
				continue;
			}

			r.update(dTime);
		}

		Iterator<Explosion> it2 = explosions.iterator();
		while(it2.hasNext()) {
			Explosion e = it2.next();
			// An explosion is dropped once its ttl runs out, before any further update.
			if(e.isDead()) {
				it2.remove();
				continue;
			}

			e.update(dTime);
		}

		// update sparkle effects
		if(effect != null) {
			effect.update(dTime);

			if(effect.isComplete()) {
				effect = null;
			}
		}
	}

	public boolean enemyShipsPresent(int nationID) {
		for(int i = 0; i < ships.length; i++) {
			if(i != nationID) {
				if(ships[i].isEmpty() == false) return true;
			}
		}
		return false;
	}

	public int getNumEnemyShipsPresent(int nationID) {
		int num = 0;
		for(int i = 0; i < ships.length; i++) {
			if(i != nationID) {
				if(ships[i].isEmpty() == false) {
					num += ships[i].size();
				}
			}
		}
		return num;
	}

	public int getNumHouses() {
		return numHouses;
	}

	public int getNumTowers() {
		return numTowers;
	}

	public boolean isBuildingSiteFree() {
		return numHouses + numTowers < sites.length;
	}

	public void registerShip(SpaceShip ss) {
		ships[ss.nationID].add(ss);
	}

	public void unregisterShip(SpaceShip ss) {
		ships[ss.nationID].remove(ss);
	}

	public int getNumShips(int nationID) {
		return ships[nationID].size();
	}

	public BuildingSite[] getSites() {
		return sites;
	}

	public List<Rocket> getRockets() {
		return rockets;
	}

	/**
	 * With no enemy ships, it targets an enemy main building, else the rock, else nothing. With
	 * enemy ships present, an enemy main building is chosen with chance 1/numEnemyShips (25%
	 * against four ships). Otherwise a nation that has ships is chosen uniformly, then one of its
	 * ships, so each ship of a small fleet is likelier to be hit than one in a large fleet.
	 */
	private Target getTarget(int nationID) {
		List<Integer> nations = new LinkedList<Integer>();

		int numEnemyShips = 0;
		for(int i = 0; i < Nations.numNations; i++) {
			if(i != nationID) {
				if(ships[i].isEmpty() == false) {
					nations.add(i);
					numEnemyShips += ships[i].size();
				}
			}
		}

		Target target;
		if(nations.isEmpty()) {
			if(isOccupiedByEnemy(nationID)) {
				target = mainBuilding;
			} else if(rock != null) {
				target = rock;
			} else {
				target = null;
			}
		} else if(isOccupiedByEnemy(nationID) && (numEnemyShips == 0 || Math.random() < 1f / numEnemyShips)) {
			target = mainBuilding;
		} else {
			int index = (int)Math.floor(Math.random() * nations.size());
			int id = nations.get(index);
			int l = (int)Math.floor(ships[id].size() * Math.random());
			target = ships[id].get(l);
		}

		return target;
	}

	/**
	 * Does nothing when getTarget finds no target; the rocket starts from the given position.
	 */
	public void tryToShoot(Vector2 position, int damage, int nationID) {
		Target target = getTarget(nationID);
		if(target != null) {
			rockets.add(new Rocket(target, this, position, damage));
		}
	}

	public int getNationID() {
		// NATIONLESS_ID when no main building stands.
		return mainBuilding == null ? Nations.NATIONLESS_ID : mainBuilding.nationID;
	}

	public boolean isOccupiedByEnemy(int myNationID) {
		return mainBuilding != null && mainBuilding.nationID != myNationID;
	}

	public boolean isOccupiedByMe(int myNationID) {
		return mainBuilding != null && mainBuilding.nationID == myNationID;
	}

	public boolean isUnoccupied() {
		return mainBuilding == null;
	}

	public boolean isOccupied() {
		return mainBuilding != null;
	}

	public void addRocket(Rocket r) {
		rockets.add(r);
	}

	public int getID() {
		return ID;
	}

	// persistence
	public PlanetData marshal() {
		MainBuildingData mbd = null;
		if(mainBuilding != null) mbd = mainBuilding.marshal();

		// Building data is stored by site index, with null for empty sites, so unmarshal can put
		// each building back into its own slot.
		BuildingData[] bd = new BuildingData[sites.length];
		for(int i = 0; i < sites.length; i++) {
			if(sites[i].building != null) bd[i] = sites[i].building.marshal();
		}

		RockData rd = null;
		if(rock != null) rd = rock.marshal();

		return new PlanetData(new Vector2(position), size, speed, attack, mbd, bd, rd, seed, ID);
	}

	public static Planet unmarshal(PlanetData pd, SpaceShipFactory ssf, TravelManager tm) {
		// Rebuilding from the stored seed recreates the same sites, which the index-based building
		// data depends on.
		Planet p = new Planet(pd.position, pd.size, ssf, pd.speed, pd.attack, tm, pd.seed, pd.ID);
		// A stored rock takes precedence, so a main building is not restored alongside it.
		if(pd.rd != null) {
			p.rock = Rock.unmarshal(pd.rd);
		} else if(pd.mbd != null) {
			p.mainBuilding = MainBuilding.unmarshal(pd.mbd);
		}

		// The counters are rebuilt from the restored building types, keeping them in step with
		// sites.
		for(int i = 0; i < pd.bd.length; i++) {
			if(pd.bd[i] != null) {
				if(pd.bd[i] instanceof TowerData) {
					p.sites[i].building = Tower.unmarshal((TowerData)pd.bd[i], p, ssf);
					p.numTowers++;
				} else if(pd.bd[i] instanceof HouseData) {
					p.sites[i].building = House.unmarshal((HouseData)pd.bd[i]);
					p.numHouses++;
				}
			}
		}

		return p;
	}
}
