// Stand-in for libGDX 0.9's scene2d ButtonGroup, which no served libGDX has.
package com.badlogic.gdx.scenes.scene2d.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Buttons whose checked states a click toggles, keeping between the minimum and maximum number
 * checked: checking one more than the maximum unchecks another, and buttons added while fewer
 * than the minimum are checked start checked.
 */
public class ButtonGroup {
	private final List<Button> buttons = new ArrayList<Button>();
	private int minCheckCount = 1, maxCheckCount = 1;

	public void add(Button button) {
		button.group = this;
		button.checked = checkedCount() < minCheckCount;
		buttons.add(button);
	}

	public void setMinCheckCount(int minCheckCount) { this.minCheckCount = minCheckCount; }

	public void setMaxCheckCount(int maxCheckCount) { this.maxCheckCount = maxCheckCount; }

	/** The first checked button, or null. */
	public Button getChecked() {
		for (Button button : buttons)
			if (button.checked) return button;
		return null;
	}

	void toggle(Button button) {
		if (button.checked) {
			button.checked = checkedCount() <= minCheckCount;
			return;
		}
		for (Button other : buttons)
			if (other.checked && checkedCount() >= maxCheckCount) other.checked = false;
		button.checked = true;
	}

	private int checkedCount() {
		int count = 0;
		for (Button button : buttons)
			if (button.checked) count++;
		return count;
	}
}
