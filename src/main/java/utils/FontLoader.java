/*
 * Caches BitmapFonts by name, flip flag and size, so each .fnt file is built only once. The file
 * is read from fonts/<name><size>.fnt, and if that throws it is read from assets/fonts/ instead.
 */
package utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;
import java.util.Map;

public class FontLoader {
	
	private static Map<String, BitmapFont> repo = new HashMap<String, BitmapFont>();
	
	public static BitmapFont load(String t, int size) {
		// Defaults to flipped glyphs, for y-down drawing.
		return load(t, true, size);
	}
	
	private static String getHashString(String t, boolean flipY, int size) {
		// Example key: t="main", flipY=true, size=16 gives "maintrue_16".
		return t+String.valueOf(flipY)+"_"+String.valueOf(size);
	}
	
	public static BitmapFont load(String t, boolean flipY, int size) {
		BitmapFont f;
		String hashString = getHashString(t, flipY, size);
		if (repo.containsKey(hashString)) {
			f = repo.get(hashString);
		} else {
			try {
				f = new BitmapFont(Gdx.files.internal("fonts/"+t+String.valueOf(size)+".fnt"), flipY);
				repo.put(hashString, f);
			} catch (GdxRuntimeException e) {
				f = new BitmapFont(Gdx.files.internal("assets/fonts/"+t+String.valueOf(size)+".fnt"), flipY);
				repo.put(hashString, f);
			}
		}
		return f;
	}
	
	public static void clear() {
		// This only forgets the cached fonts; they are not disposed, and the next load builds new
		// ones.
		repo.clear();
	}
}
