/*
 * Builds a random map from a seed: it places planets apart from one another, moves the player's
 * start planet to the origin, gives each AI nation its own start planet, and then registers an AI
 * and an erase-nation objective for each AI nation. Sizes, positions and start picks all come from
 * one Random seeded once, so the same seed, size and AI count give the same layout, while object
 * IDs come from IDGenerator. New planets go through the planet factory, and placement reads the
 * planet manager's list to place the rest.
 */
package map;

import ai.AI;
import ai.AIManager;
import ai.AIParameters;
import ai.IAI;
import ai.NewAI;
import ai.NewAIParameters;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

import objective.EraseNationObjective;
import objective.ObjectiveManager;

import planet.Planet;
import planet.PlanetFactory;
import planet.PlanetManager;

import player.SupplyCap;
import player.Nations;

import seed.IDGenerator;

import spaceship.SpaceShip;
import spaceship.SpaceShipFactory;
import spaceship.SpaceShipManager;

import travel.TravelManager;

public class MapGenerator
{
    /**
     * No two planets are placed closer than this, and it is also the shortest distance drawn from
     * the reference planet.
     */
    private static final float MIN_PLANET_DISTANCE = 900f;

    private final SpaceShipFactory ssf;
    private final PlanetFactory pf;

    private final AIManager aim;

    private final PlanetManager pm;
    private final SpaceShipManager ssm;
    private final TravelManager tm;
    private final SupplyCap sc;

    private final ObjectiveManager om;

    public MapGenerator(PlanetFactory pf, SpaceShipFactory ssf, AIManager aim, PlanetManager pm, SpaceShipManager ssm, TravelManager tm, ObjectiveManager om, SupplyCap sc)
    {
        this.ssf = ssf;
        this.pf = pf;
        this.aim = aim;
        this.pm = pm;
        this.ssm = ssm;
        this.tm = tm;
        this.sc = sc;

        this.om = om;
    }

    public void create(long seed, Size size, int numAI, boolean newAI)
    {
        Random random = new Random(seed);

        int numPlanets;

        // Planet counts are uniform over 5 to 8 for SMALL and any unlisted size, 8 to 11 for
        // MEDIUM, and 12 to 15 for BIG.
        switch (size) {
            case MEDIUM:
                numPlanets = random.nextInt(4) + 8;
                break;

            case BIG:
                numPlanets = random.nextInt(4) + 12;
                break;

            case SMALL:
            default:
                numPlanets = random.nextInt(4) + 5;
                break;
        }

        // create the planets
        for (int i = 0; i < numPlanets; i++) {
            // Draws from indices 1 to 4 of Planet.Size, so index 0 is never chosen.
            int s = random.nextInt(4) + 1;
            Planet.Size ps = Planet.Size.values()[s];

            Vector2 position = new Vector2(0, 0);
            // The first planet stays at (0, 0); each later one is placed next to a random existing
            // planet.
            if (!pm.planets.isEmpty()) {
                boolean done;
                do {
                    Planet ref = pm.planets.get(random.nextInt(pm.planets.size()));
                    // Reach is the reference's travelRadius capped at 1000 plus 200 per size
                    // index. For index 2 and a travelRadius of 1200, the cap is 1400, so
                    // maxDistance is 1200 and the distance falls between 900 and 1200.
                    float maxDistance = Math.min(ref.travelRadius, 1000 + ps.ordinal() * 200);
                    float distance = MIN_PLANET_DISTANCE + random.nextFloat() * (maxDistance - MIN_PLANET_DISTANCE);
                    float direction = random.nextFloat() * (float) Math.PI * 2f;
                    position.x = ref.position.x + (float) Math.cos(direction) * distance;
                    position.y = ref.position.y + (float) Math.sin(direction) * distance;
                    done = true;
                    // A candidate is kept only if it is at least MIN_PLANET_DISTANCE from every
                    // placed planet; otherwise a new reference, distance and angle are drawn.
                    for (Planet tp : pm.planets) {
                        if (tp.position.dst(position) < MIN_PLANET_DISTANCE) {
                            done = false;
                            break;
                        }
                    }
                } while (!done);
            }

            int attack = random.nextInt(2);
            int speed = random.nextInt(3);
            pf.create(position, ps, SpaceShip.Speed.values()[speed], SpaceShip.Attack.values()[attack], IDGenerator.create());
        }

        // select the base planet
        {
            // Shifting every planet by the chosen planet's position puts the player's start at the
            // origin and keeps all distances between planets.
            Planet pp = pm.planets.get(random.nextInt(pm.planets.size()));

            // set the pp to 0/0
            Vector2 offset = new Vector2(pp.position);
            for (Planet p : pm.planets) {
                p.position.x -= offset.x;
                p.position.y -= offset.y;
            }

            // Start planets get WEAK attack, a prebuilt main building, 15 ships and two towers,
            // the same for the player and for each AI.
            pp.attack = SpaceShip.Attack.WEAK;
            pp.buildMainBuilding(true, Nations.PLAYER_ID, IDGenerator.create());
            for (int i = 0; i < 15; i++) {
                ssf.create(pp.speed, pp.attack, pp, Nations.PLAYER_ID, true, IDGenerator.create());
            }
            pp.buildTower(true);
            pp.buildTower(true);
        }

        // select the hostile planet
        for (int i = 0; i < numAI; i++) {
            Planet hp;
            // Redraws until it finds an unoccupied planet, so each AI gets its own start and never
            // the player's; the loop ends only while an unoccupied planet remains.
            do {
                hp = pm.planets.get(random.nextInt(pm.planets.size()));
            } while (hp.isOccupied());
            hp.attack = SpaceShip.Attack.WEAK;
            hp.buildMainBuilding(true, i + 1, IDGenerator.create());
            for (int j = 0; j < 15; j++) {
                ssf.create(hp.speed, hp.attack, hp, i + 1, true, IDGenerator.create());
            }
            hp.buildTower(true);
            hp.buildTower(true);
        }

        // add ai and objectives
        for (int i = 0; i < numAI; i++) {
            // AI nations are 1 to numAI, matching the IDs given to their main buildings above.
            loadAIandObjectives(i + 1, aim, om, newAI);
        }
    }

    /**
     * Uses fixed parameters for either AI kind, with a respond value of 2, and pairs each AI with
     * an objective to erase that nation.
     */
    public void loadAIandObjectives(int nationID, AIManager aim, ObjectiveManager om, boolean newAI)
    {
        IAI ai;

        if (!newAI) {
            AIParameters aip = new AIParameters(AIParameters.CallRating.DEFENSIVE, AIParameters.DefendRating.ACTIVE, AIParameters.StartAttackRating.AGGRESSIVE,
                    AIParameters.AttackRating.ACTIVE, AIParameters.Expand.YES, AIParameters.BuildRating.MEDIATOR, AIParameters.MoveRating.DANGEROUS, 2);
            ai = new AI(nationID, aip, pm, ssm, tm, sc);
        } else {
            NewAIParameters aip = new NewAIParameters(NewAIParameters.StartAttackRating.AGGRESSIVE, NewAIParameters.Expand.YES, NewAIParameters.BuildRating.MEDIATOR, NewAIParameters.MoveRating.DANGEROUS, 2);
            ai = new NewAI(nationID, aip, pm, ssm, tm, sc);
        }
        aim.add(ai);

        om.addObjective(new EraseNationObjective(nationID));
    }

    public enum Size
    {
        SMALL, MEDIUM, BIG
    }
}
