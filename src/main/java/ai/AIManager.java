/*
 * Holds the registered AI players and forwards each frame's elapsed time to all of them in
 * registration order. Each AI's own timer then decides when it acts.
 */
package ai;

import ai.representation.AttackNumbersRepresentation;
import ai.representation.MovementPossibilitiesRepresentation;

import camera.Camera;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.LinkedList;
import java.util.List;

public class AIManager {
	private final List<IAI> ai = new LinkedList<>();
	private final MovementPossibilitiesRepresentation mpr;
	private final AttackNumbersRepresentation anr;
	
	public AIManager() {
		this.mpr = new MovementPossibilitiesRepresentation();
		this.anr = new AttackNumbersRepresentation();
	}
	
	public void add(IAI a) {
		ai.add(a);
	}
	
	public void update(float dTime) {
		for (IAI a : ai)
			a.update(dTime);
	}
	
	public void draw(SpriteBatch sb, Camera camera) {
	}
}
