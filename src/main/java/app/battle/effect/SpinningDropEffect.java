/*
 * Four balls spin around a point 100 pixels above the ground and wait a random number of updates.
 * Then they fall with rising speed. On landing they play an effect, apply any positive damage and
 * check whether the target has died.
 */
package app.battle.effect;

public final class SpinningDropEffect extends app.item.Effect {
    private short fallSpeed;
    private int countdown;
    private short[] angles;
    private int[] sizes;
    private int groundY;
    private int spriteId;

    public SpinningDropEffect(short startX, short startY, int damage, app.item.Session attacker, app.item.Actor target) {
        angles = new short[]{0, 90, 180, 270};
        sizes = new int[]{15, 6, 9};
        posX = startX;
        posY = (short) (startY - 100);
        groundY = startY;
        fallSpeed = 20;
        layer = 11;
        // The wait is 15, 6 or 9. The fall begins once the countdown drops below zero, one update
        // after it reaches zero.
        countdown = sizes[Math.abs(app.session.Game.random.nextInt() % sizes.length)];
        Effects.spawn(startX, startY, 26);
        spriteId = 34;
        this.damage = damage;
        this.owner = attacker;
        this.target = target;
    }

    @Override
    public final void draw(core.Graphics g) {
        int i;
        for (i = 0; i < angles.length; i += 1) {
            javax.microedition.lcdui.Image ball = Effects.getImage(spriteId);
            if (ball != null) {
                g.drawImage(ball, app.chat.MathUtil.cos(angles[i]) * 15 / 1024 + posX, app.chat.MathUtil.sin(angles[i]) * 15 / 1024 + posY, core.Graphics.VCENTER | core.Graphics.HCENTER, false);
            }
        }
    }

    @Override
    public final void update() {
        if (countdown >= 0) {
            countdown--;
        }

        int i;
        for (i = 0; i < angles.length; i += 1) {
            angles[i] = (short) (angles[i] + 36);
            // Angles step by 36: 360 is kept for one update, and the next step, 396, wraps to 0.
            if (angles[i] > 360) {
                angles[i] = 0;
            }
        }

        if (countdown < 0) {
            posY += fallSpeed;
            fallSpeed += 5;
        }

        // Checking the next position snaps the balls onto the ground instead of overshooting. From
        // 100 above, positions go -80, -55, -25, and -25 + 35 > 0, so they land on the third
        // falling update.
        if (posY + fallSpeed > groundY) {
            posY = (short) groundY;
            done = true;
            app.item.Effects.playAt(330, posX, posY);
            Effects.spawn(posX, posY, 115);
            if (damage > 0) {
                applyDamage(damage, 0, posX, posY, owner.posX > posX ? -1 : 1);
            }

            if (target.getHp() <= 0L) {
                app.item.Combat.onDeath(target, owner.id);
            }
        }
    }
}
