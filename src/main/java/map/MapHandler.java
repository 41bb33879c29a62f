/*
 * A SAX handler that builds a level from map XML as each opening tag arrives. A planet element
 * creates a planet and makes it current, and the mainbuilding, rock, house, tower and ship
 * elements that follow attach to that planet. ai and newAI elements register computer players, and
 * objective elements add win conditions. When essentialOnly is set, every planet-content element
 * is skipped and only AI and objective elements load. Tag names are matched ignoring case.
 */
package map;

import ai.AI;
import ai.AIManager;
import ai.AIParameters;
import ai.NewAI;
import ai.NewAIParameters;

import com.badlogic.gdx.math.Vector2;

import objective.EraseNationObjective;
import objective.ObjectiveManager;
import objective.ShipCountObjective;
import objective.SurviveObjective;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import planet.Planet;
import planet.PlanetFactory;
import planet.PlanetManager;

import player.SupplyCap;

import seed.IDGenerator;

import spaceship.SpaceShip;
import spaceship.SpaceShipFactory;
import spaceship.SpaceShipManager;

import travel.TravelManager;

public class MapHandler extends DefaultHandler
{
    private final SpaceShipFactory ssf;
    private final PlanetFactory pf;

    private final AIManager aim;

    private final PlanetManager pm;
    private final SpaceShipManager ssm;
    private final TravelManager tm;
    private final SupplyCap sc;

    private final ObjectiveManager om;

    /**
     * Planet from the latest planet element; while it is null, as before any planet or under
     * essentialOnly, the child elements do nothing.
     */
    private Planet currentPlanet;

    private final boolean essentialOnly;

    public MapHandler(PlanetFactory pf, SpaceShipFactory ssf, AIManager aim, PlanetManager pm, SpaceShipManager ssm, TravelManager tm, ObjectiveManager om, SupplyCap sc, boolean essentialOnly)
    {
        this.ssf = ssf;
        this.pf = pf;
        this.aim = aim;
        this.pm = pm;
        this.ssm = ssm;
        this.tm = tm;
        this.sc = sc;

        this.om = om;

        this.currentPlanet = null;

        this.essentialOnly = essentialOnly;
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
    {
        // load planet
        if (qName.equalsIgnoreCase("planet") && !essentialOnly) {
            // position is x,y in whole numbers, for example 120,-40; each part goes through
            // Integer, so a decimal part throws NumberFormatException.
            String[] tmp = atts.getValue("position").split(",");
            float x = new Integer(tmp[0]);
            float y = new Integer(tmp[1]);
            // Enum names must match exactly; valueOf throws IllegalArgumentException for an
            // unknown name, and that exception propagates out of the parse.
            Planet.Size size = Planet.Size.valueOf(atts.getValue("size"));
            SpaceShip.Speed speed = SpaceShip.Speed.valueOf(atts.getValue("speed"));
            SpaceShip.Attack attack = SpaceShip.Attack.valueOf(atts.getValue("attack"));

            // A fresh ID is drawn even when the file supplies one, so the generator advances once
            // per planet either way; a missing ID or -1 keeps the generated one.
            int ID = IDGenerator.create();
            if (atts.getValue("ID") != null && Integer.parseInt(atts.getValue("ID")) != -1) {
                ID = Integer.parseInt(atts.getValue("ID"));
            }

            currentPlanet = pf.create(new Vector2(x, y), size, speed, attack, ID);
        }

        // load mainbuilding
        else if (qName.equalsIgnoreCase("mainbuilding") && !essentialOnly) {
            if (currentPlanet != null) {
                // nation is required; an ID attribute here is used as is, with no -1 check as for
                // planets.
                int nationID = new Integer(atts.getValue("nation"));

                int ID = IDGenerator.create();
                if (atts.getValue("ID") != null) {
                    ID = new Integer(atts.getValue("ID"));
                }

                currentPlanet.buildMainBuilding(true, nationID, ID);
            }
        }

        // load rock
        else if (qName.equalsIgnoreCase("rock") && !essentialOnly) {
            if (currentPlanet != null) {

                int ID = IDGenerator.create();
                if (atts.getValue("ID") != null) {
                    ID = new Integer(atts.getValue("ID"));
                }

                currentPlanet.addRock(ID);
            }
        }

        // load house
        else if (qName.equalsIgnoreCase("house") && !essentialOnly) {
            // House and tower elements are ignored unless the current planet already has an owner,
            // so they must come after its mainbuilding.
            if (currentPlanet != null && currentPlanet.isOccupied()) {
                currentPlanet.buildHouse(true);
            }
        }

        // load tower
        else if (qName.equalsIgnoreCase("tower") && !essentialOnly) {
            if (currentPlanet != null && currentPlanet.isOccupied()) {
                currentPlanet.buildTower(true);
            }
        }

        // load ship
        else if (qName.equalsIgnoreCase("ship") && !essentialOnly) {
            if (currentPlanet != null) {
                int nationID = new Integer(atts.getValue("nation"));
                SpaceShip.Speed speed = SpaceShip.Speed.valueOf(atts.getValue("speed"));
                SpaceShip.Attack attack = SpaceShip.Attack.valueOf(atts.getValue("attack"));
                int ID = IDGenerator.create();
                if (atts.getValue("ID") != null) {
                    ID = new Integer(atts.getValue("ID"));
                }

                // No ownership check is made here; the ship is created on the current planet for
                // whatever nation the element names.
                ssf.create(speed, attack, currentPlanet, nationID, true, ID);
            }
        }

        // load ai
        else if (qName.equalsIgnoreCase("ai")) {
            // All seven rating attributes are required; only respondtime is optional, and it
            // defaults to 2.
            AIParameters.CallRating cr = AIParameters.CallRating.valueOf(atts.getValue("cr"));
            AIParameters.BuildRating br = AIParameters.BuildRating.valueOf(atts.getValue("br"));
            AIParameters.Expand e = AIParameters.Expand.valueOf(atts.getValue("e"));
            AIParameters.AttackRating ar = AIParameters.AttackRating.valueOf(atts.getValue("ar"));
            AIParameters.DefendRating dr = AIParameters.DefendRating.valueOf(atts.getValue("dr"));
            AIParameters.StartAttackRating sar = AIParameters.StartAttackRating.valueOf(atts.getValue("sar"));
            AIParameters.MoveRating mr = AIParameters.MoveRating.valueOf(atts.getValue("mr"));
            int respondTime = 2;
            if (atts.getValue("respondtime") != null) {
                respondTime = Integer.parseInt(atts.getValue("respondtime"));
            }

            AIParameters aip = new AIParameters(cr, dr, sar, ar, e, br, mr, respondTime);

            int nationID = Integer.parseInt(atts.getValue("nation"));

            aim.add(new AI(nationID, aip, pm, ssm, tm, sc));
        } else if (qName.equalsIgnoreCase("newAI")) {
            // newAI takes four ratings plus the optional respondtime, read the same way as for ai.
            NewAIParameters.BuildRating br = NewAIParameters.BuildRating.valueOf(atts.getValue("br"));
            NewAIParameters.Expand e = NewAIParameters.Expand.valueOf(atts.getValue("e"));
            NewAIParameters.StartAttackRating sar = NewAIParameters.StartAttackRating.valueOf(atts.getValue("sar"));
            NewAIParameters.MoveRating mr = NewAIParameters.MoveRating.valueOf(atts.getValue("mr"));
            int respondTime = 2;
            if (atts.getValue("respondtime") != null) {
                respondTime = Integer.parseInt(atts.getValue("respondtime"));
            }

            NewAIParameters aip = new NewAIParameters(sar, e, br, mr, respondTime);

            int nationID = Integer.parseInt(atts.getValue("nation"));

            aim.add(new NewAI(nationID, aip, pm, ssm, tm, sc));

        }

        // load objectives
        else if (qName.equalsIgnoreCase("objective")) {
            // Objective types are compared ignoring case; an unrecognised type adds nothing.
            String type = atts.getValue("type");
            if (type.equalsIgnoreCase("eraseNation")) {
                int nationID = Integer.parseInt(atts.getValue("nationID"));
                om.addObjective(new EraseNationObjective(nationID));
            }
            else if (type.equalsIgnoreCase("shipCount")) {
                int count = Integer.parseInt(atts.getValue("count"));
                om.addObjective(new ShipCountObjective(count));
            }
            else if (type.equalsIgnoreCase("survive")) {
                int time = Integer.parseInt(atts.getValue("time"));
                om.addObjective(new SurviveObjective(time));
            }
        }
    }
}
