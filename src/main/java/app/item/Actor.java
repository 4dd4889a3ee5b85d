package app.item;

import core.Graphics;

// Base of every object on the map: characters, monsters, pets, dropped items and effects.
public class Actor {
	public short posX, posY;
	// 0 player, 1 monster, NPC a character the player talks to, ...
	public byte kind;
	public static final byte NPC = 2;
	public short id;
	// 0 down, 1 up, 2 left, 3 right
	public short facing;
	// height above the ground (jumps, knock-ups)
	public short lift;
	// set when the object leaves the map: its list drops it
	public boolean done;

	public void update() {
	}

	public void draw(Graphics g) {
	}

	// hit by an attacker (may be null) that did not kill it
	public void onHit(Actor attacker) {
	}

	// the death routine; attacker may be null
	public void kill(Actor attacker) {
	}

	public void moveTo(int x, int y) {
		posX = (short) x;
		posY = (short) y;
	}

	// chase the one that attacked it
	public void setMove2Target(Actor attacker) {
	}

	public void setMove(boolean canMove) {
	}

	// an animation shown on this actor, at (x, y)
	public void playAnimation(Actor animation, int x, int y) {
		animation.moveTo(x, y);
		Effects.active.add(animation);
	}

	// plays sprite-sheet effect id on this actor, moved by (dx, dy)
	public void performAction(int id, int dx, int dy) {
		app.battle.effect.Effects.spawn(posX + dx, posY + dy, id);
	}

	public long getHp() {
		return 0L;
	}

	public int getState() {
		return 0;
	}

	public final short getDir() {
		return facing;
	}

	public final int getYfly() {
		return lift;
	}

	public final void setYfly(int height) {
		lift = (short) height;
	}

	// vertical offset of the body's centre
	public int getDy() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public String getName() {
		return "";
	}

	public void setName(String name) {
	}

	public int getLevel() {
		return 0;
	}

	public boolean isActive() {
		return !done;
	}

	// dropped items
	public boolean isSpecial() {
		return false;
	}

	public void setTypeItem(byte type) {
	}

	public int getTypeItem() {
		return -1;
	}

	public void setColorname(byte color) {
	}

	// pets: the template of the monster they are
	public int getIDTem() {
		return -1;
	}

	public int getColorItem() {
		return 0;
	}

	public void setTimelive(long time) {
	}

	public int getTimeLive() {
		return 0;
	}

	// plays an animation at (x, y) for this object: the world updates and draws it
	public final void playAnimation(Animation2 anim, int x, int y) {
		anim.posX = (short) x;
		anim.posY = (short) y;
		Effects.active.add(anim);
	}
}
