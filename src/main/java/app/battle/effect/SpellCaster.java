/*
 * Draws nothing itself; it fires a stream of Projectile darts from its position at a fixed target,
 * each carrying this effect's damage. Darts are fired on odd counter values, so one goes out every
 * other update while active is set. The effect marks itself done once 19 darts have been fired,
 * and zero damage flags it as missed.
 */
package app.battle.effect;

import core.Graphics;
import app.item.Actor;
import app.item.Effect;
import app.item.Effects;

public final class SpellCaster extends Effect {
    private byte tickCounter;
    private short startX;
    private short startY;
    private short castFrames;
    private short castSpeed;
    private int castCount;
    private boolean active;

    public SpellCaster(short x, short y, Actor target) {
        this.posX = x;
        this.posY = y;
        this.target = target;
        this.startX = target.posX;
        this.startY = target.posY;
        this.castFrames = 31;
        this.castSpeed = 33;
        this.active = true;
    }

    @Override
    public final void draw(Graphics g) {
    }

    @Override
    public final void update() {
        if (this.active) {
            this.tickCounter += 1;
            // fire a projectile on every other tick
            if (this.tickCounter % 2 != 0) {
                Projectile dart = new Projectile(this.posX, (short) (this.posY + 5),
                        this.target, (byte) 32, (byte) 50, (byte) 0, (byte) 20);
                if (this.damage == 0) {
                    this.missed = true;
                }
                dart.setDame(this.damage);
                Effects.active.add(dart);
                this.castCount += 1;
            }
            if (this.tickCounter > 3) {
                this.tickCounter = 0;
            }
        }
        // castCount rises by one per shot, so the equality test ends the effect after exactly the
        // nineteenth dart.
        if (this.castCount == 19) {
            this.done = true;
        }
    }
}
