/*
 * Parses a map XML resource with a SAX parser and streams its elements into the MapHandler given
 * at construction, so any results live in that handler rather than here.
 */
package map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MapParser {
	private MapHandler handler;

	public MapParser(MapHandler handler) {
		this.handler = handler;
	}

	public void parse(String fn) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			FileHandle fh = Gdx.files.internal(fn);
			InputStream stream = fh.read();
			saxParser.parse(stream, handler);
		} catch (Exception e) {
			// Any failure, such as a missing file or malformed XML, is only printed; parse returns
			// normally and the handler keeps whatever it gathered before the error.
			System.out.println(e);
		}
	}

}
