package app.battle.effect;

import app.item.Effect;
import app.session.Game;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class Explosion extends Effect {
    private int[] rac;
    private int vY;
    private int vP;
    private int aId;
    private int myL;
    private int ml;
    private int sf;
    private int vX;
    private int restTicks;
    private short mY = 0;
    private int[] mtd;

    public Explosion(int x, int y, int cmd) {
        this.rac = new int[]{-10, 12, 0};
        this.mtd = new int[]{0, 1};
        this.mY = 0;
        this.startX = x;
        this.startY = y;
        this.vX = app.chat.RandomUtil.between(-1, 3);
        this.vP = app.chat.RandomUtil.between(10, 20);
        this.aId = y + this.rac[Math.abs(Game.random.nextInt() % this.rac.length)];
        this.ml = this.mtd[Math.abs(Game.random.nextInt() % this.mtd.length)];
        this.sf = cmd;
        if (cmd == 72) {
            this.vP = 3;
        }

    }

    @Override
    public final void draw(Graphics g) {
        Image image;
        if ((image = Effects.getImage(this.sf)) != null) {
            g.drawRegion(image, 0, this.myL * Effects.getFrameHeight(this.sf), Effects.getWidth(this.sf), Effects.getFrameHeight(this.sf), 0, this.startX, this.startY, Graphics.HCENTER | Graphics.VCENTER, false);
        }
    }

    @Override
    public final void update() {
        if (this.sf != 72) {
            ++this.myL;
            if (this.myL >= Effects.getFrameCount(this.sf)) {
                this.myL = 0;
            }
        } else {
            this.myL = Effects.frameTable[72][this.mY];
            ++this.mY;
            if (this.mY >= Effects.frameTable[72].length - 1) {
                this.mY = 0;
                this.done = true;
            }
        }

        if (this.ml >= 0) {
            --this.ml;
        }

        if (this.ml < 0) {
            this.startX += this.vX;
            this.startY += this.vY;
            if (this.vY < 10) {
                this.vY += 2;
            }

            // bounce off the ground line, each bounce a third as strong
            if (this.startY >= this.aId) {
                this.vY = -this.vP;
                this.vP /= 3;
            }

            if (this.vP == 0) {
                ++this.restTicks;
                this.vX = 0;
            }

            if (this.restTicks > 10) {
                this.done = true;
            }
        }

    }
}
