/*
 * Shows sprite 39 flickering at a point for a few updates while it sinks slowly.
 */
package app.battle.effect;

import app.item.Effect;
import app.session.Game;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class SwayEffect extends Effect {
    private byte frame;
    private byte tick;
    private byte[] frames;
    private int spriteId;

    public SwayEffect(int x, int y, int cmd) {
        // Frame rows the random flicker picks from.
        this.frames = new byte[]{0, 1, 2, 3};
        this.startX = x;
        this.startY = y;
        this.spriteId = 39;
    }

    @Override
    public final void draw(Graphics graphics) {
        Image imageData;
        if ((imageData = Effects.getImage(this.spriteId)) != null) {
            graphics.drawRegion(imageData, 0, this.frame * Effects.getFrameHeight(this.spriteId), Effects.getWidth(this.spriteId), Effects.getFrameHeight(this.spriteId), 0, this.startX, this.startY, Graphics.HCENTER | Graphics.VCENTER, false);
        }
    }

    @Override
    public final void update() {
        // pick a random frame each tick while drifting down
        this.frame = this.frames[Math.abs(Game.random.nextInt() % this.frames.length)];
        // Moves down one pixel per update and ends on the sixth, when tick first exceeds 5, six
        // pixels below the start.
        ++this.startY;
        ++this.tick;
        if (this.tick > 5) {
            this.done = true;
        }
    }
}
