/*
 * Draws one ship as three stacked layers: a nation-tinted halo, a hull chosen by attack strength
 * and a pilot chosen by speed. The constructor loads all three textures once. The three draw
 * methods share the same visibility test, fade, flip, rotation and hitpoint-based scale. The
 * manager calls the three draw methods in separate passes, so a ship's layers are not drawn back
 * to back.
 */
package spaceship.representation;

import camera.Camera;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import player.Nations;

import spaceship.SpaceShip;

import utils.DrawUtils;
import utils.StackSpriteBatch;
import utils.TextureLoader;

public class SpaceShipRepresentation {

	public final SpaceShip ship;
	
	/**
	 * The hull's width and height are also the anchor offset for the halo and the pilot, so all
	 * three layers share one draw origin.
	 */
	private final Texture hull;
	private final Texture pilot;
	private final Texture halo;
	
	public SpaceShipRepresentation(SpaceShip ship) {
		
		this.ship = ship;
		
		// Any attack value other than WEAK or MEDIUM falls into the default branch and gets the
		// strong hull; the speed switch below does the same with the fast pilot.
		switch (ship.attack) {
			case WEAK: hull = TextureLoader.load("hullWeak.png", true); break;
			case MEDIUM: hull = TextureLoader.load("hullMedium.png", true); break;
			default: hull = TextureLoader.load("hullStrong.png", true); break;
		}
		switch (ship.speed) {
			case SLOW: pilot = TextureLoader.load("pilotSlow.png", true); break;
			case AVERAGE: pilot = TextureLoader.load("pilotAverage.png", true); break;
			default: pilot = TextureLoader.load("pilotFast.png", true); break;
		}
		halo = TextureLoader.load("shipHalo.png", true);
		
	}
	
	/**
	 * Player ships are always shown. A docked ship follows its planet's fog. A ship in flight
	 * follows the first planet on its path. A ship with neither a planet nor a path is hidden
	 * unless it belongs to the player.
	 */
	private boolean isVisible() {
		
		return ship.nationID == Nations.PLAYER_ID ||
				(ship.planet != null && ship.planet.visibility > 0.01f) ||
				(ship.planet == null && ship.hasPath() && ship.path.get(0).visibility > 0.01f);
		
	}
	
	/**
	 * Falls back to 1 when the ship has no planet and no path, which happens only for player ships
	 * that pass isVisible.
	 */
	private float getVisibilityFactor() {
		
		return ship.planet != null ? ship.planet.visibility : (ship.hasPath() ? ship.path.get(0).visibility : 1);
		
	}
	
	public void drawHalo(StackSpriteBatch sb, Camera camera) {
		if (isVisible()) {
			float alpha = 1;
			// A dying ship fades out with its die timer, clamped at 0 so a negative timer never
			// gives a negative alpha.
			if (ship.dieTimer != null)
				alpha = Math.max(0, ship.dieTimer.time);
			sb.setColor(Nations.colors[ship.nationID]);
			DrawUtils.drawFlipped(sb, halo, ship.position.x - hull.getWidth() / 2, ship.position.y - hull.getHeight() / 2, getScale(), getScale(), 0, alpha * getVisibilityFactor());
			sb.setColor(Color.WHITE);
		}
	}
	
	public void drawHull(StackSpriteBatch sb, Camera camera) {
		if (isVisible()) {
			
			float alpha = 1;
			
			if (ship.dieTimer != null)
				alpha = Math.max(0, ship.dieTimer.time);
			
			// Converts the direction from radians to degrees. A docked ship is turned a further
			// quarter turn, and a left-facing ship in flight a further half turn, to go with the
			// mirrored scale below.
			float rotate = ship.direction.d * 180 / (float)Math.PI;
			if (ship.planet != null)
				rotate += 90;
			
			else if (!ship.right)
				rotate += 180;
			
			// A negative x scale mirrors the texture for ships that are not facing right.
			float scaleX = !ship.right ? -1 * getScale() : 1 * getScale();
			DrawUtils.drawFlipped(sb, hull, ship.position.x - hull.getWidth() / 2, ship.position.y - hull.getHeight() / 2, scaleX, getScale(), rotate, alpha * getVisibilityFactor());
			
		}
	}
	
	public void drawPilot(StackSpriteBatch sb, Camera camera) {
		if (isVisible()) {
			
			float alpha = 1;
			
			if (ship.dieTimer != null)
				alpha = Math.max(0, ship.dieTimer.time);
			
			float rotate = ship.direction.d * 180 / (float)Math.PI;
			if (ship.planet != null)
				rotate += 90;
			
			else if (!ship.right)
				rotate += 180;
			
			float scaleX = !ship.right ? -1 * getScale() : 1 * getScale();
			DrawUtils.drawFlipped(sb, pilot, ship.position.x - hull.getWidth() / 2, ship.position.y - hull.getHeight() / 2, scaleX, getScale(), rotate, alpha * getVisibilityFactor());
			
		}
	}
	
	/**
	 * Ships grow with their hitpoints; for example, 10 hitpoints gives a scale of 1 + 10/20 = 1.5.
	 */
	private float getScale() {
		return 1 + ship.hitpoints / 20f;
	}
	
}
