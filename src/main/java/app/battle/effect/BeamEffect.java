/*
 * Animates a delayed beam strike at an attacker's position. Update counts down the delay, then
 * shows the "-damage" text and a spawn above the owner once, and ages the beam. Draw renders the
 * beam only after age 8, when the horizontal offset is set.
 */
package app.battle.effect;

import app.item.Projectile;

public final class BeamEffect extends app.item.Effect {
    private int baseX, baseY;
    private int tipX, tipY;
    private int originX, originY;
    private int dx, dy;
    private byte age;
    private byte lifetime;
    /**
     * Updates left before activation; a delay of 2 activates on the third update, when this
     * reaches -1.
     */
    private int countdown;
    private boolean active;
    /**
     * Guards the one-time damage text so it appears on the first active update only.
     */
    private boolean finished;
    private app.item.Actor owner;
    private core.ObjectList particles;

    public BeamEffect(app.item.Actor attacker, int delay, int damage) {
        particles = new core.ObjectList();
        lifetime = 16;
        originX = tipX = baseX = attacker.posX;
        originY = tipY = attacker.posY + 10;
        baseY = attacker.posY;
        owner = attacker;
        posX = attacker.posX;
        posY = (short) game.ui.panel.GameScreen.panY;
        countdown = delay;
        active = false;
        this.damage = damage;
    }

    @Override
    public final void draw(core.Graphics g) {
        if (!active || age <= 8) {
            return;
        }
        // Line pairs shrink as the beam ages: 7 at age 9 and one at age 15. From age 16 the count
        // would be zero or less, so one pair is kept.
        int segments = lifetime - age;
        if (segments <= 0) {
            segments = 1;
        }
        for (int s = 0; s < segments; s++) {
            if (s == segments - 1) {
                g.setColor(0xFF04F615);
            } else {
                g.setColor(0xFFFFFFFF);
            }
            // dx is 1 and dy 0 from age 8, so each pair is mirrored s pixels left and right of the
            // base line.
            g.drawLine(posX + s * dx, posY + s * dy, tipX + s * dx, tipY + s * dy, false);
            g.drawLine(posX - s * dx, posY - s * dy, tipX - s * dx, tipY - s * dy, false);
        }
    }

    @Override
    public final void update() {
        if (countdown >= 0) {
            countdown--;
        }
        if (countdown < 0) {
            active = true;
            if (!finished) {
                app.session.Game.screen.addMessage("-" + damage, 2, owner.posX, owner.posY - 35, -1, -2);
                finished = true;
                Effects.spawn(owner.posX, owner.posY - 35, 13);
            }
        }

        if (active) {
            if (age == 5) {
                Effects.spawn(owner.posX, owner.posY, 55);
                Effects.spawn(owner.posX, owner.posY, 30);
            }
            if (age < lifetime) {
                if (age == 8) {
                    dy = 0;
                    dx = 1;
                }
                // Particles spawn at ages 11 and 14, within a 5-pixel square from the base point.
                if (age > 8 && age % 3 == 2) {
                    Projectile p = new Projectile();
                    p.posX = baseX + app.chat.RandomUtil.nextInt(5);
                    p.posY = baseY + app.chat.RandomUtil.nextInt(5);
                    particles.add(p);
                }
            }
            // Each particle is removed after 4 frames.
            Projectile p;
            for (int i = 0; i < particles.size(); i++) {
                p = (Projectile) particles.get(i);
                p.frameCount++;
                if (p.frameCount >= 4) {
                    particles.remove(p);
                    // Removal shifts later items down one place; stepping back keeps the next
                    // particle from being skipped.
                    i--;
                }
            }
            age++;
            // age runs from 0 to 16 while active, so done is set on the 17th active update.
            if (age > lifetime) {
                done = true;
            }
        }
    }
}
