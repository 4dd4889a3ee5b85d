/*
 * Pulls a list of actors into a point. Each update, four sprites spiral inward around it, a centre
 * sprite spawns every tenth tick, and every actor is moved to the centre. draw is empty because
 * all the visuals are spawned effects.
 */
package app.battle.effect;

public final class OrbitEffect extends app.item.Effect {
    private short[] slotAngles;
    private int[] offsets;
    private short[] phases;
    private int radius;
    private int cycles;
    private int period;
    private int[] spriteIds;
    private int spriteId;
    private core.ObjectList objects;

    public OrbitEffect(short targetX, short targetY, core.ObjectList units) {
        slotAngles = new short[]{0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330};
        offsets = new int[]{8, -8, 5, -5, 0};
        phases = new short[]{0, 90, 180, 270};
        spriteIds = new int[]{51, 54};
        objects = new core.ObjectList();
        posX = targetX;
        posY = targetY;
        radius = 100;
        period = 36;
        spriteId = 29;
        objects = units;
    }

    @Override
    public final void draw(core.Graphics g) {
    }

    @Override
    public final void update() {
        int i;
        // The radius collapses from 100 in 20 updates, then resets and counts a cycle; cycles
        // passes 1 after 40 updates.
        radius -= 5;
        if (radius <= 0) {
            radius = 100;
            cycles += 1;
        }

        for (i = 0; i < phases.length; i += 1) {
            // Cosine and sine are scaled by 1024, so dividing the product by 1024 gives a pixel
            // offset of up to radius.
            Effects.spawn(app.chat.MathUtil.cos(phases[i]) * radius / 1024 + posX, app.chat.MathUtil.sin(phases[i]) * radius / 1024 + posY, 38);
            phases[i] = (short) (phases[i] + 15);
            // Angles step by 15, so 345 becomes 360 and wraps to 0.
            if (phases[i] >= 359) {
                phases[i] = 0;
            }
        }

        if (app.session.Game.tick % 10 == 0) {
            Effects.spawn(posX, posY, 37);
        }

        if (objects.size() > 0) {
            for (i = 0; i < objects.size(); i += 1) {
                app.item.Actor actor = (app.item.Actor) objects.get(i);
                actor.moveTo(posX, posY);
                // One burst is added per actor once the second cycle completes.
                if (cycles > 1) {
                    app.item.Effects.active.add(new BurstEffect(posX, posY, 28, 100));
                    done = true;
                }
            }
        }
        if (cycles > 1) {
            done = true;
        }
    }
}
