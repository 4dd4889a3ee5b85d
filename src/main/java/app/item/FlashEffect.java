/*
 * Draws a square level badge whose colors and number of animated dot trails depend on an
 * experience level. draw picks a color table and a row from the level, fills the square, then
 * places trails of dots that circle its edge. offsetX and offsetY turn the global game tick into a
 * point on the square's perimeter. Each trail reads that same path at a fixed tick delay.
 */
package app.item;

import core.Graphics;

public final class FlashEffect {
    /**
     * Tick gap between consecutive dots of one trail; at 1, the dots sit on adjacent perimeter
     * positions.
     */
    int step;

    /**
     * Points at whichever table draw picks; the rows follow level bands, columns 0 to 4 color the
     * trail dots and column 6 fills the square.
     */
    int[][] palette = new int[][] {
            {
                    -1, -1, -1052689, -1052689, -4079167,
                    -4079167, -6250336
            },
            {
                    -14097665, -14097665, -14104585, -14104585, -14114080,
                    -14114080, -14249063
            },
            {
                    -1280, -1280, -1251840, -1251840, -3949821,
                    -3949821, -5594621
            },
            {
                    -423937, -423937, -1473281, -1473281, -3768833,
                    -3768833, -5934642
            },
            {
                    -20158, -20158, -26313, -26313, -34787,
                    -34787, -3179218
            }
    };
    /**
     * Table used for levels 1 to 15.
     */
    int[][] defaultPalette = new int[][] {
            {
                    -1, -1, -1052689, -1052689, -4079167,
                    -4079167, -6250336
            },
            {
                    -14097665, -14097665, -14104585, -14104585, -14114080,
                    -14114080, -14249063
            },
            {
                    -1280, -1280, -1251840, -1251840, -3949821,
                    -3949821, -5594621
            },
            {
                    -423937, -423937, -1473281, -1473281, -3768833,
                    -3768833, -5934642
            },
            {
                    -20158, -20158, -26313, -26313, -34787,
                    -34787, -3179218
            }
    };
    /**
     * Table used once the level is above 15, after 15 has been subtracted.
     */
    int[][] altPalette = new int[][] {
            {
                    -13501949, -13501949, -8586657, -8586657, -7013508,
                    -7013508, -10894272
            },
            {
                    -5741531, -5741531, -2848188, -2848188, -1330821,
                    -1330821, -5220346
            },
            {
                    -291845, -291845, -233476, -233476, -303365,
                    -303365, -130818
            },
            {
                    -8650753, -8650753, -9111561, -9111561, -9898764,
                    -9898764, -14373459
            },
            {
                    -262102, -262102, -323016, -323016, -319677,
                    -319677, -4189649
            }
    };
    /**
     * One size per trail dot, so its length sets the dots per trail; size / 2 centers a dot on its
     * point, which is 0 for size 1.
     */
    int[] dotSizes = new int[] {1, 1, 1, 1, 1};

    public FlashEffect() {
        step = 1;
    }

    // Draws the level box and the dot trails that run around its edge.
    public final void draw(int x, int y, int expLevel, int radius, Graphics g, int offset) {
        // Levels of zero or below draw nothing.
        if (expLevel > 0) {
            palette = defaultPalette;
            if (expLevel > 15) {
                // Example: level 18 becomes 3 with the alternate table, giving row i = (3 - 1) % 5
                // = 2.
                expLevel -= 15;
                palette = altPalette;
            }
            int k = radius;

            // Rows repeat every five levels: levels 1, 6 and 11 all use row 0.
            int i = (expLevel - 1) % 5;
            g.setColor(palette[i][6]);
            // Square of side radius centered on (x, y), shifted up and left by offset like every
            // other shape here.
            g.fillRect(x - k / 2 - offset, y - k / 2 - offset, k, k, true);

            int j;
            for (j = 0; j < dotSizes.length; j++) {
                // offsetY feeds the horizontal coordinate and offsetX the vertical one; together
                // they trace the edge clockwise from the top-left corner. Dot j is j * step ticks
                // behind dot 0, which forms a tail.
                int nx = x - radius / 2 + offsetY(app.session.Game.tick - j * step, k);
                int ny = y - radius / 2 + offsetX(app.session.Game.tick - j * step, k);
                g.setColor(palette[i][j]);
                g.fillOval(nx - dotSizes[j] / 2 - offset, ny - dotSizes[j] / 2 - offset, dotSizes[j], dotSizes[j], true);
            }

            // Levels 6 to 10 add a second trail delayed by 2 * radius ticks, half of the 4 *
            // radius loop, so it runs on the opposite side of the square.
            if (expLevel >= 6 && expLevel < 11) {
                for (j = 0; j < dotSizes.length; j++) {
                    int nx = x - radius / 2 + offsetY(app.session.Game.tick - radius * 2 - j * step, k);
                    int ny = y - radius / 2 + offsetX(app.session.Game.tick - radius * 2 - j * step, k);
                    g.setColor(palette[i][j]);
                    g.fillOval(nx - dotSizes[j] / 2 - offset, ny - dotSizes[j] / 2 - offset, dotSizes[j], dotSizes[j], true);
                }
            }

            // Levels 11 and up get two extra trails, delayed by 1.3 and 2.6 radius ticks. With
            // radius 10 those delays are 13 and 26 of the 40-tick loop, which spaces the three
            // trails roughly evenly.
            if (expLevel >= 11) {
                for (j = 0; j < dotSizes.length; j++) {
                    int nx = x - radius / 2 + offsetY(app.session.Game.tick - radius * 13 / 10 - j * step, k);
                    int ny = y - radius / 2 + offsetX(app.session.Game.tick - radius * 13 / 10 - j * step, k);
                    g.setColor(palette[i][j]);
                    g.fillOval(nx - dotSizes[j] / 2 - offset, ny - dotSizes[j] / 2 - offset, dotSizes[j], dotSizes[j], true);
                }

                for (j = 0; j < dotSizes.length; j++) {
                    int nx = x - radius / 2 + offsetY(app.session.Game.tick - radius * 13 / 5 - j * step, k);
                    int ny = y - radius / 2 + offsetX(app.session.Game.tick - radius * 13 / 5 - j * step, k);
                    g.setColor(palette[i][j]);
                    g.fillOval(nx - dotSizes[j] / 2 - offset, ny - dotSizes[j] / 2 - offset, dotSizes[j], dotSizes[j], true);
                }
            }
        }
    }

    /**
     * Vertical offset along the square: 0 on the top edge, 0 to radius - 1 down the right edge,
     * radius on the bottom, then falling back on the left. Example with radius 10 and tick 25: k =
     * 25 lies on the bottom edge, so it returns 10. radius must be nonzero, and a negative tick
     * gives a negative k, which falls to the last branch.
     */
    public static int offsetX(int tick, int radius) {
        int k = tick % (radius * 4);
        if (k >= 0 && k < radius) return 0;
        if (radius <= k && k < radius * 2) return k % radius;
        if (radius * 2 <= k && k < radius * 3) return radius;
        return radius - k % radius;
    }

    /**
     * Horizontal counterpart: climbs 0 to radius - 1 along the top, stays at radius on the right,
     * falls from radius along the bottom and is 0 on the left. With tick 25 and radius 10 it
     * returns 10 - 5 = 5, so the point is (5, 10), the middle of the bottom edge.
     */
    public static int offsetY(int tick, int radius) {
        int k = tick % (radius * 4);
        if (k >= 0 && k < radius) return k % radius;
        if (radius <= k && k < radius * 2) return radius;
        if (radius * 2 <= k && k < radius * 3) return radius - k % radius;
        return 0;
    }
}
