// Stand-in for libGDX 0.9's scene2d Label, which no served libGDX has.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * Text in one font and colour, both read from the style when the label is made. Its preferred
 * size is the text's; a wrapping label breaks its lines at its width.
 */
public class Label extends Actor {
	private static final Color saved = new Color();

	private final BitmapFont font;
	/** TextButton recolours its label by the button's state. */
	Color color;
	private String text;
	private boolean wrap;
	private int labelAlign = Align.left, lineAlign = Align.left;
	private final GlyphLayout layout = new GlyphLayout();
	private String laidText;
	private float laidWidth = -1;

	public Label(String text, LabelStyle style) {
		font = style.font;
		color = new Color(style.fontColor);
		setText(text);
	}

	public void setText(String text) { this.text = text; }

	public String getText() { return text; }

	public void setWrap(boolean wrap) { this.wrap = wrap; }

	/** Places the text block in the label and aligns its lines the same way. */
	public void setAlignment(int align) { setAlignment(align, align); }

	/** labelAlign places the text block in the label, lineAlign each line in the block (left, center, right). */
	public void setAlignment(int labelAlign, int lineAlign) {
		this.labelAlign = labelAlign;
		this.lineAlign = lineAlign;
	}

	/** The text laid out, broken at wrapWidth if that is above 0. */
	private GlyphLayout layout(float wrapWidth) {
		if (!text.equals(laidText) || wrapWidth != laidWidth) {
			layout.setText(font, text, Color.WHITE, wrapWidth, Align.left, wrapWidth > 0);
			laidText = text;
			laidWidth = wrapWidth;
		}
		return layout;
	}

	@Override
	public float getPrefWidth() { return layout(0).width; }

	/** Leaves the descent free above and below, so descenders of the last line fit. */
	@Override
	public float getPrefHeight() { return layout(wrap ? width : 0).height - 2 * font.getDescent(); }

	@Override
	public void draw(SpriteBatch batch, float parentX, float parentY) {
		GlyphLayout block = layout(wrap ? width : 0);
		float descent = -font.getDescent();
		float left = parentX + x + offset(Align.left, Align.right, width - block.width);
		float bottom = parentY + y + offset(Align.bottom, Align.top, height - block.height - 2 * descent) + descent;
		saved.set(font.getColor());
		font.setColor(color);
		// The font draws down from the top of the block (it is not flipped).
		font.draw(batch, text, Math.round(left), Math.round(bottom + block.height), block.width, lineAlign, wrap);
		font.setColor(saved);
	}

	private float offset(int low, int high, float room) {
		return (labelAlign & low) != 0 ? 0 : (labelAlign & high) != 0 ? room : room / 2;
	}

	public static class LabelStyle {
		public BitmapFont font;
		public Color fontColor;

		public LabelStyle(BitmapFont font, Color fontColor) { this.font = font; this.fontColor = fontColor; }
	}
}
