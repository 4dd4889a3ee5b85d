/*
 * Draws a thick straight beam from a start point to an end point and fades or pulses it over
 * successive updates. Each constructor fixes the endpoints, the offset dx/dy and the direction
 * angle, then picks a mode. Mode 0 shrinks the width by one per update until done is set. Mode 1
 * pulses the width and ends after a fixed life. draw reads angle to decide whether the beam is
 * thickened sideways or vertically, and reads colorIndex to pick its outer colour from COLORS.
 */
package game.effect;

import core.Graphics;

import app.battle.effect.Effects;
import app.chat.MathUtil;
import app.item.Actor;
import app.item.Effect;
import game.ui.panel.GameScreen;

public final class BeamEffect extends Effect {
	private int angle;
	private int width;
	private Actor owner;
	private int[] COLORS = {0xFFFF75BA, 0xFF7FFF75, 0xFF75A6FF, 0xFFFF0000};
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	private int dx;
	private int dy;
	private int life;
	private int initialWidth;
	private int colorIndex = 0;

	public BeamEffect(int startX, int startY, int endX, int endY, Actor owner, Actor target) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		dx = this.endX - startX;
		dy = this.endY - this.startY;
		angle = MathUtil.angleOf(dx, dy);
		width = 4;
		this.owner = owner;
		this.target = target;
		Effects.spawn(this.endX, this.endY, 50);
		this.target.setMove2Target(owner);
		this.mode = 0;
	}
	public BeamEffect(Actor target, int dir) {
		startX = target.posX;
		// The beam starts five pixels above GameScreen.panY at the target's x and runs straight
		// down to the target.
		startY = GameScreen.panY - 5;
		endX = target.posX;
		endY = target.posY;
		dx = endX - startX;
		dy = endY - startY;
		angle = MathUtil.angleOf(dx, dy);
		width = 10;
		Effects.spawn(endX, endY, 50);
		target.setMove2Target(owner);
		mode = 0;
		colorIndex = 3;
		Effects.spawn(target.posX, target.posY, 55);
	}
	public BeamEffect(int startX, int startY, int endX, int endY, int mode, int game, int width) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		dx = this.endX - startX;
		dy = this.endY - this.startY;
		angle = MathUtil.angleOf(dx, dy);
		this.width = width;
		initialWidth = this.width;
		life = 25;
		this.mode = 1;
		colorIndex = 1;
	}
	@Override
	public final void draw(Graphics g) {
		// Steep beams, with angle strictly inside 60 to 120 or 240 to 300, are thickened with
		// horizontally shifted copies; all others use vertically shifted copies. Each pass draws
		// width copies on each side in the chosen colour, then a white core of width / 2, so width
		// 4 gives offsets 0 to 3 in colour and 0 to 1 in white.
		if(angle > 60 && angle < 120 || angle > 240 && angle < 300) {
			g.setColor(COLORS[colorIndex]);
			for(int i = 0; i < width; i++) {
				g.drawLine(startX + i, startY, startX + i + dx, startY + dy, false);
				g.drawLine(startX - i, startY, startX - i + dx, startY + dy, false);
			}
			g.setColor(0xFFFFFFFF);
			for(int i = 0; i < width / 2; i++) {
				g.drawLine(startX + i, startY, startX + i + dx, startY + dy, false);
				g.drawLine(startX - i, startY, startX - i + dx, startY + dy, false);
			}
		} else {
			g.setColor(COLORS[colorIndex]);
			for(int i = 0; i < width; i++) {
				g.drawLine(startX, startY + i, startX + dx, startY + dy + i, false);
				g.drawLine(startX, startY - i, startX + dx, startY + dy - i, false);
			}
			g.setColor(0xFFFFFFFF);
			for(int i = 0; i < width / 2; i++) {
				g.drawLine(startX, startY + i, startX + dx, startY + dy + i, false);
				g.drawLine(startX, startY - i, startX + dx, startY + dy - i, false);
			}
		}
	}
	public final void setAngle(int angle) {}
	@Override
	public final void update() {
		// Mode 0 example: width 4 becomes 3, 2, 1, 0, so done is set on the fourth update.
		if(mode == 0) {
			width--;
			if(width <= 0) done = true;
		}
		// Mode 1 example: initialWidth 3 gives widths 2, 1, 3, 2, 1, 3 and so on, while life
		// counts from 25 down to 0 and ends the effect after 25 updates.
		if(mode == 1) {
			if(life >= 0) life--;
			if(life <= 0) done = true;
			width--;
			if(width <= 0) width = initialWidth;
		}
	}
}
