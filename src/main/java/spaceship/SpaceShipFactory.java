/*
 * Builds ships and adds each one to both the logic manager and the representation manager. Unless
 * bypassChecks is set, a new ship is refused (null) while the nation's supply flag is blocked.
 * Player-nation ships also receive TravelManager's call-planet path from their start planet.
 * register adds an existing ship to both managers without any check.
 */
package spaceship;

import java.util.List;

import planet.Planet;

import player.SupplyCap;
import player.Nations;

import spaceship.representation.SpaceShipRepresentationManager;

import travel.TravelManager;

public class SpaceShipFactory {
    private final SpaceShipManager ssm;
    private final SpaceShipRepresentationManager ssrm;
    private final SupplyCap supplyCap;
    private final TravelManager tm;

    public SpaceShipFactory(SpaceShipManager ssm, SpaceShipRepresentationManager ssrm, TravelManager tm, SupplyCap supplyCap) {
        this.ssm = ssm;
        this.ssrm = ssrm;
        this.supplyCap = supplyCap;
        this.tm = tm;
    }

    public boolean canCreate(int nationID) {
        if(this.supplyCap.isSupplyBlocked[nationID]) {
            return false;
        } else {
            return true;
        }
    }

    public SpaceShip create(SpaceShip.Speed s, SpaceShip.Attack a, Planet p, int nationID, boolean bypassChecks, int ID) {
        if(!bypassChecks && !this.canCreate(nationID)) {
            return null;
        }
        SpaceShip ss = new SpaceShip(s, a, p, nationID,ID);
        this.ssm.add(ss);
        this.ssrm.add(ss);

        if(nationID == Nations.PLAYER_ID) {
            List<Planet> path = this.tm.getCallPlanetPath(p, nationID);
            // setPath ignores the path when the ship has no start planet.
            if(path != null) {
                ss.setPath(path);
            }
        }

        return ss;
    }

    public void register(SpaceShip ss) {
        this.ssm.add(ss);
        this.ssrm.add(ss);
    }
}
