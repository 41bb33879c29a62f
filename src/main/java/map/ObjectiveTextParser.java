/*
 * Runs a SAX parse of an internal resource into an ObjectiveTextHandler, and the caller then reads
 * the objective text, teaser, name and tip from that handler.
 */
package map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ObjectiveTextParser {
	private ObjectiveTextHandler handler;

	public ObjectiveTextParser(ObjectiveTextHandler handler) {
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
			// Errors are printed and swallowed, so a failed parse leaves the handler with partial
			// or default values.
			System.out.println(e);
		}
	}
}
