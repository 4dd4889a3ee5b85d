package app.item;

import app.chat.panel.Fonts;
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
		String[] lines = Fonts.metrics.splitLines(source, 100);
		block.lineHeight = Fonts.metrics.getHeight() + Fonts.metrics.getHeight() / 2;
		int width = 0;
		block.maxWidth = 30;

		for(int index = 0; index < lines.length; ++index) {
			width += Fonts.metrics.getWidth(lines[index]);
			if(width > Game.panel.width) {
				width = Game.panel.width - 5;
			}

			if(width > block.maxWidth) {
				block.maxWidth = width;
			}
		}

	}
}
