package game.ui.panel;

import app.session.Game;
import app.item.Callback;
import app.item.Constants;
import app.item.Item;
import app.item.MenuEntry;
import app.item.Monster;
import app.item.Session;
import app.item.Sprite2;
import app.item.Stat;
import app.item.Strings;
import app.net.PacketSender;
import app.chat.ItemDef;
import app.chat.MathUtil;
import core.Account;
import core.Clock;
import core.ObjectList;
import core.Options;

public final class InventoryPanel extends BaseScreen implements Callback {

	private int originX;
	private int originY;
	private int panelHeight;
	private int cellSize;
	public int currentTab;
	public int frameCounter;
	public int activeTab;
	private static int tabIndex;
	private static int itemIndex;
	private static int markId;
	public static boolean flagS;
	public static boolean confirmed;
	public static boolean flagX;

	private int columns;
	private ObjectList infoTemplate;
	private boolean hasEquipped;
	private boolean compactMode;
	private boolean hasGem;
	private boolean hasMenu;
	private int[] choices;
	private Item[] slotItems;
	private static Sprite2 actionBuyPotion;
	private static Sprite2 actionBuyItem;
	private static Sprite2 actionSellItem;
	public static Sprite2 actionCurrent;
	private static Sprite2 actionAddItem;
	private static Sprite2 actionRemoveItem;
	private static Sprite2 actionSellOne;
	private static Sprite2 actionInfo;
	private static Sprite2 actionDetail;
	private static Sprite2 actionSellAll;
	private static Sprite2 actionUseAll;
	private static Sprite2 actionUseOne;
	private static Sprite2 actionBack;
	public static ObjectList itemList;
	public static ObjectList auxList;
	public static ObjectList bagItems;
	public static ObjectList extraItems;
	public static ObjectList avatarList;
	public static Item selectedItem;
	public static Item primaryItem;
	public static Item frameH;
	public static Item thirdItem;
	public static Item bestItem;
	private static Item itemSlotC;
	private static Item catalystItem;
	private ObjectList buttons;
	public static String statusText;
	public static boolean needsReset;
	public static int selectedSlot3;
	private Item activeItem;
	public int selectedCount;
	private byte currentTab2;
	public ObjectList cmdLists;
	public static String cmdCenterLabel;
	public static String filterValueText;
	private int selectedIndex;
	private int cursorKind;
	private int hoverSlot;
	public static byte[] iconBytes;
	private int cycleLength;
	private int dragStartY;
	private int[] dragSlots;
	private boolean closeOnIdle;
	private boolean confirmingUse;
	private String confirmText;
	private static boolean disabled;
	private static boolean blinking;
	private boolean canDrag;
	private static Monster cmdContext;
	public static boolean soundOn;
	public int tabCount;
	private ObjectList infoPanel;
	private ObjectList overlayList;
	public int layoutMode;
	public int pageCount;

	public static String[] blankLabels = new String[] { "" };
	public static ObjectList[] itemLists = new ObjectList[0];

	@Override
	public final void onEvent(final int eventId, final Object data) {
		final ObjectList panelItems = new ObjectList();
		int maxWidth = this.originX + this.cellSize / 2
				+ this.cellIndex % this.columns * this.cellSize + 16;
		int rowHeight = 11 + this.originY + this.cellIndex / this.columns
				* this.cellSize + this.cellSize * 3 / 2 + this.cellSize
				- 1;

			new StringBuilder(" idAction ").append(eventId);
			new StringBuilder("perform mainmenu ").append(eventId);Clock.tick();
			switch (eventId) {
			case -3: {
				if (currentTab == 3) {
					if (currentTab2 > 0) {
						break;
					}
					if (currentTab == 1) {
						if (data != null) {
							useItem();
						}
					} else if (hasEntries()) {
						String string = "";
						MenuEntry itemListEntry;
						if ((itemListEntry = (MenuEntry) (itemLists[tabIndex])
								.get(itemIndex)) != null) {
							panelItems.add(new MenuLine(
									new String[] { itemListEntry.title }, 0));
							// One row per line; a leading digit sets the row's style.
							String[] split = MathUtil.split(
									itemListEntry.text, "\n");
							for (int line = 0; line < split.length; ++line) {
								byte style;
								if (isDigit(
										split[line].charAt(0))) {
									style = (byte) (split[line]
											.charAt(0) - 48);
									split[line] = split[line].substring(1);
								} else {
									style = 0;
								}
								panelItems
										.add(new MenuLine(
												new String[] { split[line]},
												style));
							}
							string = itemListEntry.title + " \n"
									+ itemListEntry.text;
						}
						if (!string.equals("")) {
							layoutItems(panelItems,this.originX + this.columns
								* this.cellSize, this.originY
										+ (this.cellSize << 1), null, true,
												 false);
						}
					}
					if (this.hasEquipped) {
						dismiss();
					}
					if (this.compactMode
							&& this.cellIndex >= 0
							&& this.cellIndex < cmdContext.equipment.length - 1
							&& cmdContext.equipment[this.cellIndex] != null) {
						Item item = cmdContext.equipment[this.cellIndex];
						boolean highlight = canDrag;
						
						drawItemAt(item,maxWidth, rowHeight, null);
					}
					if (this.cellIndex == 14) {
						PacketSender.getInstance().sendAck();
					}
					break;
				}
				if (currentTab == 1) {
					if (data != null) {
						useItem();
					}
				} else if (hasEntries()) {
					String string = "";
					MenuEntry itemListEntry;
					if ((itemListEntry = (MenuEntry) (itemLists[tabIndex])
							.get(itemIndex)) != null) {
						panelItems.add(new MenuLine(
								new String[] { itemListEntry.title }, 0));
						String[] split = MathUtil.split(
								itemListEntry.text, "\n");
						for (int line = 0; line < split.length; ++line) {
							byte style;
							if (isDigit(
									split[line].charAt(0))) {
								style = (byte) (split[line]
										.charAt(0) - 48);
								split[line] = split[line].substring(1);
							} else {
								style = 0;
							}
							panelItems
									.add(new MenuLine(
											new String[] { split[line]}
											,
											style));
						}
						string = itemListEntry.title + " \n"
								+ itemListEntry.text;
					}
					if (!string.equals("")) {
						layoutItems(panelItems,this.originX + this.columns
							* this.cellSize, this.originY
									+ (this.cellSize << 1), null, true,
											 false);
					}
				}
				if (this.hasEquipped) {
					dismiss();
				}
				if (this.compactMode
						&& this.cellIndex >= 0
						&& this.cellIndex < cmdContext.equipment.length - 1
						&& cmdContext.equipment[this.cellIndex] != null) {
					Item item = cmdContext.equipment[this.cellIndex];
					boolean highlight = canDrag;
					
					drawItemAt(item,maxWidth, rowHeight, null);
				}
				if (this.cellIndex == 14) {
					PacketSender.getInstance().sendAck();
				}
				break;
			}
			case 35: {
				new StringBuilder("perfom 35 ddd  ").append(activeTab);Clock.tick();
				if (this.activeTab == 0) {
					if (markId != -1) {
						markId = -1;
					}
					Item item;
					if ((item = (Item) auxList.get(this.selectedIndex)) != null) {
						if (!contains(avatarList, item)) {
							avatarList.add((Object) item);
						}
						int position;
						if ((position = findItem(avatarList, item)) != -1) {
							if (choices[position] == 0
									&& item.quantity >= this.frameCounter) {
								choices[position] += this.frameCounter;
							} else if (choices[position] < this.frameCounter
									&& item.quantity >= this.frameCounter) {
								++this.choices[position];
							} else {
								Game.showMessage(Strings.limitReached,
										(byte) 0);
							}
							break;
						}
						break;
					}
					break;
				} else if (activeTab == 1) {
					final Item item;
					if ((item = (Item) auxList.get(this.selectedIndex)) != null) {
						if (hasConflict(avatarList, item)) {
							Game.showMessage(Strings.alreadyAdded);
							break;
						}
						if (item.isMaterial()) {
							if (markId != -1) {
								if (!containsMaterial(avatarList, item)) {
									avatarList.add((Object) item);
									int post;
									if ((post = getPost()) != -1
											&& item.quantity >= this.frameCounter) {
										slotItems[post] = item;
										choices[post] = this.frameCounter;
										break;
									}
								}
								int position;
								if ((position = findMaterial(avatarList, item)) != -1) {
									if (choices[position] == 0
											&& item.quantity >= this.frameCounter) {
										choices[position] += this.frameCounter;
									} else if (choices[position] < this.frameCounter
											&& item.quantity >= this.frameCounter) {
										++this.choices[position];
									} else {
										Game.showMessage(
												Strings.limitReached,
												(byte) 0);
									}
									break;
								}
								break;
							} else {
								Game.showMessage(Strings.needMainItem);
								break;
							}
						} else {
							this.markId = item.groupId;
							this.activeItem = item;
							PacketSender.getInstance().sendSwitch(1,
									item, (ObjectList) null);
							avatarList.clear();
							choices = null;
							slotItems = new Item[6];
							choices = new int[6];
							break;
						}
					}
					break;
				} else {
					break;
				}
			}
			case -1000:
			case -100: {
				break;
			}
			case 0: {
				this.reset();
				if (this.hasEquipped) {
					if (Game.touchMode) {
						dismiss();
						break;
					}
					break;
				} else {
					break;
				}
			}
			case -1: {
				if (Game.touchMode) {
					this.dismiss();
					break;
				}
				break;
			}
			case 1: {
				this.showDetails();
				break;
			}
			case 2: {
				if (currentTab == 8 && !Game.touchMode) {
					this.selectInShop();
					break;
				}
				if (currentTab == 2 || currentTab == 8
						|| currentTab == 9 || currentTab == 10
						|| currentTab == 11) {
					if (blinking) {
						int detailX = this.originX + this.cellSize / 2
								+ this.cellIndex % this.columns * this.cellSize + 16 + (this.cellSize << 1);
						int detailY = 11 + this.originY + this.cellIndex / this.columns * this.cellSize;
						ObjectList detailPanel = this.infoPanel;
						ObjectList colors = new ObjectList();

						for (int index = 0; index < GameScreen.player.stats
								.size(); ++index) {
							Stat stat = (Stat) GameScreen.player.stats
									.get(index);
							stat.refresh();
							short[] color = stat.getColorPaint();
							for (int i2 = 0; i2 < color.length; ++i2) {
								colors.add(String.valueOf(color[i2]));
							}
						}

						layoutItems(detailPanel, detailX, detailY, null, true,
								true);
						this.cycleLength = 0;
						this.dragStartY = 0;
						this.dragSlots = null;
					} else if (!blinking && disabled) {
						if (this.cellIndex < 4) {
							openStat();
						}
					} else if (!blinking && !disabled) {
						selectItem();
						afterSelect();
					}
				} else {
					selectItem();
				}
				break;
			}
			case 3: {
				ObjectList choiceButtons = new ObjectList();
				choiceButtons.add(new Sprite2("Chọn",
						this, 2));
				choiceButtons.add(new Sprite2("Xem thêm",
						this, 4));
				Game.menu.setItems(choiceButtons);
				if (this.hasEquipped) {
					dismiss();
					break;
				}
				break;
			}
			case 4: {
				if (data != null) {
					Item item = ((ItemInfo) data).image;
					boolean highlight = this.canDrag;
					drawItemAt(item, maxWidth, rowHeight, null);
				}
				break;
			}
			case 5: {
				Item item;
				if ((item = (Item) this.cmdLists
						.get(this.cellIndex)) != null) {
					String title;
					if (!Game.touchMode) {
						title = String.valueOf(Strings.buyPrefix)
								+ " " + item.name + " "
								+ Strings.pricePrefix + " "
								+ item.price+ " "
								+ Item.typeNames[item.currency] +
								" " + Strings.buySuffix + " ?";
						if (!cmdCenterLabel.equals("")
								&& !filterValueText.equals("")) {
							title = buildLabel(cmdCenterLabel,
									filterValueText, item);
						}
						Game.showConfirm(title,
								new Sprite2("", this, 7));
					} else if (!this.confirmingUse) {
						this.confirmText = String.valueOf(Strings.buyPrefix)
								+ " " + item.name + " "
								+ Strings.pricePrefix + " "
								+ item.price+ " "
								+ Item.typeNames[item.currency]
								+ " " + Strings.buySuffix + " ?";
						if (!cmdCenterLabel.equals("")
								&& !filterValueText.equals("")) {
							this.confirmText = buildLabel(cmdCenterLabel,
									filterValueText, item);
						}
						showConfirmBox();
					} else {
						this.confirmingUse = false;
						this.actionCurrent.label = Strings.boughtLabel;
						PacketSender.getInstance()
								.sendPosition5(item.id,
										this.layoutMode, this.pageCount,
										item.category, 1);
                        Clock.tick();
						this.closeOnIdle = false;
						this.actionCurrent.label = Strings.boughtLabel;
						this.confirmingUse = false;
					}
				}
				break;
			}
			case 6: {
				int usAmount;
				try {
					usAmount = Integer.parseInt(Game.inputDialog.textField
							.getText());
				} catch (Exception e) {
					usAmount = 0;
				}
				if (usAmount > 0) {
					Item items;
					if ((items = (Item) this.cmdLists
							.get(this.cellIndex)) != null) {
						String text4 = String
								.valueOf(Strings.buyPrefix)
								+ " "
								+ usAmount
								+ " "
								+ items.name
								+ " "
								+ Strings.pricePrefix
								+ " "
								+ usAmount * items.price
								+ " "
								+ Item.typeNames[items.currency]
								+ " "
								+ Strings.buySuffix + " ?";
						ItemInfo usesitem = new ItemInfo();
						usesitem.maxHp = items.category;
						usesitem.mp = items.id;
						usesitem.hp = usAmount;
						Game.showConfirm(text4,
								new Sprite2("", this, 8, usesitem));
					}
				} else {
					Game.closeDialog();
				}
				break;
			}
			case 7: {
				Item item;
				if ((item = (Item) this.cmdLists.get(this.cellIndex)) != null) {
					PacketSender.getInstance().sendPosition5(item.id, this.layoutMode, this.pageCount,
							item.category, 1);
				} else {
					Game.closeDialog();
				}
				Game.closeDialog();
				break;
			}
			case 8: {
				ItemInfo info = (ItemInfo) data;
				PacketSender.getInstance().sendPosition5(info.mp, this.layoutMode, this.pageCount,
						info.maxHp, info.hp);
				Game.closeDialog();
				break;
			}
			case 9: {
				ObjectList list = (ObjectList) data;
				Game.menu.setItems(list);
				break;
			}
			case 10: {
				PacketSender.getInstance().sendReset(0, 0, 3);
				this.overlayList.clear();
				break;
			}
			case 11: {
				String text3;
				if (!(text3 = Game.inputDialog.textField.getText()).equals("")) {
					Game.showConfirm(Strings.sendConfirm,
							new Sprite2(Strings.sendLabel, this,
									12, text3));
				} else {
					Game.closeDialog();
				}
				break;
			}
			case 12: {
				if (data != null) {
					String text4 = (String) data;
					PacketSender.getInstance().sendChat(text4);
					Game.closeDialog();
				}
				break;
			}
			case 15: {
				if (Game.touchMode) {
					Game.screens.push(this.child);
					break;
				} else {
					ObjectList menuButtons = new ObjectList();
					MenuEntry mlistItem;
					if (((mlistItem = (MenuEntry) (itemLists[tabIndex])
							.get(itemIndex)) != null)
							&& (mlistItem.type == 2)) {
						menuButtons.add(actionAddItem);
					}
					menuButtons.add(actionRemoveItem);
					Game.menu.setItems(menuButtons);
					break;
				}
			}
			case 17: {
				MenuEntry mlistItem2 = (MenuEntry) (itemLists[tabIndex])
						.get(itemIndex);
				PacketSender.getInstance().sendMove(2, mlistItem2.targetId,
						mlistItem2.entryId);
				buttons.remove(actionAddItem);
				break;
			}
			case 13: {
				Item item;
				if ((selectedIndex >= 0) && (itemList.size() > 0)
						&& ((item = (Item) itemList
								.get(selectedIndex)) != null)) {
					if (item.kind == 0) {
						if (primaryItem == null) {
							primaryItem = item;
						}
						if ((selectedCount >= 10)
								|| ((primaryItem != null)

								&& (selectedCount >= primaryItem.quantity))
								|| (statusText.equals("100,0%"))) {
							Game.showMessage(Strings.limitReached,
									(byte) 0);
						} else {
							int limit = 10;
							if (confirmed) {
								limit = 5;
							}
							if (selectedCount < limit
									&& selectedCount < primaryItem.quantity) {
								++selectedCount;
							}
							this.buttons.clear();
							if ((primaryItem != null)
									&& (selectedItem != null)) {
								this.buttons.add(new Sprite2(
										Strings.nextLabel, this, 14));
								setMode(0);
							}
							if (confirmed) {
								this.buttons.add(new Sprite2(Strings.textConfirm,
										this, 14));
								setMode(0);
							}
							this.buttons.add(new Sprite2(Strings.addLabel,
									this, 13));
							this.buttons.add(new Sprite2(Strings.textRemove,
									this, 26));
							updateCommands();
						}
					}
					if ((item.kind == 1 && frameH == null)) {
						frameH = item;
						this.buttons.clear();
						if ((primaryItem != null)
								&& (selectedCount > 0)
								&& (selectedItem != null)) {
							this.buttons.add(new Sprite2(
									Strings.nextLabel, this, 14));
						}
						this.buttons.add(new Sprite2(Strings.textRemove,
								this, 27));
						updateCommands();
					}
					if (item.kind == 2 && thirdItem == null) {
						thirdItem = item;
						this.buttons.clear();
						if ((primaryItem != null)
								&& (selectedCount > 0)
								&& (selectedItem != null)) {
							setMode(0);
							this.buttons.add(new Sprite2(
									Strings.nextLabel, this, 14));
						}
						this.buttons.add(new Sprite2(Strings.textRemove,
								this, 28));
						updateCommands();
					}
				}
				break;
			}
			case 14: {
				if (confirmed) {
					setMode(4);
				} else {
					setMode(1);
				}
				break;
			}
			case 16: {
				break;
			}
			case 18: {
				Game.screens.push(this.child);
				break;
			}
			case 19: {
				if (Session.potentialPoints > 0) {
					PacketSender.getInstance().sendSkill(2,
							this.cellIndex, 1);
					break;
				}
				Game.showMessage(Strings.notEnoughPoints, (byte) 0);
				break;
			}
			case 20: {
				if (Session.potentialPoints >= 5) {
					if (!this.closeOnIdle) {
						this.confirmText = new StringBuilder().append(String.valueOf(Strings.addPrefix)).append(" 5").append(" ").append(Strings.pointWord).append(" ").append(Strings.statNames[this.cellIndex]).append(" ").append(Strings.questionSuffix).append(" ?").toString();
						this.showConfirmBox();
						buttons.remove(actionBuyItem);
						buttons.remove(null);
						String text4 = Strings.confirmLabel;
						this.updateCommands();
					} else {
						PacketSender.getInstance().sendSkill(1,
								this.cellIndex, 5);
						hideConfirmBox();
					}
				} else {
					Game.showMessage(Strings.notEnoughPoints, (byte) 0);
				}
				break;
			}
			case 21: {
				Game.closeDialog();
				String text3 = Game.inputDialog.textField.getText();
				Game.closeDialog();
				if (text3.equals("") || text3.isEmpty()) {
					Game.showMessage(Strings.notEnoughPoints, (byte) 0);
				} else {
					int newLevel;
					if ((newLevel = Integer.parseInt(text3)) > Session.potentialPoints) {
						Game.showMessage(Strings.notEnoughPoints, (byte) 0);
					} else {
						PacketSender.getInstance().sendSkill(1,
								this.cellIndex, newLevel);	
					}
				}
				break;
			}
			case 22: {
				PacketSender.getInstance().sendSkill(1, this.cellIndex,
						1);
				Game.closeDialog();
				break;
			}
			case 23: {
				PacketSender.getInstance().sendSkill(1, this.cellIndex,
						5);
				Game.closeDialog();
				break;
			}
			case 24: {
				PacketSender.getInstance().sendSkill(1, this.cellIndex,
						10);
				Game.closeDialog();
				break;
			}
			case 25: {
				PacketSender.getInstance().sendAction((byte) 0,
						(short) (-1));
				break;
			}
			case 26: {
				statusText = "";
				--selectedCount;
				if (selectedCount <= 0) {
					selectedCount = 0;
					primaryItem = null;
					buttons.clear();
					buttons.add(new Sprite2(Strings.addLabel,
							this, 13));
				}
				if (primaryItem != null && confirmed) {
					setMode(0);
				}
				if ((primaryItem != null) && (selectedItem != null)) {
					setMode(0);
				}
				updateCommands();
				break;
			}
			case 27: {
				frameH = null;
				buttons.clear();
				if ((primaryItem != null) && (selectedItem != null)
						&& (selectedCount > 0)) {
					buttons.add(new Sprite2(Strings.nextLabel, this,
							14));
				}
				buttons.add(new Sprite2(Strings.addLabel, this, 13));
				updateCommands();
				break;
			}
			case 28: {
				thirdItem = null;
				buttons.clear();
				if ((primaryItem != null) && (selectedItem != null)
						&& (selectedCount > 0)) {
					buttons.add(new Sprite2(Strings.nextLabel, this,
							14));
					setMode(0);
				}
				if ((primaryItem != null) && (selectedItem != null)) {
					setMode(0);
				}
				buttons.add(new Sprite2(Strings.addLabel, this, 13));
				updateCommands();
				break;
			}
			case 29: {
				Item item;
				if ((item = (Item) auxList
						.get(selectedIndex)) != null) {
					if (!contains(avatarList, item)) {
						avatarList.add((Object) item);
					}
					int res;
					if ((res = findItem(avatarList, item)) != -1) {
						if (choices[res] == 0
								&& item.quantity >= frameCounter) {
							choices[res] = choices[res] + frameCounter;
						} else {
							if (choices[res] < frameCounter
									&& item.quantity >= frameCounter) {
								++choices[res];
							} else {
								Game.showMessage(Strings.limitReached,
										(byte) 0);
							}
						}
					}
				}
				break;
			}
			case 30: {
				Item item;
				if ((item = (Item) auxList
						.get(selectedIndex)) != null) {
					int result;
					if (((result = findItem(avatarList, item)) != -1)
							&& choices[result] == frameCounter) {
						choices[result] = 0;
					}
					if ((result != -1) && (choices[result] > 0)) {
						--choices[result];
					}
					if ((result != -1) && (choices[result] <= 0)) {
						avatarList.remove(result);
						break;
					}
				}
				break;
			}
			case 31: {
				if (!hasMenu) {
					if (choices != null && choices.length > 5
							&& avatarList.size() > 5) {
						PacketSender.getInstance()
								.sendIndexed(avatarList, choices);
					} else {
						Game.showMessage(Strings.notEnoughItems, (byte) 0);
					}
				}
				break;
			}
			case 32: {
				Item item;
				if ((item = (Item) auxList.get(selectedIndex)) != null) {
					if (item.level >= 10) {
						itemSlotC = item;
					}
					if (item.level >= 4
							&& item.level < 10) {
						bestItem = item;
					}
					if (item.isMaterial()) {
						catalystItem = item;
					}
				}
				break;
			}
			case 33: {
				if ((bestItem != null) && (itemSlotC != null)) {
					cursorKind = -1;
					short catx = (short) (-1);
					if (catalystItem != null) {
						catx = catalystItem.id;
					}
					PacketSender.getInstance().sendMixed(
							(byte) 5, bestItem.id,
							itemSlotC.id, catx);
				} else {
					Game.showMessage(Strings.missingItems, (byte) 0);
				}
				break;
			}
			case 34: {
				popup.hide();
				Game.closeDialog();
				break;
			}
			case 36: {
				if (activeTab == 0) {
					Item item;
					if ((item = (Item) auxList
							.get(selectedIndex)) != null) {
						final int index = findItem(avatarList, item);
						if ((index != -1) && (choices[index] == frameCounter)) {
							choices[index] = 0;
						}
						if ((index != -1) && (choices[index] > 0)) {
							--choices[index];
						}
						if ((index != -1) && (choices[index] <= 0)) {
							avatarList.remove(index);
							break;
						}
					}
				} else if (activeTab == 1) {
					Item item;
					int index;
					if (((item = (Item) auxList
							.get(selectedIndex)) != null)
							&& (index = findMaterial(avatarList, item)) != -1) {
						avatarList.remove(item);
						choices[index] = 0;
						for (int slot = 0; slot < slotItems.length; ++slot) {
							if (slotItems[slot] != null && slotItems[slot].id == item.id) {
								slotItems[slot] = null;
								break;
							}
						}
					}
				}
				break;
			}
			case 37: {
				if (activeTab == 0) {
					if (auxList.size() < 6) {

						Game.showMessage(Strings.slotsNotFilled,
								(byte) 0);
					} else {
						PacketSender.getInstance()
								.sendSwitch(0,
										(Item) null, (ObjectList) null);
					}
				} else if (activeTab == 1) {
					for (int i = 0; i < slotItems.length; ++i) {
						if (slotItems[i] == null) {
							Game.showMessage(Strings.slotsNotFilled);
							return;
						}
					}
					PacketSender.getInstance().sendArray(2,
							activeItem, slotItems);
				}
				break;
			}
			case 38: {
				Item item;
				int index;
				if (((item = slotItems[hoverSlot]) != null)
						&& (index = findMaterial(avatarList, item)) != -1) {
					avatarList.remove(item);
					choices[index] = 0;
					choices[index] = 0;
					for (int slot = 0; slot < slotItems.length; ++slot) {
						if (slotItems[slot] != null && slotItems[slot].id == item.id) {
							slotItems[slot] = null;
							break;
						}
					}
				}
				refreshList();
				break;
			}
			case 39: {
				short ids = 0;
				if (this.cellIndex >= 0) {
					Item item;
					if ((item = (Item) bagItems
							.get(this.cellIndex)) != null) {
						ids = item.id;
					}
					PacketSender.getInstance().sendFlag(
							ids, (byte) 1);
				}
				break;
			}
			case 40: {
				showItemMenu(this.cellIndex);
				break;
			}
			case 41: {
				break;
			}
			case 42: {
				ItemInfo info = (ItemInfo) data;
				if (info.locked) {
					Monster.unassignItem(info.originY);
					Monster.slots[0].assign(info.originY,
							info.visible);
				} else {
					Monster.unassignPotion((short) (info.flags));
					Monster.slots[0].setIsPotion((short) (info.maxMp));
				}
				Account.save();
				break;
			}
			case 43: {
				ItemInfo info = (ItemInfo) data;
				if (info.locked) {
					Monster.unassignItem(info.originY);
					Monster.slots[1].assign(info.originY,
							info.visible);
				} else {
					Monster.unassignPotion((short) (info.flags));
					Monster.slots[1].setIsPotion((short) (info.maxMp));
				}
				Account.save();
				break;
			}
			case 44: {
				ItemInfo info = (ItemInfo) data;
				if (info.locked) {
					Monster.unassignItem(info.originY);
					Monster.slots[2].assign(info.originY,
							info.visible);
				} else {
					Monster.unassignPotion((short) (info.flags));
					Monster.slots[2].setIsPotion((short) (info.maxMp));
				}
				Account.save();
				break;
			}
			case 45: {
				ItemInfo info = (ItemInfo) data;
				if (info.locked) {
					Monster.unassignItem(info.originY);
					Monster.slots[3].assign(info.originY,
							info.visible);
				} else {
					Monster.unassignPotion((short) (info.flags));
					Monster.slots[3].setIsPotion((short) (info.maxMp));
				}
				Account.save();
				break;
			}
			case 46: {
				ItemInfo info = (ItemInfo) data;
				if (info.locked) {
					Monster.unassignItem(info.originY);
					Monster.slots[4].assign(info.originY,
							info.visible);
				} else {
					Monster.unassignPotion((short) (info.flags));
					Monster.slots[4].setIsPotion((short) (info.maxMp));
				}
				Account.save();
				break;
			}
			case 47: {
				showNext();
				break;
			}
			case 48: {
				refreshList();
				this.currentTab2 = (byte) (0);
				buttons.clear();
				buttons.add(actionUseOne);
				buttons.add(actionBack);
				updateCommands();
				break;
			}
			case 49: {
				refreshList();
				currentTab2 = (byte) (15);
				buttons.clear();
				buttons.add(actionUseAll);
				buttons.add(actionBack);
				updateCommands();
				break;
			}
			case 50: {
				Item item;
				if ((item = cmdContext.equipment[this.cellIndex
						+ currentTab2]) != null) {
					PacketSender.getInstance().sendWord(
							(short) (this.cellIndex + currentTab2));
				}
				break;
			}
			case 60: {
				if (cellIndex < 6 && cellIndex >= 0) {
					if ((GameScreen.player.extraSlots != null)
							&& (GameScreen.player.extraSlots[cellIndex] != null)) {
						PacketSender.getInstance().sendCode(
								(byte) (cellIndex));
					}
				}
				refreshList();
				break;
			}
			case 61: {
				if ((cellIndex >= 6) && (cellIndex < extraItems.size() + 6)) {
					int index;
					Item item;
					if ((item = (Item) extraItems
							.get(index = (cellIndex - 6))) != null) {
						PacketSender.getInstance().sendTarget(
								item.id, (byte) 1);
					}
				}
				refreshList();
				break;
			}
			case 62: {
				PacketSender sender = PacketSender.getInstance();
				Constants constants = (Constants) Session.entries
						.get(cellIndex);
				throw null;
			}
			case 63: {
				PacketSender.getInstance().sendFlag(0, (byte) 1);
				break;
			}
			case 64: {
				PacketSender.getInstance().sendFlag(GameScreen.player.id,
						(byte) 2);
				break;
			}
			case 52: {
				break;
			}
			case 72: {
				break;
			}
			case 79: {
				Item item;
				if ((item = (Item) Session.inventory.get(this.cellIndex)) != null) {
					int typeItem = item.getTypeItem();
					Item equipped = null;
					hasGem = false;
					if (iconBytes[typeItem] >= 0) {
						equipped = GameScreen.player.equipment[iconBytes[typeItem]];
					}
					boolean highlight = this.canDrag;
					
					drawItemAt(item,maxWidth, rowHeight, equipped);
					if (Game.touchMode && data != null) {
						this.buttons.clear();
						this.actionDetail = new Sprite2(Strings.detailLabel,
								this, -3, item);
						this.actionInfo = new Sprite2(Strings.useLabel, this,
								108, item);
						this.actionSellOne = new Sprite2(Strings.sellOneLabel, this,
								102, item);
						this.buttons.add(actionSellOne);
						this.buttons.add(actionDetail);
						this.buttons.add(actionInfo);
						if (!(item.code != Item.LOCKED_CODE
								&& item.code != Item.BOUND_CODE && item.category != 4)) {
							this.hasGem = true;
							this.buttons.add(actionSellItem);
						} else {
							this.buttons.add(actionSellAll);
						}
						updateCommands();
					} else {
						break;
					}
				} else {
					break;
				}
				break;
			}
			case 85: {
				break;
			}
			case 91: {
				break;
			}
			case 86: {
				break;
			}
			case 104: {
				break;
			}
			case 92: {
				ItemInfo qtyItemInfo = (ItemInfo) data;
				Game.showConfirm(
						"Vật phẩm sẽ mất khi bạn bỏ ra đất. Bạn có muốn tiếp tục không?",
						new Sprite2("", this, 93,
								qtyItemInfo));
				break;
			}
			case 88:
			case 89:
			case 93:{
				break;
			}
			case 90: {
				break;
			}
			case 102: {
				Item item;
				if ((item = (Item) Session.inventory.get(this.cellIndex)) != null) {
					if (!this.closeOnIdle) {
						this.confirmText = String.valueOf(Strings.sellPrefix)
								+ " " + Strings.sellWord + " "
								+ item.name + " "
								+ Strings.pricePrefix + " "
								+ item.price+ " "
								+ Item.typeNames[item.currency];
						this.buttons.clear();
						this.actionSellOne.label = Strings.confirmLabel;
						this.buttons.add(actionSellOne);
						showConfirmBox();
						updateCommands();
					} else {
						PacketSender.getInstance().sendAction(
								(byte) 0, item.id);
						hideConfirmBox();
					}
				}
				break;
			}
			case 103: {
				if (data != null) {
					ItemInfo qtyItemInfo = (ItemInfo) data;
					PacketSender.getInstance().sendAction((byte) 0,
							qtyItemInfo.image.id);
					infoTemplate.remove(qtyItemInfo.originY);
				}
				Game.closeDialog();
				break;
			}
			case 106: {
				ObjectList keys = new ObjectList();
				for (int index = 0; index < 2; ++index) {
					String text = String.valueOf(index) + ":"
							+ (String) data;
					keys.add(new Sprite2(
							new StringBuilder("Phím số ").append(7 + 2 * index).toString(), this, 107,
							text));
				}
				Game.menu.setItems(keys);
				break;
			}
			case 84: {
				break;
			}
			case 107: {
				String text4;
				Clock.bindKey(text4 = (String) data);
				Account.save();
				break;
			}
			case 108: {
				Game.closeDialog();
				Item item;
				if ((item = (Item) Session.inventory.get(this.cellIndex)) != null) {
					PacketSender.getInstance().sendAction(
							(byte) 1, item.id);
				}
				break;
			}
			case 109: {
				Game.closeDialog();
				break;
			}
			case 71: {
				if (currentTab == 0) {
					int counter = 0;
					ObjectList entries = new ObjectList();
					for (int i = 0; i < cmdLists.size(); ++i) {
						int position = counter++;
						Item item = (Item) (cmdLists
								.get(i));
						ItemInfo buttonQtyInfo = new ItemInfo();
						buttonQtyInfo.image = item;
						buttonQtyInfo.originX = position;
						entries.add(
								new Sprite2("", this,
										-2, buttonQtyInfo,
										buttonQtyInfo));
					}

					showInfo(entries);
				} else {
					selectItem();
				}
				if (this.hasEquipped) {
					dismiss();
				}
				break;
			}
			case 126: {
				if (!Options.enabled) {
					Options.enabled = true;
				} else if (Options.enabled) {
					Options.enabled = false;
				}
				Game.closeDialog();
				break;
			}
			case 113: {
				String text4;
				if ((text4 = Game.inputDialog.textField.getText())
						.equals("")) {
					Game.closeDialog();
				} else {
					try {
						int amount;
						if ((amount = Integer.parseInt(text4)) > Session.potentialPoints) {
							Game.showMessage(new StringBuilder(
									"Bạn chỉ còn ").append(Session.potentialPoints)
									.append(" điểm tiềm năng").toString());
						} else {
							PacketSender.getInstance().sendSkill(1,
									this.cellIndex, amount);
							Game.closeDialog();
						}
					} catch (Exception e) {
						Game.showMessage(
								"Có lỗi xảy ra. Vui lòng chỉ nhập số.");
					}
				}
				break;
			}

			case -2: {
				Item item = ((ItemInfo) data).image;
				boolean highlight = this.canDrag;
				
				drawItemAt(item,maxWidth, rowHeight, null);
				break;
			}
			case -101: {
				if (this.hasEquipped) {
					dismiss();
				}
				break;
			}

			case 335: {
				PacketSender.getInstance().sendSkill(0,
						this.cellIndex, 1);
				Game.closeDialog();
				break;
			}

			case 334: {
				if (Session.skillPoints > 0) {
					ItemDef skill;
					if ((skill = (ItemDef) Resources.skillList
							.get(this.cellIndex)) != null) {
						if (!this.closeOnIdle) {
							this.confirmText = String.valueOf(Strings.addPrefix)
									+ " "
									+ Strings.pointWord
									+ " "
									+ Strings.learnWord
									+ " "
									+ Strings.skillWord
									+ " "
									+ skill.name
									+ " "
									+ Strings.questionSuffix
									+ " ?";
							showConfirmBox();
							this.actionBuyPotion.label = Strings.confirmLabel;
							buttons.remove(actionSellItem);
							updateCommands();
						} else {
							PacketSender.getInstance().sendSkill(0,
									this.cellIndex, 1);
							hideConfirmBox();
						}
					}
				} else {
					Game.showMessage(Strings.notEnoughPoints,
							(byte) 0);
				}
				break;
			}
			case 336: {
				int quantity;
				try {
					quantity = Integer.parseInt(Game.inputDialog.textField
							.getText());
				} catch (Exception e) {
					quantity = 0;
				}
				ItemInfo qtyItemInfo = (ItemInfo) data;
				if (quantity > 0 && quantity <= Session.skillPoints) {
					if (qtyItemInfo != null && quantity > 0) {
						Session.skillPoints -= quantity;
						PacketSender.getInstance().sendSkill(0,
								qtyItemInfo.originY, quantity);
					}
					Game.closeDialog();
				} else {
					Game.showMessage(Strings.notEnoughPoints, (byte) 0);
					Game.closeDialog();
				}
			}
				break;
			case 110: {
				Resources resources = Game.resources;
				Session character;
				if ((character = (Session) resources
						.getEntity(resources.focusIndex)) != null) {
					PacketSender.getInstance()
							.sendInt(character.id);
				} else {
					popup.hide();
				}
				Game.closeDialog();
				break;
			}
			default: {
				break;
			}
		}
	}
}
