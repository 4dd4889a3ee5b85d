package app.item;

import core.Graphics;
import app.chat.RandomUtil;

// Draws a 16x16 tile from the tile sheet at a map position.
public final class TileSprite {
	// no art ships: each tile has a plain colour under the sheet's tile (grass, grass, sand, water, stone, tree)
	private static final int[] COLORS = {0x4E7A3A, 0x567F40, 0xB89B62, 0x3A6EA5, 0x77706A, 0x2E5A27};

	// Position in tile coordinates
	public short mapX;
	public short mapY;

	// Index of the tile in the tile sheet
	public short tileIndex = 0;

	// Draws the tile at the current position
	public final void draw(Graphics g) {
		// The sheet is 16 tiles wide with 16 px tiles. Index 37 reads from column 5, row 2, at
		// source (80, 32).
		int sx = tileIndex % 16;
		int sy = tileIndex / 16;
		// The fill is drawn first so the sheet tile lands on top of it.
		g.setColor(COLORS[Math.abs(tileIndex) % COLORS.length]);
		g.fillRect(mapX << 4, mapY << 4, 16, 16, false);
		g.drawRegion(RandomUtil.tileImage, sx << 4, sy << 4, 16, 16, 0, mapX << 4, mapY << 4, 0, false);

	}
}
