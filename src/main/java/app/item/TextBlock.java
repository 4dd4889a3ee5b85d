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
		String source = text;
		TextBlock block = this;
		String[] lines = Font.metrics.wrap(source, 100);
		block.lineHeight = Font.metrics.getHeight() + Font.metrics.getHeight() / 2;
		int width = 0;
		block.maxWidth = 30;

		for(int index = 0; index < lines.length; ++index) {
			width = Font.metrics.measure(lines[index]);
			if(width > Game.chatWindow.width) {
				width = Game.chatWindow.width - 5;
			}

			if(width > block.maxWidth) {
				block.maxWidth = width;
			}
		}

	}
}
