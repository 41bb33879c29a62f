/*
 * Contract for ships and other things that can be located, damaged and checked for death.
 */
package spaceship;

import com.badlogic.gdx.math.Vector2;

public interface Target {
    int getID();
    Vector2 getPosition();
    void hurt(int amount);
    boolean isDead();
}
