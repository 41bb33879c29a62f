// Stand-in for libGDX 0.9's scene2d ClickListener, which no served libGDX has.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Told when a touch went down and up on a button; x, y are in the button's coordinates. */
public interface ClickListener {
	public void click(Actor actor, float x, float y);
}
