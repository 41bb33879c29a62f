/*
 * Saves and restores a running game in files named per level or in a single quick slot, choosing
 * between them by whether the loading data is a LevelLoadingData. Saving hands every manager to
 * GameStateWriter. Loading parses the file with GameStateReader and rebuilds the world in
 * dependency order: planets first, then ships that refer to planets, then rockets that refer to
 * planets and targets, and finally the call planet and the camera. load returns the saved elapsed
 * time.
 */
package persistence;

import camera.Camera;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;
import java.util.Map;

import planet.Planet;
import planet.PlanetFactory;
import planet.PlanetManager;

import cyvimex.app.GameLoadingData;
import cyvimex.app.LevelLoadingData;

import rocket.Rocket;

import spaceship.SpaceShip;
import spaceship.SpaceShipFactory;
import spaceship.SpaceShipManager;
import spaceship.Target;

import travel.TravelManager;

import utils.FileUtils;

public class GameStatePersistence {

	public static void save(PlanetManager pm, SpaceShipManager ssm,
			TravelManager tm, Camera camera, GameLoadingData gld, float time)
	{
		try {

			String filename;
			if (gld instanceof LevelLoadingData) {
				filename = getFilename(((LevelLoadingData) gld).level);
			} else {
				filename = getQuickFilename();
			}

			GameStateWriter writer = new GameStateWriter(filename, pm, ssm, tm, camera, gld, time);
			writer.write();

		} catch (final Exception e) {
			// Save failures are rethrown unchecked, whereas load prints its errors and returns 0.
			throw new RuntimeException(e);
		}
	}

	public static boolean hasSavegame(int level) {
		boolean exists = false;
		try {
			exists = FileUtils.fileExists(getFilename(level));
		} catch (final GdxRuntimeException e) {
		}
		return exists;
	}

	public static boolean hasQuickSavegame() {
		boolean exists = false;
		try {
			exists = FileUtils.fileExists(getQuickFilename());
		} catch (final GdxRuntimeException e) {
		}
		return exists;
	}

	public static void deleteSavegame(GameLoadingData gld) {
		if (gld instanceof LevelLoadingData) {
			deleteSavegame(((LevelLoadingData) gld).level);
		} else {
			deleteQuickSavegame();
		}
	}

	public static void deleteSavegame(int level) {
		FileUtils.deleteFile(getFilename(level));
	}

	public static void deleteQuickSavegame() {
		FileUtils.deleteFile(getQuickFilename());
	}

	private static String getQuickFilename() {
		return "quick";
	}

	private static String getFilename(int level) {
		// Level 3 maps to the name "save3".
		return "save" + String.valueOf(level);
	}

	public static float load(PlanetFactory pf, SpaceShipFactory ssf,
			TravelManager tm, Camera camera, GameLoadingData gld)
	{
		try {

			String fn;
			if (gld instanceof LevelLoadingData) {
				fn = getFilename(((LevelLoadingData) gld).level);
			} else {
				fn = getQuickFilename();
			}

			GameStateReader reader = new GameStateReader(fn);
			reader.read();

			// Saved IDs link entities across sections of the file, so these maps translate those
			// IDs into the rebuilt objects.
			Map<Integer, Planet> planetMap = new HashMap<Integer, Planet>();
			Map<Integer, Target> targetMap = new HashMap<Integer, Target>();

			for (PlanetData pd:reader.planets) {
				Planet p = Planet.unmarshal(pd, ssf, tm);
				planetMap.put(pd.ID, p);
				pf.register(p);
				// A planet offers its main building as a rocket target, or its rock if it has no
				// main building; a planet with neither adds no target.
				if (p.mainBuilding != null) {
					targetMap.put(p.mainBuilding.getID(), p.mainBuilding);
				} else if (p.rock != null) {
					targetMap.put(p.rock.getID(), p.rock);
				}
			}

			for (SpaceShipData ssd:reader.ships) {
				// This loop must come after the planet loop, because unmarshalling resolves planet
				// IDs through planetMap.
				SpaceShip ss = SpaceShip.unmarshal(planetMap, ssd);
				ssf.register(ss);
				targetMap.put(ss.getID(), ss);
			}

			for (RocketData rd:reader.rockets) {
				// Rockets come last because they look up both a target and a planet; if rd.planet
				// is not among the saved planets, p is null and the resulting exception ends in
				// the catch below.
				Rocket r = Rocket.unmarshal(targetMap, planetMap, rd);
				Planet p = planetMap.get(rd.planet);
				p.addRocket(r);
			}

			// set call planet
			if (reader.callPlanet != -1) {
				Planet callPlanet = planetMap.get(reader.callPlanet);
				tm.setCallPlanet(callPlanet);
			}

			camera.setPosition(reader.cameraPosition);
			camera.setZoomFactor(reader.cameraZoomfactor);

			return reader.time;

		} catch (final Exception e) {
			// Any load error is printed and 0 is returned, possibly after some planets and ships
			// were already registered.
			System.out.println(e);
		}
		return 0f;
	}

}
