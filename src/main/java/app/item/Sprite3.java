/*
 * Loads one frame strip and its sizes by index from the battle Effects class, and draws single
 * frames cut from that strip.
 */
package app.item;

import app.battle.effect.Effects;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite3 {
    private Image image;
    private short frameWidth;
    private short frameHeight;
    public short frameCount;

    public Sprite3(int index) {
        image = Effects.getImage(index);
        frameWidth = (short) Effects.getWidth(index);
        frameHeight = (short) Effects.getFrameHeight(index);
        frameCount = (short) Effects.getFrameCount(index);
    }

    /**
     * Frames are stacked vertically, so frame idx starts at y = idx * frameHeight; with height 20,
     * frame 3 is cut from y = 60. An index past frameCount - 1, or a missing image, draws nothing.
     */
    public final void draw(int idx, int x, int y, int length, int anchor, Graphics g) {
        if (image != null && idx <= frameCount - 1) {
            g.drawRegion(image, 0, idx * frameHeight, frameWidth, frameHeight, 0, x, y, anchor, false);
        }
    }
}
