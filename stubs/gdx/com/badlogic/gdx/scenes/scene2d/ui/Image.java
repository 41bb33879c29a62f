// Stand-in for libGDX 0.9's scene2d Image, which no served libGDX has.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Scaling;

/** A texture's preferred size; drawn scaled by its Scaling (stretch by default) and centred in its bounds. */
public class Image extends Actor {
	/** ImageButton swaps it by the button's state. */
	TextureRegion region;
	private Scaling scaling = Scaling.stretch;

	public Image(Texture texture) { this(new TextureRegion(texture)); }

	/**
	 * Package-private here, whereas any code can build libGDX's Image from a TextureRegion.
	 */
	Image(TextureRegion region) { this.region = region; }

	public void setScaling(Scaling scaling) { this.scaling = scaling; }

	@Override
	public float getPrefWidth() { return region.getRegionWidth(); }

	@Override
	public float getPrefHeight() { return region.getRegionHeight(); }

	@Override
	public void draw(SpriteBatch batch, float parentX, float parentY) {
		if (width <= 0 || height <= 0) return;
		Vector2 size = scaling.apply(region.getRegionWidth(), region.getRegionHeight(), width, height);
		batch.draw(region, parentX + x + (width - size.x) / 2, parentY + y + (height - size.y) / 2, size.x, size.y);
	}
}
