/*
 * Builds and holds the travel graph between planets, answers reachability and neighbourhood
 * queries for each nation, updates fog visibility and draws the animated travel lanes. setup must
 * run first: it fills the node map that every other method reads, and nodes.get returns null for
 * planets not registered there. Rally marks come from paths between the player's tower planets and
 * the call planet. They are recomputed when the call planet changes and each time the lane scroll
 * wraps.
 */
package travel;

import camera.Camera;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import planet.Planet;
import planet.PlanetManager;
import planet.representation.PlanetRepresentationManager;

import player.Nations;

import utils.DrawUtils;
import utils.StackSpriteBatch;
import utils.TextureLoader;

public class TravelManager {
	
	/**
	 * Scroll position of the lane texture. It grows with time and wraps at one region width.
	 */
	private float rallyOffset;

	private Planet callPlanet = null;
	
	private final PathFinding pathFinding = new PathFinding();
	
	private final Map<Planet, Node> nodes = new HashMap<Planet, Node>();
	
	/**
	 * The three lane looks are 128x32 rows of one sheet: active at row 0, normal at row 32,
	 * impossible at row 64.
	 */
	private final TextureRegion rally = new TextureRegion(TextureLoader.load("rally.png"), 0, 32, 128, 32);
	private final TextureRegion rallyImpossible = new TextureRegion(TextureLoader.load("rally.png"), 0, 64, 128, 32);
	private final TextureRegion rallyActive = new TextureRegion(TextureLoader.load("rally.png"), 0, 0, 128, 32);
	
	public void setup(PlanetManager pm) {

		nodes.clear();

		for (Planet p : pm.planets)
			nodes.put(p, new Node(p));
		
		// The counters let both iterators walk the same values in the same order, and c2 > c1
		// visits each unordered pair of planets exactly once.
		int c1 = 0;
		for (Iterator<Node> iter1 = nodes.values().iterator(); iter1.hasNext(); ) {
			Node n1 = iter1.next();
			int c2 = 0;
			for (Iterator<Node> iter2 = nodes.values().iterator(); iter2.hasNext(); ) {
				Node n2 = iter2.next();
				
				if (c2 > c1) {
					
					boolean oneToTwo = false;
					boolean twoToOne = false;
					
					// Travel from a planet is allowed to any planet within that planet's own
					// travel radius, so a pair can be linked in one direction only.
					if (n1.planet.position.dst(n2.planet.position) <= n1.planet.travelRadius)
						oneToTwo = true;
					
					if (n1.planet.position.dst(n2.planet.position) <= n2.planet.travelRadius)
						twoToOne = true;
					
					if (oneToTwo || twoToOne) {
						
						// Each side gets its own link; forward is the direction from the owning
						// node, back is the reverse.
						n2.links.add(new Link(n1, n2, twoToOne, oneToTwo));
						n1.links.add(new Link(n2, n1, oneToTwo, twoToOne));
						
					}
				}
				
				c2++;
			}
			
			c1++;
		}

		recreateRallies();
		
	}
	
	public boolean directTravelPossible(Planet from, Planet to) {
		Node nFrom = nodes.get(from);
		for (Link l : nFrom.links) {
			if (l.forward && l.to.planet == to)
				return true;
		}
		return false;
	}
	
	/**
	 * Unlike the candidate lists below, this ignores the link direction flags.
	 */
	public boolean isAdjacentToNation(Planet p, int nationID) {
		
		Node n = nodes.get(p);

		for (Link l : n.links) {
			if (l.to.planet.isOccupiedByMe(nationID))
				return true;
		}
		
		return false;
	}
	
	public List<Planet> getExpandCandidates(int nationID) {
		
		List<Planet> adj = new LinkedList<Planet>();
		
		for (Node n : nodes.values()) {
			if (n.planet.isOccupiedByMe(nationID)) {
				for (Link l : n.links) {
					// The contains check keeps a planet reachable from several owned planets from
					// being listed twice.
					if (l.forward && l.to.planet.isUnoccupied() && !adj.contains(l.to.planet)) {
						adj.add(l.to.planet);
					}
				}
			}
		}
		
		return adj;
	}
	
	public List<Planet> getAttackCandidates(int nationID) {
		
		List<Planet> adj = new LinkedList<Planet>();
		
		for (Node n : nodes.values())
			if (n.planet.isOccupiedByMe(nationID))
				for (Link l : n.links)
					if (l.forward && l.to.planet.isOccupiedByEnemy(nationID) && !adj.contains(l.to.planet))
						adj.add(l.to.planet);
		
		return adj;
	}
	
	/**
	 * Owned planets with any link, in either direction, to an enemy-held planet.
	 */
	public List<Planet> getDangerousOutskirts(int nationID) {
		
		List<Planet> outskirts = new LinkedList<Planet>();
		
		for (Node n : nodes.values()) {
			if (n.planet.isOccupiedByMe(nationID)) {
				for (Link l : n.links) {
					if (l.to.planet.isOccupiedByEnemy(nationID) && !outskirts.contains(n.planet))
						outskirts.add(n.planet);
				}
			}
		}
		
		return outskirts;
	}
	
	/**
	 * Same as above, but also treats the include planet as owned.
	 */
	public List<Planet> getDangerousOutskirts(int nationID, Planet include) {
		
		List<Planet> outskirts = new LinkedList<Planet>();
		
		for (Node n : nodes.values()) {
			if (n.planet.isOccupiedByMe(nationID) || n.planet == include) {
				for (Link l : n.links) {
					if (l.to.planet.isOccupiedByEnemy(nationID) && !outskirts.contains(n.planet))
						outskirts.add(n.planet);
				}
			}
		}
		
		return outskirts;
	}
	
	public List<Planet> getAllPlanetsOwnedByMe(int nationID) {
		
		List<Planet> planets = new LinkedList<Planet>();
		
		for (Planet p : nodes.keySet()) {
			if (p.isOccupiedByMe(nationID))
				planets.add(p);
		}
		
		return planets;
	}
	
	public List<Planet> getPath(Planet p1, Planet p2, int nationID) {
		Node start = nodes.get(p1);
		Node target = nodes.get(p2);
		
		return pathFinding.find(start, target, nationID);
	}
	
	public boolean pathExists(Planet p1, Planet p2, int nationID) {
		Node start = nodes.get(p1);
		Node target = nodes.get(p2);
		
		return pathFinding.pathExists(start, target, nationID);
	}
	
	/**
	 * Clears every rally flag, then marks the links along the path from each player planet that
	 * has towers to the call planet.
	 */
	private void recreateRallies() {
		
		for (Map.Entry<Planet, Node> pn : nodes.entrySet()) {
			for (Link l : pn.getValue().links)
				l.rally = false;
		}
		
		for (Map.Entry<Planet, Node> pn : nodes.entrySet()) {
			
			Planet pl = pn.getKey();

			if (pl.isOccupiedByMe(Nations.PLAYER_ID) && pl.getNumTowers() > 0) {

				List<Planet> path = getCallPlanetPath(pl, Nations.PLAYER_ID);
				
				if (path != null) {
					
					Node cur = pn.getValue();
					
					// The path from find excludes the start planet, so each entry is the next hop
					// from cur.
					for (Planet pp : path) {
						
						Node next = nodes.get(pp);
						Link l = cur.getLink(next);
						
						if (l != null)
							l.rally = true;
						
						cur = next;
					}
					
				}
				
			}
			
		}
		
	}
	
	public void setCallPlanet(Planet pl) {
		callPlanet = pl;
		recreateRallies();
	}
	
	public Planet getCallPlanet() {
		return callPlanet;
	}
	
	public List<Planet> getCallPlanetPath(Planet cur, int nationID) {
		
		// Null when no call planet is set or cur is the call planet itself.
		if (callPlanet != null && callPlanet != cur) {
			return getPath(cur, callPlanet, nationID);
		} else {
			return null;
		}
	}
	
	public void update(float dTime) {
		
		// A planet counts as visible if the player has ships there or owns it, or if a linked
		// neighbour has player ships or is owned by the player.
		for (Map.Entry<Planet, Node> pn : nodes.entrySet()) {
			
			Planet planet = pn.getKey();
			
			boolean visible = false;
			
			if (!planet.ships[Nations.PLAYER_ID].isEmpty()) {
				visible = true;
				
			} else if (planet.isOccupiedByMe(Nations.PLAYER_ID)) {
				visible = true;
				
			} else {
			
				for (Link l : pn.getValue().links) {
					if (l.to.planet.ships[Nations.PLAYER_ID].size() > 0)
						visible = true;
					
					else if (l.to.planet.isOccupiedByMe(Nations.PLAYER_ID))
						visible = true;
				}
				
			}
			
			// Visibility fades in or out by one unit per second and stays within 0..1; for
			// example, 0.5 with dTime 0.1 becomes 0.6.
			if (visible && planet.visibility < 1)
				planet.visibility = Math.min(1, planet.visibility + dTime);
			
			else if (!visible && planet.visibility > 0)
				planet.visibility = Math.max(0, planet.visibility - dTime);
			
		}
		
		// At 64 units per second, a 128-wide region wraps about every two seconds, and each wrap
		// rebuilds the rally marks.
		rallyOffset += 64 * dTime;
		if (rallyOffset > rally.getRegionWidth()) {
			rallyOffset -= rally.getRegionWidth();
			recreateRallies();
		}
		
	}
	
	public void drawGlobalSpace(StackSpriteBatch sb, PlanetRepresentationManager prm, Camera camera) {

		int w = rally.getRegionWidth();
		
		for (Map.Entry<Planet, Node> pn : nodes.entrySet()) {
			
			Planet p = pn.getKey();
			// Lanes are drawn only between two planets that are both above the fog threshold, and
			// only in directions where travel is allowed.
			if (p.visibility <= 0.01f)
				continue;
			
			for (Link l : pn.getValue().links) {
				
				if (!l.forward)
					continue;
				
				if (l.to.planet.visibility <= 0.01f)
					continue;
				
				Planet from = pn.getKey();
				Planet to = l.to.planet;
				
				// Two-way lanes are shifted 28 units sideways, perpendicular to each direction, so
				// the two opposite links are drawn on opposite sides.
				float y = l.back ? 28 : 0;
				
				float direction = (float)Math.atan2(to.position.y - from.position.y, to.position.x - from.position.x);
				float sd = (float)Math.sin(direction);
				float cd = (float)Math.cos(direction);
				
				float sd2 = (float)Math.sin(direction + Math.PI/2);
				float cd2 = (float)Math.cos(direction + Math.PI/2);
				
				float distance = (float)Math.sqrt(Math.pow(to.position.y - from.position.y, 2) + Math.pow(to.position.x - from.position.x, 2));
				
				TextureRegion r = rally;
				
				if (l.rally)
					r = rallyActive;
				else if (!pn.getValue().planet.isOccupiedByMe(Nations.PLAYER_ID)) { // Mark as impossible if target planet is enemy and source planet is not mine
					if (l.to.planet.isOccupiedByEnemy(Nations.PLAYER_ID))
						r = rallyImpossible;
				}
				
				
				// Enough 128-wide tiles to cover the distance plus one for the scroll; for
				// example, 300 units gives 3 tiles.
				int num = (int)(distance / w) + 1;
				for (int i = 0; i < num; i++) {
					float x = i * w + rallyOffset - 38;
					
					// The -64 and -16 offsets centre the 128x32 region on the lane line.
					DrawUtils.drawFlipped(sb, r, from.position.x + x * cd + y * cd2 - 64, from.position.y + x * sd + y * sd2 - 16, 1, 1, (float)Math.toDegrees(direction));
				}
			}
		}
	}
	
	
}
