/*
 * At construction, plays an animation at the target's mid-height, makes the target react with no
 * attacker, and marks the effect done, so update applies the damage.
 */
package app.battle.effect;

public final class SummonEffect extends app.item.Effect {
    public SummonEffect(app.item.Actor target, int animationId) {
        this.target = target;

        app.item.Animation2 meteor = new app.item.Animation2(animationId, posX, posY, 0L);
        meteor.posX = this.target.posX;
        meteor.posY = (short) (this.target.posY + this.target.getHeight() / 2);
        this.target.playAnimation(meteor, this.target.posX, this.target.posY + this.target.getHeight() / 2);

        this.target.onHit(null);
        done = true;
    }

    @Override
    public final void update() {
        super.update();
        // super.update runs first. Damage is applied only when done and a target exists, and zero
        // damage counts as a miss.
        if (!done || target == null) {
            return;
        }
        if (damage == 0) {
            missed = true;
        }
        applyDamage(damage, 0, target.posX, target.posY, 1);
    }
}
