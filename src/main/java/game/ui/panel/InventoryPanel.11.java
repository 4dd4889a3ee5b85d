package game.ui.panel;

import app.session.Game;
import app.item.Callback;
import app.item.Item;
import app.item.ItemData;
import app.item.Monster;
import app.item.Session;
import app.item.Sprite2;
import app.item.Stat;
import app.item.Strings;
import app.chat.RandomUtil;
import core.ObjectList;

public final class InventoryPanel extends BaseScreen implements Callback {
	private int originX;
	private int originY;
	private int panelHeight;
	private int baseX;
	private int cellSize;
	public int currentTab;
	private int actionIndex;
	public int subMode;
	public static boolean confirmed;
	private static String[] tabNames;
	private static String[] buyTabTitles;
	private static String[] chatTabNames;
	private static String[] guildTabNames;
	private static String[] cmdLabels;
	private static String[] bagTabNames;
	private static String[] activeLabels;
	public static boolean canSelect;
	private int columns;
	private int infoHeight;
	private ObjectList infoTemplate;
	private ObjectList infoButtons;
	private boolean hasEquipped;
	private boolean canEdit;
	private boolean wearingMode;
	private boolean autoScroll;
	private boolean closing;
	private boolean endMode;
	private boolean enabled;
	private boolean shopOpened;
	public static Sprite2 emptyButton;
	private static Sprite2 btnBuy;
	private static Sprite2 btnSell;
	private static Sprite2 btnInfo;
	private static Sprite2 actionUseAll;
	private static Sprite2 actionUseOne;
	private static Sprite2 actionBack;
	public static ObjectList itemList;
	public static ObjectList auxList;
	public static ObjectList bagItems;
	public static ObjectList extraItems;
	public static Item selectedItem;
	public static Item primaryItem;
	public static Item secondaryItem;
	public static Item thirdItem;
	public static Item bestItem;
	public static int gold;
	private ObjectList buttons;
	public static String statusText;
	public int selectedCount;
	private byte currentTab2;
	public ObjectList cmdLists;
	private static byte[] actionTable;
	private int selectedIndex;
	public static byte[] iconBytes;
	private static boolean blinking;
	private static boolean disabled;
	private static boolean confirmOpen;
	private byte actionCode;
	private int counter;
	private boolean canScroll;
	private boolean canDrag;
	private static Monster cmdContext;
	public int tabCount;
	private Sprite2 cmdButton;
	private String[] infoLines;
	private ObjectList infoPanel;
	private boolean needsRefresh;

	public final void setCmdCenter(String label) {
		cmdButton = new Sprite2("", Game.screen, -100);
		clearLayout();
		switch (currentTab) {
		case 0:
			rightButton = new Sprite2(Game.touchMode ? "" : Strings.select, this, 2);
			if (cmdLists.size() > 0 && Game.touchMode) {
				int cellX = originX + cellSize / 2 + slot % columns * cellSize + 16;
				int cellY = 11 + originY + slot / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
				Item item;
				if ((item = (Item) cmdLists.get(slot)) != null) {
					boolean canDrag = this.canDrag;
					drawItemAt(item, cellX, cellY, null);
					leftButton = emptyButton;
					return;
				}
			}
			break;
		case 1:
			if (!disabled && slot < infoTemplate.size()) {
				Sprite2 button;
				if ((button = (Sprite2) infoTemplate.get(slot)) != null) {
					cmdButton = button;
				}
				showTooltip(2);
			}
			counter = 10;
			canScroll = false;
			rightButton = new Sprite2(Strings.select, this, 2);
			if (Game.touchMode) {
				if (slot >= 0 && Session.bag.size() > 0) {
					int cellX = originX + cellSize / 2 + slot % columns * cellSize + 16;
					int cellY = 11 + originY + slot / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
					Item item;
					if ((item = (Item) Session.bag.get(slot)) != null) {
						int typeItem = item.getTypeItem();
						Item wornItem = null;
						if (iconBytes[typeItem] >= 0) {
							wornItem = GameScreen.player.equipped[iconBytes[typeItem]];
						}
						boolean canDrag = this.canDrag;
						drawItemAt(item, cellX, cellY, wornItem);
					}
				}
				rightButton.reset();
				return;
			}
			break;
		case 2:
			if (slot == -1) {
				if (!confirmOpen) {
					for (int index = 0; index < infoTemplate.size(); index++) {
						Sprite2 button;
						if ((button = (Sprite2) infoTemplate.get(index)) != null && button.data != null
								&& ((SlotInfo) button.data).originX == slot) {
							cmdButton = button;
						}
					}
				}
				counter = 15;
				canScroll = false;
				rightButton = new Sprite2("Thay", this, -3, itemWidth, itemHeight);
				if (Game.touchMode) {
					rightButton.reset();
				}
				showTooltip(-3);
			} else if (Game.touchMode) {
				int cellX = originX + cellSize / 2 + slot % columns * cellSize + 16;
				int cellY = 11 + originY + slot / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
				Item item;
				if ((item = cmdContext.equipped[slot + currentTab2]) != null) {
					boolean canDrag = this.canDrag;
					drawItemAt(item, cellX, cellY, null);
				}
			}
			buttons.clear();
			if (currentTab2 <= 0) {
				buttons.add(actionUseOne);
			} else if (currentTab2 > 0) {
				buttons.add(actionUseAll);
			}
			buttons.add(actionBack);
			positionButtons();
			break;
		case 3: {
			rightButton = new Sprite2(Game.touchMode ? "" : "Ch\u1ecdn", this, 0, itemWidth, itemHeight);
			if (hasEquipped) {
				counter = 15;
				canScroll = false;
				if (Game.touchMode) {
					cmdButton = new Sprite2("", this, -1);
					rightButton.reset();
					showTooltip(0);
					return;
				}
				leftButton = new Sprite2("Xem", this, -101);
				return;
			}
			if (autoScroll) {
				rightButton = new Sprite2("", this, 49);
				return;
			}
			boolean closing = this.closing;
			if (!endMode && canEdit && Game.touchMode) {
				rightButton.reset();
				showTooltip(0);
				return;
			}
			break;
		}
		case 4:
			counter = 10;
			canScroll = false;
			rightButton = new Sprite2(Strings.select, this, 2);
			if (slot >= 0) {
				if (slot < 6) {
					if (GameScreen.player.quickSlots != null && GameScreen.player.quickSlots[slot] != null) {
						// quick slots are laid out two per row
						int row = slot / 2;
						int column = slot % 2;
						int cellX = baseX + cellSize - 10 + column * (cellSize + 2);
						int cellY = originY + panelHeight - 5 * cellSize - cellSize + 5 + row * cellSize;
						drawItemAt(GameScreen.player.quickSlots[slot], cellX, cellY, null);
						buttons.clear();
						buttons.add(new Sprite2("Th\u00e1o", this, 60));
					}
				} else if (slot >= 6 && slot < extraItems.size() + 6) {
					int index = slot - 6;
					int cellX = originX + cellSize / 2 + slot % columns * cellSize + 16;
					int cellY = 11 + originY + slot / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
					Item item;
					if ((item = (Item) extraItems.get(index)) != null) {
						drawItemAt(item, cellX, cellY, null);
						buttons.clear();
						buttons.add(new Sprite2(Strings.remove, this, 61));
					}
				}
			}
			if (Game.touchMode) {
				rightButton.reset();
			}
			positionButtons();
			return;
		case 5:
			rightButton = new Sprite2("Ch\u1ecdn", this, 0, itemWidth, itemHeight);
			if (Game.touchMode) {
				rightButton.reset();
			}
			showTooltip(0);
			return;
		case 6:
			rightButton = new Sprite2("Ch\u1ecdn", this, 0, itemWidth, itemHeight);
			if (Game.touchMode) {
				rightButton.reset();
				showTooltip(0);
				return;
			}
			break;
		case 7:
			rightButton = new Sprite2("Ch\u1ecdn", this, 0, itemWidth, itemHeight);
			if (Game.touchMode) {
				rightButton.reset();
				showTooltip(0);
				return;
			}
			break;
		case 8:
			if (!disabled && selectedIndex < infoTemplate.size()) {
				Sprite2 button;
				if ((button = (Sprite2) infoTemplate.get(selectedIndex)) != null) {
					cmdButton = button;
				}
				showTooltip(2);
			}
			counter = 10;
			canScroll = false;
			rightButton = new Sprite2("", this, 2);
			statusText = "";
			if (selectedIndex >= 0 && itemList.size() > 0) {
				int cellX = originX + cellSize / 2 + selectedIndex % columns * cellSize + 16;
				int cellY = 11 + originY + selectedIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
				Item item;
				if ((item = (Item) itemList.get(selectedIndex)) != null && Game.touchMode) {
					if (item.flags == -1) {
						selectedItem = item;
						if (primaryItem != null && selectedCount > 0) {
							updatePreview(0);
						}
					} else if (item.flags == 0) {
						if (primaryItem != null && primaryItem.position != item.position) {
							selectedCount = 1;
							primaryItem = item;
						}
						if (primaryItem == null) {
							primaryItem = item;
							selectedCount = 1;
						}
					} else if (item.flags == 1) {
						if (secondaryItem != null && secondaryItem.position != item.position) {
							secondaryItem = item;
						}
						if (secondaryItem == null) {
							secondaryItem = item;
						}
					} else if (item.flags == 2) {
						if (thirdItem != null && thirdItem.position != item.position) {
							thirdItem = item;
						}
						if (thirdItem == null) {
							thirdItem = item;
						}
					}
					boolean canDrag = this.canDrag;
					drawItemAt(item, cellX, cellY, null);
					buttons.clear();
					if (!confirmed) {
						if (primaryItem != null && selectedCount > 0 && selectedItem != null) {
							if (item.flags == 0 || item.flags == 2) {
								updatePreview(0);
							}
							buttons.add(new Sprite2(Strings.nextLabel, this, 14));
						}
						if (item.flags == 0) {
							buttons.add(new Sprite2(Strings.addLabel, this, 13));
							if (selectedCount > 0) {
								buttons.add(new Sprite2(Strings.textRemove, this, 26));
							}
						}
						if (item.flags == 1) {
							buttons.add(new Sprite2(Strings.textRemove, this, 27));
						}
						if (item.flags == 2) {
							buttons.add(new Sprite2(Strings.textRemove, this, 28));
						}
					} else if (primaryItem != null) {
						updatePreview(0);
						buttons.add(new Sprite2(Strings.textConfirm, this, 14));
						buttons.add(new Sprite2(Strings.addLabel, this, 13));
						if (selectedCount > 0) {
							buttons.add(new Sprite2(Strings.textRemove, this, 26));
						}
					}
					positionButtons();
				}
			}
			if (Game.touchMode) {
				rightButton.reset();
				return;
			}
			break;
		case 9:
			if (!disabled && selectedIndex < infoTemplate.size()) {
				Sprite2 button;
				if ((button = (Sprite2) infoTemplate.get(selectedIndex)) != null) {
					cmdButton = button;
				}
				showTooltip(2);
			}
			counter = 10;
			canScroll = false;
			rightButton = new Sprite2("", this, 2);
			statusText = "";
			if (selectedIndex >= 0 && auxList.size() > 0) {
				int cellX = originX + cellSize / 2 + selectedIndex % columns * cellSize + 16;
				int cellY = 11 + originY + selectedIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
				Item item;
				if ((item = (Item) auxList.get(selectedIndex)) != null) {
					buttons.clear();
					if (item.flags != -1) {
						buttons.add(btnBuy);
						buttons.add(btnSell);
						buttons.add(btnInfo);
					}
					boolean canDrag = this.canDrag;
					drawItemAt(item, cellX, cellY, null);
					positionButtons();
				}
			}
			if (Game.touchMode) {
				rightButton.reset();
				return;
			}
			break;
		case 10:
			if (!disabled && selectedIndex < infoTemplate.size()) {
				Sprite2 button;
				if ((button = (Sprite2) infoTemplate.get(selectedIndex)) != null) {
					cmdButton = button;
				}
				showTooltip(2);
			}
			counter = 10;
			canScroll = false;
			rightButton = new Sprite2("", this, 2);
			statusText = "";
			if (selectedIndex >= 0 && auxList.size() > 0) {
				int cellX = originX + cellSize / 2 + selectedIndex % columns * cellSize + 16;
				int cellY = 11 + originY + selectedIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
				Item item;
				if ((item = (Item) auxList.get(selectedIndex)) != null) {
					buttons.clear();
					if (item.flags != -1) {
						buttons.add(btnBuy);
						buttons.add(btnInfo);
					}
					boolean canDrag = this.canDrag;
					drawItemAt(item, cellX, cellY, null);
					positionButtons();
				}
			}
			if (Game.touchMode) {
				rightButton.reset();
				return;
			}
			break;
		case 11:
			if (!disabled && selectedIndex < infoTemplate.size()) {
				Sprite2 button;
				if ((button = (Sprite2) infoTemplate.get(selectedIndex)) != null) {
					cmdButton = button;
				}
				showTooltip(2);
			}
			counter = 10;
			canScroll = false;
			rightButton = new Sprite2("", this, 2);
			statusText = "";
			if (selectedIndex >= 0 && auxList.size() > 0) {
				int cellX = originX + cellSize / 2 + selectedIndex % columns * cellSize + 16;
				int cellY = 11 + originY + selectedIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
				Item item;
				if ((item = (Item) auxList.get(selectedIndex)) != null) {
					buttons.clear();
					buttons.add(btnBuy);
					if (subMode == 1) {
						buttons.add(btnSell);
					}
					buttons.add(btnInfo);
					boolean canDrag = this.canDrag;
					drawItemAt(item, cellX, cellY, null);
					positionButtons();
				}
			}
			if (Game.touchMode) {
				rightButton.reset();
				return;
			}
			break;
		case 12:
			if (!disabled && slot < infoTemplate.size()) {
				Sprite2 button;
				if ((button = (Sprite2) infoTemplate.get(slot)) != null) {
					cmdButton = button;
				}
				showTooltip(2);
			}
			counter = 10;
			canScroll = false;
			rightButton = new Sprite2(Strings.select, this, 2);
			if (slot >= 0 && bagItems.size() > 0) {
				int cellX = originX + cellSize / 2 + slot % columns * cellSize + 16;
				int cellY = 11 + originY + slot / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
				Item item;
				if ((item = (Item) bagItems.get(slot)) != null) {
					boolean canDrag = this.canDrag;
					drawItemAt(item, cellX, cellY, null);
				}
			}
			if (Game.touchMode) {
				rightButton.reset();
			}
			if (slot != -1) {
				buttons.clear();
				buttons.add(new Sprite2(Strings.remove, this, 39));
			}
			positionButtons();
			return;
		default:
			break;
		}
	}

	private void buildInfoPanel() {
		infoPanel.clear();
		Monster player = GameScreen.player;
		infoLines[0] = String.valueOf(player.attack) + "+" + player.getPercent();
		infoPanel.add(new MenuLine(new String[] { player.name }, 0));
		infoPanel.add(new MenuLine(new String[] { new StringBuilder("HP: ").append(player.hpCurrent).append("/")
				.append(player.hpMax).toString() }, 0));
		infoPanel.add(new MenuLine(new String[] { new StringBuilder("MP: ").append(player.mpCurrent).append("/")
				.append(player.mpMax).toString() }, 0));
		for (int index = 0; index < GameScreen.player.effects.size(); index++) {
			Stat stat;
			String[] lines = (stat = (Stat) GameScreen.player.effects.get(index)).buildDisplayLines();
			for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
				infoPanel.add(new MenuLine(new String[] { lines[lineIndex] }, stat.getCode(false)));
			}
			int length = lines.length;
		}
		if (!Game.touchMode) {
			infoHeight = 5 * cellSize;
		}
	}

	private void buildBuyButtons() {
		leftButton = new Sprite2("Mua", this, 71);
		rightButton = new Sprite2("", this, 71);
		if (Game.touchMode) {
			leftButton.label = "";
			leftButton.type = 1000;
			rightButton.type = 1000;
		}
		showTooltip(71);
	}

	private void switchMode(int tabIndex, int selection) {
		this.currentTab = tabIndex;
		InventoryPanel.slot = selection;
		switch (this.currentTab) {
		case 0: {
			int found = 0;
			if (!enabled) {
				for (int itemIndex = 0; itemIndex < Resources.itemDefs.size(); itemIndex++) {
					ItemData data;
					byte kind = (data = (ItemData) Resources.itemDefs.get(itemIndex)).kind;
					if (found <= 0) {
						byte firstKind = data.kind;
						found = 1;
					}
				}
				actionCode = 0;
				setSelectTab("setPosScroll");
				String[] labels = new String[5];
				for (int index = 0; index < labels.length; index++) {
					labels[index] = new StringBuilder("Qu\u1ea7y ").append(index + 1).toString();
				}
				activeLabels = labels;
			}
			canDrag = true;
			return;
		}
		case 1:
			actionCode = 0;
			setSelectTab("setPosScroll 1");
			bagTabNames = new String[4];
			for (int index = 0; index < 4; index++) {
				bagTabNames[index] = new StringBuilder("T\u00fai ").append(index + 1).toString();
			}
			activeLabels = bagTabNames;
			if (!enabled) {
				canDrag = false;
			}
			break;
		case 3:
			activeLabels = buyTabTitles;
			return;
		case 4:
			activeLabels = cmdLabels;
			return;
		case 5:
			getInfoNap();
			activeLabels = new String[infoButtons.size()];
			for (int index = 0; index < infoButtons.size(); index++) {
				Sprite2 button = (Sprite2) infoButtons.get(index);
				activeLabels[index] = button.label;
			}
			break;
		case 6:
			activeLabels = chatTabNames;
			return;
		case 7:
			activeLabels = guildTabNames;
			return;
		default:
			break;
		}
	}

	public final ObjectList getInventori() {
		ObjectList list = new ObjectList();
		int nextIndex = 0;
		int count = Session.bag.size();
		for (int index = 0; index < count; index++) {
			int slotIndex = nextIndex++;
			Item item = (Item) Session.bag.get(index);
			SlotInfo info;
			(info = new SlotInfo()).image = item;
			info.originX = slotIndex;
			info.cost = (short) item.typeItem;
			list.add(new Sprite2("", this, 79, info, info));
		}
		return list;
	}

	public final ObjectList getWearing() {
		ObjectList list = new ObjectList();
		int nextIndex = 0;
		if (cmdContext.equipped != null) {
			int length = cmdContext.equipped.length;
			for (int index = 0; index < length; index++) {
				int slotIndex = nextIndex;
				Item item;
				if ((item = cmdContext.equipped[index]) != null) {
					SlotInfo info;
					(info = new SlotInfo()).image = item;
					info.originX = slotIndex;
					list.add(new Sprite2("", this, 4, info, info));
				}
				nextIndex++;
			}
		}
		return list;
	}

	private void setListSellGemItem(ObjectList items) {
		infoTemplate.clear();
		int count = items.size();
		for (int index = 0; index < count; index++) {
			ItemData data;
			boolean visible = (data = (ItemData) items.get(index)).visible;
		}
	}

	private void buildListBuyButtons() {
		leftButton = new Sprite2("Mua", this, 28);
		rightButton = new Sprite2("", this, 28);
	}

	public final void setMainTabSelect(String[] names) {
		InventoryPanel.tabNames = names;
		updateLabel();
	}

	public final void refreshTab() {
		// only the bag tab is refreshed here
		if (currentTab != 1) {
			return;
		}
		infoTemplate.clear();
		leftButton = new Sprite2("", Game.screen, 0);
		switch (currentTab) {
		case 0:
			wearingMode = false;
			endMode = false;
			if (enabled) {
				needsRefresh = true;
				switch (actionTable[actionIndex]) {
				case 9:
					return;
				case 10:
					return;
				case 11:
				case 12:
				case 13:
					return;
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
					return;
				case 19:
					return;
				case 22:
				case 23:
					return;
				case 24:
					showInfo(getListBuyItem());
					buildListBuyButtons();
					return;
				default:
					return;
				}
			}
			if (!shopOpened) {
				getShopTemplate();
				showInfo(infoTemplate);
				buildBuyButtons();
				return;
			}
			break;
		case 1:
			setPosWearing(false);
			endMode = true;
			needsRefresh = true;
			if (actionTable[0] != 22 && actionTable[0] != 23) {
				showInfo(getInventori());
			}
			leftButton = new Sprite2("Ch\u1ecdn", this, 2);
			if (Game.touchMode) {
				leftButton.label = "";
				leftButton.type = 1000;
				return;
			}
			break;
		case 2:
		case 8:
		case 9:
		case 10:
		case 11:
			setPosWearing(false);
			cmdContext = GameScreen.player;
			confirmOpen = false;
			disabled = false;
			blinking = false;
			wearingMode = true;
			showInfo(getWearing());
			leftButton = new Sprite2("Ch\u1ecdn", this, 2);
			if (Game.touchMode) {
				leftButton.label = "";
				leftButton.type = 1000;
			}
			break;
		case 3:
			wearingMode = false;
			endMode = false;
			setPosWearing(true);
			return;
		default:
			break;
		}
	}
}
