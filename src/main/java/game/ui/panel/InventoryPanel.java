package game.ui.panel;

import app.item.Animation2;
import app.item.Callback;
import app.item.Item;
import app.item.Monster;
import app.item.PetController;
import app.item.ScrollController;
import app.item.Sprite2;
import app.item.Strings;
import app.session.Game;
import app.chat.MathUtil;
import core.Clock;
import core.Graphics;
import core.ObjectList;
import core.Font;
import core.TextField;

public final class InventoryPanel extends BaseScreen implements Callback {
    private static InventoryPanel instance;

    /** Window origin */
    private int originX;
    private int originY;
    private int panelWidth5;
    private int panelHeight;
    private int baseX;
    private int cellSize;
    public int currentTab;
    private int actionIndex;
    private int headerHeight;
    private int modeIndex;
    private int itemCount;
    private int centerX;
    private int centerY;
    public int frameCounter;
    private int questTimer;
    private int anchorX2;
    private int anchorY2;
    public int activeTab;
    private int flagFrame;
    private static int tabIndex;
    private static int itemIndex;
    private static int lastSelectedSlot;
    private static int markId;
    public static boolean flagR, flagS, flagT, flagU, confirmed;
    private int[] maptopaintIcon;
    private int[] slotIds;
    public static short frameSkip;
    private static String[] tabNames, buyTabTitles, cmdLabels, guildTabNames, chatTabNames, bagTabNames, cmdNames, activeLabels;
    private String title;
    private TextField fieldName;
    private TextField fieldLevel, fieldRank, fieldExtra;
    private TextField fieldNote;
    public static boolean flagX = true;
    private int rowCount;
    private int columns;
    private int extraHeight;
    private int boxX, boxY, boxWidth, boxHeight;
    private int pageIndex;
    private ObjectList entries;
    private byte[] dataBytes;
    private ObjectList infoTemplate;
    private ObjectList actionButtons;
    private ObjectList itemsC;
    private ObjectList itemsD;
    private ObjectList infoButtons;
    private ObjectList buyItems;
    private ObjectList reserveList;
    private ScrollController headerList, footerList, clearView, backView;
    private boolean layoutDone;
    private boolean hasEquipped, canEdit, compactMode, cancelRequested, autoScroll, hasSelection;
    private boolean closing, endMode, hasGem, enabled, closing2, dismissed, clanTabMode, hasPopup, hasMenu;
    private int[][] pageRows = {
        {0, 1, 2},
        {0, 1},
    };
    private int[][] buttonPositions = new int[4][];
    private int[][] anchors = new int[3][];
    private int[] labelX = {2, 2, 2, 2, 2, 2};
    private int[] labelOffsetX = {38, 38, -4, -4, -4, 38};
    private int[] choices = new int[6];
    private int[] slotX, slotY;
    private int[] offsets = {30, 90, 150, 210, 270, 330};
    private Item[] slotItems = new Item[6];
    private static int cursorX, cursorY;
    private static Sprite2 actionBuyPotion, actionBuyItem, actionSellItem;
    public static Sprite2 actionCurrent;
    private static Sprite2 headerLabel, actionAddItem, actionRemoveItem, actionSellOne, actionInfo, actionDetail, actionSellAll, btnBuy,
            btnSell, btnInfo, buttonThird, buttonClose;
    private static Sprite2 actionUseAll, actionUseOne, actionBack;
    public boolean visible;
    private boolean animating;
    private boolean hasCursorItem;
    public static ObjectList itemList = new ObjectList();
    public static ObjectList auxList = new ObjectList();
    public static ObjectList bagItems = new ObjectList();
    public static ObjectList extraItems = new ObjectList();
    public static ObjectList avatarList = new ObjectList();
    public static Item selectedItem, primaryItem, frameH, thirdItem, bestItem;
    private static Item itemSlotC, catalystItem;
    private static int mode;
    public static int gold, goldState;
    private ObjectList sideList;
    private ObjectList childList;
    public static Animation2 tooltip = new Animation2();
    public static String statusText = "0";
    public static boolean needsInit = false;
    public static boolean needsReset = false;
    public static int selectedSlot3 = 0;
    private Item activeItem;
    private PetController idTemplate;
    public static short[] shortCodes;
    private ScrollController scrollBar;
    private ScrollController detailScroll;
    private ScrollController listBox;
    public int selectedCount;
    private byte currentTab2;
    public ObjectList cmdLists;
    private int maxRows;
    private static byte[] actionTable = new byte[1];
    private byte[] stateBytes;
    public static String cmdCenterLabel = "";
    public static String filterValueText = "";
    private int[] slotX2;
    private int[] slotY2;
    private int frameX;
    private int frameY;
    private int frameWidth;
    private int frameHeight;
    private int listX;
    private int listY;
    private int listWidth;
    private int listHeight;
    private ObjectList commandList;
    private boolean layoutPending;
    private int cellSize2;
    private int selectedIndex;
    private int cursorKind;
    private int hoverSlot;
    private int hoverIndex;
    private static byte codeFirst = 5;
    private static byte codeNone = 0;
    private static byte codeHead = 8;
    private static byte codeBody = 7;
    private static byte codeLeg = 9;
    private static byte codeWeapon = 3;
    private static byte codeRing = 1;
    private static byte codeNeck = 2;
    private static byte codeGlove = 6;
    private static byte codeCape = 13;
    private static byte codeBelt = 14;
    private static byte codeBoot = 12;
    public static byte[] iconBytes = {
        codeFirst, codeNone, codeHead, codeBody, codeLeg, codeLeg, codeLeg, codeLeg, codeLeg, codeWeapon, codeRing, codeNeck, codeGlove, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
        codeBelt, -1, -1, codeCape, -1, -1, -1, -1, codeBelt, codeBoot, -1, -1, -1, -1, -1,
        -1};
    private Font[] counterLabels;
    int animFrame;
    private String dataText;
    private int animFrame2;
    private int dapX;
    private int dapY;
    private int lineHeight3;
    private int cycleLength;
    private int blinkLimit;
    private int altSlot;
    private int pageStep;
    private int extraRowCount;
    private int cycleLength2;
    private int blinkLimit2;
    private int blinkCounter2;
    private int dragStartY;
    private int[] dragSlots;
    private boolean firstHighlight;
    private boolean blinking4;
    private boolean closeOnIdle;
    private boolean confirmingUse;
    private boolean oddExtra;
    private boolean blinking2;
    private String[] notes;
    private String confirmText;
    private static boolean disabled;
    private static boolean confirmOpen;
    private static boolean blinking;
    private int cooldown;
    private int cooldown2;
    private byte actionCode;
    private int counter;
    private boolean canScroll;
    private boolean canDrag, blinking3;
    private static Monster cmdContext;
    private int idleTicks;
    private boolean skipRefresh;
    public static boolean soundOn;
    public int tabCount;
    private Sprite2 cmdButton;
    private Sprite2 confirmPanel;
    private String[] infoLines;
    private ObjectList infoPanel;
    private boolean dragEnabled;
    private boolean locked;
    private boolean hidden2;
    private boolean actionPending;
    private ObjectList overlayBase;
    private ObjectList overlayList;
    public int layoutMode;
    public int pageCount;
    private short selectedTemplate;
    private byte selectedType;
    public static String[] blankLabels = {""};
    public static ObjectList[] itemLists = new ObjectList[0];
    private short hoverTemplate;
    private int touchX;
    private int touchY;
    private int touchStartX;
    private int touchStartY;
    private int touchTicks = 0;

    public static InventoryPanel getInstance() {
        if (instance == null) {
            instance = new InventoryPanel();
        }
        return instance;
    }

    public InventoryPanel() {
        this.slotIds = new int[]{5, 9, 3, 11, 2, 0, 7, 8, 1, 6, 10, 14, 12, 13, -1};
        this.title = "";
        this.fieldName = new TextField();
        this.fieldLevel = new TextField();
        this.fieldRank = new TextField();
        this.fieldExtra = new TextField();
        this.fieldNote = new TextField();
        this.rowCount = -1;
        this.columns = 7;
        this.infoTemplate = new ObjectList();
        this.actionButtons = new ObjectList();
        this.itemsC = new ObjectList();
        this.itemsD = new ObjectList();
        this.infoButtons = new ObjectList();
        this.buyItems = new ObjectList();
        this.reserveList = new ObjectList();
        this.headerList = new ScrollController();
        this.footerList = new ScrollController();
        this.clearView = new ScrollController();
        this.backView = new ScrollController();
        this.layoutDone = false;
        this.sideList = new ObjectList();
        this.childList = new ObjectList();
        this.scrollBar = new ScrollController();
        this.detailScroll = new ScrollController();
        this.listBox = new ScrollController();
        this.cmdLists = new ObjectList();
        this.maxRows = 3;
        this.commandList = new ObjectList();
        this.cellSize2 = 26;
        this.counterLabels = new Font[]{Font.title, Font.normal, Font.bold, Font.small};
        this.dataText = "";
        this.lineHeight3 = 12;
        this.pageStep = 0;
        this.infoLines = new String[2];
        this.infoPanel = new ObjectList();
        this.overlayBase = new ObjectList();
        this.selectedTemplate = 0;
        this.selectedType = 0;
        this.confirmPanel = new Sprite2(this);
        this.closeButton = new Sprite2("Đóng", this, 1);
        if (Game.touchMode) {
            this.closeButton.label = "";
            this.closeButton.type = 1000;
        }
        this.actionUseAll = new Sprite2(Strings.useAll, this, 48);
        this.actionUseOne = new Sprite2(Strings.useOne, this, 49);
        this.actionBack = new Sprite2(Strings.back, this, 50);
        this.currentTab2 = 0;
        this.actionBuyPotion = new Sprite2(Strings.buy, this, 334);
        this.actionBuyItem = new Sprite2(String.valueOf(Strings.buy), this, 19);
        this.actionSellItem = new Sprite2(Strings.sell, this, 40);
        this.actionCurrent = new Sprite2(Strings.select, this, 5);
        this.headerLabel = new Sprite2(Strings.remove, this, 15);
        if (!Game.touchMode) {
            this.actionRemoveItem = new Sprite2(Strings.remove, this, 18);
        }
        this.actionAddItem = new Sprite2(Strings.add, this, 17);
        this.actionSellAll = new Sprite2(Strings.sellAll, this, 25);
    }

    public final void setWindow(ObjectList list) {
        this.cmdLists = list;
    }

    public final void set_maptopaintMenuIcon(byte[] icons) {
        this.maptopaintIcon = null;
        this.maptopaintIcon = new int[icons.length];

        for(int i = 0; i < icons.length; ++i) {
            this.maptopaintIcon[i] = icons[i];
        }
    }

    private static String buildLabel(String prefix, String template, Item item) {
        if (item == null) return "";
        String text = MathUtil.fillPlaceholder(template, "#", String.valueOf(prefix) + " " + item.getName());
        text = MathUtil.fillPlaceholder(text, "@", String.valueOf(prefix) + " " + item.getName());
        return text;
    }

    public final void applyStateData(int stateId, boolean flag, byte[] stateData) {
        this.clanTabMode = false;
        int count = 0;
        if (!this.skipRefresh) {
            // keep only the non-zero tab codes, in their original order
            for(int i = 0; i < stateData.length; ++i) {
                if (stateData[i] != 0) {
                    ++count;
                }
            }
            actionTable = new byte[count];

            for(int i = 0; i < stateData.length; ++i) {
                if (stateData[i] != 0) {
                    for(int j = 0; j < actionTable.length; ++j) {
                        if (actionTable[j] == 0) {
                            actionTable[j] = stateData[i];
                            break;
                        }
                    }
                }
            }
        }

        this.canDrag = true;

        this.stateBytes = actionTable;
        if (this.skipRefresh) {
            this.setSelectTab("setInfo 1");
            return;
        }

        modeIndex = 0;
        enabled = true;

        this.currentTab = 0;
        this.setInfoTab(actionTable[0]);
        this.setSelectTab("setInfo 2");
    }

    public final void setInfoTab(int tabCode) {
        switch(tabCode) {
            case 9:
                this.activeLabels = new String[]{"Quầy 1"};
                this.endMode = true;
                break;
            case 10:
            case 19:
            case 23:
            case 24:
                tabNames = new String[]{"Cửa hàng", "Hành trang"};
                this.activeLabels = new String[]{"Quầy 1"};
                this.endMode = true;
                break;
            case 11:
                tabNames = new String[]{"Cửa hàng", "Hành trang"};
                this.activeLabels = new String[]{"Áo", "Quần", "Nón", "Nhẫn", "Dây chuyền", "Giày", "Găng tay", "Ngọc bội"};
                this.endMode = true;
                break;
            case 12:
                break;
            case 13:
                break;
            case 22:
                tabNames = new String[]{"Kho", "Hành trang"};
                this.activeLabels = new String[]{""};
                this.endMode = true;
                break;
            case 29:
                this.activeLabels = new String[]{cmdLabels[2]};
                this.clanTabMode = true;
        }
    }

    public static void initTabNames() {
        cmdLabels = GameScreen.player.clanId == -1 ? new String[]{"Top", "Đăng ký"} : (GameScreen.player.clanRole == 0 ? new String[]{"Thông tin", "Tin nhắn", "Kỹ năng", " N.vụ", "Q.góp", "T.viên", "Top", "Chat", "Giải tán"} : new String[]{"Thông tin", "Tin nhắn", "Kỹ năng", " N.vụ", "Q.góp", "T.viên", "Top", "Chat", "Rời bang"});
    }

    @Override
    public final boolean handleKey(int keyCode) {
        return super.handleKey(keyCode);
    }

    private boolean isTabLocked() {
        if (!this.hasEquipped && !this.canEdit && !this.compactMode && !this.autoScroll) {
            boolean snapshot = this.closing;
            if (!this.endMode) {
                snapshot = this.hasPopup;
                if (this.currentTab != 0 && !flagS && !flagU && !flagT && this.currentTab != 12 && this.currentTab != 4) {
                    return false;
                }
            }
        }
        return true;
    }

    public final void setPosWearing(boolean wear) {
        int baseY2 = this.originY + this.panelHeight - 2 * this.cellSize - 3 - (wear ? 12 : 0);
        if (wear) baseY2 = this.originY + this.panelHeight / 2 - 30;
        this.slotX2 = new int[wear ? Resources.wearSlots.count() : 15];
        this.slotY2 = new int[wear ? Resources.wearSlots.count() : 15];
        int startX2 = this.baseX;
        boolean snapshot = this.closing;
        if (wear) {
            int sx = (this.columns - 4) * this.cellSize / 5 + 12;
            for(int i = 0; i < this.slotX2.length; ++i) {
                this.slotX2[i] = startX2 + i % (wear ? 3 : 7) * this.cellSize + (i % (wear ? 3 : 7) + 1) * sx + (this.columns - 4) * this.cellSize % 5 / 2;
                this.slotY2[i] = baseY2 + i / (wear ? 3 : 7) * (this.cellSize + 12) - this.cellSize + this.extraHeight / 2;
            }
        } else {
            this.slotX2[0] = startX2;
            this.slotY2[0] = baseY2 - this.cellSize + this.extraHeight / 2;
            this.slotX2[1] = startX2 + this.cellSize;
            this.slotY2[1] = baseY2 - this.cellSize + this.extraHeight / 2;

            for(int i = 0; i < this.slotX2.length; ++i) {
                this.slotX2[i] = startX2 + i % 5 * this.cellSize + 16;
                this.slotY2[i] = baseY2 + i / 5 * (this.cellSize - this.extraHeight / 4) - this.cellSize + this.extraHeight / 2;
            }
        }

        if (flagFrame == 1) {
            this.slotX2[0] = startX2;
            this.slotY2[0] = baseY2 - this.cellSize + this.extraHeight / 2;
            this.slotX2[1] = startX2 + this.cellSize;
            this.slotY2[1] = baseY2 - this.cellSize + this.extraHeight / 2;

            for(int i = 0; i < this.slotX2.length; ++i) {
                this.slotX2[i] = startX2 + i % 5 * this.cellSize + 16;
                this.slotY2[i] = baseY2 + i / 5 * (this.cellSize - this.extraHeight / 4) - this.cellSize + this.extraHeight / 2;
            }
        }

        this.frameX = startX2 + 2 * this.cellSize;
        this.frameY = this.originY + this.headerHeight;
        this.frameWidth = 3 * this.cellSize + 5;
        this.frameHeight = this.panelHeight - this.headerHeight - 2 * this.cellSize;

        for(int i = 0; i < this.buttonPositions.length; ++i) {
            this.buttonPositions[i] = new int[2];
            int baseYY = this.originY + this.headerHeight + this.cellSize / 4 + (Game.screenHeight < 200 ? 30 : 34) * (i > 1 ? 1 : 0);
            int baseX;
            baseX = this.frameX + 10 * (i % 2);
            baseX += (10 + (this.frameWidth - 42) / 3) * (i % 2 + 1);
            baseX += 2;
            int shiftY = 0;
            int liftY = 3;
            if (i < 2 && Clock.active && Graphics.mode == 3) shiftY = 3;
            if (Clock.active && Graphics.mode == 3) liftY = 0;
            this.buttonPositions[i][0] = baseX;
            this.buttonPositions[i][1] = baseYY + 28 - this.extraHeight + 3 + shiftY - liftY;
        }

        this.anchors[0] = new int[2];
        this.anchors[0][0] = this.buttonPositions[0][0] + 18;
        this.anchors[0][1] = this.buttonPositions[0][1] - 12 + 5;
        this.anchors[1] = new int[2];
        this.anchors[1][0] = this.buttonPositions[2][0];
        this.anchors[1][1] = this.buttonPositions[2][1] - 10 + 5;
        this.anchors[2] = new int[2];
        this.anchors[2][0] = this.buttonPositions[3][0];
        this.anchors[2][1] = this.buttonPositions[3][1] - 10 + 5;
        cursorX = this.anchors[0][0] - 70;
        cursorY = this.anchors[0][1];
    }

    private void showTooltip(int type) {
        if (!Game.touchMode) return;

        this.confirmPanel.label = "";
        this.confirmPanel.type = type;

        InventoryPanel panel = this;
        if (Game.touchMode) {
            panel.confirmPanel.setPosition(panel.boxX + panel.boxWidth / 2 - panel.confirmPanel.width / 2, panel.originY + panel.panelHeight - panel.confirmPanel.height - 2);
            if (panel.confirmPanel.label.equals("")) panel.confirmPanel.x = -100;
        }
    }
}
