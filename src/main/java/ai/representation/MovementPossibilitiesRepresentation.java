/*
 * Draws, for one AI, how many ships sit in each planet's movement-possibilities set, as a number
 * near that planet in the AI nation's color.
 */
package ai.representation;

import ai.IAI;

import camera.Camera;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Map;
import java.util.Set;

import planet.Planet;

import player.Nations;

import spaceship.SpaceShip;

import utils.DrawUtils;
import utils.FontLoader;

public class MovementPossibilitiesRepresentation {
	private final BitmapFont font;
	
	public MovementPossibilitiesRepresentation(){
		font = FontLoader.load("verdana", 39);
	}
	
	public void draw(IAI ai, SpriteBatch sb, Camera camera){
		Map<Planet, Set<SpaceShip>> movementPossibilities = ai.getMovementPossibilities();
		
		font.setColor(Nations.colors[ai.getNationID()]);
		for(Map.Entry<Planet, Set<SpaceShip>> e : movementPossibilities.entrySet()){
			int count = e.getValue().size();
			// Nation 0 draws at the planet's x, nation 1 at x + 100 and so on, so counts from
			// several AIs do not overlap; y is radius + 100 from the centre.
			DrawUtils.drawText(sb, font, String.valueOf(count), e.getKey().position.x + ai.getNationID() * 100, e.getKey().position.y + e.getKey().radius + 100);
		}
	}
}
