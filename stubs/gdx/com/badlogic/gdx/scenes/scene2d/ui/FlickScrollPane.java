// Stand-in for libGDX 0.9's scene2d FlickScrollPane, which no served libGDX has.
package com.badlogic.gdx.scenes.scene2d.ui;

import java.util.Collections;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Shows its widget, top left first, clipped to the pane; a drag scrolls it. Once a touch moves
 * farther than a tap would, the pane takes it from the buttons under it, so they do not click.
 */
public class FlickScrollPane extends Actor {
	private static final float TAP_SQUARE = 10;

	private final Actor widget;
	private final Vector3 corner = new Vector3();
	private float scrollX, scrollY, startX, startY, lastX, lastY;
	private boolean dragging;

	public FlickScrollPane(Actor widget) { this.widget = widget; widget.parent = this; }

	@Override
	public List<Actor> getChildren() { return Collections.singletonList(widget); }

	@Override
	public float getPrefWidth() { return widget.getPrefWidth(); }

	@Override
	public float getPrefHeight() { return widget.getPrefHeight(); }

	/** The pane can shrink to nothing: it scrolls what does not fit. */
	@Override
	public float getMinWidth() { return 0; }

	@Override
	public float getMinHeight() { return 0; }

	@Override
	public void layout() {
		widget.width = Math.max(width, widget.getPrefWidth());
		widget.height = Math.max(height, widget.getPrefHeight());
		scrollX = Math.max(0, Math.min(scrollX, widget.width - width));
		scrollY = Math.max(0, Math.min(scrollY, widget.height - height));
		widget.x = -scrollX;
		widget.y = height - widget.height + scrollY;
		widget.layout();
	}

	@Override
	public Actor hit(float x, float y) {
		if (super.hit(x, y) == null) return null;
		Actor hit = widget.hit(x - widget.x, y - widget.y);
		return hit != null ? hit : this;
	}

	@Override
	public boolean touchDown(float x, float y) {
		startX = lastX = x;
		startY = lastY = y;
		dragging = false;
		return true;
	}

	/**
	 * Scrolling follows the finger only and stops when it lifts, whereas libGDX's FlickScrollPane
	 * keeps flinging at the release's speed.
	 */
	@Override
	public boolean touchDragged(float x, float y) {
		dragging |= Math.abs(x - startX) > TAP_SQUARE || Math.abs(y - startY) > TAP_SQUARE;
		if (!dragging) return false;
		scrollX += lastX - x;
		scrollY += y - lastY;
		lastX = x;
		lastY = y;
		layout();
		return true;
	}

	@Override
	public void draw(SpriteBatch batch, float parentX, float parentY) {
		// The clip rectangle is the pane's bounds projected to the screen's pixels.
		corner.set(parentX + x, parentY + y, 0).prj(batch.getProjectionMatrix());
		float left = (corner.x + 1) / 2 * Gdx.graphics.getBackBufferWidth();
		float bottom = (corner.y + 1) / 2 * Gdx.graphics.getBackBufferHeight();
		corner.set(parentX + x + width, parentY + y + height, 0).prj(batch.getProjectionMatrix());
		float right = (corner.x + 1) / 2 * Gdx.graphics.getBackBufferWidth();
		float top = (corner.y + 1) / 2 * Gdx.graphics.getBackBufferHeight();
		batch.flush();
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glScissor(Math.round(left), Math.round(bottom), Math.round(right - left), Math.round(top - bottom));
		widget.draw(batch, parentX + x, parentY + y);
		batch.flush();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
	}
}
