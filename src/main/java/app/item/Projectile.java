/*
 * A moving projectile with a position, a velocity, child projectiles and capped level values.
 * update advances a frame counter, moves the projectile by speedX and speedY, then updates each
 * child the same way, so one call moves the whole tree.
 */
package app.item;

import app.chat.SayTimeSetter;
import app.session.Game;
import core.ObjectList;

public class Projectile {
	public int phase = 0;
	public int delay;
	public int frameCount;
	public int targetX;
	public int targetY;
	public int range;
	public int posX;
	public int posY;
	public int startX;
	private int startY;
	public int power;
	public boolean dead;
	public int speedX;
	public int speedY;
	private int targetIndex = -1;
	private int spLevel;
	private SayTimeSetter owner;
	private boolean active = false;
	public int hp2;
	private static int maxLeft = 4;
	private static int maxRight = 3;
	public int velocityX;
	public int velocityY;
	public byte type;
	public byte tier;
	public byte kind;
	public ObjectList children = new ObjectList();
	public int hp;
	public int lifetime;

	public Projectile() {
	}

	public Projectile(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	public Projectile(int x, int y, int n, int type) {
		this.posX = x;
		this.posY = y;
		this.power = n;
		this.type = (byte)type;
		this.startX = x;
		this.startY = y;
		// tier is chosen at random as 0 or 1.
		this.tier = (byte)Game.random.nextInt(2);
	}

	public final void update() {
		++this.frameCount;
		this.posX += this.speedX;
		this.posY += this.speedY;
		int index = 0;
		for(; index < this.children.size(); ++index) {
			Projectile child = (Projectile)this.children.get(index);
			child.update();
		}
	}

	/**
	 * These four getters cap spLevel: left at 4, right at 3, and the ...1 variants apply the same
	 * caps to half the level. Example: spLevel 5 gives 4, 2, 3 and 2.
	 */
	public int getSpLeft() {
		return this.spLevel < maxLeft ? this.spLevel : maxLeft;
	}

	public int getSpLeft1() {
		if(this.spLevel / 2 < maxLeft) {
			return this.spLevel / 2;
		} else {
			return maxLeft;
		}
	}

	public int getSpRight() {
		return this.spLevel <= maxRight ? this.spLevel : maxRight;
	}

	public int getSpRight1() {
		if(this.spLevel / 2 <= maxRight) {
			return this.spLevel / 2;
		} else {
			return maxRight;
		}
	}
}
