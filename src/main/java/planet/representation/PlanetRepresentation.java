/*
 * Draws one planet and what sits on it (halos, selection rings, towers, houses, main building,
 * rock, vegetation, rockets, effects, health bars, ship count and call flag), using textures
 * loaded in the constructor. Each draw method reads the wrapped Planet's current state on every
 * call. The only mutable field is the selection animation scale. The methods are called one layer
 * at a time from outside. World-space methods place sprites around planet.position, while
 * drawShipCount and drawCallFlag first convert that position to screen coordinates through the
 * camera.
 */
package planet.representation;

import building.House;
import building.Tower;

import camera.Camera;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import planet.BuildingSite;
import planet.Explosion;
import planet.Planet;
import planet.Vegetation;

import player.Nations;

import rocket.Rocket;

import utils.DrawUtils;
import utils.FontLoader;
import utils.StackSpriteBatch;
import utils.TextureLoader;

public class PlanetRepresentation {
	private final Texture buildWheel = TextureLoader.load("buildWheel.png", true);
	private final Texture rock = TextureLoader.load("rock.png");
	/**
	 * Scale of the leading selection ring; drawSelection lowers it by 0.01 per call and wraps it,
	 * so the animation speed follows the call rate. Starting at 1.0, it wraps to the start value
	 * on the very first call.
	 */
	private float selectionScale = 1.0f;
	
	public final Planet planet;
	private final Texture mainBuilding;
	private final Texture house;
	private final Texture tower;
	private final Texture rocket;
	private final Texture call;
	private final Texture planet_texture;
	private final Texture halo;
	private final Texture coloredHalo;
	private final Texture selection;
	private final Texture progressbar_bg;
	private final Texture progressbar;
	public final BitmapFont font;
	
	private final TextureRegion vegetation[];

	public PlanetRepresentation(Planet planet) {
		this.planet = planet;
		this.mainBuilding = TextureLoader.load("main_building.png");
		this.house = TextureLoader.load("house.png");
		this.tower = TextureLoader.load("tower.png");
		this.rocket = TextureLoader.load("rocket.png");
		this.call = TextureLoader.load("call.png");
		this.planet_texture = TextureLoader.load("planet.png", true);
		this.halo = TextureLoader.load("halo.png", true);
		this.coloredHalo = TextureLoader.load("coloredHalo.png", true);
		this.selection = TextureLoader.load("gui/selection.png");
		this.progressbar_bg = TextureLoader.load("progressbar_bg.png");
		this.progressbar = TextureLoader.load("progressbar.png");
		this.font = FontLoader.load("gillSans", 20);
		
		// Four 64x64 quadrants of vegetation.png in a 2x2 grid, indexed by Vegetation.type in
		// drawVegetation.
		this.vegetation = new TextureRegion[4];
		this.vegetation[0] = new TextureRegion(TextureLoader.load("vegetation.png"), 0, 0, 64, 64);
		this.vegetation[1] = new TextureRegion(TextureLoader.load("vegetation.png"), 64, 0, 64, 64);
		this.vegetation[2] = new TextureRegion(TextureLoader.load("vegetation.png"), 0, 64, 64, 64);
		this.vegetation[3] = new TextureRegion(TextureLoader.load("vegetation.png"), 64, 64, 64, 64);
	}
	
	public void drawColoredHalo(final StackSpriteBatch sb, final Camera camera) {
		final int nationID = planet.getNationID();
		
		final Color color;
		// Nationless planets use white; any other ID indexes Nations.colors directly, so it must
		// be a valid index.
		if (nationID == Nations.NATIONLESS_ID) {
			color = Color.WHITE;
		} else {
			color = Nations.colors[nationID];
		}
		// The batch colour tints every later draw, which is why it is set back to white at the
		// end.
		sb.setColor(color);
		// Scale is 4*radius over the texture size, e.g. a 256-pixel halo on a radius-64 planet
		// gets 1.0; subtracting half the size (integer division) centres the texture on the
		// planet.
		DrawUtils.drawFlipped(sb, coloredHalo, planet.position.x-coloredHalo.getWidth()/2, planet.position.y-coloredHalo.getHeight()/2,
				1.0f/coloredHalo.getWidth()*planet.radius*4, 1.0f/coloredHalo.getHeight()*planet.radius*4, 0, planet.visibility);
		
		sb.setColor(Color.WHITE);
	}
	
	public void drawHalo(final StackSpriteBatch sb, final Camera camera) {
		DrawUtils.drawFlipped(sb, halo, planet.position.x-halo.getWidth()/2, planet.position.y-halo.getHeight()/2,
				1.0f/halo.getWidth()*planet.radius*4, 1.0f/halo.getHeight()*planet.radius*4, 0, planet.visibility);
	}
	
	public void drawSelection(final StackSpriteBatch sb, final Camera camera) {
		final int nationID = planet.getNationID();
		
		final Color color;
		if (nationID == Nations.NATIONLESS_ID) {
			color = Color.WHITE;
		} else {
			color = Nations.colors[nationID];
		}
		
		final float NUM_RINGS = 3;
		// Enum compareTo gives the ordinal difference, so a MEDIUM planet starts its rings at 3.5,
		// one size step larger at 3.2 and one step smaller at 3.8.
		final float FROM = 3.5f - (planet.size.compareTo(Planet.Size.MEDIUM)*0.3f);
		final float TO = 1f;
		this.selectionScale -= 0.01f;
		if (selectionScale <= TO) {
			selectionScale = FROM;
		}
		
		sb.setColor(color);
		for (int i = 0; i < NUM_RINGS; i++) {
			// Each ring trails the one before by a third of the range; with FROM 3.5 the step is
			// about 0.833.
			float scale = selectionScale - i*(FROM-TO)/NUM_RINGS;
			
			if (scale < TO) {
				// Below TO the scale wraps to the top of the range, e.g. 0.667 becomes 3.5 - 0.333
				// = 3.167.
				scale = FROM - (TO-scale);
			}
			
			// Alpha is 0 at FROM and 1 at TO, so each ring fades in as it shrinks, then is
			// multiplied by visibility.
			DrawUtils.drawFlipped(sb, selection, planet.position.x-selection.getWidth()/2, planet.position.y-selection.getHeight()/2,
					1.0f/selection.getWidth()*planet.radius*4*scale, 1.0f/selection.getHeight()*planet.radius*4*scale, 0, (1.0f-(((scale)-TO)/(FROM-TO)))*planet.visibility);
		}
			
		sb.setColor(Color.WHITE);
	}
	
	public void drawTowers(final StackSpriteBatch sb, final Camera camera) {
		if (!planet.isOccupied()) return;
		
		for (BuildingSite bs : planet.getSites()) {
			// Each building sits radius away along its site direction: the offset is (-r*sin,
			// -r*cos), so direction 0 lies straight along -y, and the sprite is turned by the
			// negated angle in degrees to match.
			final float y = -planet.radius;
			final float sd = (float) Math.sin(bs.direction);
			final float cd = (float) Math.cos(bs.direction);
			final float d = -(float) Math.toDegrees(bs.direction);
			
			if (bs.building instanceof Tower) {
				float wx = -tower.getWidth()/2;
				float wy = -tower.getHeight()/2;
				// Until fadeInTimer finishes, alpha is visibility times 1 - timer.time; afterwards
				// it is full visibility.
				if (bs.building.fadeInTimer.isFinished()) {
					DrawUtils.drawFlipped(sb, tower, planet.position.x + (y*sd)+wx, planet.position.y + (y*cd)+wy, 2, 2, d, planet.visibility);
				} else {
					DrawUtils.drawFlipped(sb, tower, planet.position.x + (y*sd)+wx, planet.position.y + (y*cd)+wy, 2, 2, d, planet.visibility*(1-bs.building.fadeInTimer.time));
				}
			}
		}
	}
	
	public void drawTowerBuildIndicators(final StackSpriteBatch sb, final Camera camera) {
		if (!planet.isOccupied()) return;
		
		for (BuildingSite bs : planet.getSites()) {
			// Indicators appear only for towers still being built on a planet the player occupies.
			if (bs.building instanceof Tower && planet.isOccupiedByMe(Nations.PLAYER_ID) && ((Tower)bs.building).isBuilding) {
				final float scaleFactor = 1.0f;
				final float f = 13;
				// The radial distance grows with the zoom factor.
				final float y = -planet.radius -(150 + 20*camera.getZoomFactor()); //coord of the Circle in building direction
				final float x = -f/2*scaleFactor *camera.getZoomFactor(); //start position
				final float sd = (float) Math.sin(bs.direction);
				final float cd = (float) Math.cos(bs.direction);
				// Unit vector perpendicular to the site direction, used for the sideways offsets
				// of the pieces.
				final float sd2 = (float) Math.sin(bs.direction+Math.PI/2);
				final float cd2 = (float) Math.cos(bs.direction+Math.PI/2);
				// phase is 0 when buildTimer.time equals BUILDTIME and 1 when it reaches 0.
				final float phase = 1.0f-((Tower)bs.building).buildTimer.time/Tower.BUILDTIME;
				// Piece k (0 to 3) uses clamp((phase - k*0.25)*4, 0.2, 0.8), so the pieces
				// brighten one after another: at phase 0.5 pieces 0 and 1 are at 0.8, and pieces 2
				// and 3 are at 0.2.
				final float alpha = Math.max(0.2f, Math.min(0.8f, phase*4));
				
				DrawUtils.drawFlipped(sb, buildWheel, planet.position.x + (y*sd)+(x*sd2)-buildWheel.getWidth()/2, 
								  planet.position.y + (y*cd)+(x*cd2)-buildWheel.getHeight()/2, 
								  camera.getZoomFactor()*scaleFactor, camera.getZoomFactor()*scaleFactor,
								  (float)Math.toDegrees(-bs.direction),
								  0.8f*(planet.visibility*alpha));

				// The four pieces form a square of side f*zoom: at (x, y), shifted sideways,
				// shifted sideways and outward, then outward only, each turned a further 90
				// degrees.
				float yAdjust = 0.0f;
				float xAdjust = f*scaleFactor*camera.getZoomFactor();
				float wheelAlpha = Math.max(0.2f, Math.min(0.8f, (phase-0.25f)*4));
				  DrawUtils.drawFlipped(sb, buildWheel, planet.position.x + ((y+yAdjust)*sd)+((x+xAdjust)*sd2)-buildWheel.getWidth()/2, 
						  						  planet.position.y + ((y+yAdjust)*cd)+((x+xAdjust)*cd2)-buildWheel.getHeight()/2, 
						  						  camera.getZoomFactor()*scaleFactor, camera.getZoomFactor()*scaleFactor,
						  						  90 + (float)Math.toDegrees(-bs.direction),
						  						  0.8f*(planet.visibility*wheelAlpha));
				  yAdjust = f*scaleFactor*camera.getZoomFactor();
				  xAdjust = f*scaleFactor*camera.getZoomFactor();
				  wheelAlpha = Math.max(0.2f, Math.min(0.8f, (phase-0.5f)*4));
				  DrawUtils.drawFlipped(sb, buildWheel, planet.position.x + ((y+yAdjust)*sd)+((x+xAdjust)*sd2)-buildWheel.getWidth()/2, 
						  						  planet.position.y + ((y+yAdjust)*cd)+((x+xAdjust)*cd2)-buildWheel.getHeight()/2, 
						  						  camera.getZoomFactor()*scaleFactor, camera.getZoomFactor()*scaleFactor,
						  						  180 + (float)Math.toDegrees(-bs.direction),
						  						  0.8f*(planet.visibility*wheelAlpha));
				  yAdjust = f*scaleFactor*camera.getZoomFactor();
				  xAdjust = 0.0f;
				  wheelAlpha = Math.max(0.2f, Math.min(0.8f, (phase-0.75f)*4));
				  DrawUtils.drawFlipped(sb, buildWheel, planet.position.x + ((y+yAdjust)*sd)+((x+xAdjust)*sd2)-buildWheel.getWidth()/2, 
						  						  planet.position.y + ((y+yAdjust)*cd)+((x+xAdjust)*cd2)-buildWheel.getHeight()/2, 
						  						  camera.getZoomFactor()*scaleFactor, camera.getZoomFactor()*scaleFactor,
						  						  270 +(float)Math.toDegrees(-bs.direction), 
						  						  0.8f*(planet.visibility*wheelAlpha));
			}
		}
	}
	
	public void drawHouses(final StackSpriteBatch sb, final Camera camera) {
		// Unlike towers, houses are drawn without checking whether the planet is occupied.
		for (BuildingSite bs : planet.getSites()) {
			final float y = -planet.radius;
			final float sd = (float) Math.sin(bs.direction);
			final float cd = (float) Math.cos(bs.direction);
			final float d = -(float) Math.toDegrees(bs.direction);
			
			// instanceof also skips sites without a building
			if (bs.building instanceof House) {	
				float wx = -house.getWidth()/2;
				float wy = -house.getHeight()/2;
				if (bs.building.fadeInTimer.isFinished()) {
					DrawUtils.drawFlipped(sb, house, planet.position.x + (y*sd)+wx, planet.position.y + (y*cd)+wy, 2, 2, d, planet.visibility);
				} else {
					DrawUtils.drawFlipped(sb, house, planet.position.x + (y*sd)+wx, planet.position.y + (y*cd)+wy, 2, 2, d, planet.visibility*(1-bs.building.fadeInTimer.time));
				}
			}
		}
	}
	
	public void drawPlanet(final StackSpriteBatch sb, final Camera camera) {
		// Scale is 2*radius over the texture size, e.g. radius 64 on a 128-pixel texture gives
		// 1.0.
		DrawUtils.drawFlipped(sb, planet_texture, planet.position.x-planet_texture.getWidth()/2, planet.position.y-planet_texture.getHeight()/2, 
				1.0f/planet_texture.getWidth()*planet.radius*2, 1.0f/planet_texture.getHeight()*planet.radius*2, 0, planet.visibility);
	}
	
	public void drawVegetation(final StackSpriteBatch sb, final Camera camera) {
		for (Vegetation v : planet.vegetation) {
			
			final float y = -v.distance;
			final float sd = (float) Math.sin(v.direction);
			final float cd = (float) Math.cos(v.direction);
			final float d = -(float) Math.toDegrees(v.direction);
			
			// v.type must be 0 to 3, otherwise the array access throws. Vegetation is placed at
			// its own distance rather than at the radius, and drawn at scale 1.5.
			float wx = -vegetation[v.type].getRegionWidth()/2;
			float wy = -vegetation[v.type].getRegionHeight()/2;
			DrawUtils.drawFlipped(sb, vegetation[v.type], planet.position.x + (y*sd)+wx, planet.position.y + (y*cd)+wy, 1.5f, 1.5f, d, planet.visibility);

		}
		
	}
	
	public void drawParticleEffects(final StackSpriteBatch sb, final Camera camera) {
		// Effects are skipped unless the planet is at least 0.99 visible, because the effect draws
		// take no alpha from visibility.
		if (planet.visibility < 0.99f) return;
		
		if (planet.effect!=null) {
			planet.effect.draw(sb);
		}
		for (BuildingSite bs : planet.getSites()) {
			if (bs.effect!=null) {
				bs.effect.draw(sb);
			}
		}
	}
	
	public void drawRock(final StackSpriteBatch sb, final Camera camera) {
		if (planet.rock==null) return;
		
		// Drawn unscaled and unrotated, offset upward by the radius and the rock height, less 80
		// pixels.
		DrawUtils.drawFlipped(sb, rock, planet.position.x-rock.getWidth()/2 , planet.position.y-planet.radius-rock.getHeight()+80, planet.visibility);
	}
	
	public void drawMainBuilding(final StackSpriteBatch sb, final Camera camera) {
		if (!planet.isOccupied()) return;
		
		// Main building fades in the same way as towers and houses, drawn without rotation at the
		// planet's top.
		if (planet.mainBuilding.fadeInTimer.isFinished()) {
			DrawUtils.drawFlipped(sb, mainBuilding, planet.position.x-mainBuilding.getWidth()/2, planet.position.y-planet.radius-mainBuilding.getHeight()+60, 2, 2, 0, planet.visibility);
		} else {
			DrawUtils.drawFlipped(sb, mainBuilding, planet.position.x-mainBuilding.getWidth()/2, planet.position.y-planet.radius-mainBuilding.getHeight()+60, 2, 2, 0, planet.visibility*(1-planet.mainBuilding.fadeInTimer.time));
		}
	}
	
	public void drawHealthBG(final StackSpriteBatch sb, final Camera camera) {
		// The bar shows the main building on occupied planets, otherwise the rock if there is one.
		// It is hidden at full health (1.0) and while visibility is below 0.99.
		if (planet.isOccupied()) {
			if (planet.visibility < 0.99f) return;
			final float hitpoints = planet.getMainBuildingHitpointPercentage();

			if (hitpoints < 1.0f) {
				DrawUtils.drawFlipped(sb, progressbar_bg, planet.position.x-(progressbar_bg.getWidth()/2), planet.position.y-planet.radius-progressbar_bg.getHeight()-120);
			}
		} else if (planet.rock!=null) {
			if (planet.visibility < 0.99f) return;
			final float hitpoints = planet.getRockHitpointPercentage();

			if (hitpoints < 1.0f) {
				DrawUtils.drawFlipped(sb, progressbar_bg, planet.position.x-(progressbar_bg.getWidth()/2), planet.position.y-planet.radius-progressbar_bg.getHeight()-120);
			}
		}
	}
		
	public void drawHealth(final StackSpriteBatch sb, final Camera camera) {
		if (planet.isOccupied()) {
			if (planet.visibility < 0.99f) return;
			final float hitpoints = planet.getMainBuildingHitpointPercentage();

			if (hitpoints < 1.0f) {
				// The fill is clipped, not scaled: source width is bar width times hitpoints
				// truncated to int, e.g. 0.37 of a 100-pixel bar draws 37 pixels. It uses the
				// background's position so both share a left edge, and it must be drawn after
				// drawHealthBG to lie on top.
				DrawUtils.drawFlipped(sb, progressbar, planet.position.x-(progressbar_bg.getWidth()/2), planet.position.y-planet.radius-progressbar_bg.getHeight()-120, 0, 0, (int)(progressbar.getWidth()*hitpoints), progressbar.getHeight());
			}
		} else if (planet.rock!=null) {
			if (planet.visibility < 0.99f) return;
			final float hitpoints = planet.getRockHitpointPercentage();

			if (hitpoints < 1.0f) {
				DrawUtils.drawFlipped(sb, progressbar, planet.position.x-(progressbar_bg.getWidth()/2), planet.position.y-planet.radius-progressbar_bg.getHeight()-120, 0, 0, (int)(progressbar.getWidth()*hitpoints), progressbar.getHeight());
			}
		}
	}
	
	public void drawRockets(final StackSpriteBatch sb, final Camera camera) {

		for (Rocket r : planet.getRockets()) {
			// Rockets are placed at their own world position without centring, turned by
			// direction.d converted from radians.
			DrawUtils.drawFlipped(sb, rocket, r.position.x, r.position.y, 1, 1, (float)Math.toDegrees(r.direction.d), planet.visibility);
		}
	}
	
	public void drawExplosions(final StackSpriteBatch sb, final Camera camera) {
		if (planet.visibility < 0.99f) return;
		for (Explosion e : planet.explosions) {
			e.draw(sb);
		}
	}
	
	public void drawShipCount(final StackSpriteBatch sb, final Camera camera) {		
		// The planet centre is converted to screen coordinates, and the player's ship count is
		// drawn there; nothing is drawn when the count is zero.
		final Vector2 p = camera.convertToScreenPosition(planet.position);
		final int num = planet.getNumShips(Nations.PLAYER_ID);
		if (num > 0) {
			final String s = new Integer(num).toString();
	
			DrawUtils.drawText(sb, font, s, p.x, p.y, true, true);
		}
	}
	
	public void drawCallFlag(final StackSpriteBatch sb, final Camera camera) {
		final Vector2 p = camera.convertToScreenPosition(planet.position);
		final float x = 0;
		// p is in screen coordinates, so the radius is divided by the zoom factor; the flag sits
		// that far out plus its height, less 20 pixels.
		final float y = -planet.radius/camera.getZoomFactor()-call.getHeight()+20;
		// Tilt is 30 degrees minus twice the size ordinal, e.g. 26 degrees for ordinal 2. The
		// offset (0, y) is rotated by that angle, and the sprite is turned to match.
		final float sd = -(float) Math.sin(Math.toRadians(30 - planet.size.ordinal()*2));
		final float cd = (float) Math.cos(Math.toRadians(30 - planet.size.ordinal()*2));
		DrawUtils.drawFlipped(sb, call, p.x + (x*cd + y*sd) - call.getWidth()/2, 
								  y*cd + (p.y + x*sd), 1, 1, 30 - planet.size.ordinal()*2);
	}

}
