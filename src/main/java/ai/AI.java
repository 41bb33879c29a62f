/*
 * Runs one nation's computer opponent on a timer. At each firing, act() refills
 * movementPossibilities with the ships that could reach each planet. It then picks one of three
 * states (attacking, under attack or normal) and sends ships through callToArms, callNear or call.
 * movementPossibilities is also read by the build and expand planet choices and is exposed to
 * other code. The cooldown and attack counters persist between firings, so update must be called
 * every frame for decisions to happen at all.
 */
package ai;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import planet.Planet;
import planet.PlanetManager;

import player.Nations;
import player.SupplyCap;

import seed.IDGenerator;

import spaceship.SpaceShip;
import spaceship.SpaceShipManager;

import travel.TravelManager;

import utils.Pair;
import utils.Timer;

public class AI implements IAI {
	
	private static final int MAX_ATTACK_TIME = 30;
	private static final int ATTACK_COOLDOWN = 60;
	private static final int BUILD_EXPAND_COOLDOWN = 20;
	/**
	 * Keys are fixed to the planets present at construction. After each act, a planet's set holds
	 * this nation's docked ships that are on that planet or have a path to it.
	 */
	private final Map<Planet, Set<SpaceShip>> movementPossibilities = new HashMap<>();
	private final AIParameters params;
	private final PlanetManager pm;
	private final int nationID;
	private final SpaceShipManager ssm;
	private final TravelManager tm;
	private final SupplyCap sc;
	private int attackTime;
	private int attackCooldown;
	private int buildExpandCooldown;
	private int timeWithoutAttack;
	private final Timer timer;
	
	public AI(int nationID, AIParameters params, PlanetManager pm,
			SpaceShipManager ssm, TravelManager tm, SupplyCap sc) {
		
		this.params = params;
		this.pm = pm;
		this.nationID = nationID;
		this.ssm = ssm;
		this.tm = tm;
		this.sc = sc;
		this.attackTime = 0;
		this.attackCooldown = 0;
		this.buildExpandCooldown = 0;
		this.timeWithoutAttack = 0;
		
		// The delegate resets the timer after each act, so the AI decides again every respondTime.
		this.timer = new Timer(params.respondTime, true, new Timer.Delegate() {
			@Override
			public void fire(Timer t) {
				act();
				t.reset();
			}
		});
		
		for (Planet p : pm.planets)
			movementPossibilities.put(p, new HashSet<SpaceShip>());
	}
	
	private void act() {
		
		//initialisation
		for (Set<SpaceShip> ss : movementPossibilities.values())
			ss.clear();
		
		// Each planet maps to every other planet this nation has a path to, which costs one
		// pathExists call per ordered pair of planets per decision.
		Map<Planet, Set<Planet>> travelMap = new HashMap<>();
		for (Planet p : pm.planets)
			travelMap.put(p, new HashSet<Planet>());
		
		for (Map.Entry<Planet, Set<Planet>> entry : travelMap.entrySet()) {
			for (Planet other : pm.planets)
				if (entry.getKey() != other && tm.pathExists(entry.getKey(), other, nationID))
					entry.getValue().add(other);
		}
		
		//compute movement possibilities
		for (SpaceShip ss : ssm.ships[nationID]) {
			// Ships in transit have no planet and count toward no planet this tick.
			if (ss.planet != null) {
				movementPossibilities.get(ss.planet).add(ss);
				for (Planet reachable : travelMap.get(ss.planet))
					movementPossibilities.get(reachable).add(ss);
			}
		}
		
		//determine state: attacking, under attack, or normal
		State state = State.NORMAL;
		Planet attackTarget = null;
		
		// Only the first planet in list order where our ships already meet an enemy becomes the
		// attack target, and only while no cooldown runs.
		if (attackCooldown <= 0) {
			for (Planet p : pm.planets) {
				if ((p.isOccupiedByEnemy(nationID) || p.enemyShipsPresent(nationID))
						&& !p.ships[nationID].isEmpty()) {
					state = State.ATTACKING;
					attackTarget = p;
					break;
				}
			}
		}
		
		// This check runs after the attack check and overrides it. Because break leaves only the
		// inner loop, the last threatened own planet in list order wins.
		for (Planet p : pm.planets) {
			if (p.isOccupiedByMe(nationID)) {
				for (int n = 0; n < Nations.numNations; ++n) {
					if (n != nationID && !p.ships[n].isEmpty()) {
						state = State.IS_ATTACKED;
						attackTarget = p;
						break;
					}
				}
			}
		}
		
		//cooldowns
		if (attackCooldown > 0)
			attackCooldown -= params.respondTime;
		
		// With respondTime 10, attackTime reaches 40 on the fourth attacking decision and exceeds
		// 30, so the AI falls back to normal and starts a 60-unit cooldown. attackTime is reset
		// only here, so it also accumulates across separate attacks.
		if (state == State.ATTACKING) {
			attackTime += params.respondTime;
			if (attackTime > MAX_ATTACK_TIME) {
				attackTime = 0;
				attackCooldown = ATTACK_COOLDOWN;
				state = State.NORMAL;
			}
			timeWithoutAttack = 0;
		}
		
		if (buildExpandCooldown > 0)
			buildExpandCooldown -= params.respondTime;
		
		//behaviour
		switch (state) {
		case ATTACKING:
			actWhenAttacking(attackTarget);
			break;
		case IS_ATTACKED:
			actWhenAttacked(attackTarget);
			break;
		case NORMAL:
			actWhenNormal();
			break;
		}
	}
	
	/**
	 * CallRating ALWAYS or DEFENSIVE pulls every ship with a path. Otherwise an ACTIVE defend
	 * rating pulls only ships one direct hop away.
	 */
	private void actWhenAttacked(Planet p) {
		switch (params.cr) {
		case ALWAYS:
		case DEFENSIVE:
			callToArms(p);
			break;
		default:
			switch (params.dr) {
			case ACTIVE:
				callNear(p);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only ALWAYS pulls every ship to an attack; DEFENSIVE and NEVER fall back to the
	 * AttackRating.
	 */
	private void actWhenAttacking(Planet p) {
		switch (params.cr) {
		case ALWAYS:
			callToArms(p);
			break;
		default:
			switch (params.ar) {
			case ACTIVE:
				callNear(p);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs three phases in order: maybe launch an attack, build or expand, then redistribute idle
	 * ships.
	 */
	private void actWhenNormal() {
		if (params.sar != AIParameters.StartAttackRating.DONT) {
			Planet attackCandidate = getBestAttackCandidate();
			// timeWithoutAttack measures how long some attack candidate has existed without
			// interruption.
			if (attackCandidate != null)
				timeWithoutAttack += params.respondTime;
			else
				timeWithoutAttack = 0;
			
			int attackAfter = 0;
			
			// The threshold is redrawn every decision. For DEFENSIVE it is 70 to 79, so with
			// respondTime 10 a candidate must persist for eight decisions (80 > 79) before an
			// attack is always launched.
			switch (params.sar) {
			case DEFENSIVE:
				attackAfter = (int) (Math.random() * 10) + 70;
				break;
			case AGGRESSIVE:
				attackAfter = (int) (Math.random() * 10) + 30;
				break;
			case INSANE:
				attackAfter = (int) (Math.random() * 10) + 10;
				break;
			default:
				break;
			}
			
			if (attackCooldown <= 0 && attackCandidate != null && timeWithoutAttack > attackAfter) {
				if (params.cr == AIParameters.CallRating.ALWAYS)
					callToArms(attackCandidate);
				else
					callNear(attackCandidate);
			}
		}
		
		int numShips  = sc.curSupply[nationID];
		int maxShips  = sc.maxSupply[nationID];
		int numTowers = pm.getNumTowers(nationID);
		boolean forceMove = false;
		
		Planet candidate;
		
		// Building happens only at full supply or with no towers. No houses gives a ratio of 2,
		// which beats every threshold, so a house comes first. With MEDIATOR, 3 towers and 2
		// houses give 1.5 > 1, so a house is built; 1 tower and 2 houses give 0.5, so a tower is
		// built.
		if (params.br != AIParameters.BuildRating.DONT && (numShips >= maxShips || numTowers == 0)) {
			int numHouses = pm.getNumHouses(nationID);
			float thRatio;
			if (numHouses == 0)
				thRatio = 2;
			else
				thRatio = (float) numTowers / numHouses;
			
			float thThreshold = 0;
			switch (params.br) {
			case POPULATOR:
				thThreshold = 0.5f;
				break;
			case MEDIATOR:
				thThreshold = 1;
				break;
			case ACTIVATOR:
				thThreshold = 1.5f;
				break;
			default:
				break;
			}
			
			boolean buildHouse;
			if (thRatio > thThreshold)
				buildHouse = true;
			else
				buildHouse = false;
			
			candidate = getBestBuildPlanet(buildHouse);
			
			// Five ships are gathered first, at most once per 20 units. Once five are present the
			// building is placed, which sets a short cooldown and forces redistribution.
			if (candidate != null) {
				if (candidate.getNumShips(nationID) < 5) {
					if (buildExpandCooldown <= 0) {
						call(candidate, 5, null);
						buildExpandCooldown = BUILD_EXPAND_COOLDOWN;
					}
				} else {
					if (buildHouse) {
						if (candidate.canBuildHouse(nationID)) {
							candidate.buildHouse(false, nationID);
							buildExpandCooldown = 3;
							forceMove = true;
						}
					} else {
						if (candidate.canBuildTower(nationID)) {
							candidate.buildTower(false, nationID);
							buildExpandCooldown = 3;
							forceMove = true;
						}
					}
				}
			}
		}

		// Expansion is tried only when no owned planet offers a free, reachable building site, so
		// building takes priority.
		if (params.e == AIParameters.Expand.YES && numShips >= maxShips) {
			if (!buildingSiteAvailable()) {
				candidate = getBestExpandPlanet();
				
				if (candidate != null) {
					if (candidate.getNumShips(nationID) < 10) {
						if (buildExpandCooldown <= 0) {
							call(candidate, 15, null);
							buildExpandCooldown = BUILD_EXPAND_COOLDOWN;
						}
					} else if (!candidate.enemyShipsPresent(nationID)) {
						if (candidate.canBuildMainBuilding(nationID)) {
							candidate.buildMainBuilding(false, nationID, IDGenerator.create());
							buildExpandCooldown = 1;
							forceMove = true;
						}
					}
				}
			}
		}
		
		// Redistribution runs on roughly one normal decision in ten, or right after a building was
		// placed.
		if (params.mr != AIParameters.MoveRating.DONT && numShips > 0
				&& (Math.random() < 0.1f || forceMove)) {
			List<Planet> distributeAmongst = tm.getDangerousOutskirts(nationID);
			if (distributeAmongst.isEmpty() || params.mr == AIParameters.MoveRating.EQUALLY)
				distributeAmongst = tm.getAllPlanetsOwnedByMe(nationID);
			
			List<SpaceShip> stationaryShips = ssm.getAllStationary(nationID);
			
			if (!distributeAmongst.isEmpty()) {
				// The division is an integer division: 7 stationary ships over 3 planets gives 2
				// each, and the leftover ship stays put. Ships already on a planet count toward
				// its share inside call.
				int shipsPerPlanet = stationaryShips.size() / distributeAmongst.size();
				for (Planet p : distributeAmongst)
					call(p, shipsPerPlanet, stationaryShips);
			}
		}
	}
	
	/**
	 * Every docked ship without a dieTimer that has a path is rerouted. Ships already travelling
	 * keep their course.
	 */
	private void callToArms(Planet to) {
		for (SpaceShip ss : ssm.ships[nationID]) {
			if (ss.dieTimer != null)
				continue;
			
			if (to != null && ss.planet != null && to != ss.planet) {
				List<Planet> path = tm.getPath(ss.planet, to, nationID);
				if (path != null)
					ss.setPath(path);
			}
		}
	}
	
	/**
	 * Sends up to amount minus the ships already at the target, taken only from list when it is
	 * given, and returns the ships sent. For example, amount 5 with 2 present sends at most 3.
	 */
	private List<SpaceShip> call(Planet to, int amount, List<SpaceShip> list) {
		int missing = amount - to.ships[nationID].size();
		
		if (missing > 0) {
			// shorter paths first; equal lengths are never treated as duplicates
			SortedSet<Pair<List<Planet>, SpaceShip>> priority =
					new TreeSet<>(new Comparator<Pair<List<Planet>, SpaceShip>>() {

						@Override
						public int compare(Pair<List<Planet>, SpaceShip> object1, Pair<List<Planet>, SpaceShip> object2) {
							int s1 = object1.first.size();
							int s2 = object2.first.size();
							
							return s1 == s2 ? 1 : s1 - s2;
						}
					});
				
			// Collection stops once enough paths are found, so these are the first suitable ships
			// in list order. The sorting only orders them; it does not find the globally nearest.
			for (SpaceShip ss : ssm.ships[nationID]) {
				if (ss.dieTimer != null)
					continue;
				
				if (ss.planet != null && to != ss.planet && (list == null || list.contains(ss))) {
					List<Planet> path = tm.getPath(ss.planet, to, nationID);
					if (path != null) {
						priority.add(new Pair<>(path, ss));
						if (priority.size() >= missing)
							break;
					}
				}
			}
			List<SpaceShip> result = new LinkedList<>();
			for (Pair<List<Planet>, SpaceShip> p : priority) {
				p.second.setPath(p.first);
				result.add(p.second);
				if (--missing <= 0)
					break;
			}
			return result;
		} else {
			return new LinkedList<>();
		}
	}
	
	/**
	 * Like callToArms but limited to ships whose planet has direct travel to the target.
	 */
	private void callNear(Planet to) {
		for (SpaceShip ss : ssm.ships[nationID]) {
			if (ss.dieTimer != null)
				continue;
			
			if (to != null && ss.planet != null && to != ss.planet
					&& tm.directTravelPossible(ss.planet, to)) {
				List<Planet> path = tm.getPath(ss.planet, to, nationID);
				if (path != null)
					ss.setPath(path);
			}
		}
	}
	
	/**
	 * Prefers the candidate whose owner has the fewest ships there. Random noise of 0 to 4 is
	 * added to both sides of each comparison, so the weakest usually but not always wins.
	 */
	private Planet getBestAttackCandidate() {
		Planet candidate = null;
		
		List<Planet> candidates = tm.getAttackCandidates(nationID);
		
		for (Planet p : candidates) {
			if (candidate == null
					|| p.getNumShips(p.getNationID()) + (int) (Math.random() * 5) <
					candidate.getNumShips(candidate.getNationID()) + (int) (Math.random() * 5)) {
				candidate = p;
			}
		}
		
		return candidate;
	}
	
	private Planet getBestExpandPlanet() {
		Planet candidate = null;
		
		List<Planet> candidates = tm.getExpandCandidates(nationID);
		
		for (Planet p : candidates) {
			// A target needs at least 10 ships able to reach it. On equal ratings the earlier
			// candidate is kept.
			if (movementPossibilities.get(p).size() >= 10 && (candidate == null
					|| getPlanetRating(p, false) > getPlanetRating(candidate, false))) {
				candidate = p;
			}
		}
		
		return candidate;
	}
	
	private Planet getBestBuildPlanet(boolean buildHouse) {
		Planet candidate = null;
		
		for (Planet p : pm.planets) {
			if (p.isOccupiedByMe(nationID) && movementPossibilities.get(p).size() >= 5
					&& p.isBuildingSiteFree() && (candidate == null || getPlanetRating(p, buildHouse)
					> getPlanetRating(candidate, buildHouse))) {
				candidate = p;
			}
		}
		
		return candidate;
	}
	
	/**
	 * Same filter as getBestBuildPlanet without the rating; a true result blocks expansion.
	 */
	private boolean buildingSiteAvailable() {
		for (Planet p : pm.planets) {
			if (p.isOccupiedByMe(nationID) && movementPossibilities.get(p).size() >= 5
					&& p.isBuildingSiteFree()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * The switch fall-throughs are intended: SLOW scores 2 and AVERAGE 1 for houses, while FAST
	 * scores 2 and AVERAGE 1 for expansion; attack values score the same way. Ratings range from 0
	 * to 4, e.g. a SLOW, WEAK planet rates 4 for a house.
	 */
	private float getPlanetRating(Planet p, boolean forBuildingHouse) {
		float rating = 0;
		
		if (forBuildingHouse) {
			switch (p.speed) {
			case SLOW:
				rating += 1;
			case AVERAGE:
				++rating;
				break;
			default:
			}
			
			switch (p.attack) {
			case WEAK:
				++rating;
			case MEDIUM:
				++rating;
				break;
			default:
				break;
			}
		} else {
			switch (p.speed) {
			case FAST:
				++rating;
			case AVERAGE:
				++rating;
				break;
			default:
			}
			
			switch (p.attack) {
			case STRONG:
				++rating;
			case MEDIUM:
				++rating;
				break;
			default:
				break;
			}
		}
		
		return rating;
	}

	@Override
	public Map<Planet, Set<SpaceShip>> getMovementPossibilities() {
		return movementPossibilities;
	}

	@Override
	public void update(float dTime) {
		timer.update(dTime);
	}

	@Override
	public int getNationID() {
		return nationID;
	}

	@Override
	public Map<Planet, Set<SpaceShip>> getAttackNumbers() {
		return null;
	}
	
	/**
	 * IS_ATTACKED takes precedence over ATTACKING when both apply in one decision.
	 */
	private enum State {
		ATTACKING, IS_ATTACKED, NORMAL
	}
}
