/*
 * Immutable decoration placed by Planet: an angle, a distance from the center and a type below
 * NUM_VEGETATIONTYPES.
 */
package planet;

public class Vegetation {
	public final float direction, distance;
	public final int type;

	public Vegetation(float direction, float distance, int type) {
		this.direction = direction;
		this.distance = distance;
		this.type = type;
	}
}
