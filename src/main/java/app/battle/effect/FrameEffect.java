/*
 * Plays a sprite's frame-table sequence once while rising. Instances are made only through spawn,
 * which adds them to the shared active list.
 */
package app.battle.effect;

import app.item.Effect;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameEffect extends Effect {
    private int spriteId;
    private int frame = 0;

    private FrameEffect(int x, int y, int spriteId) {
        this.startX = x;
        this.startY = y;
        this.spriteId = spriteId;
    }

    @Override
    public final void draw(Graphics graphics) {
        Image image;
        if ((image = Effects.getImage(this.spriteId)) != null) {
            // The frame counter indexes the table, and the entry gives the sprite row to draw.
            graphics.drawRegion(image, 0, Effects.frameTable[this.spriteId][this.frame] * Effects.getFrameHeight(this.spriteId), Effects.getWidth(this.spriteId), Effects.getFrameHeight(this.spriteId), 0, this.startX, this.startY, Graphics.HCENTER | Graphics.VCENTER, false);
        }
    }

    public static void spawn(int x, int y, int spriteId) {
        app.item.Effects.active.add(new FrameEffect(x, y, spriteId));
    }

    @Override
    public final void update() {
        ++this.frame;
        this.startY -= 5;
        // Stopping at the table's last index keeps the lookup in draw in range; a length-4 table
        // ends after three updates, 15 pixels higher.
        if (this.frame >= Effects.frameTable[this.spriteId].length - 1) {
            this.done = true;
        }

    }
}
