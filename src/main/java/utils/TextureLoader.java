/*
 * Caches textures by path, so each file is loaded once. It tries the path as given, then under
 * assets/ if that throws. Mipmapped textures get MipMapLinearNearest minification and Linear
 * magnification.
 */
package utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;
import java.util.Map;

public class TextureLoader {
	
	private static Map<String, Texture> repo = new HashMap<String, Texture>();
	
	public static Texture load(String t) {
		return load(t, false);
	}
	
	public static Texture load(String t, boolean mipmap) {
		Texture tex;
		// The key is the path alone, so a later call with a different mipmap flag returns the
		// texture created by the first call.
		if (repo.containsKey(t)) {
			tex = repo.get(t);
		} else {
			try {
				tex = new Texture(Gdx.files.internal(t), mipmap);
				repo.put(t, tex);
				if (mipmap) {
					tex.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
				}
			} catch (GdxRuntimeException e) {
				tex = new Texture(Gdx.files.internal("assets/"+t), mipmap);
				repo.put(t, tex);
				if (mipmap) {
					tex.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
				}
			}
		}
		return tex;
	}
	
	public static void clear() {
		// Drops the references without disposing the textures.
		repo.clear();
	}
}
