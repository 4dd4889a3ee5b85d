/*
 * Adds one AttackEffect to a Boss for each use of skill 11 (at step 8) and skill 13 (at step 10).
 * Skill 12 does nothing extra.
 */
package app.item;

import app.effects.AttackEffect;

public final class Monster3 extends Boss {

	public Monster3() {
	}

	public Monster3(int skillIndex) {
		super(skillIndex);
	}

	@Override
	public final void reset() {
		super.reset();
	}

	@Override
	public final void update() {
		super.update();
		switch (this.getIDSkillBoss()) {
			case 11: {

				// fired stops a second effect from being queued if step stays at 8 over several
				// updates.
				if ((!this.fired) && (this.step == 8)) {
					Effects.active.add(new AttackEffect(this.getIDSkillBoss(), this, this.targetList, this.flyDamage));
					this.fired = true;
				}
				break;
			}
			case 12: {

				break;
			}
			case 13: {

				if ((!this.fired) && (this.step == 10)) {
					Effects.active.add(new AttackEffect(this.getIDSkillBoss(), this, this.targetList, this.flyDamage));
					this.fired = true;
				}
				break;
			}
		}
	}
}
