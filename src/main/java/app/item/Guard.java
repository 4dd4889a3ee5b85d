/*
 * Adds per-skill side effects and its own frame stepping to a Boss. When segment and step are both
 * 0, skill 15 queues one AttackEffect for all targets. At that point skill 14 shows a damage
 * message above each target, and skill 16 queues a BeamEffect per target. advanceFrame walks the
 * skill's frame rows from GameScreen.skillData. It stops the skill by clearing state when the rows
 * run out, or at once if no data exists.
 */
package app.item;

import app.battle.effect.BeamEffect;
import app.effects.AttackEffect;
import app.session.Game;
import game.ui.panel.GameScreen;

public final class Guard extends Boss {

	private int phase;

	public Guard() {
	}

	public Guard(int skillIndex) {
		super(skillIndex);
	}

	@Override
	public final void reset() {
		super.reset();
	}

	@Override
	public final void update() {
		super.update();
		if (this.getIDSkillBoss() == 15) {
			if (this.segment == 0 && this.step == 0) {
				Effects.active.add(new AttackEffect(14, this, this.targetList, this.flyDamage));
			}
		} else if (this.getIDSkillBoss() == 14) {
			this.phase = 0;
			if (this.segment == 0 && this.step == 0) {
				Actor player = null;

				// flyDamage is read at the same index as targetList, so it needs at least as many
				// entries as there are targets.
				for (int i = 0; i < this.targetList.size(); ++i) {
					if ((player = (Actor) this.targetList.get(i)) != null) {
						// Example: a flyDamage of 30 shows "-30", 35 px above the target.
						Game.screen.addMessage("-" + this.flyDamage[i], 2, player.posX, player.posY - 35, -1, -2);
					}
				}
			}
		} else if (this.getIDSkillBoss() == 16) {
			if (this.segment == 0 && this.step == 0) {
				Actor player = null;
				for (int i = 0; i < this.targetList.size(); ++i) {
					if ((player = (Actor) this.targetList.get(i)) != null) {
						// The second argument starts at 5 for the first target and rises by one
						// per target.
						Effects.active.add(new BeamEffect(player, i + 5, this.flyDamage[i]));
					}
				}
			}
		}
	}

	@Override
	public final void advanceFrame() {
		short id = this.getIDSkillBoss();
		Object data;
		if ((data = GameScreen.skillData.get(String.valueOf(id))) != null) {
			byte[][] rows = ((TileLayers) data).frames;
			// Variant 1 reads the masks rows in place of frames.
			if (this.variant == 1) {
				rows = ((TileLayers) data).masks;
			}

			// The frame is read before step advances. Example: with rows of length 3 and 2, frames
			// come from (0,0), (0,1), (0,2), (1,0), (1,1), and the next call ends the skill.
			byte[] row = rows[this.segment];
			this.frame = row[this.step];
			++this.step;
			if (this.step > row.length - 1) {
				++this.segment;
				this.step = 0;
				if (this.segment > rows.length - 1) {
					// skill 9 holds its last frame instead of ending
					if (id == 9) {
						// row still points at the last row here, so this keeps re-reading its
						// final frame on every call.
						this.segment = rows.length - 1;
						this.step = row.length - 1;
						this.frame = row[this.step];
					} else {
						this.segment = 0;
						this.frame = 0;
						this.state = 0;
						if (this.followUp != null) {
							// Tells the follow-up object that the animation has finished.
							this.followUp.done = true;
						}
					}

				}

			}
		} else {
			this.state = 0;
		}
	}

	@Override
	public final void useSkill(int index) {
		super.useSkill(index);
		this.phase = 0;
	}
}
