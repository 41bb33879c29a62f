// Stand-in for libGDX 0.9's GL10 interface, which no served libGDX has: the one constant used.
package com.badlogic.gdx.graphics;

/**
 * Declares no methods, unlike libGDX's GL10, which declares the GL calls.
 */
public interface GL10 {
	public static final int GL_COLOR_BUFFER_BIT = 0x00004000;
}
