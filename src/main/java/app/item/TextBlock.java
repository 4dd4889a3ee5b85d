/*
 * Holds a chat text and its style, and measures it once. The widest wrapped line, at least 30,
 * sets maxWidth.
 */
package app.item;

import core.Font;
import app.session.Game;

public final class TextBlock {
	public String text;
	public byte style;
	private int maxWidth;
	private int lineHeight;

	public TextBlock(String text, byte style) {
		this.text = text;
		this.style = style;
		String[] lines = Font.metrics.wrap(text, 100);
		// Line spacing is one and a half font heights in integer maths: height 13 gives 13 + 6 =
		// 19.
		this.lineHeight = Font.metrics.getHeight() + Font.metrics.getHeight() / 2;
		int width = 0;
		this.maxWidth = 30;

		for(int index = 0; index < lines.length; ++index) {
			width = Font.metrics.measure(lines[index]);
			if(width > Game.chatWindow.width) {
				width = Game.chatWindow.width - 5;
			}

			if(width > this.maxWidth) {
				this.maxWidth = width;
			}
		}

	}
}
