package app.battle.effect;

import app.item.Effect;
import app.item.Effects;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameEffect extends Effect {
    private int spriteId;
    private int frame = 0;

    private FrameEffect(int x, int y, int cmd) {
        this.startX = x;
        this.startY = y;
        this.spriteId = cmd;
    }

    @Override
    public final void render(Graphics graphics) {
        Image image;
        if ((image = effects.imageOf(this.spriteId)) != null) {
            graphics.drawRegion(image, 0, effects.frameTable[this.spriteId][this.frame] * effects.frameWidth(this.spriteId), effects.frameHeight(this.spriteId), effects.frameWidth(this.spriteId), 0, this.startX, this.startY, Graphics.HCENTER | Graphics.VCENTER, false);
        }
    }

    public static void spawn(int x, int y, int cmd) {
        FrameEffect effect;
        Effects.addPlayerUnit(effect = new FrameEffect(x, y, cmd));
    }

    @Override
    public final void update() {
        ++this.frame;
        this.startY -= 5;
        if (this.frame >= effects.frameTable[this.spriteId].length - 1) {
            this.done = true;
        }

    }
}
