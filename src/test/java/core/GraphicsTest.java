/*
 * Draws into a 20×20 image and reads back the lit pixels to check Graphics' image anchors, its
 * accumulating translation and the clip. Each check reads and clears the surface, so it sees only
 * the latest drawing.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import javax.microedition.lcdui.Image;
import org.junit.jupiter.api.Test;

class GraphicsTest {
    private final BufferedImage out = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
    private final Graphics g = new Graphics(out.createGraphics());

    // Bounds of the non-black pixels, then clears the surface
    private Rectangle ink() {
        Rectangle r = null;
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 20; x++) {
                if ((out.getRGB(x, y) & 0xFFFFFF) != 0) {
                    // Grows the bounding box one pixel at a time; null means nothing was drawn.
                    r = r == null ? new Rectangle(x, y, 1, 1) : r.union(new Rectangle(x, y, 1, 1));
                    out.setRGB(x, y, 0);
                }
            }
        }
        return r;
    }

    // w x h grey image with a red pixel at (0, 0)
    private static Image marked(int w, int h) {
        BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < w * h; i++) {
            // Pixels are filled row by row, i % w being the column.
            b.setRGB(i % w, i / w, i == 0 ? 0xFF0000 : 0x808080);
        }
        return new Image(b);
    }

    @Test
    void anchorsPlaceTheImage() {
        Image img = marked(4, 2);
        // Anchor 3 centres the 4×2 image on (10, 10), starting at (10 − 2, 10 − 1).
        g.drawImage(img, 10, 10, 3, false);
        assertEquals(new Rectangle(8, 9, 4, 2), ink());
        g.drawImage(img, 10, 10, 0, false);
        assertEquals(new Rectangle(10, 10, 4, 2), ink());
        g.drawImage(img, 10, 10, Graphics.RIGHT | Graphics.BOTTOM, false);
        // Right and bottom anchors end the image at the point, so it starts at (10 − 4, 10 − 2).
        assertEquals(new Rectangle(6, 8, 4, 2), ink());
    }

    @Test
    void clipAndTranslate() {
        g.setColor(0xFFFFFF);
        // Translations add up: (2, 3) then (1, 1) gives (3, 4).
        g.translate(2, 3);
        g.translate(1, 1);
        assertEquals(3, g.getTranslateX());
        g.fillRect(0, 0, 1, 1, false);
        assertEquals(new Rectangle(3, 4, 1, 1), ink());
        g.setClip(0, 0, 2, 2);
        // With true the fill is cut to the 2×2 clip; with false it ignores the clip.
        g.fillRect(0, 0, 5, 5, true);
        assertEquals(new Rectangle(3, 4, 2, 2), ink());
        g.fillRect(0, 0, 5, 5, false);
        assertEquals(new Rectangle(3, 4, 5, 5), ink());
        // Intersected with the clip (0, 0, 2, 2), this leaves only (1, 1), drawn at (4, 5) after
        // translation.
        g.clipRect(1, 1, 5, 5);
        g.fillRect(0, 0, 5, 5, true);
        assertEquals(new Rectangle(4, 5, 1, 1), ink());
        Graphics.resetClip();
        // The expected rectangle starts at (0, 0), so the test expects resetClip to clear the
        // translation as well as the clip.
        g.fillRect(0, 0, 20, 20, true);
        assertEquals(new Rectangle(0, 0, 20, 20), ink());
    }
}
