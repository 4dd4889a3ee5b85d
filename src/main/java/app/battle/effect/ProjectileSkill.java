package app.battle.effect;

public final class ProjectileSkill extends Shot {
    public int spriteId;

    public ProjectileSkill(short startX, short startY, app.item.Actor attacker, byte spriteId, byte initialTravelMode, byte finalEndState, byte speed, int damage) {
        // The travel mode and end state arguments are replaced by fixed values.
        super(startX, startY, attacker, spriteId, (byte) 45, (byte) -2, speed, damage);
    }

    @Override
    public final void update() {
        try {
            frame++;
            if (frame >= Sprites.frameCount(sprite)) {
                frame = 0;
            }
            if (index < pathX.length) {
                index++;
            }
            if (index >= pathX.length) {
                index = (short) (pathX.length - 1);
                pathX[index] = endX;
                pathY[index] = endY;
                done = true;
                if (target.getHp() <= 0L) {
                    app.item.Combat.kill(target, attacker.attackPower);
                } else {
                    target.refresh();
                }

                app.item.Animation2 hit = new app.item.Animation2(spriteId, posX, posY, 0L);
                hit.posX = target.posX;
                hit.posY = target.posY;
                target.playAnimation(hit, target.posX, target.posY);
            }

            if (done) {
                if (damage == 0) {
                    hitSent = true;
                }
                applyDamage(damage, 0, endX, endY, attacker.posX <= endX ? 1 : -1);
            }
        } catch (Exception ex) {
            done = true;
            return;
        }
    }
}
