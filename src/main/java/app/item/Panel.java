/*
 * Draws a paper-style frame of any size from nine images loaded once by the static block.
 * drawPaper fills a white body and tiles the top and bottom edges outward from the center in 30 px
 * steps. It then draws the inner side strips, the outer edges, the caps and the corner ornaments.
 * Right-hand pieces go through drawRegion with transform 2, and left-hand ones are drawn plain.
 */
package app.item;

import app.session.Game;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class Panel {

	/**
	 * Indexes 0 to 8 match /interface/paper0.png to paper8.png.
	 */
	private static Image[] paperImages;
	public static int paperCount;
	private int[] colorTable = new int[]{15970400, -844109861, 2250052, 16374659, 15906669, 12931125, 3108954};

	static {
		paperImages = new Image[9];

		for (int i = 0; i < paperImages.length; ++i) {
			paperImages[i] = Game.loadImage("/interface/paper" + i + ".png");
		}
	}

	public static void drawPaper(Graphics g, int posX, int posY, int width, int height) {
		// the height is forced to be odd
		int paperHeight;
		// Example: a height of 40 is drawn as 41.
		if ((paperHeight = height) % 2 == 0) {
			paperHeight = height + 1;
		}

		g.setColor(16777215);
		// The white body is inset 5 px at the top and bottom, under the edge tiles.
		g.fillRect(posX, posY + 5, width, paperHeight - 10, false);
		int edge = 15;
		int half;
		// half is how far from the center the tile loop may reach. Widths under 30 clamp to 0, so
		// a single center tile is still drawn.
		if ((half = width / 2 - 15) < 0) {
			half = 0;
		}

		// Example: width 100 gives half 35. Offsets 0 and 30 place tiles at center−15, center+15
		// and center−45, and edge ends at 45.
		for (int offset = 0; offset <= half; offset += 30) {
			g.drawImage(paperImages[5], posX + width / 2 + offset - 15, posY + 5, 0, false);
			g.drawImage(paperImages[6], posX + width / 2 + offset - 15, posY + paperHeight - 5 - 8, 0, false);
			// Offset 0 draws only the center tile, so it is not drawn twice.
			if (offset != 0) {
				g.drawImage(paperImages[5], posX + width / 2 - offset - 15, posY + 5, 0, false);
				g.drawImage(paperImages[6], posX + width / 2 - offset - 15, posY + paperHeight - 5 - 8, 0, false);
			}

			edge = offset + 15;
		}

		int remainder;
		// Java % keeps the sign, so remainder > 0 skips widths under 30. Example: width 100 gives
		// 35 % 30 = 5, so 5 px strips go at center+45 and center−50, filling 100 px.
		if ((remainder = (width / 2 - 15) % 30) != 0 && remainder > 0) {
			g.drawRegion(paperImages[5], 0, 0, remainder, 8, 0, posX + width / 2 + edge, posY + 5, 0, false);
			g.drawRegion(paperImages[6], 0, 0, remainder, 8, 0, posX + width / 2 + edge, posY + paperHeight - 5 - 8, 0, false);
			g.drawRegion(paperImages[5], 0, 0, remainder, 8, 0, posX + width / 2 - edge - remainder, posY + 5, 0, false);
			g.drawRegion(paperImages[6], 0, 0, remainder, 8, 0, posX + width / 2 - edge - remainder, posY + paperHeight - 5 - 8, 0, false);
		}

		int row;
		// Inner side strips and their caps are drawn only when the width is at least 20.
		if (width >= 20) {
			for (row = 0; row < paperHeight - 38; row += 10) {
				g.drawRegion(paperImages[7], 0, 0, 8, 10, 2, posX + width, posY + 19 + row, Graphics.TOP | Graphics.LEFT, false);
			}

			g.drawRegion(paperImages[3], 0, 0, 8, 16, 2, posX + width, posY + 5, Graphics.TOP | Graphics.LEFT, false);
			g.drawRegion(paperImages[4], 0, 0, 8, 17, 2, posX + width, posY + paperHeight - 6 - 16, Graphics.TOP | Graphics.LEFT, false);
		}

		if (width >= 20) {
			for (row = 0; row < paperHeight - 37; row += 10) {
				g.drawImage(paperImages[7], posX, posY + 19 + row, 0, false);
			}

			g.drawImage(paperImages[3], posX, posY + 5, 0, false);
			g.drawImage(paperImages[4], posX, posY + paperHeight - 6 - 16, 0, false);
		}

		// The outer edges sit 14 px outside each side, with 19 px tall caps at the top and bottom.
		for (row = 0; row < paperHeight - 37; row += 10) {
			g.drawRegion(paperImages[1], 0, 0, 14, 10, 2, posX + width + 14, posY + 19 + row, Graphics.TOP | Graphics.LEFT, false);
		}

		g.drawRegion(paperImages[0], 0, 0, 14, 19, 2, posX + width + 14, posY, Graphics.TOP | Graphics.LEFT, false);
		g.drawRegion(paperImages[2], 0, 0, 14, 19, 2, posX + width + 14, posY + paperHeight - 19, Graphics.TOP | Graphics.LEFT, false);

		for (row = 0; row < paperHeight - 38; row += 10) {
			g.drawImage(paperImages[1], posX - 14, posY + 19 + row, 0, false);
		}

		g.drawImage(paperImages[0], posX - 14, posY, 0, false);
		g.drawImage(paperImages[2], posX - 14, posY + paperHeight - 19, 0, false);
		// Four 16×16 ornaments go 9 px below the top and 25 px above the bottom, each corner using
		// a different transform.
		g.drawRegion(paperImages[8], 0, 0, 16, 16, 2, posX + width, posY + 9, Graphics.TOP | Graphics.LEFT, false);
		g.drawImage(paperImages[8], posX, posY + 9, 0, false);
		g.drawRegion(paperImages[8], 0, 0, 16, 16, 7, posX + width, posY + paperHeight - 25, Graphics.TOP | Graphics.LEFT, false);
		g.drawRegion(paperImages[8], 0, 0, 16, 16, 1, posX, posY + paperHeight - 25, Graphics.TOP | Graphics.LEFT, false);
	}
}
