package app.item;

import app.session.Game;
import core.Graphics;
import core.ObjectList;
import game.ui.panel.GameScreen;

// An object that fights (characters, monsters, pets): hit points, a state and the death routine.
public class Combat extends Actor {
	public long hp, maxHp;
	// 0 standing, 1 moving, 3 dead, ...
	public byte state;
	public short moveStep, reach;
	public int mapIndex;
	public int spriteWidth, spriteHeight;
	public int baseOffsetX, baseOffsetY, extraOffsetY;
	public boolean mirrored;

	// target was brought to 0 hp by the actor with id killerId: run its death routine
	public static void onDeath(Actor target, int killerId) {
		Actor killer = GameScreen.player.id == killerId ? GameScreen.player : null;
		for (int i = 0; killer == null && i < Game.world.entities.size(); i++) {
			Actor a = (Actor) Game.world.entities.get(i);
			if (a != null && a.id == killerId) {
				killer = a;
			}
		}
		target.kill(killer);
	}

	@Override
	public long getHp() {
		return hp;
	}

	@Override
	public int getState() {
		return state;
	}

	public final boolean isOnScreen() {
		return GameScreen.isRectVisible(posX - 24, posY - 48, 48, 56);
	}

	// y of the flying layers, 0 on the ground
	public int getStartPointPaintFly() {
		return 0;
	}

	// the server's orders: attack these targets
	public void setTargets(ObjectList targets, int count) {
	}

	// pets
	public void startAttack(byte type, ObjectList targets, int[] damages, short range) {
	}

	public void setidTemplatePet(short templateId) {
	}

	public boolean isSameMap() {
		return true;
	}

	public boolean isPassable() {
		return true;
	}

	// what is drawn behind and in front of the body
	public void drawShadow(Graphics g, int flyY) {
	}

	public void drawLayer(Graphics g, int flyY) {
	}
}
