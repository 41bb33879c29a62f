package ai;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import planet.Planet;
import planet.PlanetManager;

import player.Nations;
import player.SupplyCap;

import seed.IDGenerator;

import spaceship.SpaceShip;
import spaceship.SpaceShipManager;

import travel.PathFinding;
import travel.TravelManager;

import utils.Pair;
import utils.Timer;

public class NewAI implements IAI {
    private static final int MAX_ATTACK_TIME = 30;
    private static final int MIN_ATTACK_TIME = 20;
    private final Timer timer;

    // If not null, then it's a planet which will become populated (and so ships will be called there).
    private Planet currentExpandCandidate = null;

    // If not null, a house or tower is being built on this planet and so ships will be called there.
    private Planet currentBuildCandidate = null;

    // If not null, a planet is attacked and ships near this planet will be called to this planet.
    private Planet attackPlanet = null;
    private final Map<Planet, Set<SpaceShip>> movementPossibilities = new HashMap<Planet, Set<SpaceShip>>();
    private final Map<Planet, Set<SpaceShip>> attackNumbers = new HashMap<Planet, Set<SpaceShip>>();


    private final NewAIParameters params;
    private final PlanetManager pm;
    private final int nationID;
    private final SpaceShipManager ssm;
    private final TravelManager tm;
    private final SupplyCap sc;

    // accumulator to trach time of current attack
    private int attackTime;
    // cooldown of attacks to next attack
    private int attackCooldown;
    // time of last planet could be attacked but wasn't
    private int timeWithoutAttack;


    public NewAI(int nationID, NewAIParameters params, PlanetManager pm, SpaceShipManager ssm, TravelManager tm, SupplyCap sc) {
        this.params = params;
        this.pm = pm;
        this.nationID = nationID;
        this.ssm = ssm;
        this.tm = tm;
        this.sc = sc;
        this.attackTime = 0;
        this.attackCooldown = 0;
        this.timeWithoutAttack = 0;

        // The timer calls act once per respondTime and is reset after each run, so decisions are
        // made at that interval rather than every frame. attackTime and timeWithoutAttack advance
        // by respondTime per run.
        timer = new Timer(params.respondTime, true, new Timer.Delegate() {
            public void fire(Timer t) {
                NewAI.this.act();
                t.reset();
            }
        });

        // Every planet gets an entry up front, so get() on these maps never returns null for a
        // planet in pm.planets.
        for (Planet p : pm.planets) {
            movementPossibilities.put(p, new HashSet<SpaceShip>());
            attackNumbers.put(p, new HashSet<SpaceShip>());
        }
    }

    private void act() {
        // clear and rebuild the movement possibilities map
        for (Set<SpaceShip> ss : movementPossibilities.values())
            ss.clear();
        // travelMap holds, for each planet, every other planet this nation can reach from it. It
        // is rebuilt on each run because reachability can change.
        Map<Planet, Set<Planet>> travelMap = new HashMap<Planet, Set<Planet>>();
        for (Planet p : pm.planets)
            travelMap.put(p, new HashSet<Planet>());
        for (Map.Entry<Planet, Set<Planet>> e : travelMap.entrySet()) {
            for (Planet p2 : pm.planets)
                if (e.getKey() != p2 && tm.pathExists(e.getKey(), p2, nationID))
                    e.getValue().add(p2);
        }
        // A parked ship counts for its own planet and for every planet it could reach. A
        // travelling ship counts for each planet on its remaining path.
        for (SpaceShip ss : ssm.ships[nationID]) {
            if (ss.planet != null) {
                movementPossibilities.get(ss.planet).add(ss);
                for (Planet reachable : travelMap.get(ss.planet))
                    movementPossibilities.get(reachable).add(ss);
            } else {
                // ugly but it is guaranteed, that a path is never empty without conflict
                if (ss.hasPath() && !ss.path.isEmpty()) {
                    for (Planet p : ss.path)
                        movementPossibilities.get(p).add(ss);
                }
            }
        }
        // clear and rebuild the attack numbers, notice that just the first planet of the planets on a path is interesting
        for (Planet p : pm.planets) {
            attackNumbers.get(p).clear();
        }
        // Only enemy ships sitting on one of my planets, or whose next hop is one, are counted as
        // a threat.
        for (int n = 0; n < Nations.numNations; n++) {
            if (n == nationID || ssm.ships[n].isEmpty())
                continue;
            for (SpaceShip ss : ssm.ships[n]) {
                if (ss.planet != null && ss.planet.isOccupiedByMe(nationID))
                    this.attackNumbers.get(ss.planet).add(ss);
                else if (ss.planet == null && ss.hasPath() && ss.path.get(0).isOccupiedByMe(nationID))
                    this.attackNumbers.get(ss.path.get(0)).add(ss);
            }
        }

        // Each call removes the ships it assigns from this list, so a ship gets at most one order
        // per run. The order of the steps below sets the priority: defend, then build, expand,
        // attack, and finally distribute.
        List<SpaceShip> candidates = new LinkedList<SpaceShip>();
        candidates.addAll(ssm.ships[nationID]);

        // first, call defend!
        List<Pair<Planet, Integer>> defendPositions = new LinkedList<Pair<Planet, Integer>>();
        for (Map.Entry<Planet, Set<SpaceShip>> entry : this.attackNumbers.entrySet()) {
            if (!entry.getValue().isEmpty())
                defendPositions.add(new Pair<Planet, Integer>(entry.getKey(), entry.getValue().size()));
        }
        // For example, 3 enemy ships give floor(3.6) = 3, which is raised to 5, while 10 give 12.
        // call subtracts own ships already there or on the way.
        for (Pair<Planet, Integer> p : defendPositions) {
            // enemy ship count times 1.2, but at least 5
            call(p.first, (int) Math.max(5, Math.floor(p.second * 1.2f)), true, candidates);
        }

        // watch out for possible attack targets
        if (this.attackPlanet == null && params.sar != NewAIParameters.StartAttackRating.DONT) {
            Planet attackCandidate = this.getBestAttackCandidate();

            // collect info on how often the planet could be attacked but isn't
            if (attackCandidate != null) {
                // While a target exists, this accumulates respondTime on each run. It restarts at
                // 0 as soon as no target is found.
                timeWithoutAttack += params.respondTime;
            } else {
                timeWithoutAttack = 0;
            }
            // some randomness is introduced into the delay before attacking
            int attackAfter = 0;
            // (int)(Math.random() * 20) is 0..19, so the delay is 65..84 for DEFENSIVE, 25..44 for
            // AGGRESSIVE and 5..24 for INSANE. It is drawn anew on every run.
            switch (params.sar) {
                case DEFENSIVE:
                    attackAfter = (int) (Math.random() * 20) + 65;
                    break;
                case AGGRESSIVE:
                    attackAfter = (int) (Math.random() * 20) + 25;
                    break;
                case INSANE:
                    attackAfter = (int) (Math.random() * 20) + 5;
                    break;
            }
            if (attackCooldown <= 0 && attackCandidate != null && timeWithoutAttack > attackAfter) {
                this.attackPlanet = attackCandidate;
            }
        }

        int numShips = sc.curSupply[nationID];
        int maxShips = sc.maxSupply[nationID];
        int numTowers = pm.getNumTowers(nationID);
        // watch out for possible build targets
        if (params.br != NewAIParameters.BuildRating.DONT) {
            List<Planet> dangerous = tm.getDangerousOutskirts(nationID);
            // construct only if the nation is not to much endangered
            if (numShips >= maxShips || numTowers == 0 || dangerous.isEmpty()) {
                int numHouses = pm.getNumHouses(nationID);
                // With no houses the ratio defaults to 2, which avoids dividing by zero and
                // exceeds every threshold.
                float thRatio = 2f;
                if (numHouses != 0)
                    thRatio = (float) numTowers / numHouses;

                float thThreshold = 0;
                switch (params.br) {
                    case POPULATOR:
                        thThreshold = 0.5f;
                        break;
                    case MEDIATOR:
                        thThreshold = 1f;
                        break;
                    case ACTIVATOR:
                        thThreshold = 1.5f;
                        break;
                }
                boolean buildHouse = false;
                // For example, 6 towers and 4 houses give 1.5: MEDIATOR (1) builds a house, while
                // ACTIVATOR (1.5) builds a tower because the test is strict.
                if (thRatio > thThreshold)
                    buildHouse = true;

                // build towers until there are at least 5
                if (numTowers < 5)
                    buildHouse = false;

                // try to build
                this.currentBuildCandidate = this.getBestBuildPlanet(buildHouse);
                // The candidate is re-chosen on every run and may become null, which releases the
                // ships reserved for it in distribute and callNear.
                if (this.currentBuildCandidate != null) {
                    if (this.currentBuildCandidate.getNumShips(this.nationID) < 5) {
                        // call up to 5 ships to build planet
                        call(this.currentBuildCandidate, 5, true, candidates);
                    } else {
                        if (buildHouse) {
                            // build as soon as possible
                            if (!this.currentBuildCandidate.enemyShipsPresent(this.nationID)) {
                                if (this.currentBuildCandidate.canBuildHouse(this.nationID)) {
                                    this.currentBuildCandidate.buildHouse(false, nationID);
                                    this.currentBuildCandidate = null;
                                }
                            }
                        } else {
                            // build as soon as possible
                            if (!this.currentBuildCandidate.enemyShipsPresent(this.nationID)) {
                                if (this.currentBuildCandidate.canBuildTower(this.nationID)) {
                                    this.currentBuildCandidate.buildTower(false, nationID);
                                    this.currentBuildCandidate = null;
                                }
                            }
                        }
                    }
                }
            }
        }
        // watch out for possible expand targets
        if (params.e == NewAIParameters.Expand.YES) {
            // Expansion only happens when no reachable own planet has a free building site, so
            // building always takes precedence.
            if (!this.buildingSiteAvailable()) {
                this.currentExpandCandidate = this.getBestExpandPlanet();
                if (this.currentExpandCandidate != null) {
                    List<Planet> dangerous = tm.getDangerousOutskirts(nationID, this.currentExpandCandidate);
                    // expand only if the nation is not to much endangered
                    if (numShips >= maxShips || dangerous.isEmpty()) {
                        // Ships are called toward 15, but building starts once 10 are present.
                        if (this.currentExpandCandidate.getNumShips(this.nationID) < 10) {
                            // call up to 15 ships to build planet
                            call(this.currentExpandCandidate, 15, true, candidates);
                        } else {
                            // build as soon as possible
                            if (!this.currentExpandCandidate.enemyShipsPresent(this.nationID)) {
                                if (this.currentExpandCandidate.canBuildMainBuilding(this.nationID)) {
                                    this.currentExpandCandidate.buildMainBuilding(false, nationID, IDGenerator.create());
                                    this.currentExpandCandidate = null;
                                }
                            }
                        }
                    }
                }
            }
        }
        // watch out for a valid attack target
        if (this.attackPlanet != null) {
            // The attack ends once the planet holds neither an enemy owner nor enemy ships.
            if (!this.attackPlanet.isOccupiedByEnemy(this.nationID) && !this.attackPlanet.enemyShipsPresent(this.nationID)) {
                // the planet is no longer occupied by enemy or ships
                this.attackPlanet = null;
                this.attackTime = 0;
                this.timeWithoutAttack = 0;
            } else if ((this.attackTime > MAX_ATTACK_TIME && this.attackPlanet.getNumEnemyShipsPresent(nationID) > this.attackPlanet.getNumShips(nationID)) || (this.attackTime > MIN_ATTACK_TIME && this.attackPlanet.getNumShips(nationID) == 0)) {
                this.attackPlanet = null;
                this.attackTime = 0;
                this.timeWithoutAttack = 0;
            } else {
                // This is not very important, so ships reserved for building or expanding are left
                // alone.
                callNear(this.attackPlanet, false, candidates);
                this.timeWithoutAttack = 0;
                this.attackTime += params.respondTime;
            }
        }
        if (params.mr != NewAIParameters.MoveRating.DONT && numShips > 0) {
            List<Planet> distributeAmongst = tm.getDangerousOutskirts(nationID);
            // EQUALLY always spreads ships over all owned planets. DANGEROUS falls back to them
            // only when no outskirt is in danger.
            if (distributeAmongst.isEmpty() || params.mr == NewAIParameters.MoveRating.EQUALLY)
                distributeAmongst = tm.getAllPlanetsOwnedByMe(nationID);
            distribute(distributeAmongst, candidates);
        }
    }


    // helper which removes ships which are already in planet pl from the candidate list
    private int filterOut(List<SpaceShip> ships, Planet pl) {
        // filter already present ships and ships which travel to this planet
        int filtered = 0;
        // The returned count includes every own ship on the planet, whether or not it was still a
        // candidate, plus removed ships whose path ends there.
        ships.removeAll(pl.ships[nationID]);
        filtered += pl.ships[nationID].size();
        for (Iterator<SpaceShip> it = ships.iterator(); it.hasNext(); ) {
            SpaceShip ss = it.next();
            if (ss.planet == pl)
                continue;
            if (ss.hasPath() && !ss.path.isEmpty() && ss.path.getLast() == pl) {
                it.remove();
                filtered++;
            }
        }
        return filtered;
    }

    private void distribute(List<Planet> distributeAmongst, List<SpaceShip> candidates) {
        if (!distributeAmongst.isEmpty()) {
            // remove already there / already going ships
            if (this.currentBuildCandidate != null)
                filterOut(candidates, this.currentBuildCandidate);
            if (this.currentExpandCandidate != null)
                filterOut(candidates, this.currentExpandCandidate);

            // now calculate how to distribute the remaining ships on the given planets
            int numPlanets = distributeAmongst.size();
            int numShips = candidates.size();
            // For example, 7 ships over 3 planets give ceil(2.33) = 3. A planet holding 1 ship
            // asks for 3 in total, and call subtracts the 1 already there.
            int meanShipsPerPlanet = (int) Math.ceil((float) numShips / numPlanets);
            if (numPlanets == 1) {
                // With a single planet, all remaining candidates are sent there.
                call(distributeAmongst.get(0), numShips, false, candidates);
            } else {
                for (Planet p : distributeAmongst) {
                    int diff = p.getNumShips(nationID) - meanShipsPerPlanet;
                    if (diff < 0)
                        call(p, -diff + p.getNumShips(nationID), false, candidates);
                }
            }
        }
    }


    private int call(Planet to, int amount, boolean veryImportant, List<SpaceShip> candidates) {
        // Ships already at the target or heading there count toward amount and leave the candidate
        // list.
        amount -= filterOut(candidates, to);
        if (amount > 0) {
            // Keyed by path length, so values() yields the shortest paths first.
            SortedMap<Float, Pair<List<Planet>, SpaceShip>> priority = new TreeMap<Float, Pair<List<Planet>, SpaceShip>>(new Comparator<Float>() {
                // compares the path lengths with a precision of 1/100, never reports equality so no entry is replaced
                public int compare(Float left, Float right) {
                    int dist = (int) (100 * (left - right));
                    if (dist == 0)
                        dist = 1;
                    return dist;
                }
            });
            for (SpaceShip ss : candidates) {
                // exclude dying ships and ships without planet
                if (ss.dieTimer != null || ss.planet == null)
                    continue;
                // no need for an update
                if (to == ss.planet)
                    continue;
                // unimportant calls (attack and filler) skip intersection with buildCandidate and expandCandidate
                if (!veryImportant && (ss.planet == null || ss.planet == this.currentExpandCandidate || ss.planet == this.currentBuildCandidate))
                    continue;
                List<Planet> path = tm.getPath(ss.planet, to, this.nationID);
                if (path == null)
                    continue;
                float length = PathFinding.getPathLength(ss.planet, path);
                priority.put(length, new Pair<List<Planet>, SpaceShip>(path, ss));
                // Collection stops as soon as amount ships are found, so candidates later in the
                // list are never compared.
                if (priority.size() >= amount)
                    break;
            }
            int assigned = 0;
            for (Pair<List<Planet>, SpaceShip> e : priority.values()) {
                e.second.setPath(e.first);
                amount--;
                assigned++;
                // Removing assigned ships keeps later calls in the same run from re-ordering them.
                candidates.remove(e.second);
                if (amount <= 0)
                    break;
            }
            return assigned;
        } else
            return 0;
    }

    private void callNear(Planet to, boolean veryImportant, List<SpaceShip> candidates) {
        // just update already nearby ships
        if (!veryImportant) {
            // remove ships which are to be included in other calls
            if (this.currentBuildCandidate != null)
                filterOut(candidates, this.currentBuildCandidate);
            if (this.currentExpandCandidate != null)
                filterOut(candidates, this.currentExpandCandidate);
        }

        // list updated ships, remove them afterwards [ugly but works]
        List<SpaceShip> updated = new LinkedList<SpaceShip>();
        for (SpaceShip ss : candidates) {
            // own call
            if (ss.planet == to || (ss.hasPath() && !ss.path.isEmpty() && ss.path.getLast() == to)) {
                updated.add(ss);
                continue;
            }
            // exclude dying ships and ships without planet
            if (ss.dieTimer != null || to == null || ss.planet == null)
                continue;
            // no need for an update
            if (to == ss.planet)
                continue;
            // Only ships with direct travel to the target are re-routed. Ships farther away keep
            // their orders.
            if (this.tm.directTravelPossible(ss.planet, to)) {
                List<Planet> path = this.tm.getPath(ss.planet, to, this.nationID);
                if (path != null) {
                    ss.setPath(path);
                    updated.add(ss);
                }
            }
        }
        // remove updated ships from candidates
        for (SpaceShip s : updated)
            candidates.remove(s);
    }

    private Planet getBestAttackCandidate() {
        Planet candidate = null;
        List<Planet> candidates = tm.getAttackCandidates(nationID);
        for (Planet p : candidates) {
            // could be better to retrieve better attack candidate based on enemy ship movements, fuel requirements...
            if (candidate == null || p.getNumShips(p.getNationID()) + ((int) (Math.random() * 5)) < candidate.getNumShips(candidate.getNationID()) + ((int) (Math.random() * 5))) {
                candidate = p;
            }
        }
        return candidate;
    }

    private Planet getBestExpandPlanet() {
        Planet candidate = null;
        List<Planet> candidates = tm.getExpandCandidates(nationID);
        for (Planet p : candidates) {
            // it should be possible to get there
            if (movementPossibilities.get(p).size() >= 10) {
                // prefer fast and strong planets
                if (candidate == null || this.getPlanetRating(p, false) > this.getPlanetRating(candidate, false))
                    candidate = p;
            }
        }
        return candidate;
    }

    private Planet getBestBuildPlanet(boolean buildHouse) {
        Planet candidate = null;
        for (Planet p : pm.planets) {
            // it should be one of my planets
            if (!p.isOccupiedByMe(this.nationID))
                continue;
            // it should be possible for a ship to get there
            if (movementPossibilities.get(p).size() >= 5) {
                // the building site has to be free
                if (p.isBuildingSiteFree()) {
                    if (candidate == null || this.getPlanetRating(p, buildHouse) > this.getPlanetRating(candidate, buildHouse))
                        candidate = p;
                }
            }
        }
        return candidate;
    }

    private boolean buildingSiteAvailable() {
        for (Planet p : pm.planets) {
            // it should be one of my planets
            if (!p.isOccupiedByMe(this.nationID))
                continue;
            // it should be possible for a ship to get there
            if (movementPossibilities.get(p).size() >= 5) {
                if (p.isBuildingSiteFree()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The switch cases fall through on purpose, so each attribute adds 0, 1 or 2 and the total is
     * 0..4. For a house, SLOW/WEAK score 2, AVERAGE/MEDIUM 1 and FAST/STRONG 0. Otherwise
     * FAST/STRONG score 2, AVERAGE/MEDIUM 1 and SLOW/WEAK 0. Adding breaks would score the top
     * value 1, the same as the middle one.
     */
    private float getPlanetRating(Planet p, boolean forBuildingHouse) {
        float rating = 0f;
        if (forBuildingHouse) {
            switch (p.speed) {
                case SLOW:
                    rating += 1;
                case AVERAGE:
                    rating += 1;
            }
            switch (p.attack) {
                case WEAK:
                    rating += 1;
                case MEDIUM:
                    rating += 1;
            }
        } else {
            switch (p.speed) {
                case FAST:
                    rating += 1;
                case AVERAGE:
                    rating += 1;
            }
            switch (p.attack) {
                case STRONG:
                    rating += 1;
                case MEDIUM:
                    rating += 1;
            }
        }
        return rating;
    }


    public void update(float dTime) {
        timer.update(dTime);
    }

    /**
     * This returns the live map, which is cleared and refilled on every run.
     */
    public Map<Planet, Set<SpaceShip>> getMovementPossibilities() {
        return this.movementPossibilities;
    }

    public Map<Planet, Set<SpaceShip>> getAttackNumbers() {
        return this.attackNumbers;
    }

    public int getNationID() {
        return this.nationID;
    }
}
