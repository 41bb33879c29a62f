package building;

import persistence.BuildingData;

import utils.Timer;

/**
 * Base for nation-owned buildings: it holds a fade-in timer of length 1 when built slowly, else 0,
 * which update advances. Subclasses produce their persistence record.
 */
public abstract class Building {
	public final int nationID;
    public final Timer fadeInTimer;
    
    public Building(int nationID, boolean slowly){
    	this.nationID = nationID;
    	fadeInTimer = new Timer(slowly ? 1 : 0, false);
    }
    
    public void update(float dTime){
    	fadeInTimer.update(dTime);
    }
    
    public abstract BuildingData marshal();
}
