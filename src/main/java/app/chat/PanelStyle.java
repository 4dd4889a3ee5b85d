package app.chat;

import core.Graphics;
import javax.microedition.lcdui.Image;

// How the game's panels look: the paper background, the header border colours, the selected row.
public final class PanelStyle {
    // The header's three border lines, outside in; [1] is also the divider colour
    public static final int[] colors = {0xFF361608, 0xFFE7A328, 0xFF361608};
    // Added to an icon id to find its sprite in the sprite cache
    public static int iconOffset;

    private static final int ROW_HEIGHT = 33, HIGHLIGHT = 0xFF995F39;

    // Fills x, y, w, h from a tileW x tileH frame image cut in thirds: the corners as they are,
    // the edges and the middle repeated
    public static void drawPanel(Graphics g, int x, int y, int w, int h, int tileW, int tileH, Image tile, boolean clip) {
        int cw = tileW / 3, ch = tileH / 3;
        for (int py = ch; py < h - ch; py += ch) {
            int ph = Math.min(ch, h - ch - py);
            for (int px = cw; px < w - cw; px += cw) {
                g.drawRegion(tile, cw, ch, Math.min(cw, w - cw - px), ph, 0, x + px, y + py, 0, clip);
            }
            g.drawRegion(tile, 0, ch, cw, ph, 0, x, y + py, 0, clip);
            g.drawRegion(tile, tileW - cw, ch, cw, ph, 0, x + w - cw, y + py, 0, clip);
        }
        for (int px = cw; px < w - cw; px += cw) {
            int pw = Math.min(cw, w - cw - px);
            g.drawRegion(tile, cw, 0, pw, ch, 0, x + px, y, 0, clip);
            g.drawRegion(tile, cw, tileH - ch, pw, ch, 0, x + px, y + h - ch, 0, clip);
        }
        g.drawRegion(tile, 0, 0, cw, ch, 0, x, y, 0, clip);
        g.drawRegion(tile, tileW - cw, 0, cw, ch, 0, x + w - cw, y, 0, clip);
        g.drawRegion(tile, 0, tileH - ch, cw, ch, 0, x, y + h - ch, 0, clip);
        g.drawRegion(tile, tileW - cw, tileH - ch, cw, ch, 0, x + w - cw, y + h - ch, 0, clip);
    }

    // The bar under the selected row of a list (rows are about 34 high)
    public static void drawRowHighlight(Graphics g, int x, int y, int w) {
        g.setColor(HIGHLIGHT);
        g.fillRect(x, y, w, ROW_HEIGHT, true);
    }
}
