/*
 * Keeps one PlanetRepresentation per added planet and draws them one layer at a time across all
 * planets, so each layer of every planet lies over the previous layer of all planets.
 * drawGlobalSpace draws the world-space layers, drawExplosions the explosions, and drawScreenSpace
 * the ship counts and call flag in screen coordinates.
 */
package planet.representation;

import camera.Camera;

import java.util.LinkedList;

import planet.Planet;

import utils.StackSpriteBatch;

public class PlanetRepresentationManager {
	private final LinkedList<PlanetRepresentation> representations = new LinkedList<PlanetRepresentation>();
	
	public PlanetRepresentationManager() {
		
	}
	
	
	/**
	 * Each call wraps the planet in a new representation that loads its own textures; adding the
	 * same planet twice draws it twice.
	 */
	public void add(Planet p) {
		representations.add(new PlanetRepresentation(p));
	}
	
	public void drawGlobalSpace(StackSpriteBatch sb, Planet selectedPlanet, Camera camera) {

		for (PlanetRepresentation r : representations) {
			// Selection rings are drawn first, beneath every other layer; the selected planet is
			// matched by reference.
			if (selectedPlanet == r.planet)	r.drawSelection(sb, camera);
		}
		for (PlanetRepresentation r : representations) r.drawColoredHalo(sb, camera);
		for (PlanetRepresentation r : representations) r.drawHalo(sb, camera);
		for (PlanetRepresentation r : representations) r.drawPlanet(sb, camera);
		for (PlanetRepresentation r : representations) r.drawTowers(sb, camera);
		for (PlanetRepresentation r : representations) r.drawTowerBuildIndicators(sb, camera);
		for (PlanetRepresentation r : representations) r.drawHouses(sb, camera);
		for (PlanetRepresentation r : representations) r.drawParticleEffects(sb, camera);
		for (PlanetRepresentation r : representations) r.drawMainBuilding(sb, camera);
		for (PlanetRepresentation r : representations) r.drawRock(sb, camera);
		// The health background must come before the fill that drawHealth draws over it.
		for (PlanetRepresentation r : representations) r.drawHealthBG(sb, camera);
		for (PlanetRepresentation r : representations) r.drawHealth(sb, camera);
		for (PlanetRepresentation r : representations) r.drawVegetation(sb, camera);
		
		for (PlanetRepresentation r : representations) r.drawRockets(sb, camera);       
		
	}
	
	public void drawExplosions(final StackSpriteBatch sb, final Camera camera) {
		for (PlanetRepresentation r : representations) r.drawExplosions(sb, camera);
	}
	
	public void drawScreenSpace(final StackSpriteBatch sb, final Planet callPlanet, final Camera camera) {
		for (PlanetRepresentation r : representations) r.drawShipCount(sb, camera);
		for (PlanetRepresentation r : representations) if (r.planet == callPlanet) r.drawCallFlag(sb, camera);
		
	}
}
