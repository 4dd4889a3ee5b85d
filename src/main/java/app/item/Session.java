package app.item;

import app.net.PacketSender;
import app.session.Game;
import core.Font;
import core.Graphics;
import core.ObjectList;

// A character: the local player (Player), the other players and the monsters (Monster2).
public class Session extends Combat {
	// the classes (jobId): sword, blade and spear fighters, archer, mage; named by the frame of their attack that strikes
	public static final byte KIND_HITS_AT_3 = 0, KIND_HITS_AT_4 = 1, KIND_HITS_AT_10 = 2, KIND_RANGED = 3, KIND_HITS_AT_13 = 4;
	// the look of each class on the creation screen, and the classes offered on its two tabs
	public static short[][][] infoTable = new short[5][1][0];
	public static byte indexA = 0, indexB = 1, indexC = 2, indexD = 3, indexE = 4;
	// level of each skill (the order of Resources.itemDefs), -1 not learned
	public static byte[] skillLevels = new byte[0];
	// the local player's bag, his unspent stat (potential) and skill points, and the attack and defense his stat panel shows
	public static ObjectList inventoryItems = new ObjectList();
	public static int potentialPoints, skillPoints, attack, defense;
	// what command 62 of the bag reads (Constants)
	public static ObjectList entries = new ObjectList();
	// the frames the mount in the bag plays: standing (rows 2 and 3) and ridden (the first frame of each step)
	public static byte[][] frameTable = {{0}, {0}, {0, 1, 2, 1}, {0, 1, 2, 1}};
	public static byte[] horseFrames = {0, 1, 2, 1};
	static boolean skillMode;

	public String name = "";
	public byte jobId;
	public short level;
	public int mp, maxMp;
	public Item[] items = new Item[15];
	public short[] equipSlots = new short[0];
	// item ids drawn on the body
	public short[] wearingItems = new short[0];
	public String rank = "";
	public int score, stateFlag;
	// 0 peaceful, 1..5 a faction, 6 protected, -1 killer
	public int typePk;
	public short speed = 4;
	public int lifeTime;
	public short spawnX, spawnY, lastX, lastY, destX, destY, targetX, targetY;
	// walking path: one entry per tile, column in the high byte and row in the low byte
	public short[] path;
	public int pathStep;
	public short tileOffset;
	public int stepDelay;
	public int actionStep, phase;
	public int percent;
	// damage of its skills
	public int power;
	public Actor chaseTarget;
	public short pushVelX, pushVelY;
	public int shakeX, shakeY, offsetY, flyOffsetX, flyOffsetY, stunTimer;
	public int widthValue, heightValue;
	public boolean canMove = true, isDying, hidden, canFocus = true;
	// monsters: name colour (1 and 3 the stronger ones), element, health bar and mark kinds
	public byte colorName, elementType, markType;
	public short healthType;
	// hit points shown by the bar, and how long it shows
	public int hpValue, hpTimer;
	private boolean canPaint = true;
	// skill and status animations around the body
	public ObjectList effects = new ObjectList();

	public static boolean isSkillMode() {
		return skillMode;
	}

	// outside the map or on a tile that is not walkable
	public static boolean isBlocked(int x, int y, int layer) {
		return Game.world.isBlocked(x, y);
	}

	// players walk to (destX, destY), speed pixels a frame; monsters move and update their effects themselves
	@Override
	public void update() {
		// Monsters update their movement and effects themselves.
		if (isMonster()) {
			return;
		}
		updateEffects();
		if (state == 1) {
			int dx = destX - posX, dy = destY - posY;
			// Each axis moves at most speed pixels a frame. With speed 4, dx = 10 steps 4 and dx =
			// -2 steps -2. Both axes move together, so the walk can be diagonal.
			int stepX = Math.max(-speed, Math.min(speed, dx)), stepY = Math.max(-speed, Math.min(speed, dy));
			// the local player stops before a tile he cannot walk on
			if (dx == 0 && dy == 0 || isLocalPlayer() && isBlocked(posX + stepX, posY + stepY, 0)) {
				state = 0;
				return;
			}
			// Facing follows the larger axis: 2 left, 3 right, 1 up, 0 down. Ties face up or down.
			facing = (short) (Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? 2 : 3) : (dy < 0 ? 1 : 0));
			posX += stepX;
			posY += stepY;
		}
	}

	// monsters draw their own body, then this
	@Override
	public void draw(Graphics g) {
		if (!isMonster() && canPaint) {
			drawPortrait(g, posX, posY - lift);
			Font.textFont.drawString(g, name, posX, posY - lift - 44, 2, false);
		}
		for (int i = 0; i < effects.size(); i++) {
			((Actor) effects.get(i)).draw(g);
		}
	}

	@Override
	public void playAnimation(Actor animation, int x, int y) {
		animation.moveTo(x, y);
		effects.add(animation);
	}

	// after a step made by a skill: the server learns where the local player is
	public final void move() {
		if (isLocalPlayer()) {
			PacketSender.getInstance().sendCoords(posX, posY);
		}
	}

	// the body standing at (x, y) (its feet)
	public void drawPortrait(Graphics g, int x, int y) {
		// Each jobId shifts the body colour by 0x302000.
		g.setColor(0x3060C0 + jobId * 0x302000);
		g.fillRect(x - 6, y - 26, 12, 20, false);
		g.setColor(0xE8C090);
		g.fillOval(x - 6, y - 38, 12, 12, false);
		g.setColor(0x303030);
		g.fillRect(x - 6, y - 6, 5, 6, false);
		g.fillRect(x + 1, y - 6, 5, 6, false);
	}

	@Override
	public void kill(Actor attacker) {
		// The attacker is ignored.
		die();
	}

	// dead without a killer (the server says so)
	public void die() {
		hp = 0L;
		state = 3;
	}

	// the server's messages about this character
	public void subtractHp(int amount) {
		// hp is not clamped and can drop below 0. Player.update then kills the local player.
		hp -= amount;
	}

	public void setRealHP(int value) {
		hp = value;
	}

	public void setFlyDame(int[] damages) {
	}

	public void setMultiTarget(ObjectList targets) {
	}

	public void setTickDie(int ticks) {
	}

	public void setKnockbackTime(short time) {
	}

	public void setCanrevives(boolean canRevive) {
	}

	public void returnHome() {
	}

	public void updateDying() {
	}

	public MonsterTemplate getMonsterTemplate() {
		return null;
	}

	public byte getColorName() {
		return colorName;
	}

	public int getHeNguHanh() {
		return elementType;
	}

	public int getXmonster() {
		return posX;
	}

	public int getYmonster() {
		return posY;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getWidth() {
		return 24;
	}

	@Override
	public int getHeight() {
		return 40;
	}

	public final int getSpeed() {
		return speed;
	}

	public int getTypePK() {
		return typePk;
	}

	public int getTypeMove() {
		return 0;
	}

	public boolean isMonster() {
		return false;
	}

	public boolean isLocalPlayer() {
		return false;
	}

	public boolean isForcedTarget() {
		return false;
	}

	public boolean isProtected() {
		return typePk == 6;
	}

	public final boolean canBeTargeted() {
		// A body hidden by setCanPaint can't be targeted either.
		return canPaint;
	}

	// hidden while a skill draws the body itself
	public final void setCanPaint(boolean paint) {
		canPaint = paint;
	}

	// walk there
	public void setMoveTarget(short x, short y) {
		destX = x;
		destY = y;
		// Walking starts even towards a blocked place. update stops the local player at the first
		// blocked step.
		state = 1;
	}

	public boolean canAct() {
		return state != 3;
	}

	public void setInfoWearingShopModel(short[] ids) {
		wearingItems = ids;
	}

	public final void clearEffects() {
		effects.clear();
	}

	public final void updateEffects() {
		// The effects are walked backwards so remove(i) skips none of them.
		for (int i = effects.size() - 1; i >= 0; i--) {
			Actor e = (Actor) effects.get(i);
			e.update();
			if (e.done) {
				effects.remove(i);
			}
		}
	}
}
