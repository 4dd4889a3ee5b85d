package app.item;

import app.battle.effect.BeamEffect;
import app.effects.AttackEffect;
import app.session.Game;
import game.ui.panel.GameScreen;

public final class Guard extends Skill {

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
		AttackEffect effect = null;
		if (this.getIDSkillBoss() == 15) {
			if (this.segment == 0 && this.step == 0) {
				BaseScreen.addEffect(effect = new AttackEffect(14, this, this.targets, this.damageValues));
			}
		} else if (this.getIDSkillBoss() == 14) {
			this.phase = 0;
			if (this.segment == 0 && this.step == 0) {
				Character player = null;

				for (int i = 0; i < this.targets.size(); ++i) {
					if ((player = (Character) this.targets.get(i)) != null) {
						Game.screen.addMessage("-" + this.damageValues[i], 2, player.posX, player.posY - 35, -1, -2);
					}
				}
			}
		} else if (this.getIDSkillBoss() == 16) {
			if (this.segment == 0 && this.step == 0) {
				Character player = null;
				for (int i = 0; i < this.targets.size(); ++i) {
					if ((player = (Character) this.targets.get(i)) != null) {
						BaseScreen.addEffect(new BeamEffect(player, i + 5, this.damageValues[i]));
					}
				}
			}
		}
	}

	@Override
	public final void advanceFrame() {
		short size = this.getIDSkillBoss();
		Object data;
		if ((data = (Object) GameScreen.skillData.get(String.valueOf(size))) != null) {
			byte[][] imgId = ((SkillData) data).sequences;
			if (this.variant == 1) {
				imgId = ((SkillData) data).altSequences;
			}

			byte[] row = imgId[this.segment];
			this.frame = row[this.step];
			++this.step;
			if (this.step > row.length - 1) {
				++this.segment;
				this.step = 0;
				if (this.segment > imgId.length - 1) {
					// skill 9 holds its last frame instead of ending
					if (size == 9) {
						this.segment = imgId.length - 1;
						this.frame = row[this.step];
					} else {
						this.segment = 0;
						this.frame = (byte) 0;
						this.playState = 0;
						if (this.followUp != null) {
							Skill2 s = (Skill2) this.followUp;
							s.ended = true;
						}
					}

				}

			}
		} else {
			this.playState = 0;
		}
	}

	@Override
	public final void setStage(int index) {
		super.setStage(index);
		this.phase = 0;
	}
}
