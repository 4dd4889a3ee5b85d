package game.ui.panel;

import core.Font;

// One entry of an info list: its text lines, their font and colour, and an optional arrow icon.
public final class MenuLine {
	public String[] lines;
	public Font font;
	public int colorIndex;
	public int iconIndex = -1;
	public int typeId;

	public MenuLine(String[] lines, int colorIndex) {
		this.lines = lines;
		this.colorIndex = colorIndex;
	}

	public final void setLines(String[] lines, Font font) {
		this.lines = lines;
		this.font = font;
	}

	// the widest line in its font
	public final int getMaxWidth() {
		int width = 0;
		for (int i = 0; i < this.lines.length; i++) {
			width = Math.max(width, this.font.measure(this.lines[i]));
		}
		return width;
	}
}
