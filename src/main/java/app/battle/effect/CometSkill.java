/*
 * Runs a meteor attack in two phases. For the first nine updates, draw shows a meteor with three
 * fire sprites at the caster. After that, the impact sprite moves one point per update along a
 * straight path built in the constructor, from above and left of the target down to it, leaving
 * fire behind. On reaching the end it spawns explosions and a burst, applies damage and checks
 * whether the target has died.
 */
package app.battle.effect;

public final class CometSkill extends app.item.Effect {
    private int[] distances;
    private int[] spreadOffsets;
    private int index;
    private short[] wingOffsetX;
    private short[] wingOffsetY;
    private int[] pathX;
    private int[] pathY;
    private int targetX;
    private int targetY;
    private int dx;
    private int dy;
    private int angle;
    private byte frameTick;
    private short phase;
    private int spriteId;
    private boolean landed;
    private int lifeTicks;
    private short originX;
    private short originY;

    public CometSkill(short startX, short startY, short endX, short endY, app.item.Session attacker, app.item.Actor target) {
        distances = new int[]{50, 80, 100, 70, 40, 60};
        spreadOffsets = new int[]{0, 50, 40, 20, 10, 30, 60};
        wingOffsetX = new short[]{-20, 0, 20};
        wingOffsetY = new short[]{0, 20, 0};
        layer = 8;
        targetX = endX;
        targetY = endY;
        originX = startX;
        originY = (short) (startY - 25);
        posX = (short) (endX - 60);
        // The fall starts 60 pixels left of the target and 100 plus a random table entry above it.
        // The abs of nextInt modulo 6 is always a valid index from 0 to 5.
        posY = (short) (endY - 100 - distances[Math.abs(app.session.Game.random.nextInt() % distances.length)]);

        dx = targetX - posX;
        dy = targetY - posY;
        angle = app.chat.MathUtil.angleOf(dx, dy);

        // One path point per 30 pixels of Manhattan distance, with at least 2: dx 60 and dy 150
        // give 7 points.
        int segments = (Math.abs(dx) + Math.abs(dy)) / 30;
        if (segments < 2) {
            segments = 2;
        }

        pathX = new int[segments];
        pathY = new int[segments];

        int i;
        for (i = 0; i < segments; ++i) {
            // Points run from the start to one step short of the target; update writes the target
            // itself into the last point on arrival.
            pathX[i] = posX + i * dx / segments;
            pathY[i] = posY + i * dy / segments;
        }

        Effects.spawn(endX, endY, 45);
        lifeTicks = 5;
        spriteId = 35;
        this.owner = attacker;
        this.target = target;
    }

    @Override
    public final void draw(core.Graphics g) {
        if (!landed) {
            javax.microedition.lcdui.Image meteor = Effects.getImage(45);
            if (meteor != null) {
                // frameTick selects the sprite sheet row, cycling from 0 to 2.
                g.drawRegion(meteor, 0, frameTick * Effects.getFrameHeight(45), Effects.getWidth(45), Effects.getFrameHeight(45), 0, originX, originY, 3, false);
            }
            int i;
            for (i = 0; i < 3; i += 1) {
                javax.microedition.lcdui.Image fire = Effects.getImage(64);
                if (fire != null) {
                    g.drawRegion(fire, 0, frameTick * Effects.getFrameHeight(64), Effects.getWidth(64), Effects.getFrameHeight(64), 0, originX + wingOffsetX[i], originY + wingOffsetY[i], 3, false);
                }
            }
        } else {
            javax.microedition.lcdui.Image impact = Effects.getImage(spriteId);
            if (impact != null) {
                g.drawImage(impact, pathX[index], pathY[index], core.Graphics.VCENTER | core.Graphics.HCENTER, false);
            }
        }
    }

    @Override
    public final void update() {
        frameTick += 1;
        if (frameTick >= 3) {
            frameTick = 0;
            // phase rises every third update, so landing begins on the ninth.
            phase = (short) (phase + 1);
        }

        if (phase >= 3) {
            landed = true;
            if (index < pathX.length) {
                ++index;
                // Fire is left at points from index 2 onwards, and only while index is inside the
                // array.
                if (index < pathX.length && index > 1) {
                    Effects.spawn(pathX[index], pathY[index], 64);
                }
            }
            if (index >= pathX.length) {
                // Clamping keeps draw inside the array once the last point is passed.
                index = pathX.length - 1;
                pathX[index] = targetX;
                pathY[index] = targetY;
                done = true;
                int i;
                for (i = 0; i < 5; ++i) {
                    app.item.Effects.active.add(new Explosion(targetX, targetY, 23));
                }

                Effects.spawn(pathX[index] + 7, pathY[index] + 10, 4);
                Effects.spawn(pathX[index], pathY[index], 3);
                app.item.Effects.queued.add(new BurstEffect(pathX[index], pathY[index], 6, 50));

                // Damage text appears only for a positive hit, but the death check runs
                // regardless.
                if (damage > 0) {
                    applyDamage(damage, 0, target.posX, target.posY, owner.posX > target.posX ? -1 : 1);
                }

                if (target.getHp() <= 0L) {
                    app.item.Combat.onDeath(target, owner.id);
                }
            }
        }
    }
}
