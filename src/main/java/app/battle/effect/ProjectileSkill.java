/*
 * Moves a projectile one path point per update while looping its animation frame. At the end it
 * writes the exact target into the last point, resolves a hit or death on the target, plays the
 * hit animation there and applies damage. Any exception ends the projectile.
 */
package app.battle.effect;

public final class ProjectileSkill extends Projectile {
    public int spriteId;

    public ProjectileSkill(short startX, short startY, app.item.Actor attacker, byte spriteId, byte initialTravelMode, byte finalEndState, byte speed, int damage) {
        // The travel mode and end state arguments are replaced by fixed values.
        super(startX, startY, attacker, spriteId, (byte) 45, (byte) -2, speed, damage);
    }

    @Override
    public final void update() {
        try {
            animFrame++;
            if (animFrame >= Effects.getFrameCount(type)) {
                animFrame = 0;
            }
            if (pathIndex < pathX.length) {
                // pathIndex advances once per update; the clamp below holds it at the last point.
                pathIndex++;
            }
            if (pathIndex >= pathX.length) {
                pathIndex = (short) (pathX.length - 1);
                pathX[pathIndex] = targetX;
                pathY[pathIndex] = targetY;
                done = true;
                if (target.getHp() <= 0L) {
                    app.item.Combat.onDeath(target, owner.id);
                } else {
                    target.onHit(owner);
                }

                app.item.Animation2 hit = new app.item.Animation2(spriteId, posX, posY, 0L);
                hit.posX = target.posX;
                hit.posY = target.posY;
                target.playAnimation(hit, target.posX, target.posY);
            }

            if (done) {
                if (damage == 0) {
                    missed = true;
                }
                // The damage text faces right when the owner is at or left of the target,
                // otherwise left.
                applyDamage(damage, 0, targetX, targetY, owner.posX <= targetX ? 1 : -1);
            }
        } catch (Exception ex) {
            done = true;
            return;
        }
    }
}
