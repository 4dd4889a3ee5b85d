package game.ui.panel;

import app.battle.effect.ParticleEmitter;
import app.item.Actor;
import app.item.Callback;
import app.item.Item;
import app.item.Session;
import app.item.Sprite2;
import app.item.Strings;
import game.effect.BeamEffect;
import app.net.PacketSender;
import app.session.Game;
import app.chat.ItemDef;
import app.chat.MathUtil;
import core.ObjectList;

public final class InventoryPanel extends BaseScreen implements Callback {
	private int originX;
	private int originY;
	private int cellSize;
	public int currentTab;
	private int centerX;
	private int centerY;
	private static int lastSelectedSlot;
	private static int markId;
	public static boolean flagX;
	private int columns;
	private boolean hasEquipped;
	private boolean compactMode;
	private boolean autoScroll;
	private boolean hasGem;
	private boolean hasMenu;
	private int[] effectTypes;
	private Item[] slotItems;
	private static Sprite2 actionBuyPotion;
	private static Sprite2 actionSellItem;
	public static Sprite2 actionCurrent;
	private static Sprite2 actionSellOne;
	private static Sprite2 actionInfo;
	private static Sprite2 actionDetail;
	private static Sprite2 actionSellAll;
	public static ObjectList auxList;
	public static Item selectedItem;
	public static Item primaryItem;
	public static Item secondItem;
	public static Item thirdItem;
	private static Item catalystItem;
	public static int gold;
	public static int goldState;
	private ObjectList buttons;
	private ObjectList childList;
	public int selectedCount;
	public ObjectList cmdLists;
	public static String cmdCenterLabel;
	private int[] slotX2;
	private int[] slotY2;
	public static byte[] iconBytes;
	private int dapX;
	private int dapY;
	private int cycleLength;
	private int blinkLimit;
	private int extraRowCount;
	private int dragStartY;
	private int[] dragSlots;
	private boolean firstHighlight;
	private boolean confirmingUse;
	private static boolean blinking;
	private boolean canDrag;
	public int tabCount;
	public int layoutMode;
	public int pageCount;
	public static String[] blankLabels = new String[] { "" };

	private void buildSlotInfo() {
		int infoX = 0;
		int infoY = 0;
		this.extraRowCount = -1;
		ObjectList info = new ObjectList();

		try {
			if (selectedIndex >= 0 && selectedIndex < Resources.itemDefs.size()) {
				ItemDef _def = (ItemDef) Resources.itemDefs.get(selectedIndex);
				byte level = Session.skillLevels[selectedIndex];
				info.add(new MenuLine(new String[] { "" + _def.name + (level > 0 ? " lv " + level : "") }, 4));
				if (_def.description != null && !_def.description.equals("")) {
					info.add(new MenuLine(new String[] { _def.description }, 0));
				}

				info.add(new MenuLine(new String[] { "" + Strings.typeLabel + ": " + Strings.typeNames[_def.type] }, 0));
				if (selectedIndex > 0) {
					int type = _def.type;
					byte timedType = ItemDef.TYPE_TIMED;
				} else {
					this.extraRowCount = 3;
				}

				if (level > 0) {
					if (_def.costs != null) {
						info.add(new MenuLine(new String[] { "" + Strings.costLabel + ": " + _def.costs[level - 1] }, 0));
					}

					if (selectedIndex > 0) {
						info.add(new MenuLine(new String[] { "" + Strings.levelLabel + ": " + _def.requiredLevels[level - 1] }, 0));
						if (_def.type != ItemDef.TYPE_PASSIVE) {
							info.add(new MenuLine(new String[] { "" + Strings.effectLabel + ": " + _def.getEffect(level - 1) }, 0));
						}
					}

					if (_def.type != ItemDef.TYPE_PASSIVE) {
						info.add(new MenuLine(new String[] { "" + Strings.cooldownLabel + ": " + MathUtil.formatDuration(_def.getCooldown(level - 1)) + "s" }, 0));
					}

					if (_def.type == ItemDef.TYPE_TIMED) {
						info.add(new MenuLine(new String[] { "" + Strings.durationLabel + ": " + MathUtil.formatDuration(_def.durations[level - 1]) + "s" }, 0));
					}
				}

				infoX = this.slotX2[selectedIndex] - this.cellSize / 2 + this.cellSize;
				infoY = this.slotY2[selectedIndex] + this.cellSize;
				int i;
				if (level < 0) {
					info.add(new MenuLine(new String[] { "" + Strings.levelLabel + ": " + _def.requiredLevels[0] }, 0));
					info.add(new MenuLine(new String[] { Strings.lockedText }, 0));
					++this.extraRowCount;
				} else if (level == 0) {
					info.add(new MenuLine(new String[] { "" + Strings.levelLabel + ": " + _def.requiredLevels[0] }, 0));
					info.add(new MenuLine(new String[] { Strings.unlearnedText }, 0));
					++this.extraRowCount;
				} else {
					ObjectList details = _def.getDetails(level - 1);

					for (i = 0; i < details.size(); ++i) {
						info.add(details.get(i));
					}
				}

				info.add(new MenuLine(null, 0));
				// Preview of the next level, while one is still available
				if (Session.skillLevels[selectedIndex] < 10 && selectedIndex != 0 && level >= 0) {
					info.add(new MenuLine(new String[] { "C\u1ea5p k\u1ebf: " + (level + 1) }, GameScreen.player.level >= _def.requiredLevels[level] ? 4 : 6));
					info.add(new MenuLine(new String[] { "" + Strings.levelLabel + ": " + _def.requiredLevels[level] }, 0));
					if (_def.costs != null) {
						info.add(new MenuLine(new String[] { "" + Strings.costLabel + ": " + _def.costs[level] }, 0));
					}

					if (_def.type != ItemDef.TYPE_PASSIVE) {
						info.add(new MenuLine(new String[] { "" + Strings.effectLabel + ": " + _def.getEffect(level) }, 0));
					}

					if (_def.type != ItemDef.TYPE_PASSIVE) {
						info.add(new MenuLine(new String[] { "" + Strings.cooldownLabel + ": " + MathUtil.formatDuration(_def.cooldowns[level]) + "s" }, 0));
					}

					if (_def.type == ItemDef.TYPE_TIMED) {
						info.add(new MenuLine(new String[] { "" + Strings.durationLabel + ": " + MathUtil.formatDuration(_def.durations[level]) + "s" }, 0));
					}

					ObjectList nextDetails = _def.getDetails(level);

					for (i = 0; i < nextDetails.size(); ++i) {
						info.add(nextDetails.get(i));
					}
				} else {
					this.extraRowCount = -1;
				}

				this.buttons.clear();
				if (Game.touchMode && Game.touchMode) {
					if (Session.skillPoints > 0 && selectedIndex >= 0 && Session.skillLevels[selectedIndex] >= 0 && Session.skillLevels[selectedIndex] < 10 && selectedIndex > 0) {
						this.buttons.add(actionBuyPotion);
					}

					if (Session.skillLevels[selectedIndex] > 0 && _def.type != ItemDef.TYPE_PASSIVE) {
						this.buttons.add(actionSellItem);
					}

					this.positionButtons();
				}
			}
		} catch (Exception e) {
			Exception cause = e;
			e.printStackTrace();
		}

		this.layoutItems(info, infoX, infoY, null, true, false);
	}

	@Override
	public final void onHide(boolean invert) {
		if (!invert) {
			if (this.hasEquipped) {
				this.buildSlotInfo();
				return;
			}

			if (!this.compactMode && this.currentTab == 2) {
				blinking = true;
				this.buildInfoPanel();
				this.drawPendingItem();
				return;
			}
		} else {
			ObjectList inventory;
			if (this.currentTab == 2) {
				blinking = true;
				this.drawPendingItem();
				return;
			}

			if (this.currentTab == 1) {
				if (Session.inventoryItems.size() > 0) {
					if (selectedIndex == -1 || selectedIndex > Session.inventoryItems.size() - 1) {
						selectedIndex = 0;
					}

					int _x = this.originX + this.cellSize / 2 + selectedIndex % this.columns * this.cellSize + 16;
					int _y = 11 + this.originY + selectedIndex / this.columns * this.cellSize + this.cellSize * 3 / 2 + this.cellSize - 1;
					Item item;
					Item deco = null;
					item = (Item) Session.inventoryItems.get(selectedIndex);
					int typeItem = item.getTypeItem();
					this.hasGem = false;
					if (iconBytes[typeItem] >= 0) {
						deco = GameScreen.player.equipment[iconBytes[typeItem]];
					}

					boolean flag = this.canDrag;
					this.drawItemAt(item, _x, _y, deco);
					if (Game.touchMode) {
						inventory = this.getInventori();
						Sprite2 sprite2;
						ItemInfo _info = (ItemInfo) (sprite2 = (Sprite2) inventory.get(0)).data;
						this.buttons.clear();
						actionSellOne = new Sprite2(Strings.sellOneLabel, this, 102, _info);
						actionDetail = new Sprite2(Strings.detailLabel, this, -3, _info.item);
						actionInfo = new Sprite2(Strings.useLabel, this, 108, _info.item);
						this.buttons.add(actionSellOne);
						this.buttons.add(actionDetail);
						this.buttons.add(actionInfo);
						if (_info.kind == Item.KIND_GEM || _info.kind == Item.KIND_JEWEL) {
							this.hasGem = true;
							this.buttons.add(actionSellItem);
						} else {
							this.buttons.add(actionSellAll);
						}

						this.positionButtons();
					}

					return;
				}
			} else if (this.currentTab == 0) {
				if (this.cmdLists.size() > 0) {
					selectedIndex = 0;
					int _x = this.originX + this.cellSize / 2 + selectedIndex % this.columns * this.cellSize + 16;
					int _y = 11 + this.originY + selectedIndex / this.columns * this.cellSize + this.cellSize * 3 / 2 + this.cellSize - 1;
					Item item;
					if ((item = (Item) this.cmdLists.get(selectedIndex)) != null) {
						boolean drag = this.canDrag;
						this.drawItemAt(item, _x, _y, null);
						this.buttons.clear();
						this.buttons.add(actionCurrent);
						Sprite2 sp;
						(sp = (Sprite2) this.buttons.get(0)).label = !cmdCenterLabel.equals("") ? cmdCenterLabel : Strings.select;
						this.confirmingUse = false;
						this.positionButtons();
					}

					return;
				}
			} else if (this.hasEquipped) {
				selectedIndex = 0;
				this.buildSlotInfo();
			}
		}

	}

	public final void selectSlot(int slot, int id) {
		lastSelectedSlot = slot;
		markId = id;
		this.hasMenu = true;
		gold = 0;
		int count = 6;

		// Beams spread evenly on a circle around the center, all converging on it
		for (int i = 0; i < count; ++i) {
			BeamEffect effect = new BeamEffect(MathUtil.cos(i * (360 / count) + this.dapY) * this.dapX / 1024 + this.centerX,
					MathUtil.sin(i * (360 / count) + this.dapY) * this.dapX / 1024 + this.centerY, this.centerX, this.centerY, 25, 1, this.effectTypes[i]);
			this.childList.add((Object) effect);
		}

		ParticleEmitter emitter = new ParticleEmitter(0, this.centerX, this.centerY);
		this.childList.add((Object) emitter);
	}

	public final void addRingEffects() {
		this.hasMenu = true;
		BeamEffect effect = new BeamEffect(this.centerX - 42 + 10, this.centerY + 30, this.centerX - 1, this.centerY - 30 + 10, 25, 1, 3);
		this.childList.add((Object) effect);
		if (catalystItem != null) {
			effect = new BeamEffect(this.centerX + 42 - 10, this.centerY + 30, this.centerX + 1, this.centerY - 30 + 10, 25, 1, 3);
			this.childList.add((Object) effect);
		}

		ParticleEmitter emitter = new ParticleEmitter(0, this.centerX, this.centerY - 25 + 10);
		this.childList.add((Object) emitter);
	}

	private void loadFrameState() {
		if (selectedItem != null) {
			this.cycleLength = selectedItem.paintColor;
			if (this.cycleLength == 15) {
				this.cycleLength = 16;
			}

			if ((this.blinkLimit = this.cycleLength) % 2 != 0) {
				this.firstHighlight = true;
			}

			this.cycleLength /= 2;
			if (this.blinkLimit == 1) {
				this.cycleLength = this.blinkLimit;
			}

			this.dragStartY = selectedItem.extraCount;
			this.dragSlots = selectedItem.extraValues;
		}

	}

	private void sendItems(int action) {
		ObjectList items = new ObjectList();
		if (selectedItem != null) {
			items.add((Object) selectedItem);
		}

		if (primaryItem != null) {
			items.add((Object) primaryItem);
		}

		if (secondItem != null) {
			items.add((Object) secondItem);
		}

		if (thirdItem != null) {
			items.add((Object) thirdItem);
		}

		PacketSender.getInstance().sendGroup((byte) action, (byte) this.selectedCount, items);
	}

	private static boolean containsIcon(ObjectList items, Item item) {
		for (int i = 0; i < items.size(); ++i) {
			Item obj;
			if ((obj = (Item) items.get(i)) != null && obj.iconId == item.iconId) {
				return true;
			}
		}

		return false;
	}

	private static boolean containsActor(ObjectList entities, Item item) {
		for (int i = 0; i < entities.size(); ++i) {
			Actor actor;
			if ((actor = (Item) entities.get(i)) != null && actor.id == item.id) {
				return true;
			}
		}

		return false;
	}

	public final void resetEffects(int groupIndex, int slotId) {
		lastSelectedSlot = 0;
		markId = slotId;
		this.hasMenu = true;
		int count = 6;

		for (int i = 0; i < count; ++i) {
			BeamEffect effect = new BeamEffect(MathUtil.cos(i * (360 / count) + this.dapY) * this.dapX / 1024 + this.centerX,
					MathUtil.sin(i * (360 / count) + this.dapY) * this.dapX / 1024 + this.centerY, this.centerX, this.centerY, 25, 1, this.effectTypes[i]);
			this.childList.add((Object) effect);
		}

		ParticleEmitter emitter = new ParticleEmitter(0, this.centerX, this.centerY);
		this.childList.add((Object) emitter);
	}

	private static int indexOfActor(ObjectList entities, Item item) {
		for (int i = 0; i < entities.size(); ++i) {
			Actor actor;
			if ((actor = (Item) entities.get(i)) != null && actor.id == item.id) {
				return i;
			}
		}

		return -1;
	}

	public final int getPost() {
		for (int i = 0; i < this.slotItems.length; ++i) {
			if (this.slotItems[i] == null) {
				return i;
			}
		}

		return -1;
	}

	private static boolean containsFlags(ObjectList items, Item item) {
		for (int i = 0; i < items.size(); ++i) {
			Item obj;
			if ((obj = (Item) items.get(i)) != null && obj.flags == item.flags) {
				return true;
			}
		}

		return false;
	}

	private static int indexOfIcon(ObjectList items, Item item) {
		for (int i = 0; i < items.size(); ++i) {
			Item obj;
			if ((obj = (Item) items.get(i)) != null && obj.iconId == item.iconId) {
				return i;
			}
		}

		return -1;
	}

	private boolean isAutoScrolling() {
		label25: {
			if (Game.touchMode) {
				if (this.currentTab == 3 && this.autoScroll) {
					break label25;
				}
			} else if (this.currentTab == 3 && this.autoScroll) {
				break label25;
			}

			return false;
		}

		return true;
	}

}
