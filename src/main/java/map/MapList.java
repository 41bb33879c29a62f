/*
 * Holds the fixed, ordered list of level map resource paths and their count, so other code can
 * pick a map by its position in the list.
 */
package map;

public class MapList {
	public static String[] filenames = new String[] { 
		"maps/level001.xml",
		"maps/level002.xml",
		"maps/level003.xml",
		"maps/level004.xml",
		"maps/level005.xml",
		"maps/level006.xml",
		"maps/level007.xml",
		"maps/level008.xml",
		"maps/level009.xml",
		"maps/level010.xml",
		"maps/level011.xml",
		"maps/level012.xml",
		"maps/level013.xml",
		"maps/level014.xml",
		"maps/level015.xml",
		"maps/level016.xml",
		"maps/level017.xml",
		"maps/level018.xml",
		"maps/level019.xml",
		"maps/level020.xml",
		"maps/level021.xml",
		"maps/level022.xml",
		"maps/level023.xml",
		"maps/level024.xml",
	};

	/**
	 * Computed once when the class initializes, so reassigning filenames later would not update
	 * this count.
	 */
	public static int         numMaps = MapList.filenames.length;
}
