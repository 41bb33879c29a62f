/*
 * Wraps SpriteBatch and BitmapFont drawing for callers that work in y-down coordinates, so
 * textures still come out upright. Texture overloads pass flipY=true, and TextureRegion overloads
 * negate scaleY. The alpha overloads set the batch colour's alpha only for their one draw and then
 * restore the previous value. The text helpers measure the string with a GlyphLayout so it can be
 * centred on the given point.
 */
package utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DrawUtils {

	public static void drawFlipped(SpriteBatch sb, Texture texture, float x, float y,
			int srcX, int srcY, int srcWidth, int srcHeight) {
		// The destination size equals the source rectangle, so the sub-image is drawn at 1:1
		// scale.
		sb.draw(texture, x, y, srcWidth, srcHeight, srcX, srcY, srcWidth, srcHeight, false, true);
	}
	
	public static void drawFlipped(SpriteBatch sb, Texture texture, float x, float y) {
		int w = texture.getWidth();
		int h = texture.getHeight();
		sb.draw(texture, x, y, w, h, 0, 0, w, h, false, true);
	}

	/** alpha from 0 (transparent) to 1 (opaque) */
	public static void drawFlipped(SpriteBatch sb, Texture texture, float x, float y, float alpha) {
		// The old alpha is saved so the batch tint can be restored after this draw; only alpha
		// changes, RGB stays as it was.
		Color c = sb.getColor();
		float oldA = c.a;
		c.a = alpha;
		sb.setColor(c);

		int w = texture.getWidth();
		int h = texture.getHeight();
		sb.draw(texture, x, y, w, h, 0, 0, w, h, false, true);

		c.a = oldA;
		sb.setColor(c);
	}
	
	/**
	 * draws the given texture like sb.draw() but flips the y-axis
	 * @param texture
	 * @param x
	 * @param y
	 * @param scaleX
	 * @param scaleY
	 */
	public static void drawFlipped(SpriteBatch sb, Texture texture, float x, float y, float scaleX, float scaleY, float rotation) {
		int w = texture.getWidth();
		int h = texture.getHeight();
		// An origin of w/2,h/2 makes scale and rotation pivot on the texture centre; a 64x32
		// texture pivots at (32,16) from x,y, and integer division turns an odd width of 65 into
		// 32.
		sb.draw(texture, x, y, w/2, h/2, w, h, scaleX, scaleY, rotation, 0, 0, w, h, false, true);
	}
	
	/**
	 * just like SpriteBatch.draw(), but flips the y-axis
	 * @param sb
	 * @param texture
	 * @param x
	 * @param y
	 * @param scaleX
	 * @param scaleY
	 * @param rotation
	 */
	public static void drawFlipped(SpriteBatch sb, TextureRegion texture, float x, float y, 
			float scaleX, float scaleY, float rotation) {
		int w = texture.getRegionWidth();
		int h = texture.getRegionHeight();
		// The TextureRegion draw has no flip flag, so the flip comes from negating scaleY. Because
		// the origin is the centre, the image mirrors about its middle and keeps its place.
		sb.draw(texture, x, y, w/2, h/2, w, h, scaleX, -scaleY, rotation);
	}
	
	/**
	 * just like SpriteBatch.draw(), but flips the y-axis
	 * @param sb
	 * @param texture
	 * @param x
	 * @param y
	 * @param scaleX
	 * @param scaleY
	 * @param rotation
	 */
	public static void drawFlipped(SpriteBatch sb, TextureRegion texture, float x, float y, 
			float scaleX, float scaleY, float rotation, float alpha) {
		
		Color c = sb.getColor();
		float oldA = c.a;
		c.a = alpha;
		sb.setColor(c);
		
		int w = texture.getRegionWidth();
		int h = texture.getRegionHeight();
		sb.draw(texture, x, y, w/2, h/2, w, h, scaleX, -scaleY, rotation);
		
		c.a = oldA;
		sb.setColor(c);
	}
	
	public static void drawFlipped(SpriteBatch sb, Texture texture, float x, float y, float scaleX, float scaleY, float rotation, float alpha) {
		
		Color c = sb.getColor();
		float oldA = c.a;
		c.a = alpha;
		sb.setColor(c);
		
		int w = texture.getWidth();
		int h = texture.getHeight();
		sb.draw(texture, x, y, w/2, h/2, w, h, scaleX, scaleY, rotation, 0, 0, w, h, false, true);
		
		c.a = oldA;
		sb.setColor(c);
	}
	
	public static void drawText(SpriteBatch sb, BitmapFont f, String s, float x, float y) {
		drawText(sb, f, s, x, y, false, false);
	}
	
	public static void drawText(SpriteBatch sb, BitmapFont f, String s, float x, float y, 
																boolean centerH, boolean centerV) {
		// A new GlyphLayout is built on every call to measure s with font f.
		GlyphLayout layout = new GlyphLayout(f, s);
		// With centerH, x moves left by half the measured width, e.g. -50 for a 100-wide layout;
		// centerV shifts y by half the height in the same way.
		float offsetX = centerH?-layout.width/2:0;
		float offsetY = centerV?-layout.height/2:0;
		f.draw(sb, s, x+offsetX, y + offsetY);
	}
}
