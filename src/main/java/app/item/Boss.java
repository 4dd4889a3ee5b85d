package app.item;

import core.Graphics;
import game.ui.panel.GameScreen;

// A boss: a monster whose skills (useSkill, ids from 8 up) play as sequences of its frames
// (GameScreen.skillData: a TileLayers by skill id) while state is 3. Each boss kind fires its
// skills' effects at set places of the sequence, in update (after this one) or tick.
public class Boss extends Monster2 {
	// place in the sequence: row, and frame of the row
	public int segment, step;
	// the frame drawn while a skill plays
	public byte frame;
	// 1 plays the alternate sequences
	public int variant;
	// the skill's effect is out; finished: its charged attack is released
	public boolean fired, finished;
	// an animation that lasts as long as the skill
	public Animation2 followUp;

	public Boss() {
	}

	public Boss(int id) {
		super(id);
	}

	@Override
	public void useSkill(int id) {
		// A new skill always starts from the sequence's first row and frame, with nothing fired.
		skillType = (byte) id;
		state = 3;
		segment = 0;
		step = 0;
		frame = 0;
		fired = false;
		finished = false;
	}

	// back to the monster's own life
	public void reset() {
		state = 0;
		segment = 0;
		step = 0;
		if (followUp != null) {
			followUp.done = true;
		}
	}

	@Override
	public void update() {
		if (state != 3) {
			// no skill: the subclasses' checks by skill id see none
			skillType = 0;
			super.update();
			return;
		}
		advanceFrame();
		tick();
	}

	// the skill's own work, once its frame has moved on
	public void tick() {
	}

	// one frame of the sequence a tick; at its end the skill is over
	public void advanceFrame() {
		TileLayers data = (TileLayers) GameScreen.skillData.get(String.valueOf(getIDSkillBoss()));
		// A skill with no sequence data ends at once.
		if (data == null) {
			state = 0;
			return;
		}
		byte[][] rows = variant == 1 ? data.masks : data.frames;
		byte[] row = rows[segment];
		frame = row[step];
		// frame is read before the step advances, so the last frame of the last row is still drawn
		// on this tick. Past the last row, the skill ends and the follow-up animation with it.
		if (++step > row.length - 1) {
			step = 0;
			if (++segment > rows.length - 1) {
				segment = 0;
				frame = 0;
				state = 0;
				if (followUp != null) {
					followUp.done = true;
				}
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		MonsterTemplate template = getMonsterTemplate();
		// Outside a skill, or without template frames, the boss draws as a plain monster.
		if (state != 3 || template == null || template.getDataMonster().size() == 0) {
			super.draw(g);
			return;
		}
		((Animation) template.getDataMonster().get(0)).paint(g, frame, posX, posY, facingDir, template.getImage());
	}
}
