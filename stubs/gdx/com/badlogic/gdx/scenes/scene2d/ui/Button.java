// Stand-in for libGDX 0.9's scene2d Button, which no served libGDX has.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;

/**
 * A table holding its content inside the borders of its nine-patch. It shows the up patch, the down
 * patch and pressed offsets while a touch holds it, or the checked patch when checked (in a
 * ButtonGroup); a touch that goes down and up on it clicks it.
 */
public class Button extends Table {
	final ButtonStyle style;
	boolean pressed, checked;
	ButtonGroup group;
	private ClickListener listener;

	/**
	 * Package-private here, so only this package's subclasses build buttons, whereas libGDX's
	 * Button has public constructors.
	 */
	Button(ButtonStyle style, Actor content) {
		this.style = style;
		NinePatch up = style.up;
		add(content).expand(true, true).fill(true, true)
			.pad(up.getTopHeight(), up.getLeftWidth(), up.getBottomHeight(), up.getRightWidth());
	}

	public void setClickListener(ClickListener listener) { this.listener = listener; }

	@Override
	public boolean touchDown(float x, float y) { pressed = true; return true; }

	@Override
	public void touchUp(float x, float y, boolean cancelled) {
		boolean clicked = pressed && !cancelled && x >= 0 && x < width && y >= 0 && y < height;
		pressed = false;
		if (!clicked) return;
		if (group != null) group.toggle(this);
		if (listener != null) listener.click(this, x, y);
	}

	@Override
	public void draw(SpriteBatch batch, float parentX, float parentY) {
		NinePatch patch = pressed ? style.down : checked ? style.checked : style.up;
		patch.draw(batch, parentX + x, parentY + y, width, height);
		if (pressed)
			super.draw(batch, parentX + style.pressedOffsetX, parentY + style.pressedOffsetY);
		else
			super.draw(batch, parentX + style.unpressedOffsetX, parentY + style.unpressedOffsetY);
	}

	public static class ButtonStyle {
		public NinePatch up, down, checked;
		public float pressedOffsetX, pressedOffsetY, unpressedOffsetX, unpressedOffsetY;

		ButtonStyle(NinePatch up, NinePatch down, NinePatch checked, float pressedOffsetX, float pressedOffsetY,
			float unpressedOffsetX, float unpressedOffsetY) {
			this.up = up;
			this.down = down;
			this.checked = checked;
			this.pressedOffsetX = pressedOffsetX;
			this.pressedOffsetY = pressedOffsetY;
			this.unpressedOffsetX = unpressedOffsetX;
			this.unpressedOffsetY = unpressedOffsetY;
		}
	}
}
