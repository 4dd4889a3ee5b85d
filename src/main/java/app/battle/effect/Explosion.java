/*
 * Animates a debris sprite that drifts sideways, falls under gravity and bounces on a randomly
 * chosen ground line until it comes to rest. The constructor picks a random drift, bounce
 * strength, ground offset and start delay. Each update advances the frame, then applies motion
 * once the delay has run out. Sprite 72 instead plays its frame table once and bounces weakly.
 */
package app.battle.effect;

import app.item.Effect;
import app.session.Game;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class Explosion extends Effect {
    private int[] groundOffsets;
    private int vY;
    private int bounceSpeed;
    private int groundY;
    private int frame;
    private int startDelay;
    private int spriteId;
    private int vX;
    private int restTicks;
    private short frameIndex = 0;
    private int[] startDelays;

    public Explosion(int x, int y, int spriteId) {
        this.groundOffsets = new int[]{-10, 12, 0};
        this.startDelays = new int[]{0, 1};
        this.frameIndex = 0;
        this.startX = x;
        this.startY = y;
        this.vX = app.chat.RandomUtil.between(-1, 3);
        this.bounceSpeed = app.chat.RandomUtil.between(10, 20);
        // The ground line is y plus -10, 12 or 0; with -10 the piece already sits below the line,
        // so its first moving update bounces it up.
        this.groundY = y + this.groundOffsets[Math.abs(Game.random.nextInt() % this.groundOffsets.length)];
        this.startDelay = this.startDelays[Math.abs(Game.random.nextInt() % this.startDelays.length)];
        this.spriteId = spriteId;
        if (spriteId == 72) {
            this.bounceSpeed = 3;
        }

    }

    @Override
    public final void draw(Graphics g) {
        Image image;
        if ((image = Effects.getImage(this.spriteId)) != null) {
            g.drawRegion(image, 0, this.frame * Effects.getFrameHeight(this.spriteId), Effects.getWidth(this.spriteId), Effects.getFrameHeight(this.spriteId), 0, this.startX, this.startY, Graphics.HCENTER | Graphics.VCENTER, false);
        }
    }

    @Override
    public final void update() {
        if (this.spriteId != 72) {
            ++this.frame;
            if (this.frame >= Effects.getFrameCount(this.spriteId)) {
                this.frame = 0;
            }
        } else {
            // Sprite 72 ends when the index reaches the table's last entry, so that entry is never
            // shown; a length-5 table shows four frames.
            this.frame = Effects.frameTable[72][this.frameIndex];
            ++this.frameIndex;
            if (this.frameIndex >= Effects.frameTable[72].length - 1) {
                this.frameIndex = 0;
                this.done = true;
            }
        }

        // A delay of 0 starts motion on the first update, a delay of 1 on the second.
        if (this.startDelay >= 0) {
            --this.startDelay;
        }

        if (this.startDelay < 0) {
            this.startX += this.vX;
            this.startY += this.vY;
            if (this.vY < 10) {
                // Gravity adds 2 per update until vY is at least 10.
                this.vY += 2;
            }

            // bounce off the ground line, each bounce a third as strong
            if (this.startY >= this.groundY) {
                this.vY = -this.bounceSpeed;
                this.bounceSpeed /= 3;
            }

            // With bounceSpeed 15 the bounces are 15, 5 and 1; once it hits 0, drift stops and the
            // piece ends on the 11th update counted from the bounce that zeroed it.
            if (this.bounceSpeed == 0) {
                ++this.restTicks;
                this.vX = 0;
            }

            if (this.restTicks > 10) {
                this.done = true;
            }
        }

    }
}
