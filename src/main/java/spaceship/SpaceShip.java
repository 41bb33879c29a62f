/*
 * Models one ship that either orbits a planet or flies straight toward the head of its path,
 * advanced each frame by update. While orbiting, it circles at maxSpeed with a sine bob in its
 * radius and asks the planet to shoot whenever its reload timer finishes. A ship with a path first
 * picks the orbit sense that turns it toward the next planet, leaves once Direction.isNear places
 * it on that side, and joins the next planet on coming within orbit range. Planet registration
 * follows the planet field: it is registered on construction and arrival, and unregistered on
 * departure and on slow death. marshal and unmarshal convert to SpaceShipData, with planets stored
 * as IDs and -1 for none.
 */
package spaceship;

import com.badlogic.gdx.math.Vector2;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import math.Direction;

import persistence.SpaceShipData;

import planet.Explosion;
import planet.Planet;

import utils.Timer;

public class SpaceShip implements Target{
    private final int ID;
    public final Vector2 position;
    /**
     * Orbit sense: true adds to the orbital angle each update, false subtracts; it is chosen at
     * random on spawn and arrival, and forced when steering toward the next planet.
     */
    public boolean right;
    /**
     * While orbiting, this is the angle from the planet centre to the ship; in flight, it is the
     * travel heading.
     */
    public final Direction direction;
    /**
     * Scratch angle reused by update to hold the bearing to the next planet without allocating
     * each frame.
     */
    private final Direction tmpDirection;
    public final Speed speed;
    public final Attack attack;
    public Planet planet;
    /**
     * Linear speed per unit of dTime, used both for the orbit and for straight flight.
     */
    private final float maxSpeed;
    private int damage;
    /**
     * Remaining planets to visit, with the head as the next target; null means no orders, and an
     * empty list is turned into null on the next update.
     */
    public LinkedList<Planet> path;
    public final int nationID;
    private boolean  dead;
    /**
     * Non-null only after die(true); it sets dead when it fires.
     */
    public Timer dieTimer;
    public int hitpoints;
    private final Timer reloadTimer;
    /**
     * Drives the sine bob; it is reset on arrival and advances only while orbiting.
     */
    private float timeOnPlanet;
    private final float sineSpeed;

    public SpaceShip(Speed speed, Attack attack,  Planet startPlanet, int nationID, int ID) {
        this.ID = ID;
        // A random angle in [0, 2π) sets both the spawn point on the orbit circle and the initial
        // orbital angle; angle 0 around a planet at (100,50) puts the ship at x = 100 + radius +
        // ORBIT_DISTANCE, y = 50.
        float angle = (float) Math.random() * (float) Math.PI * 2;
        if(startPlanet != null) {
            this.position = new Vector2(startPlanet.position.x + (float) Math.cos(angle) * (startPlanet.radius + Planet.ORBIT_DISTANCE), startPlanet.position.y + (float) Math.sin(angle) * (startPlanet.radius + Planet.ORBIT_DISTANCE));
        } else {
            this.position = new Vector2(0, 0);
        }
        this.right = Math.random() > 0.5;

        this.direction = new Direction(angle);
        this.tmpDirection = new Direction();

        this.speed = speed;
        this.attack = attack;
        this.planet = startPlanet;

        // Speed bands with up to 5 units of random spread: SLOW gives [125,130), AVERAGE gives
        // [160,165), and FAST falls to the default, [200,205).
        switch (speed) {
            case SLOW:
                this.maxSpeed = 125 + (float) Math.random() * 5;
                break;
            case AVERAGE:
                this.maxSpeed = 160 + (float) Math.random() * 5;
                break;
            default:
                this.maxSpeed = 200 + (float) Math.random() * 5;
                break;
        }
        // Damage per shot is 3, 4 or 6; against the 12 starting hitpoints, that is four, three or
        // two hits.
        switch (attack){
            case WEAK:
                this.damage = 3;
                break;
            case MEDIUM:
                this.damage = 4;
                break;
            default:
                this.damage = 6;
                break;
        }
        this.path = null;
        this.nationID = nationID;
        this.dead = false;
        this.dieTimer = null;
        this.hitpoints = 12;
        this.reloadTimer = new Timer(3, true);

        // Registers with the planet after all fields are set, so the planet sees a fully built
        // ship.
        if(startPlanet != null) {
            startPlanet.registerShip(this);
        }
        this.timeOnPlanet = 0;
        this.sineSpeed = (float) Math.random() * 3;
    }

    /**
     * Dies immediately once hitpoints reach zero or below; with 4 hitpoints, a 6-damage hit leaves
     * -2 and kills the ship.
     */
    public void hurt(int amount) {
        this.hitpoints -= amount;
        if(this.hitpoints <= 0) {
            this.die(false);
            if(this.planet != null) {
                // The explosion gets a copy, because position is rewritten every update.
                this.planet.explosions.add(new Explosion(new Vector2(this.position), 30));
            }
        }
    }

    public Vector2 getPosition() {
        return this.position;
    }

    public int getID() {
        return this.ID;
    }

    public void die(boolean slow) {
        // A slow death leaves the planet's registry at once, but the ship stays in the manager's
        // list until dieTimer, advanced only by update, fires.
        if(slow) {
            if (this.planet != null) {
                this.planet.unregisterShip(this);
            }
            this.dieTimer = new Timer(1, false, new Timer.Delegate() {
                @Override
                public void fire(Timer timer) {
                    dead = true;
                }
            });
        } else {
            // An instant death leaves planet unregistering to SpaceShipManager.destroy.
            this.dead = true;
        }
    }

    public boolean isDead() {
        return this.dead;
    }

    /**
     * Copies the caller's list; the request is ignored while the ship is in flight (planet null).
     */
    public void setPath(List<Planet> path) {
        if(planet != null) {
            this.path = new LinkedList<Planet>(path);
        }
    }

    public void update(float dTime) {
        // The die timer runs first, so a slow death can complete in this same frame.
        if(this.dieTimer != null) {
            this.dieTimer.update(dTime);
        }

        // An empty path collapses to null here, so the branches below never call get(0) on an
        // empty list.
        if(this.path != null && this.path.size() == 0) {
            this.path = null;
        }

        if(this.path != null && this.planet != null) {
            Planet next = this.path.get(0);
            // Bearing from this planet to the next; a next planet due east gives 0, and the test
            // angle becomes -π/2.
            this.tmpDirection.set((float) Math.atan2(next.position.y - this.planet.position.y, next.position.x - this.planet.position.x));
            this.tmpDirection.alter(-(float) Math.PI / 2);
            // A ship near bearing minus a quarter turn orbits with a growing angle and the others
            // with a shrinking one, so either way it swings toward the side that faces the target.
            if(this.direction.isNear(tmpDirection, (float) Math.PI / 2)) {
                this.right = true;
            } else {
                this.right = false;
            }
            this.tmpDirection.alter((float) Math.PI / 2);
            // Departs once its orbital angle is near the bearing, taking a heading from its own
            // position straight at the next planet.
            if(this.direction.isNear(tmpDirection, (float) Math.PI / 2)) {
                this.direction.set((float) Math.atan2(next.position.y - this.position.y, next.position.x - this.position.x));
                // Unregisters before clearing planet, so the planet never lists a ship in flight.
                this.planet.unregisterShip(this);
                this.planet = null;
            }
        } else if(this.path != null && this.planet == null) {
            Planet next = this.path.get(0);
            float distance = this.position.dst(next.position);
            // Arrival happens within the next planet's orbit radius; the orbital angle is
            // recomputed from the planet to the ship, so orbiting resumes from the arrival point
            // without a jump.
            if(distance < next.radius + Planet.ORBIT_DISTANCE) {
                this.planet = next;
                this.direction.set((float) Math.atan2(this.position.y - this.planet.position.y, this.position.x - this.planet.position.x));
                this.path.remove(0);
                this.planet.registerShip(this);
                this.timeOnPlanet = 0;
                this.right = Math.random() > 0.5;
            }
        }

        if(this.planet != null) {
            if(this.right) {
                // Angular step = maxSpeed / orbit radius × dTime, so linear orbit speed does not
                // depend on planet size: 160 / 80 gives 2 rad/s, or 0.032 rad at dTime 0.016.
                this.direction.alter(this.maxSpeed / (this.planet.radius + Planet.ORBIT_DISTANCE) * dTime);
            } else {
                this.direction.alter(-(this.maxSpeed / (this.planet.radius + Planet.ORBIT_DISTANCE)) * dTime);
            }
        }

        // Radial offset in [-10, 10]; it is used only in the orbit branch.
        float sine = (float) Math.sin(this.timeOnPlanet * this.sineSpeed) * 10;

        if(this.planet != null) {
            // Orbit position is rebuilt absolutely from the planet centre each frame, while flight
            // position is integrated along the heading.
            this.position.x = planet.position.x + (float) Math.cos(this.direction.d) * (planet.radius + Planet.ORBIT_DISTANCE + sine);
            this.position.y = planet.position.y + (float) Math.sin(this.direction.d) * (planet.radius + Planet.ORBIT_DISTANCE + sine);
        } else {
            position.x += (float) Math.cos(this.direction.d) * this.maxSpeed * dTime;
            position.y += (float) Math.sin(this.direction.d) * this.maxSpeed * dTime;
        }

        if(this.planet != null) {
            // The reload timer runs only in orbit, so a ship in flight neither reloads nor fires;
            // it is reset after each shot.
            this.reloadTimer.update(dTime);
            if (this.reloadTimer.isFinished()) {
                this.planet.tryToShoot(this.position, this.damage, this.nationID);
                this.reloadTimer.reset();
            }
        }

        if(this.planet != null) {
            this.timeOnPlanet += dTime;
        }
    }

    public boolean hasPath() {
        return this.path != null;
    }

    public SpaceShipData marshal() {
        // A null path becomes an empty array, and a missing planet becomes -1; unmarshal reads
        // both back.
        int[] pathIDs = new int[0];
        if(this.path != null) {
            pathIDs = new int[this.path.size()];
            for(int i = 0; i < this.path.size(); i++) {
                pathIDs[i] = this.path.get(i).getID();
            }
        }
        int planetID = -1;
        if(planet != null) {
            planetID = planet.getID();
        }
        return new SpaceShipData(this.ID, this.nationID, pathIDs, this.reloadTimer.time, this.direction, this.position, this.hitpoints, this.right, planetID, this.speed, this.attack, this.damage);
    }

    public static SpaceShip unmarshal(Map<Integer, Planet> planets, SpaceShipData data) {
        Planet startPlanet = null;
        if(data.planet != -1) {
            startPlanet = planets.get(data.planet);
        }
        // The constructor registers the ship with its start planet and randomises angle, position
        // and orbit sense; the lines below overwrite those with saved values.
        SpaceShip ship = new SpaceShip(data.speed, data.attack, startPlanet, data.nationID, data.ID);
        ship.direction.set(data.direction.d);
        ship.position.set(data.position);
        ship.reloadTimer.time = data.reload;
        ship.hitpoints = data.hitpoints;
        ship.right = data.right;
        // Damage comes from the saved data rather than from the attack table.
        ship.damage = data.damage;

        List<Planet> path = new LinkedList<>();
        for(int i = 0; i < data.path.length; i++) {
            path.add(planets.get(data.path[i]));
        }
        // An empty saved path becomes an empty list, which the next update turns back into null.
        ship.path = new LinkedList<>(path);

        return ship;
    }

    public enum Speed {
        SLOW, AVERAGE, FAST
    }

    public enum Attack {
        WEAK, MEDIUM, STRONG
    }
}
