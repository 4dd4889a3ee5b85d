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
            if (myB < moX.length) {
                myB++;
            }
            if (myB >= moX.length) {
                myB = (short) (moX.length - 1);
                moX[myB] = mX;
                moY[myB] = mY;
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
                applyDamage(damage, 0, mX, mY, owner.posX <= mX ? 1 : -1);
            }
        } catch (Exception ex) {
            done = true;
            return;
        }
    }
}
