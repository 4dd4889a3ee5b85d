package app.item;

import core.Graphics;
import app.chat.RandomUtil;

// Draws a 16x16 tile from the tile sheet at a map position.
public final class TileSprite {
	// Position in tile coordinates
	public short mapX;
	public short mapY;

	// Index of the tile in the tile sheet
	public short tileIndex = 0;

	// Draws the tile at the current position
	public final void draw(Graphics g) {
		int sx = tileIndex % 16;
		int sy = tileIndex / 16;
		g.drawRegion(RandomUtil.tileImage, sx << 4, sy << 4, 16, 16, 0, mapX << 4, mapY << 4, 0, false);

	}
}
