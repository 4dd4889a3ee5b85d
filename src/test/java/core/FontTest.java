/*
 * Draws text onto an off-screen image and measures where its pixels land, to check Font's
 * alignment and its greedy word wrapping.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class FontTest {
    private final Font f = Font.normal;

    // {left, right, top, bottom} of the ink of text drawn at (50, 5)
    private int[] ink(int align) {
        BufferedImage out = new BufferedImage(100, 30, BufferedImage.TYPE_INT_RGB);
        f.drawString(new Graphics(out.createGraphics()), "Hello", 50, 5, align, false);
        // Starts inverted, so the first lit pixel sets all four bounds; with no ink the array
        // comes back unchanged.
        int[] r = {100, -1, 30, -1};
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 100; x++) {
                if ((out.getRGB(x, y) & 0xFFFFFF) != 0) {
                    r[0] = Math.min(r[0], x);
                    r[1] = Math.max(r[1], x);
                    r[2] = Math.min(r[2], y);
                    r[3] = Math.max(r[3], y);
                }
            }
        }
        return r;
    }

    @Test
    void alignPlacesTextAboutX() {
        int[] left = ink(0), right = ink(1), centre = ink(2);
        assertTrue(left[0] >= 50 && left[0] <= 52, "left " + left[0]);
        assertTrue(right[1] < 50 && right[1] >= 47, "right " + right[1]);
        // The sum minus 100 is twice the midpoint's distance from x = 50; ink spanning 35..64
        // gives 99, within 3.
        assertTrue(Math.abs(centre[0] + centre[1] - 100) <= 3, "centre " + centre[0] + ".." + centre[1]);
        // y is the top of the line
        assertTrue(left[2] >= 5 && left[3] < 5 + f.getHeight());
    }

    @Test
    void wrapKeepsWordsWithinTheWidth() {
        String text = "the quick brown fox jumps over the lazy dog";
        // The limit is exactly the width of the first three words, so the first line should be
        // "the quick brown".
        int limit = f.measure("the quick brown");
        String[] lines = f.wrap(text, limit);
        assertEquals(text, String.join(" ", lines));
        for (int i = 0; i < lines.length; i++) {
            assertTrue(f.measure(lines[i]) <= limit, lines[i]);
            // greedy: the next word would not have fitted
            if (i + 1 < lines.length) {
                // The next line's first word, appended, must overflow the limit.
                assertTrue(f.measure(lines[i] + " " + lines[i + 1].split(" ")[0]) > limit);
            }
        }
        // A newline forces a break even when everything would fit.
        assertArrayEquals(new String[] {"a b", "c"}, f.wrap("a b\nc", 1000));
        // A word wider than the limit is still kept whole, on its own line.
        assertArrayEquals(new String[] {"unbreakable", "x"}, f.wrap("unbreakable x", f.measure("x")));
    }
}
