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
		String text1 = text;
		int ticksRemaining1 = ticksRemaining;
		Tooltip t = this;
		t.lines = Font.splitter.wrap(text1, 100);
		GameScreen.expGained = 8 * t.lines.length;
		t.height = 14 * t.lines.length + 4 + 4;
		t.width = 30;

		int lineWidth;
		for (int i = 0; i < t.lines.length; ++i) {
			if ((lineWidth = Font.splitter.measure(t.lines[i]) + 5) > t.width) {
				t.width = lineWidth;
			}
		}
		t.remaining = ticksRemaining1;
		t.ready = 1;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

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
