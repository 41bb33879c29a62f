// Stand-in for libGDX 0.9's scene2d ImageButton, which no served libGDX has.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Scaling;

/** A button holding an image, fitted inside, that shows the region of the button's state. */
public class ImageButton extends Button {
	private final Image image;

	public ImageButton(ImageButtonStyle style) { this(new Image(style.imageUp), style); }

	private ImageButton(Image image, ImageButtonStyle style) {
		super(style, image);
		this.image = image;
		image.setScaling(Scaling.fit);
	}

	@Override
	public void draw(SpriteBatch batch, float parentX, float parentY) {
		ImageButtonStyle style = (ImageButtonStyle) this.style;
		// A null imageDown or imageChecked leaves the image with no region in this stub, unlike
		// libGDX's ImageButton, which falls back to imageUp.
		image.region = pressed ? style.imageDown : checked ? style.imageChecked : style.imageUp;
		super.draw(batch, parentX, parentY);
	}

	public static class ImageButtonStyle extends ButtonStyle {
		public TextureRegion imageUp, imageDown, imageChecked;

		public ImageButtonStyle(NinePatch up, NinePatch down, NinePatch checked, float pressedOffsetX, float pressedOffsetY,
			float unpressedOffsetX, float unpressedOffsetY, TextureRegion imageUp, TextureRegion imageDown,
			TextureRegion imageChecked) {
			super(up, down, checked, pressedOffsetX, pressedOffsetY, unpressedOffsetX, unpressedOffsetY);
			this.imageUp = imageUp;
			this.imageDown = imageDown;
			this.imageChecked = imageChecked;
		}
	}
}
