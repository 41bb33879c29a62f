package persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import utils.FileUtils;
import utils.XMLReader;
import utils.XMLWriter;

/**
 * Class that handles the persistence of player progress,
 * stored per level in a file named level[index]
 *
 */
public class ProgressPersistence {
	
	/**
	 * Index 3 maps to "level3"; no extension is added.
	 */
	private static String getFilename(int index) {
		return "level" + String.valueOf(index);
	}
	
	/**
	 * Determines if this level was beaten, i.e. its progress
	 * file exists and can be read
	 */
	public static boolean levelBeaten(int index) {
		// Any RuntimeException while reading counts as not beaten, so a corrupt file acts like a
		// missing one.
		boolean beaten = false;
		if(FileUtils.fileExists(getFilename(index))) {
			// reading the data checks that the file is valid
			try {
				ProgressPersistence.getLevelData(index);
				beaten = true;
			} catch(RuntimeException e) {}
		} 
		
		return beaten;
	}
	
	/**
	 * Reads the saved progress data of this level.
	 * Throws a RuntimeException if it cannot be read.
	 */
	public static LevelData getLevelData(int index) {
		try {
			ProgressReader reader = new ProgressReader(getFilename(index));
			reader.read();
			return reader.getLevelData();
		} catch(Exception e) {
			// Wrapped unchecked so that levelBeaten can treat every read failure the same way.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Saves the given data to the progress file of its level
	 */
	public static void saveLevel(LevelData l) {
		try {
			ProgressWriter writer = new ProgressWriter(getFilename(l.index), l);
			writer.write();
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	
	private static class ProgressReader extends XMLReader {
		
		private int index;
		private float time;
		
		public ProgressReader(String filename) {
			super(filename);
		}
		
		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
			super.startElement(namespaceURI, localName, qName, atts);
			
			// The match ignores case. With no level element, index and time stay 0; a missing
			// attribute makes parsing throw, and getLevelData wraps that.
			if(qName.equalsIgnoreCase("level")) {
				this.index = Integer.parseInt(atts.getValue("index"));
				this.time = Float.parseFloat(atts.getValue("time"));
			}
		}
		
		public LevelData getLevelData() {
			return new LevelData(this.index, this.time);
		}
	}
	
	private static class ProgressWriter extends XMLWriter {

		private final LevelData l;
		
		public ProgressWriter(String filename, LevelData l) {
			// The root is named "level", the element ProgressReader looks for.
			super(filename, "level");
			
			this.l = l;
		}
		
		@Override
		protected void createXML(Element root, Document doc) {
			
			root.setAttribute("index", String.valueOf(this.l.index));
			root.setAttribute("time", String.valueOf(this.l.time));
			
		}
		
	}
}
