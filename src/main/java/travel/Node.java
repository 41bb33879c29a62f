/*
 * Holds one planet and its outgoing links. getLink scans the links in order and returns the first
 * one whose target is that exact node object.
 */
package travel;

import java.util.LinkedList;
import java.util.List;

import planet.Planet;

/**
 * A planet in the travel graph with the links that TravelManager.setup adds to it.
 */
class Node {
	
	public final Planet planet;
	public final List<Link> links = new LinkedList<Link>();
	
	public Node(Planet planet) {
		this.planet = planet;
	}
	
	/** The link from this node to the given one, or null where there is none. */
	public Link getLink(Node to) {
		for (Link l : links) {
			if (l.to == to)
				return l;
		}
		return null;
	}
	
}
