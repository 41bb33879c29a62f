/*
 * Keeps ships in one list per nation, indexed by nationID, which must lie in [0, numNations) or
 * array indexing throws. update first purges dead ships of every nation, removing each from the
 * representation manager and from its planet's registry, then updates the survivors. Ships that
 * die during that second pass stay listed until the next update's purge. getAllStationary returns
 * a fresh list of ships that orbit a planet and have no path.
 */
package spaceship;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import spaceship.representation.SpaceShipRepresentationManager;

public class SpaceShipManager {
    public final List<SpaceShip>[] ships;
    private final SpaceShipRepresentationManager ssrm;
    private final int numNations;

    @SuppressWarnings("unchecked")
    public SpaceShipManager(SpaceShipRepresentationManager ssrm, int numNations) {
        this.ships = new LinkedList[numNations];
        for(int i = 0; i < numNations; i++) {
            this.ships[i] = new LinkedList<SpaceShip>();
        }
        this.ssrm = ssrm;
        this.numNations = numNations;
    }

    public void add(SpaceShip ss) {
        this.ships[ss.nationID].add(ss);
    }

    private void destroy(SpaceShip ss) {
        this.ssrm.remove(ss);
        if(ss.planet != null) {
            ss.planet.unregisterShip(ss);
        }
    }

    /* First removes all dead ships of every nation, then updates the remaining ones. */
    public void update(float dTime) {
        int i;
        for(i = 0; i < this.numNations; i++) {
            // Removal goes through the iterator, so the list can shrink while it is being walked.
            Iterator<SpaceShip> it = this.ships[i].iterator();
            while(it.hasNext()) {
                SpaceShip ss = it.next();
                if(ss.isDead()) {
                    this.destroy(ss);
                    it.remove();
                }
            }
        }

        for(i = 0; i < this.numNations; i++) {
            for(SpaceShip ss: this.ships[i]){
                ss.update(dTime);
            }
        }
    }

    public List<SpaceShip> getAllStationary(int nationID) {
        List<SpaceShip> result = new LinkedList<SpaceShip>();
        for(SpaceShip ss: this.ships[nationID]) {
            if(ss.planet != null && !ss.hasPath()) {
                result.add(ss);
            }
        }
        return result;
    }

    public int getNumShips(int nationID) {
        return this.ships[nationID].size();
    }
}
