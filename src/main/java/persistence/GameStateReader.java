/*
 * SAX handler that turns a save file into plain data records for GameStatePersistence to rebuild.
 * The save element sets the elapsed time, call planet and camera. Each planet element's attributes
 * are held in fields while its nested mainbuilding, rock, house and tower elements accumulate, and
 * the planet's end tag packs them into one PlanetData and resets the buffers. Ship and rocket
 * elements become records at once and go to their own lists, which are filled once
 * GameStatePersistence calls read.
 */
package persistence;

import com.badlogic.gdx.math.Vector2;

import java.util.LinkedList;
import java.util.List;

import math.Direction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import planet.Planet;

import seed.IDGenerator;

import spaceship.SpaceShip;

import utils.XMLReader;

public class GameStateReader extends XMLReader {

	/**
	 * These are shared scratch fields: the spaceship and rocket branches also write ID, position,
	 * speed and attack, so such elements must not appear inside a planet before its end tag, or
	 * the planet record takes their values.
	 */
	private int                 ID;
	private SpaceShip.Attack    attack;

	private Vector2             position;
	private long                seed;
	private Planet.Size         size;
	private SpaceShip.Speed     speed;

	public final List<PlanetData>      planets = new LinkedList<PlanetData>();
	/**
	 * Null until a planet's mainbuilding or rock element appears, and reset to null at each planet
	 * end, so a planet without one records null.
	 */
	private MainBuildingData           mbd     = null;
	private RockData                   rd      = null;

	/**
	 * Holds the buildings of the currently open planet; they are copied into an array and cleared
	 * at its end tag.
	 */
	private List<BuildingData>         bd      = new LinkedList<BuildingData>();
	public final List<SpaceShipData>   ships   = new LinkedList<SpaceShipData>();
	public final List<RocketData>      rockets = new LinkedList<RocketData>();

	/**
	 * time, callPlanet and the camera fields keep these defaults, a zero time, a camera at the
	 * origin and zoom 1, if no save element is read.
	 */
	public float                       time;

	// -1 means there is no callplanet
	public int                         callPlanet = -1;

	// save camera
	public Vector2					   cameraPosition = new Vector2();
	public float	                   cameraZoomfactor = 1;

	public GameStateReader(String filename) {
		super(filename);
		time = 0;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
	                         String qName, Attributes atts)
	    throws SAXException
	{
		super.startElement(namespaceURI, localName, qName, atts);

		final String elementName = qName;

		if (elementName.equalsIgnoreCase("save")) {
			// The save element must carry time, camera and zoomfactor; if one is missing, getValue
			// returns null and the parse fails with an exception.
			time = Float.parseFloat(atts.getValue("time"));

			if (atts.getValue("callPlanet") != null) {
				callPlanet = Integer.parseInt(atts.getValue("callPlanet"));
			}

			// The camera is stored as "x,y", so for example "120.5,-40" gives the position (120.5,
			// -40).
			String[] tmp = atts.getValue("camera").split(",");
			float x = new Float(tmp[0]);
			float y = new Float(tmp[1]);
			cameraPosition.set(x, y);

			cameraZoomfactor = Float.parseFloat(atts.getValue("zoomfactor"));
		}
		else if (elementName.equalsIgnoreCase("planet")) {
			String[] tmp = atts.getValue("position").split(",");
			final float x = new Float(tmp[0]);
			final float y = new Float(tmp[1]);
			position = new Vector2(x, y);

			// Size, speed and attack must match the enum constant names exactly, or valueOf throws
			// IllegalArgumentException.
			size = Planet.Size.valueOf(atts.getValue("size"));
			speed = SpaceShip.Speed.valueOf(atts.getValue("speed"));
			attack = SpaceShip.Attack.valueOf(atts.getValue("attack"));
			seed = Long.parseLong(atts.getValue("seed"));

			// Lowercase id is tried before uppercase ID; with neither, the planet's ID stays -1.
			ID = -1;
			if (atts.getValue("id") != null) {
				ID = Integer.parseInt(atts.getValue("id"));
			} else if (atts.getValue("ID") != null) {
				ID = Integer.parseInt(atts.getValue("ID"));
			}
		}
		else if (elementName.equalsIgnoreCase("mainbuilding")) {
			final String[] tmp = atts.getValue("position").split(",");
			final float x = new Float(tmp[0]);
			final float y = new Float(tmp[1]);
			final Vector2 position = new Vector2(x, y);

			final int health = Integer.parseInt(atts.getValue("health"));
			final int nationID = Integer.parseInt(atts.getValue("nationID"));
			// Without an ID attribute the building gets a newly generated ID; only uppercase ID is
			// read here, unlike for planets and ships.
			int ID = IDGenerator.create();

			if (atts.getValue("ID") != null) {
				ID = Integer.parseInt(atts.getValue("ID"));
			}

			mbd = new MainBuildingData(health, position, nationID, ID);
		}
		else if (elementName.equalsIgnoreCase("rock")) {
			final String[] tmp = atts.getValue("position").split(",");
			final float x = new Float(tmp[0]);
			final float y = new Float(tmp[1]);
			final Vector2 position = new Vector2(x, y);

			final int health = Integer.parseInt(atts.getValue("health"));
			int ID = IDGenerator.create();
			if (atts.getValue("ID") != null) {
				ID = Integer.parseInt(atts.getValue("ID"));
			}

			rd = new RockData(health, position, ID);
		}
		else if (elementName.equalsIgnoreCase("house")) {
			final int nationID = Integer.parseInt(atts.getValue("nationID"));

			bd.add(new HouseData(nationID));
		}
		else if (elementName.equalsIgnoreCase("tower")) {
			final int nationID = Integer.parseInt(atts.getValue("nationID"));
			final float buildTime = Float.parseFloat(atts.getValue("buildtime"));

			bd.add(new TowerData(nationID, buildTime));
		}
		else if (elementName.equalsIgnoreCase("spaceship")) {
			final int nationID = Integer.parseInt(atts.getValue("nationID"));

			String[] tmp = atts.getValue("position").split(",");
			ID = -1;
			if (atts.getValue("id") != null) {
				ID = Integer.parseInt(atts.getValue("id"));
			} else if (atts.getValue("ID") != null) {
				ID = Integer.parseInt(atts.getValue("ID"));
			}
			final float x = new Float(tmp[0]);
			final float y = new Float(tmp[1]);
			position = new Vector2(x, y);

			int[] path;
			// An empty path attribute yields an empty array; otherwise a list such as "4,7,2"
			// becomes [4, 7, 2].
			if (atts.getValue("path").length() == 0) {
				path = new int[0];
			} else {
				tmp = atts.getValue("path").split(",");
				path = new int[tmp.length];
				for (int i = 0; i < tmp.length; ++i) {
					path[i] = Integer.parseInt(tmp[i]);
				}
			}

			final float reload = Float.parseFloat(atts.getValue("reload"));
			// Constructing a Direction wraps the saved angle into [-π, π].
			final Direction direction = new Direction(Float.parseFloat(atts.getValue("direction")));
			final int hitpoints = Integer.parseInt(atts.getValue("hitpoints"));
			final boolean right = Boolean.parseBoolean(atts.getValue("right"));
			final int planetID = Integer.parseInt(atts.getValue("planet"));
			final int damage = Integer.parseInt(atts.getValue("damage"));
			speed = SpaceShip.Speed.valueOf(atts.getValue("speed"));
			attack = SpaceShip.Attack.valueOf(atts.getValue("attack"));

			ships.add(new SpaceShipData(ID, nationID, path, reload, direction, position, hitpoints, right, planetID, speed, attack, damage));
		} else if (elementName.equalsIgnoreCase("rocket")){
			final String[] tmp = atts.getValue("position").split(",");
			final int damage = Integer.parseInt(atts.getValue("damage"));
			final float x = new Float(tmp[0]);
			final float y = new Float(tmp[1]);
			position = new Vector2(x, y);

			// Without a target attribute the rocket keeps -1 as its target ID.
			int target = -1;
			if (atts.getValue("target") != null){
				target = Integer.parseInt(atts.getValue("target"));
			}

			final Direction direction = new Direction(Float.parseFloat(atts.getValue("direction")));
			final int planetID = Integer.parseInt(atts.getValue("planet"));
			final float ttl = Float.parseFloat(atts.getValue("ttl"));
			rockets.add(new RocketData(planetID, damage, position, target, direction, ttl));
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
	    throws SAXException
	{
		super.endElement(uri, localName, name);

		// Only planet end tags need handling, because every other element is complete at its start
		// tag.
		if (name.equalsIgnoreCase("planet")) {
			final BuildingData[] bdArray = new BuildingData[bd.size()];
			bd.toArray(bdArray);

			// mbd and rd belong to this planet only because they are reset just below after each
			// planet.
			planets.add(new PlanetData(position, size, speed, attack, mbd, bdArray, rd, seed, ID));
			mbd = null;
			rd = null;
			bd.clear();
			// seed and ID go back to 0 rather than -1, and the next planet start tag sets both
			// again.
			seed = 0;
			ID = 0;
		}
	}
}
