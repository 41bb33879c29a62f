/*
 * A nation's main building that ships can target: it has hitpoints, a dead flag and an ID, and it
 * saves and restores its health through MainBuildingData.
 */
package building;

import com.badlogic.gdx.math.Vector2;

import persistence.MainBuildingData;

import spaceship.Target;

public class MainBuilding extends Building implements Target {
	public static final int COST = 10;
    public static final int MAX_HITPOINTS = 50;
    private final Vector2 position;
    public int hitpoints;
    public boolean dead;
    private final int ID;

    public MainBuilding(int nationID, boolean slowly, Vector2 position, int ID) {
    	super(nationID, slowly);
        this.position = position;
        hitpoints = MAX_HITPOINTS;
        dead = false;
        this.ID = ID;
    }

    @Override
	public Vector2 getPosition() {
		return position;
	}

    @Override
	public int getID() {
		return ID;
	}

    @Override
	public void hurt(int amount) {
        hitpoints -= amount;
        // Dead once hitpoints reach zero or below; damage past zero still lowers hitpoints
        // further.
        if(hitpoints <= 0) dead = true;
    }

    @Override
	public boolean isDead() {
        return dead;
    }

    /**
     * Refills to MAX_HITPOINTS but leaves the dead flag as it is.
     */
    public void restoreHitpoints() {
        hitpoints = MAX_HITPOINTS;
    }

	@Override
	public MainBuildingData marshal() {
		return new MainBuildingData(hitpoints, position, nationID, ID);
	}

	/**
	 * Built without a slow fade-in, then hitpoints are overwritten by the saved health; dead
	 * starts false.
	 */
	public static MainBuilding unmarshal(MainBuildingData mbd) {
		final MainBuilding mb = new MainBuilding(mbd.nationID, false, mbd.position, mbd.ID);
		mb.hitpoints = mbd.health;
	    return mb;
	}
}
