/*
 * The local player: a Session that always reports itself as local, plus static state for five
 * shared slots, the bag limit and stored settings. update runs after the Session update. It kills
 * the player at zero hp, sends the coordinates once a move has stopped, and feeds the next tile of
 * a queued path as the move target when the current one is reached. initSlots, resetSlots and
 * refreshSlots fill the shared slots array. loadSettings copies stored flags and levels into Game
 * and then closes the Account store. canAttack decides whether another session may be targeted,
 * using both sides' pk types.
 */
package app.item;


import app.chat.MathUtil;
import game.ui.panel.GameScreen;
import app.net.PacketSender;
import app.session.Game;
import core.Account;
import core.AppState;
import java.util.Hashtable;
import core.Clock;
import core.ObjectList;

public final class Player extends Session {
	private boolean hitPending;
	private boolean wasMoving;
	public static Slot[] slots;
	private byte stepIndex = 0;
	public static long cooldownEnd;
	public static long respawnTime;
	private ObjectList pathA = new ObjectList();
	private ObjectList pathB = new ObjectList();
	public static String[] names;
	public static Stat currentTarget;
	public static short selectedIndex;
	private String tag = "";
	public int gold, gems, groupId = -1, partnerId = -1, rosterId = -1, clanId = -1, clanRole, entityId, pendingTarget = -1, pendingState = -1, scrollOffset;
	public static boolean paused;
	public static byte bagSize;
	/**
	 * The sense is inverted: true means there is nothing to send. update clears it when a move
	 * finishes and sets it again right after sending coordinates.
	 */
	public boolean needsSync = false;
	private static byte[] cycleSequence;

	public Player() {
		this.stepDelay = 60;
		this.kind = 0;
		// With 16-pixel tiles this puts move targets 7 pixels into a tile (see update).
		this.tileOffset = 7;
		this.needsSync = true;
	}

	public final String getPercent() {
		// percent holds tenths of a percent, so 567 gives "56.7%".
		return this.percent / 10 + "." + this.percent % 10 + "%";
	}

	public static void initSlots() {
		slots = new Slot[5];

		int index;
		for(index = 0; index < 5; ++index) {
			slots[index] = new Slot(index);
		}

		// The stored account data is opened and loaded only when GameScreen.busy2 is false.
		// loadSettings closes that store again afterwards.
		if(!GameScreen.busy2) {
			Account.open();
			Account.loadAll();
		}

	}

	public static void resetSlots() {
		slots = new Slot[5];

		int index;
		for(index = 0; index < 5; ++index) {
			slots[index] = new Slot(index);
		}

		// Fresh slots, with only the first assigned item 0 as not usable, and the stored account
		// data reset.
		slots[0].assign(0, false);
		Account.reset();
	}

	public static void loadSettings() {
		Game.settingFlags[0] = Account.getInt(Account.flag0Key) == 1;
		Game.settingFlags[1] = Account.getInt(Account.flag1Key) == 1;
		Game.settingFlags[3] = Account.getInt(Account.flag3Key) == 1;
		Game.settingFlags[6] = Account.getInt(Account.flag6Key) == 1;
		Game.primaryLevel = Account.getInt(Account.primaryLevelKey);
		// A stored level of zero or less falls back to 5.
		if(Game.primaryLevel <= 0) {
			Game.primaryLevel = 5;
		}

		Game.secondaryLevel = Account.getInt(Account.secondaryLevelKey);
		if(Game.secondaryLevel <= 0) {
			Game.secondaryLevel = 5;
		}

		Account.close();
	}

	public static void refreshSlots() {
		// Slot i gets item id cycleSequence[i], giving ids 0, 1, 2, 1, 2 for the five slots. A
		// slot is usable when its definition has type 1. A slot whose id has no definition keeps
		// its previous contents.
		for(int index = 0; index < 5; ++index) {
			ItemDef item = (ItemDef)game.ui.panel.Resources.itemDefs.get(cycleSequence[index]);
			boolean usable = false;
			if(item != null) {
				if(item.type == 1) {
					usable = true;
				}

				slots[index].assign(cycleSequence[index], usable);
			}
		}

	}

	@Override
	public final void update() {
		super.update();
		// a finished step is sent to the server (at most once a sync interval)
		if(this.wasMoving && this.state == 0) {
			this.needsSync = false;
		}

		if(this.hp <= 0L && this.state != 3) {
			this.kill(null);
		}

		// The test holds once nextSyncTime has passed. After a send, the next one waits both for
		// syncInterval and for another finished move.
		if(Clock.now() - GameScreen.nextSyncTime >= 0L && !this.needsSync) {
			GameScreen.nextSyncTime = Clock.now() + GameScreen.syncInterval;
			PacketSender.getInstance().sendCoords(this.posX, this.posY);
			this.needsSync = true;
		}

		if(this.path != null) {
			Player self = this;
			// The next path node is taken only when the player is within 3 pixels of the current
			// destination on both axes. The scan starts at length - 1 - pathStep, so nodes are
			// used from the end of the array backwards.
			if(MathUtil.abs(this.posX - self.destX) <= 3 && MathUtil.abs(self.posY - self.destY) <= 3) {
				for(int step = self.path.length - 1 - self.pathStep; step >= 0; --step) {
					if(self.path[step] > 0) {
						// each path entry holds the tile column in its high byte and the row in its low byte
						byte tileX = (byte)(GameScreen.gridOffsetX + (self.path[step] >> 8));
						byte tileY = (byte)(GameScreen.gridOffsetY + (self.path[step] & 255));
						if(GameScreen.pathState != 2) {
							if(self.facing != 1) {
								boolean quiet = AppState.quietMode;
							} else {
								GameScreen screen = Game.screen;
								short offset = self.tileOffset;
								short offsetAgain = self.tileOffset;
								short dir = self.facing;
							}
						}

						// Tile to pixel is 16 pixels a tile plus tileOffset. Example: entry 0x0305
						// with zero grid offsets gives column 3, row 5 and a target of (55, 87)
						// with tileOffset 7. The used entry is set to -1 so later scans pass over
						// it.
						self.setMoveTarget((short)((tileX << 4) + self.tileOffset), (short)((tileY << 4) + self.tileOffset));
						self.path[step] = -1;
						++self.pathStep;
						break;
					}

					// Zero and negative entries are skipped. Reaching index 0 with no positive
					// entry ends the path.
					if(step == 0) {
						self.path = null;
						self.pathStep = 0;
						break;
					}
				}
			}

			this.hitPending = false;
		}

		// A player standing still drops any remaining path.
		if(this.state == 0 && this.path != null) {
			this.path = null;
		}

		Player self = this;
		GameScreen game = Game.screen;
		if(GameScreen.pathState != 2) {
			if(self.wasMoving && !self.hitPending && self.state == 1) {
				if(self.facing != 2) {
					short dir = self.facing;
				}

				if(self.facing != 0) {
					short dir = self.facing;
				}

				if(Math.abs(self.posX - self.lastX) >= 16 || Math.abs(self.posY - self.lastY) >= 16) {
					GameScreen screen = Game.screen;
					short posX = self.posX;
					short posY = self.posY;
					short dir = self.facing;
				}
			}

			// Records this update's movement for the stop check at the top of the next update.
			// While pathState is 2 it is left unchanged.
			if(self.state == 1) {
				self.wasMoving = true;
			} else {
				self.wasMoving = false;
			}
		}

	}

	@Override
	public final boolean isLocalPlayer() {
		return true;
	}

	/**
	 * Checks run in order and the first match wins. A forced target always qualifies. Untargetable
	 * sessions, the player itself and the global attack lock never do. A pk type of 0 or 6 on the
	 * player allows any target that remains.
	 */
	public final boolean canAttack(Session other) {
		if(other.isForcedTarget()) {
			return true;
		} else if(!other.canBeTargeted()) {
			return false;
		} else if(other.equals(this)) {
			return false;
		} else if(AppState.attackDisabled) {
			return false;
		} else if(this.typePk != 0 && this.typePk != 6) {
			// Targets with move type 5 or under protection are excluded first. Another player
			// (kind 0) with pk type 0 or 6 can be attacked. Otherwise the target must be alive,
			// and both pk types must lie in 1..5 and differ: 2 against 4 is allowed, but 3 against
			// 3 or anything against -1 is not. Kind 1 can be attacked unless its move type is 6,
			// and other kinds cannot.
			if(other.getTypeMove() == 5) {
				return false;
			} else if(other.isProtected()) {
				return false;
			} else if(other.kind == 0) {
				if(this.typePk == 0 || other.getTypePK() == 0) {
					return true;
				}

				if(other.getTypePK() != 0 && other.getTypePK() != 6) {
					if(other.getState() == 3) {
						return false;
					} else if(this.typePk == 6) {
						return false;
					} else if(this.typePk == -1 && other.getTypePK() != 0 && other.getTypePK() != 6) {
						return false;
					} else if(this.typePk != -1 && this.typePk != 0 && this.typePk != 6 && (this.typePk == other.getTypePK() || other.getTypePK() == -1)) {
						return false;
					} else if(this.typePk > 0 && this.typePk <= 5 && other.getTypePK() > 0 && other.getTypePK() <= 5 && this.typePk != other.getTypePK()) {
						return true;
					} else {
						return this.typePk > 0 && this.typePk <= 5 && other.getTypePK() > 0 && other.getTypePK() <= 5 && this.typePk == other.getTypePK() ? false : false;
					}
				} else {
					return true;
				}
			} else if(other.kind == 1) {
				return other.getTypeMove() == 6 ? false : true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Empties every state-1 slot holding this item, leaving it in state 0 with ids and amount at
	 * -1.
	 */
	public static void unassignItem(int id) {
		for(int index = 0; index < slots.length; ++index) {
			if(slots[index] != null && slots[index].state == 1 && slots[index].itemId == id) {
				slots[index].state = 0;
				slots[index].itemId = -1;
				slots[index].itemIndex = -1;
				slots[index].amount = -1;
			}
		}

	}

	/**
	 * Clears every state-2 slot bound to this skill. Unlike unassignItem, it leaves the slot in
	 * state -1.
	 */
	public static void unassignPotion(short skillId) {
		for(int index = 0; index < slots.length; ++index) {
			if(slots[index] != null && slots[index].state == 2 && slots[index].skillId == skillId) {
				slots[index].iconId = -1;
				slots[index].templateId = -1;
				slots[index].amount = -1;
				slots[index].skillId = -1;
				slots[index].state = -1;
			}
		}

	}

	public static boolean isBagFull() {
		// With the default bagSize of 40, a bag holding 40 or more items counts as full.
		if(GameScreen.inventory.size() >= bagSize) {
			return true;
		}
		return false;
	}

	static {
		new ObjectList();
		new ObjectList();
		new Hashtable<>();
		selectedIndex = -1;
		paused = false;
		bagSize = 40;
		// Item ids that refreshSlots reads by slot index.
		cycleSequence = new byte[]{0,1,2,1,2,1};
	}

	public ObjectList stats = new ObjectList();

	// the mount: its sprite (-1 none), whether it is ridden, where its sprite sits and its six equipment slots
	public int mountId = -1, mountOffsetX, mountOffsetY;
	public boolean mounted;
	public Item[] mountSlots = new Item[6];

	// the sprite of a mount, null for none
	public static Animation2 findMount(int id) {
		return id < 0 ? null : new Animation2(id);
	}

	// one tile towards (dx, dy), from where the walk is heading; it ends a walk to a target where he stands
	public final void walk(int dx, int dy) {
		// A chase is cancelled and the state set to 0 first, so the step then starts from the
		// current position. While walking, the step is added to destX and destY, so repeated calls
		// extend the walk one tile at a time. A blocked tile leaves the move unchanged.
		if(this.chaseTarget != null) {
			this.chaseTarget = null;
			this.state = 0;
		}
		int x = (this.state == 1 ? this.destX : this.posX) + dx * app.session.World.TILE;
		int y = (this.state == 1 ? this.destY : this.posY) + dy * app.session.World.TILE;
		if(!isBlocked(x, y, 0)) {
			this.setMoveTarget((short)x, (short)y);
		}
	}

	// how many skills the player has (learned or not)
	public final int getnSkill() {
		return skillLevels.length;
	}

	// back to a fresh character before a new login
	public final void reset() {
		state = 0;
		hp = 0L;
		path = null;
		pathStep = 0;
		chaseTarget = null;
		stats.clear();
		effects.clear();
		// With needsSync true, no coordinates are sent until the next finished move.
		needsSync = true;
	}
}
