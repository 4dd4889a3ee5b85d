package app.battle.effect;

import core.Graphics;
import app.item.Actor;
import app.item.Combat;
import game.app.item.Effect;
import game.app.item.Effects;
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
    private int speed;
    private short step;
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
        this.actor = target;
        this.targetX = target.posX;
        this.targetY = target.posY;
        this.speed = 70;
        this.step = 10;
        this.targetY += 5;
        EffectSheet.spawn(x, y, 66);
        this.session = source;
    }

    @Override
    public final void draw(Graphics g) {
        Image img = EffectSheet.getImage(speed);
        if (img != null) {
            g.drawRegion(img, 0, frame * EffectSheet.getWidth(speed),
                    EffectSheet.getHeight(speed), EffectSheet.getWidth(speed),
                    0, posX, posY, 3, false);
        }
    }

    @Override
    public final void update() {
        frame++;
        if (frame >= 3) {
            frame = 0;
        }
        // steer toward the target's current position
        if (actor != null) {
            targetX = actor.posX;
            targetY = actor.posY;
        }
        dx = (short) (targetX - posX);
        dy = (short) (targetY - posY);
        angle = MathUtil.angleOf(dx, dy);
        stepX = (short) (step * MathUtil.cos(angle) >> 10);
        stepY = (short) (step * MathUtil.sin(angle) >> 10);
        posX += stepX;
        posY += stepY;
        distX = Math.abs(posX - targetX);
        distY = Math.abs(posY - targetY);
        if (distX <= stepX) {
            posX = (short) targetX;
            reachedX = true;
        }
        if (distY <= stepY) {
            posY = (short) targetY;
            reachedY = true;
        }
        if (reachedX && reachedY) {
            Effects.play(75, posX, posY);
            Effects.play(238, posX, posY);
            if (damage > 0) {
                spawnHit(damage, 0, posX, posY,
                        session.posX > actor.posX ? -1 : 1);
            }
            if (actor.getHp() <= 0L) {
                Combat.onKill(actor, session.level);
            }
            finished = true;
        }
        if (posX != targetX && posY != targetY) {
            if (Game.tick % 2 == 0) {
                EffectSheet.spawn(posX, posY - 5, 73);
            }
        }
    }
}
