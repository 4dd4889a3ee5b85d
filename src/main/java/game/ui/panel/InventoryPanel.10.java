package game.ui.panel;

import core.Clock;
import core.Graphics;
import core.ObjectList;
import app.item.Actor;
import app.item.Animation2;
import app.item.Callback;
import app.item.Item;
import app.item.MenuEntry;
import app.item.PetController;
import app.item.ScrollController;
import app.item.Sprite2;
import app.item.Strings;
import app.session.Game;
import app.chat.MathUtil;

public final class InventoryPanel extends BaseScreen implements Callback {
    private static InventoryPanel instance;
    private int originX;
    private int originY;
    private int panelWidth5;
    private int panelHeight;
    private int baseX;
    private int cellSize;
    public int currentTab;
    private int actionIndex;
    private int tabHeight;
    private int centerX;
    private int centerY;
    private int questTimer;
    private int anchorX2;
    private int anchorY2;
    public int activeTab;
    private int flagFrame;
    private static int tabIndex;
    private static int itemIndex;
    private static int markId;
    public static boolean openSpecialView;
    public static boolean openEquipView;
    public static boolean openBagView;
    public static boolean openSkillView;
    public static boolean frameSkip;
    private int[] maptopaintIcon;
    public static short panelState;
    private static String[] tabNames;
    private static String[] buyTabTitles;
    private static String[] cmdLabels;
    private static String[] guildTabs;
    private static String[] chatTabs;
    private static String[] bagTabs;
    private static String[] cmdNames;
    private static String[] labelsOf;
    public static boolean soundOn;
    private int columns;
    private int extraHeight;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;
    private ScrollController headerList;
    private ScrollController footerList;
    private ScrollController clearView;
    private ScrollController backView;
    private boolean hasEquipped;
    private boolean showDetail;
    private boolean showHelp;
    private boolean showStats;
    private boolean showTooltip;
    private boolean hasSelection;
    private boolean closing;
    private boolean endMode;
    private boolean enabled;
    private boolean closing2;
    private boolean hasPopup;
    private boolean hasMenu;
    private boolean slotFilled;
    private int[] slotStates;
    private int[] slotX;
    private int[] slotY;
    private Item[] slotItems;
    private static Sprite2 btnBuy;
    private static Sprite2 btnSell;
    private static Sprite2 btnInfo;
    private static Sprite2 buttonThird;
    private static Sprite2 buttonClose;
    public static ObjectList itemList;
    public static ObjectList auxList;
    public static ObjectList bagItems;
    public static ObjectList extraItems;
    public static ObjectList avatarList;
    public static Item selectedItem;
    public static Item primaryItem;
    public static Item secondaryItem;
    public static Item thirdItem;
    public static Item bestItem;
    private static Item leftItem;
    private static Item catalystItem;
    private ObjectList buttons;
    private ObjectList childList;
    public static Animation2 tooltip;
    public static String statusText;
    public static boolean needsInit;
    public static boolean needsReset;
    private Item cloakItem;
    private PetController idTemplate;
    public int selectedCount;
    private int maxRows;
    private int frameY;
    private int frameHeight;
    private boolean compactMode;
    private int selectedIndex;
    private int cursorKind;
    private int hoverSlot;
    public static byte[] iconBytes;
    private int dapX;
    private int dapY;
    private static boolean disabled;
    private static boolean confirmOpen;
    private int counter;
    private boolean canScroll;
    private boolean canDrag;
    private int idleTicks;
    private boolean skipRefresh;
    public static boolean confirmed;
    public int tabCount;
    private Sprite2 cmdButton;
    public int layoutMode;
    public static ObjectList[] itemLists = new ObjectList[0];

    @Override
    public final void activate() {
        enabled = false;
        super.activate();
        initLayout();
        initTabNames();
    }

    @Override
    public final void onFocusChanged(boolean z) {
        super.onFocusChanged(z);
        initTabNames();
    }

    @Override
    public final void openChild(BaseScreen child) {
        skipRefresh = false;
        if (Game.currentScreen == this) {
            skipRefresh = true;
            return;
        }
        enabled = false;
        super.openChild(child);
        initLayout();
        buttons.clear();
        initTabNames();
        findSelection:
        {
            if (needsInit) {
                currentTab = 4;
                initialize();
                if (itemLists != null && tabIndex >= 0 && tabIndex < itemLists.length) {
                    for (int tab = 0; tab < itemLists.length; tab++) {
                        for (int row = 0; row < itemLists[tab].size(); row++) {
                            MenuEntry entry;
                            if ((entry = (MenuEntry) itemLists[tab].get(row)) != null && entry.count != 0) {
                                itemIndex = row;
                                selectedRow = row;
                                hasSelection = true;
                                tabIndex = tab;
                                break findSelection;
                            }
                        }
                    }
                    // no entry with a count: fall back to the first one
                    itemIndex = 0;
                    selectedRow = 0;
                    hasSelection = true;
                    if (Game.landscape) {
                        buildHelpText();
                    }
                }
            }
        }
        if (needsReset) {
            currentTab = 1;
            selectedRow = -1;
            actionIndex = 0;
            showHelp = false;
            showStats = false;
            disabled = false;
            closing = false;
            showTooltip = false;
            showDetail = false;
            endMode = false;
            hasEquipped = false;
            compactMode = false;
            hasPopup = false;
            hasMenu = false;
            if (enabled) {
                endMode = true;
            }
            clearPanels();
            switchMode(currentTab, -1);
            setSelectTab("switchTabInven");
            setCmdCenter("switchTabInven");
            updateLabel();
            closing2 = false;
            if (Game.landscape) {
                onHide(true);
            }
        }
        if (openEquipView && !Game.landscape) {
            caption.label = Strings.textCaption;
        }
        if (openSkillView && !Game.landscape) {
            caption.label = Strings.textCaption;
        }
        if (openBagView && !Game.landscape) {
            caption.label = Strings.textCaption;
        }
    }

    private void initLayout() {
        childList.clear();
        confirmed = true;
        idleTicks = 0;
        flagFrame = 0;

        maptopaintIcon = new int[]{
                0,
                1,
                2,
                3,
                7,
                -1
        };

        tabNames = new String[]{
                "Cửa hàng",
                "Hành trang",
                "Trang bị",
                "Kỹ năng",
                "Thú cưỡi",
                "Thú nuôi"
        };

        buyTabTitles = new String[]{
                " Kỹ năng",
                "Nhiệm vụ"
        };

        cmdLabels = new String[]{
                "Thông tin",
                "Tin nhắn",
                "Kỹ năng",
                " N.vụ",
                "Q.góp",
                "T.viên",
                "Top",
                "Chat",
                "Rời bang",
                "Giải tán",
                "Đăng ký"
        };

        guildTabs = new String[]{
                "Cây thần",
                "Cổ vật",
                "T.c thủ",
                "T.đại gia",
                "T.server",
                "Sự kiện",
                "S.thú",
                "C.thành",
                "Q.chiến"
        };

        chatTabs = new String[]{
                "T.kenhTG",
                "Auto"
        };

        bagTabs = new String[]{
                "Túi 1",
                "Túi 2",
                " Túi 3"
        };

        cmdNames = new String[]{
                "Sức mạnh ",
                "Khéo léo ",
                "Tinh thần ",
                "Sức khỏe ",
                "May mắn "
        };
        tabCount = tabNames.length;
        if (Game.screenWidth <= 200) {
            maxRows = 2;
        }
        headerList.reset();
        footerList.reset();
        clearView.reset();
        backView.reset();

        cellSize = 26;
        columns = 5;
        if (!Game.landscape) {
            cellSize = 26;
            if (Game.narrow) {
                cellSize = 22;
            }
            panelWidth5 = cellSize * (columns + 1) + 10;
            originX = Game.screenWidth / 2 - panelWidth5 / 2;
            if (originX < 2) originX = 2;
        } else {
            cellSize = 26;
            panelWidth5 = cellSize * (columns + 2);
            originX = Game.screenWidth / 2 - panelWidth5;
        }

        panelWidth5 += 4;
        if (originX < 2) originX = 2;

        baseX = originX + cellSize + 8;
        if (Game.landscape) {
            boxX = originX + panelWidth5 - 15;
            boxWidth = panelWidth5;
            if (boxX + boxWidth > Game.screenWidth - 2) boxWidth = Game.screenWidth - boxX;

            boxWidth--;
        } else boxWidth = 4 * cellSize;

        panelHeight = cellSize * (columns + 3);
        if (panelHeight > Game.screenHeight - headerHeight + 2)
            panelHeight = Game.screenHeight - headerHeight + (Game.landscape ? 8 : 0);
        originY = Game.screenHeight / 2 - panelHeight / 2;
        if (!Game.landscape) {
            if (originY + panelHeight > Game.screenHeight - headerHeight) {
                originY -= headerHeight;
            }
            if (originY < 2) originY = 2;
        } else {
            if (originY < 24) originY = 24;
            if (originY + panelHeight > Game.screenHeight) {
                panelHeight = Game.screenHeight - originY;
            }
        }
        if (Game.landscape) originY -= 30;
        tabHeight = cellSize;
        if (Game.screenHeight > 200) tabHeight = 35;
        if (Game.landscape) {
            boxY = originY + tabHeight;
            boxHeight = panelHeight - tabHeight;
        }

        endMode = false;
        confirmOpen = false;
        disabled = false;
        showDetail = false;
        selectedRow = -1;
        currentTab = 0;
        labelsOf = new String[]{""};

        hasPopup = false;
        hasMenu = false;
        showTooltip = false;
        hasSelection = false;

        switchMode(currentTab, -1);
        updateLabel();

        if (Clock.running && Graphics.mode == 3) extraHeight = 15;
        if (openSpecialView) resetState(8);
        if (openEquipView) initEquipTab();
        if (openSkillView) initSkillTab();
        if (openBagView) initBagTab();
        // remember the template of the first ready actor of kind 12
        for (int index = 0; index < Game.world.actors.size(); index++) {
            Actor actor;
            if ((actor = (Actor) Game.world.actors.get(index)) != null && actor.kind == 12 && actor.ready()) {
                idTemplate = new PetController(actor.getIDTem());
                break;
            }
        }

        (buttonClose = new Sprite2(Strings.textBack, this, 39)).moveTo(-18, Game.screenHeight - 25);
    }

    private void initEquipTab() {
        slotStates = null;
        slotStates = new int[6];
        avatarList.clear();
        setPosWearing(false);
        selectedRow = -1;
        currentTab = 9;
        centerX = originX + boxWidth / 2;
        centerY = originY + panelHeight / 2 + 15 + 2;
        int top;
        top = frameY + 2;
        int left;
        left = originX + cellSize + 8;
        int innerHeight;
        innerHeight = frameHeight - 4;
        boolean wasClosing = closing;
        int areaHeight;
        areaHeight = innerHeight - cellSize + extraHeight / 2 + 20;
        centerX = left + 135 / 2;
        centerY = top + areaHeight / 2;
        dapX = 40;
        dapY = 30;
        setCmdCenter("updateDapDo 0");
        btnBuy = new Sprite2(Strings.addLabel, this, 29);
        btnSell = new Sprite2(Strings.textRemove, this, 30);
        btnInfo = new Sprite2(Strings.textEnhance, this, 31);
        questTimer = 25;
        slotFilled = false;
        markId = -1;
        selectedIndex = -1;
    }

    private void initBagTab() {
        slotStates = null;
        cloakItem = null;
        slotStates = new int[6];
        avatarList.clear();
        setPosWearing(false);
        selectedRow = -1;
        currentTab = 11;
        centerX = originX + boxWidth / 2;
        centerY = originY + panelHeight / 2 + 15 + 2;
        int top;
        top = frameY + 2;
        int left;
        left = originX + cellSize + 8;
        int innerHeight;
        innerHeight = frameHeight - 4;
        boolean wasClosing = closing;
        int areaHeight;
        areaHeight = innerHeight - cellSize + extraHeight / 2 + 20;
        centerX = left + 135 / 2;
        centerY = top + areaHeight / 2;
        dapX = 40;
        dapY = 30;
        setCmdCenter("updateDapDo 0");
        btnBuy = new Sprite2(Strings.addLabel, this, 35);
        btnSell = new Sprite2(Strings.textRemove, this, 36);
        if (activeTab == 0) btnInfo = new Sprite2(Strings.textEnhance, this, 37);

        if (activeTab == 1) btnInfo = new Sprite2(Strings.textConfirm, this, 37);

        buttonThird = new Sprite2(Strings.textRemove, this, 38);
        questTimer = 25;
        slotFilled = false;
        markId = -1;
        selectedIndex = -1;

        // six slots spread on a circle around the centre, 60 degrees apart
        slotX = new int[6];
        slotY = new int[6];
        for (int slot = 0; slot < slotX.length; slot++) {
            slotX[slot] = MathUtil.cos(slot * 60 + 30) * dapX / 1024 + (left + 135 / 2) - 12;
            slotY[slot] = MathUtil.sin(slot * 60 + 30) * dapX / 1024 + (top + areaHeight / 2) - 13;
        }
        slotItems = new Item[6];
        hoverSlot = -1;
    }

    private void initSkillTab() {
        cursorKind = -1;
        bestItem = null;
        leftItem = null;
        catalystItem = null;
        slotStates = null;
        slotStates = new int[6];
        avatarList.clear();
        setPosWearing(false);
        selectedRow = -1;
        currentTab = 10;
        centerX = originX + boxWidth / 2;
        centerY = originY + panelHeight / 2 + 15 + 2;
        int top;
        top = frameY + 2;
        int left;
        left = originX + cellSize + 8;
        int innerHeight;
        innerHeight = frameHeight - 4;
        boolean wasClosing = closing;
        int areaHeight;
        areaHeight = innerHeight - cellSize + extraHeight / 2 + 20;
        centerX = left + 135 / 2;
        centerY = top + areaHeight / 2;
        anchorX2 = centerX;
        anchorY2 = centerY + 3;
        centerY -= 10;
        setCmdCenter("updateDapDo 0");
        btnBuy = new Sprite2(Strings.addLabel, this, 32);
        btnInfo = new Sprite2(Strings.textFuse, this, 33);

        questTimer = 25;
        slotFilled = false;
        markId = -1;
        selectedIndex = -1;
    }

    private void initTooltip() {
        switch (currentTab) {
            case 2:
            case 8:
            case 9:
            case 10:
            case 11:
                cmdButton = new Sprite2("", this, -2);
                counter = 15;
                canScroll = false;
                break;

            case 3:
                if (hasEquipped) {
                    cmdButton = new Sprite2("", this, -1);
                    counter = 15;
                    canScroll = false;
                    disabled = true;
                    return;
                }
                break;

            default:
                break;
        }
    }

    private void handleSlotClick() {
        if (selectedIndex >= 0 && itemList.size() > 0) {
            int x = originX + cellSize / 2 + selectedIndex % this.columns * cellSize + 16;
            int y = 11 + originY + selectedIndex / this.columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
            Item item;
            if ((item = (Item) itemList.get(selectedIndex)) != null) {
                if (item.flags == -1) {
                    selectedItem = item;
                    if (primaryItem != null && selectedCount > 0) {
                        selectIndex(0);
                    }
                } else if (item.flags == 0) {
                    if (primaryItem != null && primaryItem.uid != item.uid) {
                        selectedCount = 1;
                        primaryItem = item;
                    }
                    if (primaryItem == null) {
                        primaryItem = item;
                        selectedCount = 1;
                    }
                } else if (item.flags == 1) {
                    if (secondaryItem != null && secondaryItem.uid != item.uid) {
                        secondaryItem = item;
                    }
                    if (secondaryItem == null) {
                        secondaryItem = item;
                    }
                } else if (item.flags == 2) {
                    if (thirdItem != null && thirdItem.uid != item.uid) {
                        thirdItem = item;
                    }
                    if (thirdItem == null) {
                        thirdItem = item;
                    }
                }
                boolean allowDrag = canDrag;
                drawItemAt(item, x, y, null);
                buttons.clear();
                if (!frameSkip) {
                    if (primaryItem != null && selectedCount > 0 && selectedItem != null) {
                        if (item.flags == 0 || item.flags == 2) {
                            selectIndex(0);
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
                    selectIndex(0);
                    buttons.add(new Sprite2(Strings.textConfirm, this, 14));
                    buttons.add(new Sprite2(Strings.addLabel, this, 13));
                    if (selectedCount > 0) {
                        buttons.add(new Sprite2(Strings.textRemove, this, 26));
                    }
                }
                positionButtons();
            }
        }
    }
}
