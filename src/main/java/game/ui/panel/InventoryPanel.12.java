package game.ui.panel;

import core.Graphics;
import core.ObjectList;
import app.session.Game;
import app.item.Actor;
import app.game.model.Bag;
import app.game.model.CellPainter;
import app.game.model.Entry;
import app.item.Item;
import app.item.ItemData;
import app.item.Sprite2;
import app.item.Strings;
import app.net.PacketSender;
import app.chat.ItemDef;
import app.chat.RandomUtil;

public final class InventoryPanel extends BaseScreen implements CellPainter
{
    private int originX;
    private int originY;
    private int cellSize;
    public int currentTab;
    private int actionIndex;
    private int modeIndex;
    public static boolean active;
    public static short currentSlot;
    private static String[] labels;
    public static boolean refreshed;
    private int columns;
    private ObjectList infoTemplate;
    private ObjectList actionButtons;
    private ObjectList infoButtons;
    private ObjectList buyItems;
    private boolean compactMode;
    private boolean endMode;
    private boolean potionSelected;
    private boolean enabled;
    private boolean shopHidden;
    private static Sprite2 potionShortcutCommand;
    private static Sprite2 useCommand;
    private static Sprite2 dropCommand;
    private static Sprite2 infoCommand;
    private static Sprite2 shortcutCommand;
    private static Sprite2 extraCommand;
    public static ObjectList equipList;
    public static ObjectList bagList;
    public static ObjectList shopList;
    public static Item selectedItem;
    public static Item otherItem;
    public static Item spareItem;
    public static int savedIndex;
    public static int savedTab;
    private ObjectList itemCommands;
    public static Entry entry;
    public static String message;
    public static short[] shortValues;
    public int status;
    private static byte[] actionTable;
    // Maps an item type to its equipment slot, or a negative value when it has none.
    public static byte[] equipSlotByType;
    private int cycleLength;
    private int dragStartY;
    private int[] dragSlots;
    private static boolean disabled;
    private static boolean confirmOpen;
    private static boolean compareVisible;
    private byte actionCode;
    private boolean detailShown;
    private static Actor viewedActor;
    private int idleTicks;
    public int pageIndex;
    private ObjectList infoPanel;
    private boolean actionPending;
    public int lastIndex;

    public final void setSelectTab(final String s) {
        this.idleTicks = 0;
        this.infoTemplate.clear();
        leftCommand = new Sprite2("", Game.screen, 0);
        switch (this.currentTab) {
            case 0: {
                this.compactMode = false;
                this.endMode = false;
                if (this.enabled) {
                    this.actionPending = true;
                    switch (InventoryPanel.actionTable[this.actionIndex]) {
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 22:
                        case 23: {
                            return;
                        }
                        case 24: {
                            this.showInfo(this.getListBuyItem());
                            this.buildSellButtons();
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
                if (!this.shopHidden) {
                    this.getShopTemplate();
                    this.showInfo(this.infoTemplate);
                    this.buildBuyButtons();
                    return;
                }
                break;
            }
            case 1: {
                if (cursor > Bag.items.size() - 1 || cursor == -1) {
                    cursor = 0;
                }
                this.setPosWearing(false);
                this.endMode = true;
                this.actionPending = true;
                if (InventoryPanel.actionTable[0] != 22 && InventoryPanel.actionTable[0] != 23) {
                    this.showInfo(this.getInventori());
                }
                leftCommand = new Sprite2(Strings.select, this, 2);
                if (Game.touchMode) {
                    leftCommand.label = "";
                    leftCommand.type = 1000;
                }
                if (Game.touchMode) {
                    if (cursor >= 0 && Bag.items.size() > 0) {
                        final int n = this.originX + this.cellSize / 2 + cursor % this.columns * this.cellSize + 16;
                        final int n2 = 11 + this.originY + cursor / this.columns * this.cellSize + this.cellSize * 3 / 2 + this.cellSize - 1;
                        final Item item;
                        final int typeItem = (item = (Item) Bag.items.get(cursor)).getTypeItem();
                        Item equipped = null;
                        this.potionSelected = false;
                        if (InventoryPanel.equipSlotByType[typeItem] >= 0) {
                            equipped = GameScreen.player.equipment[InventoryPanel.equipSlotByType[typeItem]];
                        }
                        final boolean detail = this.detailShown;
                        this.drawItemAt(item, n, n2, equipped);
                        if (Game.touchMode) {
                            final ObjectList inventori = this.getInventori();
                            final Sprite2 firstEntry = (Sprite2) inventori.get(0);
                            final SlotInfo slot = (SlotInfo) firstEntry.data;
                            final Item current = (Item) Bag.items.get(cursor);
                            this.itemCommands.clear();
                            InventoryPanel.infoCommand = new Sprite2(Strings.infoLabel, this, -3, current);
                            InventoryPanel.dropCommand = new Sprite2(Strings.dropLabel, this, 108, current);
                            InventoryPanel.useCommand = new Sprite2(Strings.useLabel, this, 102, slot);
                            this.itemCommands.add(InventoryPanel.useCommand);
                            this.itemCommands.add(InventoryPanel.infoCommand);
                            this.itemCommands.add(InventoryPanel.dropCommand);
                            if (current.typeItem != Item.maxLevel && current.typeItem != Item.maxTier && current.category != 4) {
                                this.itemCommands.add(new Sprite2(Strings.shortcutLabel, this, 25, null));
                            }
                            else {
                                this.potionSelected = true;
                                this.itemCommands.add(InventoryPanel.potionShortcutCommand);
                            }
                            this.showItemCommands();
                        }
                    }
                    return;
                }
                break;
            }
            case 2:
            case 8:
            case 9:
            case 10:
            case 11: {
                this.setPosWearing(false);
                InventoryPanel.viewedActor = GameScreen.player;
                this.buildInfoPanel();
                InventoryPanel.compareVisible = false;
                InventoryPanel.confirmOpen = false;
                InventoryPanel.disabled = false;
                this.compactMode = true;
                this.showInfo(this.getWearing());
                leftCommand = new Sprite2("Chọn", this, 2);
                if (Game.touchMode) {
                    leftCommand.label = "";
                    leftCommand.type = 1000;
                }
                break;
            }
            case 3: {
                this.compactMode = false;
                this.endMode = false;
                this.setPosWearing(true);
                return;
            }
            default: {
                break;
            }
        }
    }

    private void getShopTemplate() {
        this.infoTemplate.clear();
        final int size = Resources.itemDefs.size();
        for (int i = 0; i < size; ++i) {
            final ItemData itemData;
            if ((itemData = (ItemData) Resources.itemDefs.get(i)).kind == this.actionCode) {
                final boolean visible = itemData.visible;
            }
        }
    }

    private void showInfo(ObjectList list) {
        this.infoTemplate = list;
        this.setCmdCenter("setInfo");
    }

    public final void getInfoNap() {
        if (Game.serverList.names.size() == 0) {
            return;
        }
        this.infoButtons = new ObjectList();
        for (int i = 0; i < Game.serverList.names.size(); ++i) {
            final String host = (String) Game.serverList.hosts.get(i);
            final String port = (String) Game.serverList.ports.get(i);
            final String name = (String) Game.serverList.names.get(i);
            final String value = String.valueOf(host) + ":" + port + ":" + name;
            if (port.length() >= 4) {
                this.infoButtons.add(new Sprite2((String) Game.serverList.names.get(i), this, 630, value));
            }
            else {
                this.infoButtons.add(new Sprite2((String) Game.serverList.names.get(i), this, 660, value));
            }
        }
    }

    @Override
    public final void onPaint(Graphics g, int i, int n, int n2, final Object o) {
        switch (i) {
            case 19: {
                return;
            }
            case 30: {
                return;
            }
            case 73: {
                final SlotInfo slot = (SlotInfo) o;
                Font.fonts[3].drawString(g, String.valueOf(slot.defId > 1 ? (int) RandomUtil.getItemDef((short) slot.defId).amount : 1),
                        n + 10 - ((this.cellSize == 20) ? 4 : 0), n2 + 5 - ((this.cellSize == 20) ? 5 : 0), 1, false);
                return;
            }
            case 74: {
                final SlotInfo slot = (SlotInfo) o;
                return;
            }
            case 75: {
                final SlotInfo slot = (SlotInfo) o;
                return;
            }
            case 76: {
                final SlotInfo slot;
                if ((slot = (SlotInfo) o).animation.colorIndex != -1) {
                    RandomUtil.drawImage(g, n - 9, n2 - 9, 17, 17, slot.animation.phase, ItemData.colors[slot.animation.colorIndex], -260847);
                    slot.animation.phase += 3;
                    if (slot.animation.phase > 68) {
                        slot.animation.phase = 0;
                        return;
                    }
                }
                break;
            }
            case 77: {
                final SlotInfo slot = (SlotInfo) o;
                return;
            }
            case 78: {
                final SlotInfo slot = (SlotInfo) o;
                return;
            }
            case 79: {
                final SlotInfo slot = (SlotInfo) o;
                return;
            }
            case 80: {
                return;
            }
            case 116: {
                return;
            }
            case 122: {
                final SlotInfo slot = (SlotInfo) o;
                return;
            }
            case 123: {
                final SlotInfo slot = (SlotInfo) o;
                break;
            }
            default: {
                break;
            }
        }
    }

    private void drawPendingItem() {
        if (InventoryPanel.compareVisible) {
            final int n = this.originX + this.cellSize / 2 + cursor % this.columns * this.cellSize + 16 + (this.cellSize << 1);
            final int n2 = 11 + this.originY + cursor / this.columns * this.cellSize;
            this.layoutItems(this.infoPanel, n, n2, null, true, true);
            this.cycleLength = 0;
            this.dragStartY = 0;
            this.dragSlots = null;
        }
    }

    private void drawItemAt(final Item item, final int n, final int n2, Item item2) {
        this.layoutItems(item.buildInfoList(true), n, n2, null, true, false);
    }

    public final void showSelectedInfo() {
        final int n = this.originX + this.cellSize / 2 + cursor % this.columns * this.cellSize + 16;
        final int n2 = 11 + this.originY + cursor / this.columns * this.cellSize + this.cellSize * 3 / 2 + this.cellSize - 1;
        this.layoutItems(selectedItem.buildInfoList(true), n, n2, null, true, false);
        this.updateLayout();
    }

    private void buildItemButtons() {
        final ObjectList list = new ObjectList();
        if (!Game.touchMode) {
            this.clearLayout();
        }
        for (int i = 0; i < Bag.items.size(); ++i) {
            if (i != cursor) {
                continue;
            }
            final Item item = (Item) Bag.items.get(i);
            final SlotInfo slot;
            (slot = new SlotInfo()).item = item;
            slot.index = i;
            slot.typeItem = (short) item.typeItem;
            InventoryPanel.useCommand = new Sprite2(Strings.useLabel, this, 102, slot);
            InventoryPanel.infoCommand = new Sprite2(Strings.infoLabel, this, -3, item);
            InventoryPanel.dropCommand = new Sprite2(Strings.dropLabel, this, 108, item);
            list.add(InventoryPanel.useCommand);
            list.add(InventoryPanel.infoCommand);
            list.add(InventoryPanel.dropCommand);
            if (item.typeItem != Item.maxLevel && item.typeItem != Item.maxTier && item.category != 4) {
                list.add(InventoryPanel.shortcutCommand);
            }
            else {
                list.add(InventoryPanel.potionShortcutCommand);
            }
            if (!Game.touchMode) {
                Game.menu.setItems(list);
                return;
            }
            break;
        }
    }

    private static void useItem() {
        final Item item;
        if ((item = (Item) Bag.items.get(cursor)) != null) {
            if (item.typeItem == Item.maxTier || item.typeItem == Item.maxLevel) {
                if (item.typeItem == Item.maxTier && GameScreen.player.hpCurrent < GameScreen.player.hpMax) {
                    PacketSender.getInstance().sendUseItem(item.itemId);
                    return;
                }
                if (item.typeItem == Item.maxLevel && GameScreen.player.currentMp < GameScreen.player.maxMp) {
                    PacketSender.getInstance().sendUseItem(item.itemId);
                    return;
                }
            }
            if (item.count > 1) {
                Game.inputDialog.setupOptions(new String[] { "Nhập số lượng muốn sử dụng" }, "OK", new byte[] { 0 }, false, 0, 2704, "Số lượng", "");
                Game.inputDialog.show();
                Game.serverList.selectedIndex = 0;
                return;
            }
            PacketSender.getInstance().sendUseItem(item.itemId);
        }
    }

    private void updateActionState() {
        if (this.enabled) {
            this.actionCode = InventoryPanel.actionTable[this.modeIndex];
        }
        this.actionButtons.size();
        final byte code = this.actionCode;
    }

    private void showItemMenu(final int n) {
        final ObjectList list = new ObjectList();
        if (this.currentTab == 1) {
            final Item item;
            if ((item = (Item) Bag.items.get(cursor)) != null && (item.typeItem == Item.maxTier || item.typeItem == Item.maxLevel || item.category == 4)) {
                for (int i = 1; i < 5; ++i) {
                    final SlotInfo slot;
                    (slot = new SlotInfo()).itemId = item.itemId;
                    slot.fromDefs = false;
                    slot.iconId = item.iconId;
                    slot.kind = item.typeItem;
                    list.add(new Sprite2(String.valueOf(Strings.slotLabel) + " " + (i + 1), this, i + 42, slot));
                }
                Game.menu.setItems(list);
            }
            return;
        }
        boolean special = false;
        final ItemDef itemDef;
        if ((itemDef = (ItemDef) Resources.shortcutDefs.get(cursor)) != null) {
            if (itemDef.type == ItemDef.TYPE_NO_SHORTCUT) {
                return;
            }
            if (itemDef.type == ItemDef.TYPE_SPECIAL) {
                special = true;
            }
            for (int j = 0; j < 5; ++j) {
                final int index = j;
                final SlotInfo slot;
                (slot = new SlotInfo()).defId = n;
                slot.special = special;
                slot.index = index;
                slot.fromDefs = true;
                list.add(new Sprite2(String.valueOf(Strings.slotLabel) + " " + (j + 1), this, j + 42, slot));
            }
            Game.menu.setItems(list);
        }
    }

    public final ObjectList getListBuyItem() {
        final ObjectList list = new ObjectList();
        for (int size = this.buyItems.size(), i = 0; i < size; ++i) {
            list.add(new Sprite2("", this, 30, String.valueOf(i), String.valueOf(i)));
        }
        return list;
    }

    public static void buyAmount(final String s) {
        try {
            final String text = s;
            if (s.equals("")) {
                return;
            }
            final int parseInt = Integer.parseInt(text);
            final Item item;
            if ((item = (Item) Bag.items.get(cursor)) == null) {
                return;
            }
            if (item.count >= parseInt && parseInt > 0) {
                for (int i = 0; i < parseInt; ++i) {
                    PacketSender.getInstance().sendUseItem(item.itemId);
                }
                return;
            }
            Game.showMessage("Số lượng không hợp lệ.");
            return;
        }
        catch (Exception ex) {
            return;
        }
    }
}
