/*
 * Turns the running game into an XML save. createXML first snapshots planets, living spaceships
 * and living rockets into data records through their marshal methods. It then sets game-wide
 * attributes on the root element and appends one child element for each planet, ship and rocket.
 * The constructor only stores references and the managers are read when createXML runs, so the
 * save holds whatever they contain at that moment plus the time passed in. Positions are written
 * as "x,y" text and ship paths as comma-separated integers.
 */
package persistence;

import camera.Camera;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import planet.Planet;
import planet.PlanetManager;

import cyvimex.app.GameLoadingData;
import cyvimex.app.LevelLoadingData;

import rocket.Rocket;

import spaceship.SpaceShip;
import spaceship.SpaceShipManager;

import travel.TravelManager;

import utils.XMLWriter;

class GameStateWriter extends XMLWriter {
	
	/**
	 * The parameters described there
	 * will be saved
	 */
	private final GameLoadingData gld;
	private final PlanetManager pm;
	private final SpaceShipManager ssm;
	private final TravelManager tm;
	private final Camera camera;
	/**
	 * Time value given by the caller, written unchanged as the root's time attribute.
	 */
	private final float time;
	
	
	/**
	 * Only stores the collaborators; none of them is read until createXML is called.
	 */
	public GameStateWriter(String filename, 
			PlanetManager pm, SpaceShipManager ssm, 
			TravelManager tm, Camera camera, GameLoadingData gld, float time) {
		super(filename, "save");
		
		this.gld = gld;
		this.pm = pm;
		this.ssm = ssm;
		this.tm = tm;
		this.camera = camera;
		this.time = time;
	}

	@Override
	protected void createXML(Element root, Document doc) {
		
		// All three record lists are built before any element is written, so every element comes
		// from the same snapshot.
		List<PlanetData> planets = new LinkedList<PlanetData>();
		for(Planet p : pm.planets) {
			planets.add(p.marshal());
		}
		
		List<SpaceShipData> ships = new LinkedList<SpaceShipData>();
		// ssm.ships is an array of groups; every ship of every group ends up in this one flat
		// list.
		for(int i = 0; i < this.ssm.ships.length; i ++) {
			for(SpaceShip ss : this.ssm.ships[i]) {
				// Ships whose dieTimer is set are left out of the save.
				if(ss.dieTimer == null) {
					ships.add(ss.marshal());
				}
			}
		}
		
		List<RocketData> rockets = new LinkedList<RocketData>();
		// Rockets are held by planets, so they are collected by walking each planet's rockets;
		// those flagged isDead are dropped.
		for(Planet p : pm.planets) {
			for(Rocket r : p.getRockets()) {
				if(!r.isDead) {
					rockets.add(r.marshal());
				}
			}
		}
		
		// A level save records its level number as forLevel; any other GameLoadingData, and also a
		// null gld, is marked forQuick instead.
		if(gld instanceof LevelLoadingData) {
			root.setAttribute("forLevel", String.valueOf(((LevelLoadingData) gld).level));
		} else {
			root.setAttribute("forQuick", "true");
		}
		root.setAttribute("time", String.valueOf(this.time));
		// callPlanet is optional: with no call planet the attribute is omitted rather than written
		// empty.
		if(this.tm.getCallPlanet() != null) {
			root.setAttribute("callPlanet", Integer.toString(this.tm.getCallPlanet().getID()));
		}
		root.setAttribute("camera", this.camera.getPosition().x + "," + this.camera.getPosition().y);
		root.setAttribute("zoomfactor", Float.toString(this.camera.getZoomFactor()));
		
		for(PlanetData pd : planets) {
			Element planetElement = doc.createElement("planet");
			root.appendChild(planetElement);
			
			// These three values go through toString(), so each must be non-null or the write
			// fails.
			planetElement.setAttribute("attack", pd.attack.toString());
			planetElement.setAttribute("speed", pd.speed.toString());
			planetElement.setAttribute("size", pd.size.toString());
			planetElement.setAttribute("ID", String.valueOf(pd.ID));
			planetElement.setAttribute("seed", String.valueOf(pd.seed));
			// Vector2 floats joined by a comma, e.g. x 12.5 and y -3 give "12.5,-3.0".
			planetElement.setAttribute("position", pd.position.x + "," + pd.position.y);
			
			// Main building and rock are optional child elements, written only when the record is
			// present.
			if(pd.mbd != null) {
				Element mainBuilding = doc.createElement("mainbuilding");
				planetElement.appendChild(mainBuilding);
				mainBuilding.setAttribute("health", String.valueOf(pd.mbd.health));
				mainBuilding.setAttribute("nationID", String.valueOf(pd.mbd.nationID));
				mainBuilding.setAttribute("ID", String.valueOf(pd.mbd.ID));
				mainBuilding.setAttribute("position", pd.mbd.position.x + "," + pd.mbd.position.y);
			}
			
			if(pd.rd != null) {
				Element rock = doc.createElement("rock");
				planetElement.appendChild(rock);
				rock.setAttribute("health", String.valueOf(pd.rd.health));
				rock.setAttribute("ID", String.valueOf(pd.rd.ID));
				rock.setAttribute("position", pd.rd.position.x + "," + pd.rd.position.y);
			}
			
			// Null slots in pd.bd are skipped; only HouseData and TowerData produce elements, and
			// any other subtype is not written by this loop.
			for(BuildingData bd : pd.bd) {
				if(bd != null) {
					if(bd instanceof HouseData) {
						Element house = doc.createElement("house");
						planetElement.appendChild(house);
						house.setAttribute("nationID", String.valueOf(bd.nationID));
						
					} else if(bd instanceof TowerData) {
						Element tower = doc.createElement("tower");
						planetElement.appendChild(tower);
						tower.setAttribute("nationID", String.valueOf(bd.nationID));
						// Only towers carry a build time; houses store just their nation.
						tower.setAttribute("buildtime", String.valueOf(((TowerData) bd).buildTime));
						
					}
				}
			}
			
		}
		
		for(SpaceShipData ssd : ships) {
			Element shipElement = doc.createElement("spaceship");
			root.appendChild(shipElement);
			shipElement.setAttribute("ID", String.valueOf(ssd.ID));
			shipElement.setAttribute("attack", ssd.attack.toString());
			shipElement.setAttribute("damage", String.valueOf(ssd.damage));
			shipElement.setAttribute("speed", String.valueOf(ssd.speed));
			shipElement.setAttribute("hitpoints", String.valueOf(ssd.hitpoints));
			shipElement.setAttribute("nationID", String.valueOf(ssd.nationID));
			shipElement.setAttribute("planet", String.valueOf(ssd.planet));
			shipElement.setAttribute("reload", String.valueOf(ssd.reload));
			shipElement.setAttribute("right", String.valueOf(ssd.right));
			// Direction is saved as its d value only.
			shipElement.setAttribute("direction", String.valueOf(ssd.direction.d));
			shipElement.setAttribute("position", ssd.position.x + "," + ssd.position.y);
			// Joins the path with commas and no trailing separator, e.g. [4, 7, 2] becomes
			// "4,7,2"; an empty path gives an empty attribute.
			String pathStr = "";
			for(int i = 0; i < ssd.path.length; i ++) {
				if(i == 0) {
					pathStr += ssd.path[i];
				} else {
					pathStr += "," + ssd.path[i];
				}
			}
			shipElement.setAttribute("path", pathStr);
		}
		
		for(RocketData rd : rockets) {
			Element rocketElement = doc.createElement("rocket");
			root.appendChild(rocketElement);
			rocketElement.setAttribute("damage", String.valueOf(rd.damage));
			// Planet and target are the integers held in RocketData, written as they are.
			rocketElement.setAttribute("target", String.valueOf(rd.target));
			rocketElement.setAttribute("planet", String.valueOf(rd.planet));
			rocketElement.setAttribute("ttl", String.valueOf(rd.ttl));
			rocketElement.setAttribute("direction", String.valueOf(rd.direction.d));
			rocketElement.setAttribute("position", rd.position.x + "," + rd.position.y);
			
		}
		
	}
	
}
