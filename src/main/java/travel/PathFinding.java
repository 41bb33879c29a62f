/*
 * Finds routes on the planet graph with A*, using straight-line distance as both step cost and
 * heuristic. pathExists and find run the same search loop, and both use expandNode to apply the
 * travel rules. The open set is a map that is scanned linearly for the lowest estimate. Each
 * search builds its own open and closed sets, so calls share no state.
 */
package travel;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import planet.Planet;

public class PathFinding {

	public boolean pathExists(Node start, Node end, int nationID) {
		boolean result = false;
		
		// Start equal to end counts as no path here; find returns null for the same case.
		if (start == end)
			return result;
		
		Map<Node, PathNode> open = new HashMap<Node, PathNode>();
		Set<Node> closed = new HashSet<Node>();
	
		open.put(start, new PathNode(null, start, 0, 0));
		
		do {
			
			// get node with smallest estimated total
			PathNode cur = null;
			for (PathNode pn : open.values()) {
				if (cur == null || pn.estimatedTotal < cur.estimatedTotal)
					cur = pn;
			}
			// Removing before expanding keeps the current node out of the open map while its
			// neighbours are scored.
			open.remove(cur.node);
			
			if (cur.node == end)
				return true;
			
			expandNode(cur, open, closed, end, nationID);
			
			closed.add(cur.node);
			
		} while (!open.isEmpty());
		
		return result;
	}
	
	public List<Planet> find(Node start, Node end, int nationID) {
		
		if (start == end)
			return null;
		
		Map<Node, PathNode> open = new HashMap<Node, PathNode>();
		Set<Node> closed = new HashSet<Node>();
	
		open.put(start, new PathNode(null, start, 0, 0));
		
		do {
			
			// get node with smallest estimated total
			PathNode cur = null;
			for (PathNode pn : open.values()) {
				if (cur == null || pn.estimatedTotal < cur.estimatedTotal)
					cur = pn;
			}
			open.remove(cur.node);
			
			if (cur.node == end) {
				
				// Walks predecessors back to the start, then reverses and drops the start itself;
				// for a route A to B to C the result is [B, C].
				List<Planet> list = new LinkedList<Planet>();
				
				list.add(cur.node.planet);
				while (cur.predecessor != null) {
					list.add(cur.predecessor.node.planet);
					cur = cur.predecessor;
				}
				
				Collections.reverse(list);
				list.remove(0);
				
				return list;
			}
			
			expandNode(cur, open, closed, end, nationID);
			
			closed.add(cur.node);
			
		} while (!open.isEmpty());
		
		// Null means the open set ran dry without reaching the end.
		return null;
	}
	
	/**
	 * Scores every neighbour of n that may be entered and adds it to the open set, or updates it
	 * there, when the new cost is lower than the one already recorded.
	 */
	private void expandNode(PathNode n, Map<Node, PathNode> open, Set<Node> closed, Node target, int nationID) {
		
		for (Link succ : n.node.links) {
			
			// A link is skipped when travel along it is not allowed, when it would enter an enemy
			// planet from a planet the nation does not hold, or when its target is already closed.
			if (!succ.forward
					|| (!n.node.planet.isOccupiedByMe(nationID) && succ.to.planet.isOccupiedByEnemy(nationID))
					|| closed.contains(succ.to))
				continue;
			
			int tentativeG = n.costSoFar + (int)Math.round(Math.sqrt(Math.pow(n.node.planet.position.x - succ.to.planet.position.x, 2) + Math.pow(n.node.planet.position.y - succ.to.planet.position.y, 2)));

			// The large penalty makes a route through an enemy planet win only when no other route
			// exists.
			if (succ.to.planet.isOccupiedByEnemy(nationID))
				tentativeG += 100000;
			
			PathNode succPN = open.get(succ.to);
			if (succPN != null && tentativeG >= succPN.costSoFar) continue;
			
			// The estimate adds the rounded straight-line distance from the neighbour to the
			// target.
			int tentativeF = tentativeG + (int)Math.round(Math.sqrt(Math.pow(target.planet.position.x - succ.to.planet.position.x, 2) + Math.pow(target.planet.position.y - succ.to.planet.position.y, 2)));
		
			if (succPN != null) {
				
				succPN.predecessor = n;
				succPN.costSoFar = tentativeG;
				succPN.estimatedTotal = tentativeF;

			} else {
				open.put(succ.to, new PathNode(n, succ.to, tentativeG, tentativeF));
			}
			
		}
		
	}
	
	/**
	 * Sums the segment lengths from start through each planet in order; an empty path gives 0.
	 */
	public static float getPathLength(Planet start, List<Planet> path) {
		
		float length = 0;
		
		Planet last = start;
		for (Planet cur : path) {
			length += (float)Math.sqrt(Math.pow(last.position.x - cur.position.x, 2) + Math.pow(last.position.y - cur.position.y, 2));
			last = cur;
		}
		
		return length;
	}
	
	/**
	 * Search record for one node: the best known cost from the start, that cost plus the
	 * heuristic, and the predecessor used to rebuild the route.
	 */
	private class PathNode {
		public PathNode predecessor;
		public Node node;
		public int costSoFar;
		public int estimatedTotal;
		
		public PathNode(PathNode predecessor, Node node, int costSoFar, int estimatedTotal) {
			this.predecessor = predecessor;
			this.node = node;
			this.costSoFar = costSoFar;
			this.estimatedTotal = estimatedTotal;
		}
	}
	
}
