/*
 * Wraps text into lines, sizes a box for them, and counts down a tick budget. The constructor also
 * sets GameScreen.expGained to 8 per line.
 */
package app.item;

import game.ui.panel.GameScreen;
import core.Font;
import javax.microedition.lcdui.Image;

public final class Tooltip {

	private int remaining;

	public int x;

	public int y;

	public int height;

	public int width;

	private int ready;

	public String[] lines;

	public static Image font;

	public Tooltip() {
	}

	public Tooltip(int ticksRemaining, String text, int maxWidth) {
		this.lines = Font.splitter.wrap(text, 100);
		GameScreen.expGained = 8 * this.lines.length;
		// Example: 3 lines give 14*3 + 8 = 50 px.
		this.height = 14 * this.lines.length + 4 + 4;
		this.width = 30;

		int lineWidth;
		for (int i = 0; i < this.lines.length; ++i) {
			// The width is the widest measured line plus 5, and never less than 30.
			if ((lineWidth = Font.splitter.measure(this.lines[i]) + 5) > this.width) {
				this.width = lineWidth;
			}
		}
		this.remaining = ticksRemaining;
		this.ready = 1;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Returns true once remaining reaches 0, and on every call after. A start of 0 is done at
	 * once. A negative start never counts down and never reports done.
	 */
	public final boolean tick() {
		if (this.remaining > 0) {
			--this.remaining;
		}

		if (this.remaining == 0) {
			return true;
		}
		return false;
	}
}
