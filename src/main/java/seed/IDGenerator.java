/*
 * Returns a pseudo-random int from zero to Integer.MAX_VALUE, drawn from Math.random().
 */
package seed;

public class IDGenerator {
    public static int create() {
        return Math.round((float) Math.random() * Integer.MAX_VALUE);
    }
}
