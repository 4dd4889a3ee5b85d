/*
 * Moves an image along a straight precomputed path toward a target actor and applies the hit when
 * the path runs out. launch fills the path and picks a direction frame and transform. update
 * advances one point per call and calls applyHit at the end. render draws the image at the current
 * point.
 */
package game.effect;

import core.Graphics;

import app.chat.MathUtil;
import app.item.Actor;
import app.item.Combat;
import app.item.Effects;
import app.session.Game;

public final class HomingEffect extends Effect {
	private int imageId;
	private byte mode = -1;
	private Actor target;
	private Actor attacker;
	private int[] pathX;
	private int[] pathY;
	private int step;
	private int dirTransform, dirFrame, power;
	private byte hitType;

	@Override
	public final void launchTimed(int type, int x, int y, int damage, Actor att, Actor tar, int cast) {}
	@Override
	public void setIDHEAD(int i) {}
	public HomingEffect(int imageId) {this.imageId = imageId;}
	@Override
	public final void setAngle(int angle) {}

	@Override
	public final void launch(int type, int startX, int startY, int dmg, byte mode, Actor att, Actor tar) {
		hitType = mode;
		target = tar;
		power = dmg;
		attacker = att;
		int xd = tar.posX - startX;
		int yd = tar.posY + tar.getDy() - startY - tar.getYfly();
		int steps;
		// There is one step per 20 pixels of horizontal plus vertical distance, with a minimum of
		// 2. For example, xd 100 and yd 0 give 5 steps, with points start+20 through start+80 at
		// indexes 1 to 4.
		if((steps = (Math.abs(xd) + Math.abs(yd)) / 20) < 2) steps = 2;
		pathX = new int[steps];
		pathY = new int[steps];
		for(int t = 1; t < steps; t++) {
			pathX[t] = startX + xd * t / steps;
			pathY[t] = startY + yd * t / steps;
		}
		// yd is negated so that up on screen counts as a positive angle before the angle is mapped
		// to a direction sector by Projectile.indexForAngle.
		int i = Projectile.indexForAngle(MathUtil.angleOf(xd, -yd));
		dirFrame = Projectile.DIR_FRAMES[i];
		dirTransform = Projectile.DIR_TRANSFORMS[i];
	}
	private void applyHit() {
		// A target already at zero hp is handed to Combat.onDeath with the attacker id, and the
		// effect ends without the hit animation or damage text.
		if(target.getHp() <= 0) {
			Combat.onDeath(target, attacker.id);
			finished = true;
			return;
		}
		target.onHit(attacker);
		if(target != null) {
			// When the target's state is neither 8 nor 5, it is also turned toward the attacker
			// and onHit is called a second time.
			if(target.getState() != 8 && target.getState() != 5) {
				target.setMove2Target(attacker);
				target.onHit(attacker);
			}
			Effects.playAt(133, target.posX, target.posY - target.getHeight() / 2);
			finished = true;
			if(power > 0) Game.screen.addMessage(("- " + power), 0, target.posX, target.posY, -1, 2);
		} else Effects.playAt(133, pathX[step], pathY[step]);
	}
	@Override
	public final void update() {
		if(target == null) {
			finished = true;
			applyHit();
		}
		step++;
		if(step >= pathX.length) step = pathX.length;
		if(step == pathX.length) applyHit();
	}
	@Override
	public final void render(Graphics g) {
		if(app.battle.effect.Effects.getImage(imageId) != null) g.drawRegion(app.battle.effect.Effects.getImage(imageId), 0, dirFrame * app.battle.effect.Effects.getFrameHeight(imageId), app.battle.effect.Effects.getWidth(imageId), app.battle.effect.Effects.getFrameHeight(imageId), dirTransform, pathX[step], pathY[step], 3, false);
	}
}
