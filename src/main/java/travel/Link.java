/*
 * A one-way edge of the travel graph owned by its source node. It points to `to`, records whether
 * travel is allowed from the source to `to` (forward) and the other way (back), stores the
 * straight-line distance and the heading, and carries a rally flag set by the travel manager.
 */
package travel;

class Link {
	
	public boolean rally = false;
	
	public final Node to;
	public final boolean forward;
	public final boolean back;
	public final float direction;
	public final float distance;
	
	public Link(Node to, Node from, boolean forward, boolean back) {

		this.to = to;
		this.forward = forward;
		this.back = back;
		
		// Heading from `from` toward `to` in degrees: atan2 of the reversed difference gives the
		// opposite angle, and adding 180 turns it back, so the result lies in 0..360.
		this.direction = (float)Math.atan2(from.planet.position.y - to.planet.position.y, from.planet.position.x - to.planet.position.x) * 180 / (float)Math.PI + 180;
		
		this.distance = (float)Math.sqrt(Math.pow(from.planet.position.x - to.planet.position.x, 2) + Math.pow(from.planet.position.y - to.planet.position.y, 2));
		
	}
	
}
