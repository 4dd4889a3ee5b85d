/*
 * Flies a projectile at a fixed speed toward an actor, re-aiming on every update at the target's
 * current position. The constructor records the start point and the target and spawns a launch
 * effect. update cycles the animation frame, moves one step along the current angle, snaps each
 * axis once it is within one step, and resolves the hit when both axes have arrived. A hit plays
 * two effects at the impact point, applies the damage and reports a kill to Combat, then marks the
 * effect done. draw renders the current frame.
 */
package app.battle.effect;

import core.Graphics;
import app.item.Actor;
import app.item.Combat;
import app.item.Effect;
import app.item.Session;
import app.session.Game;
import app.chat.MathUtil;
import javax.microedition.lcdui.Image;

public final class HomingMissile extends Effect {
    private int dx;
    private int dy;
    private int angle;
    private int frame = 3;
    private int targetX;
    private int targetY;
    private int spriteId;
    private short speed;
    private short unusedX;
    private short stepX;
    private short stepY;
    private boolean reachedX;
    private boolean reachedY;
    private int distX;
    private int distY;

    public HomingMissile(short x, short y, Session source, Actor target) {
        this.posX = x;
        this.posY = y;
        this.target = target;
        this.targetX = target.posX;
        this.targetY = target.posY;
        this.spriteId = 70;
        this.speed = 10;
        // This five-pixel downward aim offset only lasts until the first update, which copies the
        // target's position again whenever target is non-null.
        this.targetY += 5;
        Effects.spawn(x, y, 66);
        this.owner = source;
    }

    @Override
    public final void draw(Graphics g) {
        Image img = Effects.getImage(spriteId);
        if (img != null) {
            // Frames are stacked vertically in one image, so frame times the frame height picks
            // the row; frame stays in 0..2.
            g.drawRegion(img, 0, frame * Effects.getFrameHeight(spriteId),
                    Effects.getWidth(spriteId), Effects.getFrameHeight(spriteId),
                    0, posX, posY, 3, false);
        }
    }

    @Override
    public final void update() {
        // frame starts at 3, so the first update wraps it to 0 before any drawing uses it.
        frame++;
        if (frame >= 3) {
            frame = 0;
        }
        // steer toward the target's current position
        if (target != null) {
            targetX = target.posX;
            targetY = target.posY;
        }
        dx = (short) (targetX - posX);
        dy = (short) (targetY - posY);
        angle = MathUtil.angleOf(dx, dy);
        // The right shift by 10 divides by 1024, so the cos and sin values are used as fixed-point
        // numbers with ten fractional bits; for example, speed 10 with a value of 512 gives a step
        // of 5.
        stepX = (short) (speed * MathUtil.cos(angle) >> 10);
        stepY = (short) (speed * MathUtil.sin(angle) >> 10);
        posX += stepX;
        posY += stepY;
        distX = Math.abs(posX - targetX);
        distY = Math.abs(posY - targetY);
        // An axis snaps once the remaining gap is no larger than its step, so a gap of 3 with a
        // step of 5 lands exactly on the target. The flag then stays set even if the target moves
        // later.
        if (distX <= MathUtil.abs(stepX)) {
            posX = (short) targetX;
            reachedX = true;
        }
        if (distY <= MathUtil.abs(stepY)) {
            posY = (short) targetY;
            reachedY = true;
        }
        // Arrival needs both axis flags, so the missile keeps stepping on the other axis after one
        // has snapped.
        if (reachedX && reachedY) {
            app.item.Effects.playAt(75, posX, posY);
            app.item.Effects.playAt(238, posX, posY);
            if (damage > 0) {
                applyDamage(damage, 0, posX, posY,
                        owner.posX > target.posX ? -1 : 1);
            }
            // A target at or below zero hit points after the hit is reported as a death credited
            // to the owner's id.
            if (target.getHp() <= 0L) {
                Combat.onDeath(target, owner.id);
            }
            done = true;
        }
        // A trail puff is spawned five pixels above the missile on even game ticks, but only while
        // neither coordinate matches the target's.
        if (posX != targetX && posY != targetY) {
            if (Game.tick % 2 == 0) {
                Effects.spawn(posX, posY - 5, 73);
            }
        }
    }
}
