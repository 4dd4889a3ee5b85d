package app.item;

import app.chat.MathUtil;
import game.effect.Projectile;

// Flies a skill from where it was cast to its target (actor), and gives the sprite row
// (frame) and drawRegion transform of its heading.
public final class Animator {
	private static final int SPEED = 16;
	public int posX, posY;
	public Actor actor;
	public boolean done;
	public int frame, transform;
	private int angle;

	// the heading in degrees (0 east, counter-clockwise)
	public final void setAngle(int angle) {
		this.angle = angle;
		int i = Projectile.indexForAngle(MathUtil.normalizeAngle(angle));
		frame = Projectile.DIR_FRAMES[i];
		transform = Projectile.DIR_TRANSFORMS[i];
	}

	// dir (0 down, 1 up, 2 left, 3 right) heads a skill that has no target
	public final void start(int type, int x, int y, int dir, Actor target) {
		posX = x;
		posY = y;
		actor = target;
		done = false;
		// Screen y grows downward, so the y difference is negated for a counter-clockwise angle.
		// The aim is at the target's posY plus getDy.
		setAngle(target != null ? MathUtil.angleOf(target.posX - x, y - target.posY - target.getDy())
				: dir == 0 ? 270 : dir == 1 ? 90 : dir == 2 ? 180 : 0);
	}

	public final void update() {
		if (done) {
			return;
		}
		if (actor == null) {
			posX += MathUtil.cos(angle) * SPEED / 1024;
			// posY is subtracted for the same reason. A skill without a target flies until it
			// leaves the visible area.
			posY -= MathUtil.sin(angle) * SPEED / 1024;
			done = !game.ui.panel.GameScreen.isRectVisible(posX, posY, 1, 1);
			return;
		}
		int dx = actor.posX - posX;
		int dy = actor.posY + actor.getDy() - posY;
		// The distance is |dx| + |dy|. Within one step the skill lands exactly on the target and
		// ends.
		int distance = Math.abs(dx) + Math.abs(dy);
		if (distance <= SPEED) {
			posX += dx;
			posY += dy;
			done = true;
			return;
		}
		// With dx = 30, dy = -10 the distance is 40, so the step is (12, -4).
		posX += dx * SPEED / distance;
		posY += dy * SPEED / distance;
		// The heading follows the target every tick.
		setAngle(MathUtil.angleOf(dx, -dy));
	}
}
