/*
 * Drops a sprite from y 0 onto a target point, trailing effects behind it. On landing it shows "-"
 * plus the amount as a screen message and plays impact effects.
 */
package app.battle.effect;

import app.item.Effect;
import app.session.Game;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class FloatingText extends Effect {
    private int fallSpeed;
    private int landX;
    private int targetY;
    private int duration;
    private int spriteId;
    private boolean active2;
    private byte frame;

    public FloatingText(int x, int y, int amount) {
        this.fallSpeed = 20;
        this.startX = x;
        this.startY = 0;
        this.landX = x;
        this.targetY = y;
        this.angle = 3;
        this.duration = 10;
        this.spriteId = 32;
        this.damage = amount;
    }

    @Override
    public final void draw(Graphics graphics) {
        Image image;
        if ((image = Effects.getImage(this.spriteId)) != null) {
            graphics.drawRegion(image, 0, this.frame * Effects.getFrameHeight(this.spriteId), Effects.getWidth(this.spriteId), Effects.getFrameHeight(this.spriteId), 0, this.startX, this.startY, Graphics.HCENTER | Graphics.VCENTER, false);
        }
    }

    @Override
    public final void update() {
        ++this.frame;
        if (this.frame > 2) {
            this.frame = 0;
        }

        // Fall speed grows by 2 per update up to 30, so a target at y 100 is reached on the fourth
        // update (22, 46, 72, 100).
        if (this.fallSpeed < 30) {
            this.fallSpeed += 2;
        }

        this.startY += this.fallSpeed;
        // Both trail effects are spawned 10 pixels above the current position on every update,
        // including the landing one.
        Effects.spawn(this.startX, this.startY - 10, 10);
        Effects.spawn(this.startX, this.startY - 10, 49);
        // on landing, show the damage text and the impact effects
        if (this.startY >= this.targetY) {
            // Snapping to the target keeps any overshoot from being drawn; the message sits 35
            // pixels above the landing point.
            this.startY = this.targetY;
            this.done = true;
            Game.screen.addMessage("-" + this.damage, 2, this.landX, this.targetY - 35, -1, -2);
            app.item.Effects.playAt(112, this.landX, this.targetY);
            Effects.spawn(this.landX, this.targetY, 30);
        }

    }
}
