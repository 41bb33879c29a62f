/*
 * Draws, for one AI, how many ships sit in each planet's attack set, as a number near that planet
 * in the AI nation's color.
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

public class AttackNumbersRepresentation {
	private final BitmapFont font;
	
	public AttackNumbersRepresentation(){
		font = FontLoader.load("verdana", 39);
	}
	
	public void draw(IAI ai, SpriteBatch sb, Camera camera){
		Map<Planet, Set<SpaceShip>> attackNumbers = ai.getAttackNumbers();
		
		font.setColor(Nations.colors[ai.getNationID()]);
		for(Map.Entry<Planet, Set<SpaceShip>> e : attackNumbers.entrySet()){
			int count = e.getValue().size();
			// The x offset of nationID * 100 puts the counts of different nations at one planet
			// side by side; y sits radius + 100 from the planet's centre, clear of its body.
			DrawUtils.drawText(sb, font, String.valueOf(count), e.getKey().position.x + ai.getNationID() * 100, e.getKey().position.y + e.getKey().radius + 100);
		}
	}
}
