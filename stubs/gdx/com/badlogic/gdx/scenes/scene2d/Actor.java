// Stand-in for libGDX 0.9's scene2d Actor, which no served libGDX has.
package com.badlogic.gdx.scenes.scene2d;

import java.util.Collections;
import java.util.List;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A rectangle on a stage: x, y in its parent's y-up coordinates (the stage's for a root actor),
 * width and height set by its parent's layout from the preferred and minimum sizes.
 */
public abstract class Actor {
	public float x, y, width, height;
	public Actor parent;
	/** Set by tables only: a root actor that covers the whole stage. */
	protected boolean fillParent;

	public float getPrefWidth() { return 0; }

	public float getPrefHeight() { return 0; }

	public float getMinWidth() { return getPrefWidth(); }

	public float getMinHeight() { return getPrefHeight(); }

	/** Sizes and places the children within this actor's bounds. */
	public void layout() {}

	/** Draws this actor, its parent's origin being at parentX, parentY on the stage. */
	public abstract void draw(SpriteBatch batch, float parentX, float parentY);

	/** Returns the deepest actor at x, y (this actor's coordinates), or null. */
	public Actor hit(float x, float y) { return x >= 0 && x < width && y >= 0 && y < height ? this : null; }

	/** A touch went down on this actor or a child(x, y in this actor's coordinates). Returns true to follow it. */
	public boolean touchDown(float x, float y) { return false; }

	/** Returns true to take the touch over: the other actors following it are cancelled. */
	public boolean touchDragged(float x, float y) { return false; }

	/** The touch went up, or was cancelled because another actor took it over. */
	public void touchUp(float x, float y, boolean cancelled) {}

	/**
	 * libGDX's Actor has no getChildren; here every actor answers it, with an empty list unless a
	 * subclass overrides it.
	 */
	public List<Actor> getChildren() { return Collections.emptyList(); }

	/** This actor's origin in stage coordinates. */
	public float getStageX() { return parent == null ? x : parent.getStageX() + x; }

	public float getStageY() { return parent == null ? y : parent.getStageY() + y; }
}
