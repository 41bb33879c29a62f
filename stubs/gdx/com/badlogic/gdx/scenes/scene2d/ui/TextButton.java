// Stand-in for libGDX 0.9's scene2d TextButton, which no served libGDX has.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

/** A button holding a centred label, in the font colour of the button's state. */
public class TextButton extends Button {
	private final Label label;

	public TextButton(String text, TextButtonStyle style) {
		this(new Label(text, new Label.LabelStyle(style.font, style.fontColor)), style);
	}

	private TextButton(Label label, TextButtonStyle style) {
		super(style, label);
		this.label = label;
		label.setAlignment(Align.center);
	}

	public String getText() { return label.getText(); }

	@Override
	public void draw(SpriteBatch batch, float parentX, float parentY) {
		TextButtonStyle style = (TextButtonStyle) this.style;
		// A null downFontColor or checkedFontColor becomes the label's colour in this stub, unlike
		// libGDX's TextButton, which falls back to fontColor.
		label.color = pressed ? style.downFontColor : checked ? style.checkedFontColor : style.fontColor;
		super.draw(batch, parentX, parentY);
	}

	public static class TextButtonStyle extends ButtonStyle {
		public BitmapFont font;
		public Color fontColor, downFontColor, checkedFontColor;

		public TextButtonStyle(NinePatch up, NinePatch down, NinePatch checked, float pressedOffsetX, float pressedOffsetY,
			float unpressedOffsetX, float unpressedOffsetY, BitmapFont font, Color fontColor, Color downFontColor,
			Color checkedFontColor) {
			super(up, down, checked, pressedOffsetX, pressedOffsetY, unpressedOffsetX, unpressedOffsetY);
			this.font = font;
			this.fontColor = fontColor;
			this.downFontColor = downFontColor;
			this.checkedFontColor = checkedFontColor;
		}
	}
}
