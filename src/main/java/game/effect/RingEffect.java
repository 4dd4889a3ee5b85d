/*
 * Moves a point around a centre on a growing circle. The centre is the attacker's position minus
 * an offset, or the given centre when there is no attacker. The effect removes itself from
 * GameScreen's effect and cached-entity lists after ten updates, or once the point is more than
 * half a screen outside the view.
 */
package game.effect;

import core.Graphics;

import app.chat.MathUtil;
import app.item.Actor;
import app.battle.effect.Effects;
import app.session.Game;
import game.ui.panel.GameScreen;

public final class RingEffect extends Effect {
	private int mode;
	private int x, y;
	private int angle, radius;
	private int centerX, centerY;
	private int speed;
	private int targetAngle;
	private int[] angleSteps = {0, 2, 1, 3, 7, 4, };
	private int ttl;
	private int blink;

	@Override
	public final void launch(int mode, int startX, int startY, int damage, byte speed, Actor att, Actor tar) {}
	@Override
	public final void launchTimed(int type, int x, int y, int damage, Actor att, Actor tar, int cast) {}
	@Override
	public void setIDHEAD(int i) {}
	@Override
	public final void setAngle(int angle) {}
	public RingEffect(int angle, int radius, Actor att, int mode, int offsetX, int offsetY, int centerX, int centerY) {
		this.angle = angle;
		this.radius = radius;
		if(att != null) {
			this.centerX = att.posX - offsetX;
			this.centerY = att.posY - offsetY;
		} else {
			this.centerX = centerX;
			this.centerY = centerY;
		}
		this.mode = mode;
		this.targetAngle = angle;
		ttl = 10;
	}
	@Override
	public final void update() {
		// MathUtil's cos and sin results are divided by 1024, so they are used as fixed-point
		// values scaled by 1024. x and y use the angle and radius from before this update's
		// changes.
		x = centerX + MathUtil.cos(angle) * radius / 1024;
		y = centerY + MathUtil.sin(angle) * radius / 1024;
		// In mode 0, targetAngle races ahead by 30 per update and the point turns 10 degrees
		// whenever angle differs from it, leaving effect 21 behind; speed rises by 2 until it
		// reaches 16. Other modes only grow outward, with speed going 8, 16, 24.
		if(mode == 0) {
			targetAngle += 30;
			if(targetAngle > 360) targetAngle -= 360;
			if(angle != targetAngle) {
				angle += 10;
				if(angle > 360) angle -= 360;
			}
			if(speed < 15) speed += 2;
			Effects.spawn(x, y, 21);
		} else {
			if(speed < 24) speed += 8;
			// The else pairs with the inner if, so blink flips between 0 and 1 on every fourth
			// tick.
			if(Game.tick % 4 == 0) if(blink <= 0) blink++;
			else blink = 0;
		}
		ttl--;
		radius += speed;
		// off screen or expired: drop from both lists
		if(x < GameScreen.panX - Game.screenWidth / 2 || x > GameScreen.panX + Game.screenWidth + Game.screenWidth / 2 || y < GameScreen.panY - Game.screenHeight / 2 || y > GameScreen.panY + Game.screenHeight + Game.screenHeight / 2 || ttl <= 0) {
			if(GameScreen.effects.contains(this)) GameScreen.effects.remove(this);
			if(GameScreen.cachedEntities.contains(this)) GameScreen.cachedEntities.remove(this);
		}
	}
	@Override
	public final void render(Graphics g) {}
}
