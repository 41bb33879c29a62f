/*
 * Reads a map's XML to build display text for the level's objectives, plus its teaser, name and
 * tip, without creating any objective logic. Each objective element becomes one colored text line
 * in objs, in document order, while teaser attributes overwrite the three string fields.
 */
package map;

import com.badlogic.gdx.graphics.Color;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import player.Nations;

import utils.Pair;

public class ObjectiveTextHandler extends DefaultHandler {
	/**
	 * Filled in the order objective elements appear; an objective with an unknown type adds
	 * nothing.
	 */
	public List<Pair<Color, String>> objs = new LinkedList<Pair<Color, String>>();

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		String elementName = qName;

		if (elementName.equalsIgnoreCase("objective")) {
			String type = atts.getValue("type");

			if (type.equalsIgnoreCase("eraseNation")) {
				int nationID = Integer.parseInt(atts.getValue("nationID"));
				// The nation ID indexes both Nations.colors and Nations.names, so the line is
				// drawn in that nation's color; for example, nationID 2 gives "Erase Nation "
				// followed by names[2].
				objs.add(new Pair<Color, String>(Nations.colors[nationID], "Erase Nation " + Nations.names[nationID]));
			} else if (type.equalsIgnoreCase("shipCount")) {
				int count = Integer.parseInt(atts.getValue("count"));
				objs.add(new Pair<Color, String>(Color.WHITE, "Get " + String.valueOf(count) + " Spaceships"));
			} else if (type.equalsIgnoreCase("survive")) {
				int time = Integer.parseInt(atts.getValue("time"));
				objs.add(new Pair<Color, String>(Color.WHITE, "Survive for " + String.valueOf(time) + " seconds"));
			}
		} else if (elementName.equalsIgnoreCase("teaser")) {
			// Each attribute is optional; a missing one leaves its field at the previous value,
			// which starts as an empty string.
			if (atts.getValue("text") != null)
				teaser = atts.getValue("text");

			if (atts.getValue("name") != null)
				name = atts.getValue("name");

			if (atts.getValue("tip") != null)
				tip = atts.getValue("tip");
		}
	}

	public String teaser = "";
	public String name   = "";
	public String tip    = "";

}
