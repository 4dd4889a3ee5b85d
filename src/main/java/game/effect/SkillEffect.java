/*
 * Runs a skill's visual effect on top of an Animator; launch or launchTimed starts the animator.
 * Each update copies the animator's position and spawns the skill's per-step trail effect. When
 * the animator reports done, it plays the skill's impact effects, shows damage feedback and marks
 * the effect finished. skill selects the effects in both switches and, through SPRITE_INDEX, the
 * sprite that render draws. launchTimed instead sets a looping cast sprite, which render draws
 * alone.
 */
package game.effect;

import core.Graphics;

import app.battle.effect.BurstEffect;
import app.battle.effect.Explosion;
import app.battle.effect.SwayEffect;
import app.chat.RandomUtil;
import app.item.Actor;
import app.item.Animation2;
import app.item.Animator;
import app.item.Combat;
import app.battle.effect.Effects;
import app.session.Game;
import game.ui.panel.GameScreen;

public final class SkillEffect extends Effect {
	private int skill;
	private byte facing;
	private int power;
	private int damage;
	private int frame;
	private int posX, posY;
	private Actor source;
	private Animator animator;
	private Animation2 sprite;
	/**
	 * Maps skill to a sprite id for render, where -1 means nothing is drawn; the ids index
	 * Projectile.SPRITE_DATA for width and frame height.
	 */
	private static int[] SPRITE_INDEX =  {-1, -1, -1, 4, 3, 4, 6, -1, 7, -1, -1, -1, -1, -1, 14, 16, -1, -1, };
	/**
	 * Rows of frame indexes for skill 15, chosen by animator.frame; for example, row 1 gives 2, 2,
	 * 3, 3 repeating.
	 */
	private byte[][] FRAME_TABLE =  {{0, 0, 1, 1, }, {2, 2, 3, 3, }, {4, 4, 5, 5, }};
	private byte frameIndex;
	private boolean looping;
	private short headId;

	@Override
	public void setIDHEAD(int i) {headId = (short) i;}
	public SkillEffect() {animator = new Animator();}
	@Override
	public final void setAngle(int angle) {animator.setAngle(angle);}
	@Override
	public final void launchTimed(int type, int x, int y, int power, Actor att, Actor tar, int cast) {
		// Without an attacker, the animator is not started here; launch instead starts it with a
		// direction from RandomUtil.nextInt(4).
		if(att != null) animator.start(type, x, y, att.getDir(), tar);
		skill = type;
		source = att;
		this.power = power;
		damage = power;
		finished = false;
		looping = true;
		sprite = new Animation2(cast);
	}
	@Override
	public final void launch(int type, int x, int y, int power, byte speed, Actor att, Actor tar) {
		if(att != null) animator.start(type, x, y, att.getDir(), tar);
		if(att == null) animator.start(type, x, y, RandomUtil.nextInt(4), tar);
		skill = type;
		source = att;
		facing = speed;
		this.power = power;
		this.damage = power;
		finished = false;
		looping = false;
	}
	@Override
	public final void update() {
		if(sprite != null) sprite.update();
		if(looping && skill == 17) app.item.Effects.playAt(157, posX, posY);
		if(skill == 20) app.battle.effect.Effects.spawn(posX, posY, 90);
		animator.update();
		posX = animator.posX;
		posY = animator.posY;
		// The trail switch below still runs on the update that sets finished.
		if(animator.done) {
			short actorX = animator.actor.posX;
			short actorY = animator.actor.posY;
			switch(skill) {
				// Skills 1, 18 and 19 show damage through showDamage with direction -1 when the
				// source is right of the effect and 1 otherwise, then call onHit. Skills 18 and 19
				// also hand a dead actor to Combat.onDeath.
				case 1:
					app.battle.effect.Effects.spawn(posX, posY, 4);
					if(damage > 0) showDamage(damage, 0, posX, posY, source.posX > posX ? -1 : 1);
					animator.actor.onHit(source);
					break;
				case 2:
					Effects.spawn(actorX, actorY - 10, 5);
					break;
				case 4:
					Effects.spawn(actorX, actorY - 25, 15);
					Effects.spawn(actorX, actorY - 15, 15);
					Effects.spawn(actorX - 10, actorY - 20, 15);
					Effects.spawn(actorX + 10, actorY - 20, 15);
					break;
				case 5:
				case 7:
					Effects.spawn(actorX, actorY - 10, 30);
					break;
				case 8:
					Effects.spawn(actorX, actorY - 10, 3);
					Effects.spawn(actorX, actorY - 25, 11);
					Effects.spawn(actorX, actorY - 15, 9);
					Effects.spawn(actorX - 10, actorY - 20, 11);
					Effects.spawn(actorX + 10, actorY - 20, 9);
					break;
				case 19:
					if(damage > 0) showDamage(damage, 0, posX, posY, source.posX > posX ? -1 : 1);
					animator.actor.onHit(source);
					GameScreen.spawnEffect(3, animator.actor.posX, animator.actor.posY + 10);
					if(animator.actor.getHp() <= 0) Combat.onDeath(animator.actor, source.id);
					break;
				case 18:
					if(damage > 0) showDamage(damage, 0, posX, posY, source.posX > posX ? -1 : 1);
					animator.actor.onHit(source);
					app.item.Effects.playAt(329, posX, posY);
					if(animator.actor.getHp() <= 0) Combat.onDeath(animator.actor, source.id);
					break;
				case 17:
					app.battle.effect.Effects.spawn(posX, posY, 30);
					break;
				case 14:
					for(int i = 0; i < 5; i++)
						app.item.Effects.active.add(new Explosion(posX, posY, 40));
					app.battle.effect.Effects.spawn(posX, posY, 13);
					app.battle.effect.Effects.spawn(posX, posY, 56);
					break;
				case 15:
					app.item.Effects.playAt(60, posX, posY);
					break;
				case 3:
					app.item.Effects.queued.add(new BurstEffect(posX, posY, 53, 30));
					app.battle.effect.Effects.spawn(posX, posY, 54);
					break;
				case 20:
					app.battle.effect.Effects.spawn(posX, posY, 54);
					showDamage(damage, 0, posX, posY, source.posX > posX ? -1 : 1);
					break;
				case 21:
					app.battle.effect.Effects.spawn(posX, posY, 21);
					break;
			}
			// Every other skill, including ones with no case above, shows a plain "-damage"
			// message 15 pixels above the point, even when damage is zero.
			if(skill != 1 && skill != 18 && skill != 19) Game.screen.addMessage(("-" + damage), 2, posX, posY - 15, -1, -2);
			finished = true;
		}
		switch(skill) {
			case 0:
				Effects.spawn(posX, posY, 1);
				break;
			case 1:
				app.battle.effect.Effects.spawn(posX, posY, 60);
				break;
			case 2:
				Effects.spawn(posX, posY, 4);
				break;
			case 21:
				app.battle.effect.Effects.spawn(posX, posY, 127);
				break;
			case 3:
				app.battle.effect.Effects.spawn(posX, posY, 63);
				break;
			case 4:
				Effects.spawn(posX, posY, 8);
				break;
			case 5:
			case 7:
				Effects.spawn(posX, posY, 29);
				break;
			case 14:
				app.item.Effects.active.add(new SwayEffect(posX, posY, 39));
				break;
			case 15:
				// frame cycles 0 to 3 through the chosen row and wraps after the last entry.
				frame++;
				if(frame > FRAME_TABLE[animator.frame].length - 1) frame = 0;
				frameIndex = FRAME_TABLE[animator.frame][frame];
				break;
		}
	}
	@Override
	public final void render(Graphics g) {
		if(looping) {
			if(sprite != null) sprite.draw(g, posX, posY);
			return;
		}
		// Skills past the end of the table, or mapped to -1, draw nothing. Skill 15 draws from
		// image 79 using frameIndex; the others draw from image i using animator.frame. Either way
		// the source row is offset by frame times the frame height; for example, skill 3 uses
		// sprite 4, which is 24 by 24.
		if(skill >= SPRITE_INDEX.length) return;
		if(SPRITE_INDEX[skill] == -1) return;
		int i = SPRITE_INDEX[skill];
		if(skill == 15) {
			if(app.battle.effect.Effects.getImage(79) != null) g.drawRegion(app.battle.effect.Effects.getImage(79), 0, frameIndex * Projectile.SPRITE_DATA[1][i], Projectile.SPRITE_DATA[0][i], Projectile.SPRITE_DATA[1][i], animator.transform, posX, posY, 3, false);
		} else if(Effects.getImage(i) != null) g.drawRegion(Effects.getImage(i), 0, animator.frame * Projectile.SPRITE_DATA[1][i], Projectile.SPRITE_DATA[0][i], Projectile.SPRITE_DATA[1][i], animator.transform, posX, posY, 3, false);
	}
	/**
	 * Only positive damage is shown, and direction is passed on to addMessage unchanged.
	 */
	private static void showDamage(int damage, int type, int x, int y, int direction) {
		if(damage > 0) Game.screen.addMessage((("- " + damage)), 0, x, y, 1, -2, direction);
	}
}
