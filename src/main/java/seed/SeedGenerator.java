/*
 * Returns a pseudo-random long seed from zero to Long.MAX_VALUE, drawn from Math.random().
 */
package seed;

public class SeedGenerator {
    public static long createSeed() {
        return Math.round(Math.random() * Long.MAX_VALUE);
    }
}
