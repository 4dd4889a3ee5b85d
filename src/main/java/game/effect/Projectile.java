/*
 * Flies a projectile along a straight precomputed path to a target. At the end it shows the
 * damage, plays a hit effect and either kills the target or calls its onHit. The three launch
 * methods differ in aim point and sprite: launchWithPath aims at mid-height with a caller-given
 * speed and one of three fly sprites, and launchDelayed adds a trail. launch can shift the aim for
 * modes 7 and 8 but creates no sprite, so render draws nothing for it. The shared static tables
 * turn a direction angle into a sprite frame and a transform.
 */
package game.effect;

import core.Graphics;

import app.chat.MathUtil;
import app.item.Actor;
import app.item.Animation2;
import app.item.Combat;
import app.item.Effects;
import app.session.Game;

public final class Projectile extends Effect {

	private int hitX;
	private int hitY;
	private byte moveMode;
	private byte hitMode = -1;
	private Actor target;
	private Actor attacker;
	private int[] pathX;
	private int[] pathY;
	private int dirFrame;
	private int dirTransform;
	private int step;
	private short effectId;
	private short trailEffectId = -1;
	private Animation2 sprite;
	public int damage;
	/**
	 * SkillEffect reads row 0 as a sprite's width and row 1 as its frame height, both indexed by
	 * sprite id.
	 */
	public static final byte[][] SPRITE_DATA =  {{16, 24, 36, 24, 24, 36, 17, 28, 28, 73, 32, 14, 21, 28, 31, 16, 32, }, {16, 24, 36, 24, 24, 36, 17, 28, 28, 73, 32, 13, 16, 28, 22, 16, 32, }};
	/**
	 * Indexed by the sector number from indexForAngle, 0 to 15, to give the transform for that
	 * direction.
	 */
	public static final int[] DIR_TRANSFORMS = {0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1, };
	public static final byte[] DIR_FRAMES = {0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, };
	// sector bounds in degrees; an angle between two bounds maps to that sector's index
	private static int[] ANGLE_BOUNDS =  new int[]{0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370};

	@Override
	public void setIDHEAD(int i) {}
	@Override
	public void setAngle(int angle) {}
	@Override
	public final void launchTimed(int type, int x, int y, int damage, Actor att, Actor tar, int cast) {}

	public final void launchWithPath(int x1, int y1, Actor att, Actor tar, int dmg, int fly1, int fly2, int fly3, int hitEffect, byte mode, byte speed) {
		target = tar;
		damage = dmg;
		attacker = att;
		effectId = (short) hitEffect;
		hitX = tar.posX;
		hitY = tar.posY - tar.getHeight() / 2;
		int xd = hitX - x1;
		short yd = (short) (hitY - y1);
		int steps;
		// speed is pixels per step and must not be zero, since it divides the distance.
		if((steps = (Math.abs(xd) + Math.abs(yd)) / speed) < 2) steps = 2;
		pathX = new int[steps];
		pathY = new int[steps];
		for(int t = 1; t < steps; t++) {
			pathX[t] = x1 + xd * t / steps;
			pathY[t] = y1 + yd * t / steps;
		}
		hitMode = mode;
		int i = indexForAngle(MathUtil.angleOf(xd, -yd));
		dirFrame = DIR_FRAMES[i];
		dirTransform = DIR_TRANSFORMS[i];
		// dirFrame 0, 1 or 2 selects fly1, fly2 or fly3, and the transform orients that sprite.
		if(dirFrame == 0)
			sprite = new Animation2(fly1, dirTransform);
		else if(dirFrame == 1)
			sprite = new Animation2(fly2, dirTransform);
		else if(dirFrame == 2) sprite = new Animation2(fly3, dirTransform);
	}
	public final void launchDelayed(int startX, int startY, Actor att, Actor tar, int damage, int fly, int hitEffect, int trailEffect) {
		target = tar;
		attacker = att;
		this.damage = damage;
		effectId = (short) hitEffect;
		int xd = tar.posX - startX;
		int yd = tar.posY + tar.getDy() - startY;
		// the hit (its damage and effect) shows where the path ends
		hitX = startX + xd;
		hitY = startY + yd;
		int steps;
		if((steps = (Math.abs(xd) + Math.abs(yd)) / 20) < 2) steps = 2;
		pathX = new int[steps];
		pathY = new int[steps];
		for(int t = 1; t < steps; t++) {
			pathX[t] = startX + xd * t / steps;
			pathY[t] = startY + yd * t / steps;
		}
		int i = indexForAngle(MathUtil.angleOf(xd, -yd));
		dirFrame = DIR_FRAMES[i];
		dirTransform = DIR_TRANSFORMS[i];
		sprite = new Animation2(fly, dirTransform);
		trailEffectId = (short) trailEffect;
	}
	@Override
	public final void launch(int mode, int startX, int startY, int damage, byte speed, Actor att, Actor tar) {
		moveMode = speed;
		target = tar;
		this.damage = damage;
		int xd = tar.posX - startX;
		int yd = tar.posY + tar.getDy() - startY;
		// Mode 7 aims 10 pixels right of the target; mode 8 aims 10 pixels left and 10 up.
		if(mode == 7) {
			xd = tar.posX + 10 - startX;
			yd = tar.posY + tar.getDy() - startY;
		} else if(mode == 8) {
			xd = tar.posX - 10 - startX;
			yd = tar.posY - 10 + tar.getDy() - startY;
		}
		hitX = startX + xd;
		hitY = startY + yd;
		int steps;
		if((steps = (Math.abs(xd) + Math.abs(yd)) / 20) < 2) steps = 2;
		pathX = new int[steps];
		pathY = new int[steps];
		for(int t = 1; t < steps; t++) {
			pathX[t] = startX + xd * t / steps;
			pathY[t] = startY + yd * t / steps;
		}
		int i = indexForAngle(MathUtil.angleOf(xd, -yd));
		dirFrame = DIR_FRAMES[i];
		dirTransform = DIR_TRANSFORMS[i];
		attacker = att;
	}
	/**
	 * Returns the first sector whose bounds contain angle, so a value equal to a bound belongs to
	 * the lower sector. For example, 90 falls in 75 to 105 and gives 4. 350 falls in the last
	 * sector, 16, which folds to 0 so that angles around 0 and 360 share it. Angles outside 0 to
	 * 370 also give 0.
	 */
	public static int indexForAngle(int angle) {
		for(int i = 0; i < ANGLE_BOUNDS.length - 1; ++i) if(angle >= ANGLE_BOUNDS[i] && angle <= ANGLE_BOUNDS[i + 1]) return i >= 16 ? 0 : i;
		return 0;
	}
	@Override
	public final void update() {
		if(sprite != null) sprite.update();
		step++;
		if(step >= pathX.length) step = pathX.length;
		// When a trail is set, effect 20 plays at step 1 and at every third step short of the last
		// path point; 10 steps give steps 1, 3 and 6.
		if(trailEffectId != -1 && step < pathX.length - 1 && (step % 3 == 0 || step == 1)) Effects.playAt(20, pathX[step], pathY[step]);
		if(step == pathX.length) {
			if(damage > 0) Game.screen.addMessage(("- " + damage), 0, hitX, hitY, -1, 2);
			// hitMode stays -1 unless launchWithPath sets it, so only that launch can take this
			// branch, which places the hit effect 20 pixels higher.
			if(hitMode == 0) Effects.active.add(new app.battle.effect.Effects(hitX, hitY - 20, effectId));
			else Effects.playAt(effectId, hitX, hitY);
			if(target.getHp() <= 0) Combat.onDeath(target, attacker.id);
			else target.onHit(attacker);
			finished = true;
		}
	}
	@Override
	public final void render(Graphics g) {
		if(sprite != null) sprite.draw(g, pathX[step], pathY[step]);
	}
}
