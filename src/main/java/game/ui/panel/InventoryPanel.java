package game.ui.panel;

import app.item.Animation2;
import app.item.Callback;
import app.item.Item;
import app.item.Player;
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
import app.item.Session;
import app.item.Sprite;
import app.battle.effect.Effects;
import app.item.Actor;
import app.item.Effect;
import app.chat.PanelStyle;
import app.item.ItemDef;
import app.item.FlashEffect;
import com.badlogic.gdx.graphics.Color;
import app.item.MenuEntry;
import app.item.ScrollResult;
import app.net.PacketSender;
import app.battle.effect.ParticleEmitter;
import core.SoundManager;
import app.item.ItemData;
import app.item.Stat;
import app.chat.RandomUtil;
import app.chat.panel.SpriteCache;
import app.item.Constants;
import core.Account;
import core.Options;
import java.util.Hashtable;
import game.effect.BeamEffect;

/**
 * UI system class: inventory panel screen
 */
public final class InventoryPanel extends BaseScreen implements Callback {
    private static InventoryPanel instance;

    /** Window origin */
    private int originX;
    private int originY;
    private int gridPanelWidth;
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
    private int[] tabIconIds;
    private int[] slotIds;
    public static short cursorIconId;
    private String title;
    private TextField fieldName;
    private TextField fieldNote;
    public static boolean flagX = true;
    private int rowCount;
    private int columns;
    private int extraHeight;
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
    private boolean layoutDone;
    private boolean clanTabMode;
    private int[][] pageRows = {
        {0, 1, 2},
        {0, 1},
    };
    private int[][] buttonPositions = new int[4][];
    private int[][] anchors = new int[3][];
    private int[] labelX = {2, 2, 2, 2, 2, 2};
    private int[] labelOffsetX = {38, 38, -4, -4, -4, 38};
    private int[] choices = new int[6];
    private int[] offsets = {30, 90, 150, 210, 270, 330};
    private Item[] slotItems = new Item[6];
    public static Sprite2 actionCurrent;
    public boolean visible;
    private boolean animating;
    private boolean hasCursorItem;
    public static ObjectList itemList = new ObjectList();
    public static ObjectList auxList = new ObjectList();
    public static ObjectList bagItems = new ObjectList();
    public static ObjectList extraItems = new ObjectList();
    public static ObjectList avatarList = new ObjectList();
    private static int mountPhase;
    private ObjectList buttons;
    private ObjectList childList;
    public static Animation2 tooltip = new Animation2();
    public static String statusText = "0";
    public static boolean needsInit = false;
    public static boolean needsReset = false;
    public static int touchDelay = 0;
    private Item activeItem;
    private PetController petController;
    public static short[] shortCodes;
    private ScrollController scrollBar;
    private ScrollController detailScroll;
    private ScrollController listBox;
    public int selectedCount;
    private byte wearSetOffset;
    public ObjectList cmdLists;
    private int maxRows;
    private static byte[] tabCodes = new byte[1];
    private byte[] stateBytes;
    public static String cmdCenterLabel = "";
    public static String filterValueText = "";
    private int[] wearSlotX;
    private int[] wearSlotY;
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
    private int gridCellSize;
    private int selectedIndex;
    private int cursorKind;
    private int hoverSlot;
    private static int cursor;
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
    // Maps an item type to its equipment slot, or a negative value when it has none.
    public static byte[] wearSlotOfType = {
        codeFirst, codeNone, codeHead, codeBody, codeLeg, codeLeg, codeLeg, codeLeg, codeLeg, codeWeapon, codeRing, codeNeck, codeGlove, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
        codeBelt, -1, -1, codeCape, -1, -1, -1, -1, codeBelt, codeBoot, -1, -1, -1, -1, -1,
        -1};
    private Font[] counterLabels;
    int animFrame;
    private String dataText;
    private int effectFrame;
    private int ringRadius;
    private int ringAngle;
    private int infoLineHeight;
    private int starCount;
    private int starLevel;
    private int shineIndex;
    private int pageStep;
    private int extraRowCount;
    private int extraStarCount;
    private int extraStarLevel;
    private int extraShineIndex;
    private int effectCount;
    private int[] effectColors;
    private boolean firstHighlight;
    private boolean shining;
    private boolean closeOnIdle;
    private boolean confirmingUse;
    private boolean oddExtra;
    private boolean extraShining;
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
    private static Player cmdContext;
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
        this.buttons = new ObjectList();
        this.childList = new ObjectList();
        this.scrollBar = new ScrollController();
        this.detailScroll = new ScrollController();
        this.listBox = new ScrollController();
        this.cmdLists = new ObjectList();
        this.maxRows = 3;
        this.commandList = new ObjectList();
        this.itemCommands = new ObjectList();
        this.itemsF = new ObjectList();
        this.markedItems = new ObjectList();
        this.pendingItems = new ObjectList();
        sellItems = new ObjectList();
        scienceItems = new ObjectList();
        this.gridCellSize = 26;
        this.counterLabels = new Font[]{Font.title, Font.normal, Font.bold, Font.small};
        this.dataText = "";
        this.infoLineHeight = 12;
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
        this.wearSetOffset = 0;
        this.actionBuyPotion = new Sprite2(Strings.buy, this, 334);
        this.actionBuyItem = new Sprite2(String.valueOf(Strings.buy), this, 19);
        this.actionSellItem = new Sprite2(Strings.sell, this, 40);
        this.actionCurrent = new Sprite2(Strings.select, this, 5);
        this.actionBuyMany = new Sprite2(Strings.buyMany, this, 72);
        actionSellOne = new Sprite2(Strings.sellOneLabel, this, 102);
        this.headerLabel = new Sprite2(Strings.remove, this, 15);
        if (!Game.touchMode) {
            this.actionRemoveItem = new Sprite2(Strings.remove, this, 18);
        }
        this.actionAddItem = new Sprite2(Strings.add, this, 17);
        this.actionSellAll = new Sprite2(Strings.sellAll, this, 25);
        potionShortcutCommand = new Sprite2(Strings.shortcutLabel, this, 40);
    }

    public final void setWindow(ObjectList list) {
        this.cmdLists = list;
    }

    public final void setTabIcons(byte[] icons) {
        this.tabIconIds = null;
        this.tabIconIds = new int[icons.length];

        for(int i = 0; i < icons.length; ++i) {
            this.tabIconIds[i] = icons[i];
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
            tabCodes = new byte[count];

            for(int i = 0; i < stateData.length; ++i) {
                if (stateData[i] != 0) {
                    for(int j = 0; j < tabCodes.length; ++j) {
                        if (tabCodes[j] == 0) {
                            tabCodes[j] = stateData[i];
                            break;
                        }
                    }
                }
            }
        }

        this.canDrag = true;

        this.stateBytes = tabCodes;
        if (this.skipRefresh) {
            this.setSelectTab("setInfo 1");
            return;
        }

        modeIndex = 0;
        enabled = true;

        this.currentTab = 0;
        this.setInfoTab(tabCodes[0]);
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
                // the heading too (the panel's opening, just before, set it from the shop's names)
                this.updateLabel();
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
        int baseY = this.originY + this.panelHeight - 2 * this.cellSize - 3 - (wear ? 12 : 0);
        if (wear) baseY = this.originY + this.panelHeight / 2 - 30;
        this.wearSlotX = new int[wear ? Resources.itemDefs.size() : 15];
        this.wearSlotY = new int[wear ? Resources.itemDefs.size() : 15];
        int startX = this.baseX;
        if (wear) {
            int sx = (this.columns - 4) * this.cellSize / 5 + 12;
            for(int i = 0; i < this.wearSlotX.length; ++i) {
                this.wearSlotX[i] = startX + i % (wear ? 3 : 7) * this.cellSize + (i % (wear ? 3 : 7) + 1) * sx + (this.columns - 4) * this.cellSize % 5 / 2;
                this.wearSlotY[i] = baseY + i / (wear ? 3 : 7) * (this.cellSize + 12) - this.cellSize + this.extraHeight / 2;
            }
        } else {
            this.wearSlotX[0] = startX;
            this.wearSlotY[0] = baseY - this.cellSize + this.extraHeight / 2;
            this.wearSlotX[1] = startX + this.cellSize;
            this.wearSlotY[1] = baseY - this.cellSize + this.extraHeight / 2;

            for(int i = 0; i < this.wearSlotX.length; ++i) {
                this.wearSlotX[i] = startX + i % 5 * this.cellSize + 16;
                this.wearSlotY[i] = baseY + i / 5 * (this.cellSize - this.extraHeight / 4) - this.cellSize + this.extraHeight / 2;
            }
        }

        if (flagFrame == 1) {
            this.wearSlotX[0] = startX;
            this.wearSlotY[0] = baseY - this.cellSize + this.extraHeight / 2;
            this.wearSlotX[1] = startX + this.cellSize;
            this.wearSlotY[1] = baseY - this.cellSize + this.extraHeight / 2;

            for(int i = 0; i < this.wearSlotX.length; ++i) {
                this.wearSlotX[i] = startX + i % 5 * this.cellSize + 16;
                this.wearSlotY[i] = baseY + i / 5 * (this.cellSize - this.extraHeight / 4) - this.cellSize + this.extraHeight / 2;
            }
        }

        this.frameX = startX + 2 * this.cellSize;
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
  public static boolean confirmed;
  private ScrollController headerList;
  private boolean closing;
  private boolean dismissed;
  private static int cursorX;
  private static int cursorY;
  public static Item selectedItem;
  public static Item primaryItem;
  public static Item secondaryItem;
  public static Item thirdItem;
  public static int gold;
  public static int goldState;
  private int[] slotX;
  private int[] slotY;

  // Draws the frame, the item grid, the equipped slots and the cursor slot.
  private void drawPanel(Graphics graphics) {
    int top = this.frameY + 2;
    int left = this.frameX;
    int width = this.frameWidth + 2;
    int height = this.frameHeight - 4 - this.cellSize + (this.extraHeight / 2);
    graphics.setColor(-13232632);
    graphics.fillRect(left, top, width, height, false);
    graphics.setColor(-1596632);
    graphics.fillRect(left + 1, top + 1, width - 2, height - 2, false);
    graphics.setColor(-13232632);
    graphics.fillRect(left + 2, top + 2, width - 4, height - 4, false);
    graphics.setColor(-14864849);
    graphics.fillRect(left + 3, top + 3, width - 6, height - 6, false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        7,
        left + width,
        top + height,
        Graphics.BOTTOM | Graphics.RIGHT,
        false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        1,
        left,
        top + height,
        Graphics.BOTTOM | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        0,
        left,
        top,
        Graphics.TOP | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        2,
        left + width,
        top,
        Graphics.TOP | Graphics.RIGHT,
        false);
    int panelX = this.originX + this.cellSize + 8;
    int panelY = top;
    if (Game.screenWidth > 200) {
      graphics.setColor(-9751532);
      graphics.fillRect(panelX + 3, panelY, (2 * this.cellSize) - 6, height, false);
      graphics.fillRect(panelX, panelY + 3, 2 * this.cellSize, height - 6, false);
      graphics.setColor(-4891370);
      graphics.drawLine(panelX + 3, panelY + 3 + height - 6 + 1, (panelX + (2 * this.cellSize)) - 6, panelY + 3 + height - 6 + 1, false);
      if (blinking && ((Game.tick / 4) % 4) != 0) {
        graphics.setColor(-12246258);
      } else {
        graphics.setColor(-14864849);
      }
      graphics.fillRect(panelX + 3, panelY + 3, (2 * this.cellSize) - 6, height - 6, false);
      graphics.setColor(-110);
      graphics.fillRect(panelX + 3, panelY + 1, (2 * this.cellSize) - 6, 1, false);
      graphics.setColor(-4034289);
      graphics.fillRect(panelX + 1, panelY + 16, 1, height - 18, false);
      graphics.fillRect(panelX - 2 + (2 * this.cellSize), panelY + 16, 1, height - 18, false);
    }
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        16,
        16,
        16,
        2,
        panelX + (2 * this.cellSize),
        panelY,
        Graphics.BOTTOM | Graphics.RIGHT,
        false);
    Game.resetClip(graphics);
    int totalSlots;
    if ((totalSlots = itemList.size()) < 45) {
      totalSlots = 45;
    }
    int rows =
        (totalSlots / this.columns)
            + ((Player.bagSize % this.columns != 0) ? 1 : 0);
    int offset = 0;
    if (Clock.ticking && Graphics.mode == 3) {
      offset = -5;
    }
    this.scrollBar.configure(
        rows + 3,
        this.gridCellSize + 2,
        this.wearSlotX[0] - 10,
        this.wearSlotY[0] + 9,
        this.columns * this.gridCellSize,
        5 * this.gridCellSize,
        true,
        this.columns);
    int gridX = this.wearSlotX[0];
    int gridY = this.wearSlotY[0];
    this.scrollBar.drawFrame(
        graphics,
        this.wearSlotX[0] - 20,
        this.wearSlotY[0] + 3,
        142,
        offset + 74);
    for (int slot = 0; slot < totalSlots; ++slot) {
      graphics.setColor(-14458807);
      graphics.drawRect(
          this.wearSlotX[0]
              + (slot % this.columns) * this.gridCellSize
              + 2
              - 5
              - 10,
          this.wearSlotY[0]
              + (slot / this.columns) * this.gridCellSize
              + 10
              - 2
              + 5
              - 9,
          this.gridCellSize,
          this.gridCellSize,
          true);
    }
    for (int index = 0; index < itemList.size(); ++index) {
      Item item;
      if ((item = (Item) itemList.get(index)) != null) {
        item.drawLarge(
            graphics,
            gridX + (index % this.columns) * this.gridCellSize + 1,
            gridY + (index / this.columns) * this.gridCellSize + this.gridCellSize - 9,
            true);
      }
    }
    if (Game.touchMode) {
      if (this.selectedIndex >= 0 && this.selectedIndex < itemList.size()) {
        drawIcon(
            graphics,
            gridX + (this.selectedIndex % this.columns) * this.gridCellSize + 2 - 2,
            1
                + gridY
                + (this.selectedIndex / this.columns) * this.gridCellSize
                + (this.gridCellSize / 2)
                + 4,
            3,
            true);
      }
      drawIcon(graphics, gridX - 40, 1 + gridY, 3, true);
    }
    if (!Game.touchMode && this.selectedIndex >= 0 && this.selectedIndex < itemList.size() && mountPhase == 1) {
      drawIcon(
          graphics,
          gridX + (this.selectedIndex % this.columns) * this.gridCellSize + 2 - 1,
          gridY
              + (this.selectedIndex / this.columns) * this.gridCellSize
              + (this.gridCellSize / 2)
              + 4,
          3,
          true);
    }
    Graphics.resetClip();
    Game.resetClip(graphics);
    for (int anchor = 0; anchor < this.anchors.length; ++anchor) {
      graphics.drawImage(
          Resources.slotImage,
          this.anchors[anchor][0],
          this.anchors[anchor][1],
          Graphics.HCENTER | Graphics.VCENTER,
          false);
    }
    if (primaryItem != null) {
      primaryItem.drawWithSlots(graphics, this.anchors[0][0], this.anchors[0][1]);
      Font.countFont.drawString(
          graphics,
          String.valueOf(this.selectedCount),
          this.anchors[0][0] - 2,
          this.anchors[0][1] + 12,
          2,
          false);
    }
    if (secondaryItem != null) {
      secondaryItem.drawWithSlots(graphics, this.anchors[1][0], this.anchors[1][1]);
    }
    if (thirdItem != null) {
      thirdItem.drawWithSlots(graphics, this.anchors[2][0], this.anchors[2][1]);
    }
    if (!Game.touchMode && this.cursor > 0 && this.cursor < 4 && mountPhase == 0) {
      drawIcon(
          graphics,
          (this.anchors[this.cursor - 1][0] - (this.cellSize / 2))
              + (this.cellSize / 2),
          (this.anchors[this.cursor - 1][1] - (this.cellSize / 2))
              + (this.cellSize / 2),
          0,
          true);
    }
    graphics.drawImage(
        Resources.slotImage,
        cursorX,
        cursorY,
        Graphics.HCENTER | Graphics.VCENTER,
        false);
    if (selectedItem != null) {
      selectedItem.drawWithSlots(graphics, cursorX, cursorY);
    }
    if (confirmed && cursorIconId != -1) {
      Sprite sprite;
      if ((sprite =
                  SpriteCache.get((short) (cursorIconId + app.chat.PanelStyle.iconOffset))) != null
          && sprite.image != null) {
        graphics.drawImage(sprite.image, cursorX, cursorY, 3, true);
      }
    }
    if (this.cursor == 3 && Game.touchMode) {
      drawIcon(
          graphics,
          (cursorX - (this.cellSize / 2)) + (this.cellSize / 2),
          (cursorY - (this.cellSize / 2)) + (this.cellSize / 2),
          0,
          true);
    }
    if (!Game.touchMode && this.cursor == 0 && mountPhase == 0) {
      drawIcon(
          graphics,
          (cursorX - (this.cellSize / 2)) + (this.cellSize / 2),
          (cursorY - (this.cellSize / 2)) + (this.cellSize / 2),
          0,
          true);
    }
    if (!statusText.equals("")) {
      Font.plain.drawString(graphics, Strings.rateLabel, cursorX, cursorY + 13 + 20, 2, false);
      Font.plain.drawString(
          graphics, statusText, cursorX, cursorY + 10 + 13 + 20, 2, false);
    }
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        0,
        16,
        16,
        0,
        panelX,
        panelY,
        Graphics.TOP | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        0,
        16,
        16,
        2,
        panelX + (2 * this.cellSize),
        panelY,
        Graphics.TOP | Graphics.RIGHT,
        false);
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        16,
        16,
        16,
        0,
        panelX,
        panelY + height,
        Graphics.BOTTOM | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        16,
        16,
        16,
        2,
        panelX + (2 * this.cellSize),
        panelY + height,
        Graphics.BOTTOM | Graphics.RIGHT,
        false);
    if (tooltip != null) {
      tooltip.draw(graphics, cursorX, cursorY);
    }
    if (gold > 0) {
      graphics.drawRegion(
          GameScreen.currencyIcons,
          0,
          goldState == 1 ? 0 : 7,
          9,
          7,
          0,
          this.anchors[1][0] - 15,
          this.anchors[1][1] + 19,
          0,
          false);
      Font.numberFont.drawString(
          graphics,
          MathUtil.formatNumber((long) gold),
          this.anchors[1][0] - 5,
          this.anchors[1][1] + 18,
          0,
          false);
    }
  }

  // Draws the frame, the slot row, the command list and the stat buttons.
  private void drawBody(Graphics graphics, boolean showSlots) {
    int top = this.frameY + 2;
    int left = this.frameX;
    int width = this.frameWidth + 2;
    int height = this.frameHeight - 4 - this.cellSize + (this.extraHeight / 2);
    graphics.setColor(-13232632);
    graphics.fillRect(left, top, width, height, false);
    graphics.setColor(-1596632);
    graphics.fillRect(left + 1, top + 1, width - 2, height - 2, false);
    graphics.setColor(-13232632);
    graphics.fillRect(left + 2, top + 2, width - 4, height - 4, false);
    graphics.setColor(-14864849);
    graphics.fillRect(left + 3, top + 3, width - 6, height - 6, false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        7,
        left + width,
        top + height,
        Graphics.BOTTOM | Graphics.RIGHT,
        false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        1,
        left,
        top + height,
        Graphics.BOTTOM | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        0,
        left,
        top,
        Graphics.TOP | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        2,
        left + width,
        top,
        Graphics.TOP | Graphics.RIGHT,
        false);
    int panelX = this.originX + this.cellSize + 8;
    int panelY = top;
    if (Game.screenWidth > 200) {
      graphics.setColor(-9751532);
      graphics.fillRect(panelX + 3, panelY, (2 * this.cellSize) - 6, height, false);
      graphics.fillRect(panelX, panelY + 3, 2 * this.cellSize, height - 6, false);
      graphics.setColor(-4891370);
      graphics.drawLine(panelX + 3, panelY + 3 + height - 6 + 1, (panelX + (2 * this.cellSize)) - 6, panelY + 3 + height - 6 + 1, false);
      if (blinking && ((Game.tick / 4) % 4) != 0) {
        graphics.setColor(-12246258);
      } else {
        graphics.setColor(-14864849);
      }
      graphics.fillRect(panelX + 3, panelY + 3, (2 * this.cellSize) - 6, height - 6, false);
      graphics.setColor(-110);
      graphics.fillRect(panelX + 3, panelY + 1, (2 * this.cellSize) - 6, 1, false);
      graphics.setColor(-4034289);
      graphics.fillRect(panelX + 1, panelY + 16, 1, height - 18, false);
      graphics.fillRect(panelX - 2 + (2 * this.cellSize), panelY + 16, 1, height - 18, false);
    }
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        0,
        16,
        16,
        0,
        panelX,
        panelY,
        Graphics.TOP | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        0,
        16,
        16,
        2,
        panelX + (2 * this.cellSize),
        panelY,
        Graphics.TOP | Graphics.RIGHT,
        false);
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        16,
        16,
        16,
        0,
        panelX,
        panelY + height,
        Graphics.BOTTOM | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        16,
        16,
        16,
        2,
        panelX + (2 * this.cellSize),
        panelY + height,
        Graphics.BOTTOM | Graphics.RIGHT,
        false);
    Font.numberFont.drawString(
        graphics,
        infoLines[0],
        panelX + this.cellSize,
        this.originY
            + this.panelHeight
            - (2 * this.cellSize)
            - (this.cellSize / 2)
            - (Game.wideLayout ? 24 : 38)
            + this.extraHeight
            + 2,
        2,
        false);
    if (showSlots && cmdContext != null) {
      cmdContext.drawPortrait(
          graphics,
          panelX + this.cellSize - 1,
          this.originY
              + this.panelHeight
              - (2 * this.cellSize)
              - (this.cellSize / 2)
              - (Game.wideLayout ? 24 : 38)
              + this.extraHeight);
    } else {
      cmdContext.drawPortrait(
          graphics,
          panelX + this.cellSize - 1,
          this.originY
              + this.panelHeight
              - (3 * this.cellSize)
              - (this.cellSize / 2)
              - (Game.wideLayout ? 24 : 38)
              + this.cellSize
              + this.extraHeight);
    }
    for (int cell = 0; cell < this.wearSlotX.length; ++cell) {
      graphics.drawImage(
          Resources.slotImage,
          this.wearSlotX[cell],
          this.wearSlotY[cell] + (this.cellSize / 2),
          Graphics.HCENTER | Graphics.VCENTER,
          false);
    }
    if (showSlots) {
      if (this.wearSetOffset <= 0) {
        for (int slot = 0; slot < cmdContext.slots.length; ++slot) {
          if (cmdContext == null
              || cmdContext.items == null
              || this.slotIds[slot] >= cmdContext.items.length
              || cmdContext.items[this.slotIds[slot]] == null) {
            if (Resources.iconImages != null && slot < 12) {
              graphics.drawRegion(
                  Resources.iconImages,
                  0,
                  (slot + 1) * 17,
                  17,
                  17,
                  0,
                  this.wearSlotX[this.slotIds[slot]],
                  this.wearSlotY[this.slotIds[slot]] + (this.cellSize / 2),
                  Graphics.HCENTER | Graphics.VCENTER,
                  false);
            } else if (this.slotIds[slot] != -1) {
              graphics.drawRegion(
                  Resources.iconImages,
                  0,
                  0,
                  17,
                  17,
                  0,
                  this.wearSlotX[this.slotIds[slot]],
                  this.wearSlotY[this.slotIds[slot]] + (this.cellSize / 2),
                  Graphics.HCENTER | Graphics.VCENTER,
                  false);
            }
          }
          if (slot == 2 && Resources.iconImages != null && slot < 12) {
            graphics.drawRegion(
                Resources.iconImages,
                0,
                (slot + 1) * 17,
                17,
                17,
                0,
                this.wearSlotX[4],
                this.wearSlotY[4] + (this.cellSize / 2),
                Graphics.HCENTER | Graphics.VCENTER,
                false);
          }
        }
      }
      for (int slotIdx = 0; slotIdx < this.wearSlotX.length; ++slotIdx) {
        if (cmdContext != null
            && cmdContext.items != null
            && slotIdx + this.wearSetOffset
                < cmdContext.items.length
            && cmdContext.items[slotIdx + this.wearSetOffset] != null) {
          cmdContext.items[slotIdx + this.wearSetOffset].drawWithSlots(
              graphics,
              this.wearSlotX[slotIdx],
              this.wearSlotY[slotIdx] + (this.cellSize / 2));
        }
      }
    }
    if (this.layoutPending) {
      int yOffset = Game.touchMode ? 24 : 0;
      graphics.setColor(-13232632);
      graphics.fillRect(
          this.listX,
          this.listY - yOffset,
          -1,
          this.listHeight + yOffset,
          false);
      graphics.setColor(-3377408);
      graphics.drawRect(
          this.listX,
          this.listY - yOffset,
          -1,
          this.listHeight + yOffset,
          false);
      if (Game.touchMode) {
        // The tab image holds two states stacked vertically.
        int tabHeight = Graphics.imageHeight(GameScreen.buttonImages[4]) / 2;
        int tabWidth = Graphics.getImageWidth(GameScreen.buttonImages[4]);
        graphics.drawRegion(
            GameScreen.buttonImages[4],
            0,
            (this.dismissed ? 1 : 0) * tabHeight,
            tabWidth,
            tabHeight,
            0,
            (0 - tabWidth) - 2,
            this.listY - yOffset + 2,
            0,
            false);
        Font.fonts[0].drawString(
            graphics,
            "Vật phẩm",
            0,
            (this.listY - (yOffset / 2)) - 5,
            2,
            false);
        graphics.fillRect(2, this.listY, -5, 1, false);
      }
      int commandCount = this.commandList.size();
      Game.resetClip(graphics);
      this.headerList.configure(
          commandCount,
          this.cellSize,
          this.listX,
          this.listY,
          this.listWidth,
          this.listHeight,
          false,
          this.columns);
      int viewX = this.headerList.viewX;
      int viewY = this.headerList.viewY;
      int viewWidth = this.headerList.viewWidth;
      int viewHeight = this.headerList.viewHeight;
      this.headerList.drawFrame(
          graphics,
          this.headerList.viewX + 1,
          this.headerList.viewY,
          this.headerList.viewWidth - 2,
          this.headerList.viewHeight);
      if (this.cursor >= 0
          && this.cursor <= this.commandList.size() - 1
          && !blinking
          && !disabled) {
        drawIcon(
            graphics,
            (this.listX + (this.cursor * this.cellSize) - 4)
                + (this.cellSize / 2),
            -2 + (this.cellSize / 2),
            0,
            true);
      }
      Graphics.resetClip();
    }
    if (this.cursor >= 0 && this.cursor < this.wearSlotX.length
        && !blinking
        && !disabled) {
      drawIcon(
          graphics,
          (this.wearSlotX[this.cursor] - (this.cellSize / 2))
              + (this.cellSize / 2),
          this.wearSlotY[this.cursor] + (this.cellSize / 2),
          0,
          true);
    }
    if (!Game.touchMode) {
      Game.resetClip(graphics);
    }
    int labelWidth = Font.labelFonts[0].measure("Điểm: ");
    Font.labelFonts[0].drawString(
        graphics,
        "Điểm: ",
        this.buttonPositions[0][0] - (this.cellSize / 2) + 3,
        (this.originY + this.cellSize + 18 - (this.extraHeight / 3)) - 1,
        0,
        false);
    Font.fonts[1].drawString(
        graphics,
        String.valueOf(Session.potentialPoints),
        (this.buttonPositions[0][0] - (this.cellSize / 2) + 3) + labelWidth,
        (this.originY + this.cellSize + 18 - (this.extraHeight / 3)) - 1,
        0,
        false);
    String[] statValues = {
      String.valueOf(GameScreen.player.maxHp) + "".trim(),
      String.valueOf(GameScreen.player.maxMp) + "".trim(),
      String.valueOf(Session.attack) + "".trim(),
      String.valueOf(Session.defense) + "".trim()
    };
    int textShift = 0;
    if (Clock.ticking && Graphics.mode == 3) {
      textShift = 1;
    }
    for (int button = 0; button < 4; ++button) {
      graphics.drawImage(
          Resources.slotImage,
          this.buttonPositions[button][0],
          this.buttonPositions[button][1],
          Graphics.HCENTER | Graphics.VCENTER,
          false);
      graphics.drawRegion(
          Resources.labelIcons,
          0,
          button * 19,
          19,
          19,
          0,
          this.buttonPositions[button][0],
          this.buttonPositions[button][1],
          Graphics.HCENTER | Graphics.VCENTER,
          false);
      if (button < statValues.length) {
        Font.numberFont.drawString(
            graphics,
            statValues[button],
            this.buttonPositions[button][0],
            (this.buttonPositions[button][1] + (this.cellSize / 2) - 2) - textShift,
            2,
            false);
      }
      if (this.cursor == button
          && this.cursor >= 0
          && this.cursor < this.buttonPositions.length
          && disabled) {
        drawIcon(
            graphics,
            (this.buttonPositions[button][0] - (this.cellSize / 2)) + (this.cellSize / 2),
            (this.buttonPositions[button][1] - (this.cellSize / 2))
                + (this.cellSize / 2),
            0,
            true);
      }
    }
  }
	private int panelWidth;
	public int clock;
	private int sceneLeft;
	private int sceneTop;
	public static boolean flagS;
	private static String[] tabNames;
	private TextField fieldExtra;
	private int boxX;
	private int boxWidth;
	private boolean endMode;
	private boolean hasGem;
	private boolean enabled;
	private boolean closePressed;
	private static Sprite2 buttonClose;
	private static Sprite2 buttonThird;
	public static Item bestItem;
	private static Item itemSlotC;
	private static Item catalystItem;
	public static short[] rates;
	private boolean columnSelected;

	
	private void drawBoard(Graphics gfx) {
		  if(!flagX) return;
		  
		    int left = this.frameX;
		    int top = this.frameY + 2;
		    int w = this.frameWidth + 2;
		    int h = this.frameHeight - 4 - this.cellSize + this.extraHeight / 2;
		    gfx.setColor(-13232632);
		    gfx.fillRect(left, top, w, h, false);
		    gfx.setColor(-1596632);
		    gfx.fillRect(left + 1, top + 1, w - 2, h - 2, false);
		    gfx.setColor(-13232632);
		    gfx.fillRect(left + 2, top + 2, w - 4, h - 4, false);
		    gfx.setColor(-14864849);
		    gfx.fillRect(left + 3, top + 3, w - 6, h - 6, false);
		    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 7, left + w, top + h, Graphics.BOTTOM | Graphics.RIGHT, false);
		    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 1, left, top + h, Graphics.BOTTOM | Graphics.LEFT, false);
		    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 0, left, top, Graphics.TOP | Graphics.LEFT, false);
		    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 2, left + w, top, Graphics.TOP | Graphics.RIGHT, false);
		    int x = this.originX + this.cellSize + 8;
		    int y = top;

		    // the filled side column is only drawn on screens wider than 200 pixels
		    if(Game.screenWidth > 200) {
		      gfx.setColor(-9751532);
		      gfx.fillRect(x + 3, y, 2 * this.cellSize - 6, h, false);
		      gfx.fillRect(x, y + 3, 2 * this.cellSize, h - 6, false);
		      gfx.setColor(-4891370);
		      gfx.drawLine(x + 3, y + 3 + h - 6 + 1, x + 2 * this.cellSize - 6, y + 3 + h - 6 + 1, false);
		      // blinks while the column is selected
		      if(this.columnSelected && Game.tick / 4 % 4 != 0) {
		        gfx.setColor(-12246258);
		      } else {
		        gfx.setColor(-14864849);
		      }

		      gfx.fillRect(x + 3, y + 3, 2 * this.cellSize - 6, h - 6, false);
		      gfx.setColor(-110);
		      gfx.fillRect(x + 3, y + 1, 2 * this.cellSize - 6, 1, false);
		      gfx.setColor(-4034289);
		      gfx.fillRect(x + 1, y + 16, 1, h - 18, false);
		      gfx.fillRect(x - 2 + 2 * this.cellSize, y + 16, 1, h - 18, false);
		    }

		    gfx.drawRegion(Resources.frameImages[4], 0, 0, 16, 16, 0, x, y, Graphics.TOP | Graphics.LEFT, false);
		    gfx.drawRegion(Resources.frameImages[4], 0, 0, 16, 16, 2, x + 2 * this.cellSize, y, Graphics.TOP | Graphics.RIGHT, false);
		    gfx.drawRegion(Resources.frameImages[4], 0, 16, 16, 16, 0, x, y + h, Graphics.BOTTOM | Graphics.LEFT, false);
		    gfx.drawRegion(Resources.frameImages[4], 0, 16, 16, 16, 2, x + 2 * this.cellSize, y + h, Graphics.BOTTOM | Graphics.RIGHT, false);
		    
		    for(int i = 0; i < 4; ++i) {
		      gfx.drawRegion(Resources.starImage, 0, i * 10, 10, 10, 0, this.buttonPositions[0][0] - 20, this.buttonPositions[0][1] + i * 18 - 18, 0, false);

		      if(rates != null) {
		        // rates are stored in hundredths of a percent
		        int rate = rates[i];
		        int fraction = rate % 100;
		        String fixedRateString = new StringBuffer().append(String.valueOf(rate / 100)).append(".").append(fraction >= 0 && fraction < 10 ? "0" : "").append(fraction).append("%").toString();
		        this.counterLabels[i].drawString(gfx, fixedRateString, this.buttonPositions[0][0] - 5, this.buttonPositions[0][1] + i * 18 - 18 + 1, 0, false);
		      }
		    }
		    
		    gfx.fillRect(0, 0, 0, 0, false);
		    Game.resetClip(gfx);
		    int count = bagItems.size();
		    int needRows = count / this.columns + (bagItems.size() % this.columns != 0?1:0);
		    int off = Clock.fast && Graphics.mode == 3?-5:0;
		    this.scrollBar.configure(needRows + 3, this.gridCellSize + 2, this.wearSlotX[0] - 10, this.wearSlotY[0] + 9, this.columns * this.gridCellSize, 5 * this.gridCellSize, true, this.columns);

		    this.scrollBar.drawFrame(gfx, this.wearSlotX[0] - 20, this.wearSlotY[0] + 3, 142, off + 74);
		    
		    for(int i = 0; i < count; ++i) {
		      gfx.setColor(-14458807);
		      gfx.drawRect(this.wearSlotX[0] + i % this.columns * this.gridCellSize + 2 - 5 - 10, this.wearSlotY[0] + i / this.columns * this.gridCellSize + 10 - 2 + 5 - 9, this.gridCellSize, this.gridCellSize, true);
		    }
		    
		    for(int i = 0; i < bagItems.size(); ++i) {
		      Item item = (Item)bagItems.get(i);
		      if(item != null) {
		        item.drawLarge(gfx, this.wearSlotX[0] + i % this.columns * this.gridCellSize + 1, this.wearSlotY[0] + i / this.columns * this.gridCellSize + this.gridCellSize - 9, true);
		      }
		    }
		    
		    if(Game.touchMode) {
		      if(cursor >= 0 && cursor < bagItems.size()) {
		        drawIcon(gfx, this.wearSlotX[0] + cursor % this.columns * this.gridCellSize + 2 - 2, 1 + this.wearSlotY[0] + cursor / this.columns * this.gridCellSize + this.gridCellSize / 2 + 4, 3, true);
		      }

		      drawIcon(gfx, this.wearSlotX[0] - 40, 1 + this.wearSlotY[0], 3, true);
		    }

		    if(!Game.touchMode && cursor >= 0 && cursor < bagItems.size()) {
		      drawIcon(gfx, this.wearSlotX[0] + cursor % this.columns * this.gridCellSize + 2 - 1, this.wearSlotY[0] + cursor / this.columns * this.gridCellSize + this.gridCellSize / 2 + 4, 3, true);
		    }

		    Graphics.resetClip();
		    Game.resetClip(gfx);
		    if(petController != null) {
		      petController.drawEffect(gfx, x + cellSize - 1, originY + panelHeight - 2 * cellSize - cellSize / 2 - (Game.wideLayout?24:38) + extraHeight);
		    }

		    if(buttonThird != null && !Game.touchMode) {
		      buttonThird.paint(gfx);
		    }
		  
	}

	public static void drawIcon(Graphics g, int x, int y, int icon, boolean flag) {
	  g.drawImage(Resources.frameImages[icon], x, y, 3, true);
	}

	private void drawStatus(Graphics g) {
	  if(Game.touchMode && !Clock.frozen) {
	    int y = (this.originY + this.headerHeight - 18) / 2 + (this.originY + this.headerHeight - 18) / 2 - 1;
	    int x = this.originX;
	    g.drawRegion(GameScreen.buttonImages[2], 0, 0, Graphics.getImageWidth(GameScreen.buttonImages[2]), Graphics.imageHeight(GameScreen.buttonImages[2]) / 2, 0, x, y, 0, false);
	    g.drawRegion(GameScreen.buttonImages[2], 0, Graphics.imageHeight(GameScreen.buttonImages[2]) / 2, Graphics.getImageWidth(GameScreen.buttonImages[2]), Graphics.imageHeight(GameScreen.buttonImages[2]) / 2, 0, x, y + 10, 0, false);
	    int w;
	    if(GameScreen.player.hp > 0L) {
	      w = (int)(GameScreen.player.hp * 60L / GameScreen.player.maxHp);
	      if(w <= 0) {
	        w = 1;
	      } else if(w > 60) {
	        w = 60;
	      }

	      g.drawRegion(GameScreen.buttonImages[1], 0, 0, w, Graphics.imageHeight(GameScreen.buttonImages[1]) / 2, 0, x + 1, y + 1, 0, true);
	    }

	    if(GameScreen.player.mp > 0) {
	      w = GameScreen.player.mp * 60 / GameScreen.player.maxMp;
	      if(w <= 0) {
	        w = 1;
	      } else if(w > 60) {
	        w = 60;
	      }

	      g.drawRegion(GameScreen.buttonImages[1], 0, Graphics.imageHeight(GameScreen.buttonImages[1]) / 2, w, Graphics.imageHeight(GameScreen.buttonImages[1]) / 2, 0, x + 1, y + 11, 0, true);
	    }

	    Font.TextDrawer.drawString(g, String.valueOf(GameScreen.player.hp) + "/" + GameScreen.player.maxHp, x + 30, y, 2, false);
	    Font.TextDrawer.drawString(g, String.valueOf(GameScreen.player.mp) + "/" + GameScreen.player.maxMp, 30 + x, 10 + y, 2, false);
	  }

	  if(Game.touchMode) {
	    int y = (this.originY + this.headerHeight - 14) / 2 + (this.originY + this.headerHeight - 14) / 2 - 4;
	    int x = this.boxX + this.boxWidth - 42;
	    String goldText = MathUtil.formatNumber(GameScreen.player.gold);
	    String gemsText = MathUtil.formatNumber((long) GameScreen.player.gems);
	    int w = 0;
	    if(Clock.largeFontMode) {
	      w = -3;
	    }

	    if(Clock.fast) {
	      w = -1;
	    }

	    g.drawRegion(GameScreen.currencyIcons, 0, 7, 9, 7, 0, x + 5, y, 0, false);
	    Font.TextDrawer.drawString(g, goldText, x, y + w - 1, 1, false);
	    g.drawRegion(GameScreen.currencyIcons, 0, 0, 9, 7, 0, x + 5, y + 11, 0, false);
	    Font.TextDrawer.drawString(g, gemsText, x, y + 10 + w, 1, false);
	  } else {
	    String goldText = MathUtil.formatNumber(GameScreen.player.gold);
	    String gemsText = MathUtil.formatNumber((long) GameScreen.player.gems);
	    int goldWidth = Font.TextDrawer.measure(goldText);
	    int gemsWidth = Font.TextDrawer.measure(gemsText);
	    int maxW = goldWidth > gemsWidth?goldWidth:gemsWidth;
	    int x = Game.screenWidth - 50;
	    x -= maxW;
	    if(!Game.touchMode) {
	      x = 10;
	    }

	    byte gemsY = 14;
	    byte goldY = 5;
	    g.drawRegion(GameScreen.currencyIcons, 0, 7, 9, 7, 0, x, goldY, 0, false);
	    Font.TextDrawer.drawString(g, goldText, x + 10, 3, 0, false);
	    g.drawRegion(GameScreen.currencyIcons, 0, 0, 9, 7, 0, x, gemsY, 0, false);
	    Font.TextDrawer.drawString(g, gemsText, x + 10, gemsY, 0, false);
	  }

	}

	private void updateLabel() {
	  // these tabs keep their current title
	  if(this.currentTab != 12 && this.currentTab != 8 && this.currentTab != 9 && this.currentTab != 10 && this.currentTab != 11 && this.currentTab != 4) {
	    this.title = this.currentTab < tabNames.length?tabNames[this.currentTab]:"";
	  }
	}

	 private void drawScene(Graphics gfx) {
		    int panelX = this.frameX;
		    int panelW = this.frameWidth + 2;
		    int sceneX = this.originX + this.cellSize + 9;
		    int sceneY = this.frameY + 2;
		    int spriteW = 135;
		    int spriteH = this.frameHeight - 4 - this.cellSize + this.extraHeight / 2 + 20;
		    gfx.setColor(-13232632);
		    gfx.fillRect(sceneX, sceneY, spriteW, spriteH, false);

		    int inset = 1;
		    gfx.setColor(-1596632);
		    gfx.fillRect(sceneX + inset, sceneY + inset, spriteW - 2 * inset, spriteH - 2 * inset, false);

		    inset = 2;
		    gfx.setColor(-13232632);
		    gfx.fillRect(sceneX + inset, sceneY + inset, spriteW - 2 * inset, spriteH - 2 * inset, false);

		    inset = 3;
		    gfx.setColor(-14864849);
		    gfx.fillRect(sceneX + inset, sceneY + inset, spriteW - 2 * inset, spriteH - 2 * inset, false);
		    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 7, panelX + panelW - 1, sceneY + spriteH, Graphics.BOTTOM | Graphics.RIGHT, false);
		    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 1, sceneX, sceneY + spriteH, Graphics.BOTTOM | Graphics.LEFT, false);
		    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 0, sceneX, sceneY, Graphics.TOP | Graphics.LEFT, false);
		    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 2, panelX + panelW - 1, sceneY, Graphics.TOP | Graphics.RIGHT, false);
		    
		    gfx.drawRegion(Resources.frameImages[4], 0, 16, 16, 16, 2, -100, -100, Graphics.BOTTOM | Graphics.RIGHT, false);
		    Game.resetClip(gfx);
		    // at least 45 slots are always shown
		    int slotCount = auxList.size();
		    if(slotCount < 45) {
		      slotCount = 45;
		    }

		    int rows = slotCount / this.columns + (Player.bagSize % this.columns != 0?1:0);
		    int off = Clock.fast && Graphics.mode == 3?-5:0;
		    this.scrollBar.configure(rows + 3, this.gridCellSize + 2, this.wearSlotX[0] - 10, this.wearSlotY[0] + 9 + 10, this.columns * this.gridCellSize, 5 * this.gridCellSize, true, this.columns);
 
		    this.scrollBar.drawFrame(gfx, this.wearSlotX[0] - 20, this.wearSlotY[0] + 3 + 20, 142, off + 74 - 20);

		    for(int i = 0; i < slotCount; ++i) {
		      gfx.setColor(-14458807);
		      gfx.drawRect(this.wearSlotX[0] + i % this.columns * this.gridCellSize + 2 - 5 - 10, this.wearSlotY[0] + i / this.columns * this.gridCellSize + 10 - 2 + 5 - 9 + 20, this.gridCellSize, this.gridCellSize, true);
		    }

		    for(int i = 0; i < auxList.size(); ++i) {
		      Item item = (Item)auxList.get(i);
		      if(item != null) {
		        item.drawLarge(gfx, this.wearSlotX[0] + i % this.columns * this.gridCellSize + 1, this.wearSlotY[0] + i / this.columns * this.gridCellSize + this.gridCellSize - 9 + 20, true);
		      }
		    }

		    if(this.selectedIndex >= 0) {
			      gfx.setColor(-1);
			      gfx.drawRect(this.wearSlotX[0] + this.selectedIndex % this.columns * this.gridCellSize + 2 - 1 - 13, 1 + this.wearSlotY[0] + this.selectedIndex / this.columns * this.gridCellSize + this.gridCellSize / 2 + 4 + 7, 25, 25, true);
		    }

		    Graphics.resetClip();
		    Game.resetClip(gfx);
		    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, this.originX + 1 + this.boxWidth - 15, this.originY + this.panelHeight, Graphics.BOTTOM | Graphics.LEFT, false);
		    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, this.originX + this.boxWidth + 1 - 15, this.originY + this.headerHeight, Graphics.TOP | Graphics.LEFT, false);
		    gfx.drawImage(Resources.selectImage, this.sceneLeft, this.sceneTop, 3, false);
		    gfx.drawImage(Resources.iconImages, this.centerX, this.centerY - 30 + 5, 3, false);
		    gfx.drawImage(Resources.iconImages, this.centerX - 42 + 10, this.centerY + 30, 3, false);
		    gfx.drawImage(Resources.iconImages, this.centerX + 42 - 10, this.centerY + 30, 3, false);
		    if(bestItem != null) {
		      bestItem.drawWithSlots(gfx, this.centerX, this.centerY - 30 + 5);
		    }

		    if(itemSlotC != null) {
		      itemSlotC.drawWithSlots(gfx, this.centerX - 42 + 10, this.centerY + 30);
		    }

		    if(catalystItem != null) {
		      catalystItem.drawWithSlots(gfx, this.centerX + 42 - 10, this.centerY + 30);
		    }

		    gfx.setColor(-1);
		    if(this.cursorKind == 0) {
		      gfx.drawRect(this.centerX - 11, this.centerY - 11 - 30 + 5, 21, 21, true);
		    }
		    if(this.cursorKind == 1) {
		      gfx.drawRect(this.centerX - 42 - 11 + 10, this.centerY - 11 + 30, 21, 21, true);
		    }
		    if(this.cursorKind == 2) {
		      gfx.drawRect(this.centerX + 42 - 11 - 10, this.centerY - 11 + 30, 21, 21, true);
		    }

		    gfx.setColor(-4034289);
		    gfx.fillRect(this.originX + this.boxWidth - 15, this.originY + this.headerHeight + 2, 1, this.panelHeight - this.headerHeight - 3, false);
		    gfx.setColor(-11262464);
		    gfx.fillRect(this.originX + this.boxWidth - 1 - 15, this.originY + this.headerHeight + 2 + 1, 1, this.panelHeight - this.headerHeight - 3 - 2, false);
		    gfx.fillRect(this.originX + this.boxWidth + 1 - 15, this.originY + this.headerHeight + 2 + 1, 1, this.panelHeight - this.headerHeight - 3 - 2, false);

		    if(tooltip != null) {
		      tooltip.draw(gfx, this.centerX, this.centerY - 30);
		    }

		    for(int i = 0; i < this.childList.size(); ++i) {
		      Actor eff = (Effect)this.childList.get(i);
		      if(eff != null) {
		        eff.draw(gfx);
		      }
		    }

		    if(this.animating) {
		      javax.microedition.lcdui.Image upperImage = Effects.getImage(37);
		      javax.microedition.lcdui.Image lowerImage = Effects.getImage(42);
		      
		      try {
		        if(upperImage != null) {
		          gfx.drawRegion(upperImage, 0, this.effectFrame * Effects.getFrameHeight(37), Effects.getWidth(37), Effects.getFrameHeight(37), 0, this.centerX, this.centerY - 30 + 10, Graphics.HCENTER | Graphics.VCENTER, false);
		        }

		        if(lowerImage != null) {
		          gfx.drawRegion(lowerImage, 0, this.effectFrame * Effects.getFrameHeight(42), Effects.getWidth(42), Effects.getFrameHeight(42), 0, this.centerX - 42 + 10, this.centerY + 30, Graphics.HCENTER | Graphics.VCENTER, false);
		          if(catalystItem != null) {
		            gfx.drawRegion(lowerImage, 0, this.effectFrame * Effects.getFrameHeight(42), Effects.getWidth(42), Effects.getFrameHeight(42), 0, this.centerX + 42 - 10, this.centerY + 30, Graphics.HCENTER | Graphics.VCENTER, false);
		          }
		        }
		        return;
		      } catch (Exception error) {
			      error.printStackTrace();
			      return;
		      }
	    }
	  }

    private void drawFrame(Graphics graphics) {
        int mainBoxLeft = originX + cellSize + 9, mainBoxTop = frameY + 2;
        int mainBoxRight = this.frameX + this.frameWidth + 2;
        int mainBoxBottom = this.frameHeight - 4;
        int mainBoxRect_w = 135, mainBoxRect_h = mainBoxBottom - cellSize + extraHeight / 2 + 20;
        graphics.setColor(-13232632);
        graphics.fillRect(mainBoxLeft, mainBoxTop + 0, mainBoxRect_w, mainBoxRect_h, false);
        graphics.setColor(-1596632);
        graphics.fillRect(mainBoxLeft + 1, mainBoxTop + 1, mainBoxRect_w - 2, mainBoxRect_h - 2, false);
        graphics.setColor(-13232632);
        graphics.fillRect(mainBoxLeft + 2, mainBoxTop + 2, mainBoxRect_w - 4, mainBoxRect_h - 4, false);
        graphics.setColor(-14864849);
        graphics.fillRect(mainBoxLeft + 3, mainBoxTop + 3, mainBoxRect_w - 6, mainBoxRect_h - 6, false);
        graphics.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 7, mainBoxRight - 1, mainBoxRect_h + mainBoxTop,
        		Graphics.BOTTOM | Graphics.RIGHT, false);
        graphics.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 1, mainBoxLeft, mainBoxRect_h + mainBoxTop,
        		Graphics.BOTTOM | Graphics.LEFT, false);
        graphics.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 0, mainBoxLeft, mainBoxTop,
        		Graphics.TOP | Graphics.LEFT, false);
        graphics.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 2, mainBoxRight - 1, mainBoxTop,
        		Graphics.TOP | Graphics.RIGHT, false);
        graphics.drawRegion(Resources.frameImages[4], 0, 16, 16, 16, 2, -100, -100,
        		Graphics.BOTTOM | Graphics.RIGHT, false);
        
        Game.resetClip(graphics);
        
        // at least five rows of nine slots are always shown
        int bagSlotCount = auxList.size();
        if (bagSlotCount < 9 * 5) {
        	bagSlotCount = 9 * 5;
        }
        int rowCount = bagSlotCount / columns + (Player.bagSize % columns != 0 ? 1 : 0);
        int cellSize_bag = 0;
        if (Clock.smallScreen && Graphics.mode == 3) {
        	cellSize_bag = -5;
        }
        
        this.scrollBar.configure(rowCount + 3, gridCellSize + 2, wearSlotX[0] - 10, wearSlotY[0] + 9 + 10, columns * gridCellSize, 5 * gridCellSize,
        		true, columns);
        
        int scrollBarX = this.wearSlotX[0] - 20, scrollBarY = this.wearSlotY[0] + 3 + 20;
        int scrollBarWidth = 142;
        int scrollBarHeight = cellSize_bag + 74 - 20;
        
        this.scrollBar.drawFrame(graphics, scrollBarX, scrollBarY, scrollBarWidth, scrollBarHeight);
        
        for (int i = 0; i < bagSlotCount; i++) {
            graphics.setColor(-14458807);
            graphics.drawRect(this.wearSlotX[0] + i % columns * gridCellSize + 2 - 5 - 10,
            		this.wearSlotY[0] + i / columns * gridCellSize + 10 - 2 + 5 -9 +20, gridCellSize, gridCellSize, true);
        }
        Item bagItem;
        for (int k = 0; k < auxList.size(); k++) {
            if ((bagItem = (Item)auxList.get(k)) != null) {
            	bagItem.drawLarge(graphics, this.wearSlotX[0] + k % columns * gridCellSize + 1, this.wearSlotY[0] + k / columns * gridCellSize + gridCellSize - 9 + 20, true);
            }
        }
        
        if (this.selectedIndex >= 0) {
        	 drawIcon(graphics, this.wearSlotX[0] + this.selectedIndex % columns * this.gridCellSize + 2 - 2,
        			 1 + this.wearSlotY[0] + this.selectedIndex / columns * this.gridCellSize + gridCellSize / 2 + 4 + 20 - 1, 3, true);
        }
        Graphics.resetClip();
        Game.resetClip(graphics);
        
        
        graphics.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, this.originX + 1 + this.boxWidth - 15, this.originY + this.panelHeight,
        		Graphics.BOTTOM | Graphics.LEFT, false);
        
        graphics.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, this.originX + this.boxWidth + 1 - 15, this.originY + this.headerHeight,
        		Graphics.TOP | Graphics.LEFT, false);
        
        graphics.drawImage(Resources.ringSlotImage, this.centerX, this.centerY, 3, false);
        graphics.drawImage(Resources.centerImage, this.centerX, this.centerY, 3, false);
        
        // six slots laid out on a ring of radius 40 around the box centre
        Item avatarItem;
        for (int k = 0; k < 6; k++) {
            graphics.drawImage(Resources.ringSlotImage, mainBoxRect_w / 2 + mainBoxLeft + 40 * MathUtil.cos(k * 60 + 30) / 1024,
            		mainBoxRect_h / 2 + mainBoxTop + 40 * MathUtil.sin(k * 60 + 30) / 1024, 3, false);
            
            if ((avatarItem = (Item)avatarList.get(k)) != null) {
                avatarItem.drawMedium(graphics, mainBoxRect_w / 2 + mainBoxLeft + 40 * MathUtil.cos(k * 60 + 30) / 1024 - 14,
                		mainBoxRect_h / 2 + mainBoxTop + 40 * MathUtil.sin(k * 60 + 30) / 1024 - 13);
            }
            Font.defaultFont.drawString(graphics, String.valueOf(this.frameCounter), mainBoxRect_w / 2 + mainBoxLeft + 40 * MathUtil.cos(k * 60 + 30) / 1024 - 14 + this.labelOffsetX[k],
            		mainBoxRect_h / 2 + mainBoxTop + 40 * MathUtil.sin(k * 60 + 30) / 1024 - 13 + 8, 0, false);
            Font.defaultFont.drawString(graphics, "/", mainBoxRect_w / 2 + mainBoxLeft + 40 * MathUtil.cos(k * 60 + 30) / 1024 - 14 + this.labelOffsetX[k] - 5,
            		mainBoxRect_h / 2 + mainBoxTop + 40 * MathUtil.sin(k * 60 + 30) / 1024 - 13 + 8, 0, false);
            
            Font font_lack = Font.normalFont;
            if (this.choices[k] < this.frameCounter || this.choices[k] == 0) {
                font_lack = Font.lackFont;
            }
            font_lack.drawString(graphics, String.valueOf(this.choices[k]), mainBoxRect_w / 2 + mainBoxLeft + 40 * MathUtil.cos(k * 60 + 30) / 1024 - 14 + this.labelOffsetX[k] - 13,
            		mainBoxRect_h / 2 + mainBoxTop + 40 * MathUtil.sin(k * 60 + 30) / 1024 - 13 + 8, 0, false);
        }
        
        if (markId != -1) {
        	Sprite sprite;
            if ((sprite = SpriteCache.get((short)(markId + PanelStyle.iconOffset))) != null && sprite.image != null) {
            	graphics.drawImage(sprite.image, this.centerX, this.centerY, 3, false);
            } else {
                graphics.drawRegion(GameScreen.loadingImage, 0, Game.tick % 12 * LoadingScreen.loadingHeight, LoadingScreen.loadingWidth, LoadingScreen.loadingHeight, 0, this.centerX, this.centerY, 3, true);
            }
        }
        
        graphics.setColor(-4034289);
        graphics.fillRect(this.originX + this.boxWidth - 15, this.originY + this.headerHeight + 2, 1, this.panelHeight - this.headerHeight - 3, false);
        graphics.setColor(-11262464);
        graphics.fillRect(this.originX + this.boxWidth - 1 - 15, this.originY + this.headerHeight + 2 + 1, 1, this.panelHeight - this.headerHeight - 3 - 2, false);
        graphics.fillRect(this.originX + this.boxWidth + 1 - 15, this.originY + this.headerHeight + 2 + 1, 1, this.panelHeight - this.headerHeight - 3 - 2, false);

        if (tooltip != null) {
            tooltip.draw(graphics, this.centerX, this.centerY);
        }
        
        drawOverlays(graphics);
    }
    
    private void drawOverlays(Graphics graphics) {
        int i = 0;
        Effect panel;
        for (i = 0; i < this.childList.size(); i++) {
            if ((panel = (Effect)this.childList.get(i)) != null) {
                panel.draw(graphics);
            }
        }
        if (this.animating) {
            javax.microedition.lcdui.Image image = Effects.getImage(37);
            javax.microedition.lcdui.Image ringImage = Effects.getImage(42);
            try {
                if (image != null) {
                    graphics.drawRegion(image, 0, this.effectFrame * Effects.getFrameHeight(37), Effects.getWidth(37), Effects.getFrameHeight(37), 0, this.centerX, this.centerY,
                    		Graphics.VCENTER | Graphics.HCENTER, false);
                }
                if (ringImage != null) {
                    for (i = 0; i < 6; i++) {
                        graphics.drawRegion(ringImage, 0, this.effectFrame * Effects.getFrameHeight(42), Effects.getWidth(42), Effects.getFrameHeight(42), 0, this.centerX + this.ringRadius * MathUtil.cos(i * 60 + this.ringAngle) / 1024,
                        		this.centerY + this.ringRadius * MathUtil.sin(i * 60 + this.ringAngle) / 1024, Graphics.VCENTER | Graphics.HCENTER, false);
                    }
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
    private int lastTabIndex;
    public static boolean refreshPending;
    public static boolean sortPending;
    public static boolean resetPending;
    private static String[] challengeTargets;
    private static String[] challengeSlotLabels;
    private int boxY;
    private int boxHeight;
    private boolean hasEquipped;
    private boolean canEdit;
    private boolean compactMode;
    private boolean autoScroll;
    private boolean refreshing;
    private boolean hasBlankLabels;
    private int[] pressTimes;
    public static ObjectList challengePool;
    public static short[] face2Table;
    public static byte[] skillIndex;
    int pulseOffset;
    private int slotSpacing;
    private boolean presetFlag;

    @Override
    public final void draw(Graphics gfx) {
        try {
            if (Clock.disabled || (Clock.scaled && Graphics.mode > 3)) {
                if (child != null) {
                    child.draw(gfx);
                }
                Game.resetClip(gfx);
                gfx.clearRect(0, 0, Game.screenWidth, Game.screenHeight, false);
                gfx.setClip(originX, originY - 5 + 40, gridPanelWidth + boxWidth - 15, panelHeight + 5 - 40);
                gfx.fillRect(0, 0, 0, 0, false);
                for (int col = 0; col < (gridPanelWidth + boxWidth) / 32 + 1; ++col) {
                    for (int row = 0; row < panelHeight / 32 + 1; ++row) {
                        gfx.drawImage(Resources.tileImage, originX + (col << 5), originY + (row << 5) - 5, 0, true);
                    }
                }
            } else {
                // tile the background over the whole screen
                Game.resetClip(gfx);
                for (int tileX = Game.screenWidth % 32; tileX < Game.screenWidth + 32; tileX += 32) {
                    for (int tileY = Game.screenHeight % 32; tileY < Game.screenHeight + 32; tileY += 32) {
                        gfx.drawImage(Resources.tileImage, Game.screenWidth - tileX, Game.screenHeight - tileY, Graphics.TOP | Graphics.LEFT, false);
                    }
                }
            }
            int listX = originX + cellSize + 8;
            int panelX = originX;
            int scrollW = Game.landscape ? boxX + boxWidth - listX - 1 : gridPanelWidth - cellSize - 8;
            Game.resetClip(gfx);
            if (Game.screenWidth > 200) {
                gfx.setColor(-11262464);
                gfx.drawRect(originX, originY + headerHeight, cellSize + 6, panelHeight - headerHeight - 1, false);
                gfx.drawRect(originX + 2, originY + headerHeight + 2, cellSize + 2, panelHeight - headerHeight - 5, false);
                gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, originX + cellSize + 6, originY + panelHeight - 1, Graphics.BOTTOM | Graphics.RIGHT, false);
                gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, originX, originY + panelHeight - 1, Graphics.BOTTOM | Graphics.LEFT, false);
                gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, originX, originY + headerHeight, Graphics.TOP | Graphics.LEFT, false);
                gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, originX + cellSize + 6, originY + headerHeight, Graphics.TOP | Graphics.RIGHT, false);
                drawFramedRect(gfx, originX + cellSize + 6, originY + headerHeight, scrollW + 2, panelHeight - headerHeight - 1, false);
                if (!isTabLocked()) {
                    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, originX + cellSize + 8 + scrollW + 1, originY + panelHeight, Graphics.BOTTOM | Graphics.RIGHT, false);
                    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, originX + cellSize + 8 - 2, originY + panelHeight, Graphics.BOTTOM | Graphics.LEFT, false);
                    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, originX + cellSize + 8 - 2, originY + headerHeight, Graphics.TOP | Graphics.LEFT, false);
                    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, originX + cellSize + 8 + scrollW + 1, originY + headerHeight, Graphics.TOP | Graphics.RIGHT, false);
                }
                gfx.setColor(-4034289);
                gfx.drawRect(originX + 1, originY + headerHeight + 1, cellSize + 4, panelHeight - headerHeight - 3, false);
            }
            if (Game.landscape) {
                Game.resetClip(gfx);
                int closeH = Graphics.imageHeight(GameScreen.buttonImages[4]) / 2;
                int closeW = Graphics.getImageWidth(GameScreen.buttonImages[4]);
                gfx.drawRegion(GameScreen.buttonImages[4], 0, (closePressed ? 1 : 0) * closeH, closeW, closeH, 0, boxX + boxWidth - 21, (originY + headerHeight - 14) / 2 + (originY + headerHeight - 14) / 2 - 7, 0, false);
            }
            Game.resetClip(gfx);
            int w = (Game.landscape ? boxX + boxWidth - 1 : gridPanelWidth + originX) - panelX;
            if (!Game.landscape) {
                w = gridPanelWidth;
            }
            if (!Game.landscape) {
                gfx.setColor(-9751532);
                gfx.drawRect(originX, originY + 2, w, headerHeight - 5, false);
                gfx.setColor(-4034800);
                gfx.drawRect(originX + 1, originY + 2 + 1, w - 2, headerHeight - 7, false);
                gfx.drawRect(originX + 2, originY + 2, w - 4, headerHeight - 4, false);
                for (int i = 0; i < 7; ++i) {
                    gfx.drawRegion(Resources.frameImages[5], 0, 25, 12, 25, 0, Game.centerX - 42 + i * 12, originY + headerHeight / 2, Graphics.VCENTER | Graphics.LEFT, false);
                }
                gfx.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 0, Game.centerX - 44, originY + headerHeight / 2, Graphics.VCENTER | Graphics.LEFT, false);
                gfx.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 2, Game.centerX + 44 + 1, originY + headerHeight / 2 + 1, Graphics.VCENTER | Graphics.RIGHT, false);
                Font.labelDrawer.drawString(gfx, title, Game.screenWidth / 2, originY + headerHeight / 2 - 6, 2, false);
            }
            switch (currentTab) {
                case 0 -> {
                    final int rows = cmdLists.size() / columns + (cmdLists.size() % columns != 0 ? 1 : 0);
                    final int gridY = originY + panelHeight - (5 * cellSize) - 4 + extraHeight;
                    scrollBar.configure(rows, cellSize, listX + 2, gridY, columns * cellSize, 5 * cellSize - extraHeight, true, columns);
                    scrollBar.drawFrame(gfx, scrollBar.viewX - 1, scrollBar.viewY, scrollBar.viewWidth + 2, scrollBar.viewHeight + 2);
                    for (int slot = 0; slot < cmdLists.size(); ++slot) {
                        gfx.setColor(-16114410);
                        gfx.fillRect(listX + slot % columns * cellSize + 2, gridY + slot / columns * cellSize, cellSize, cellSize, true);
                    }
                    for (int slot = 0; slot < cmdLists.size(); ++slot) {
                        gfx.setColor(-14458807);
                        gfx.drawRect(listX + slot % columns * cellSize + 2, gridY + slot / columns * cellSize, cellSize, cellSize, true);
                        if (slot < cmdLists.size()) {
                            final Item item = (Item) cmdLists.get(slot);
                            item.drawLarge(gfx, listX + slot % columns * cellSize + cellSize / 2 + 3, gridY + slot / columns * cellSize + cellSize / 2, true);
                        }
                    }
                    if (cursor >= 0 && cursor < cmdLists.size()) {
                        drawIcon(gfx, listX + cursor % columns * cellSize + 2 + cellSize / 2, gridY + cursor / columns * cellSize + cellSize / 2, 3, true);
                    }
                    Graphics.resetClip();
                    Game.resetClip(gfx);
                    drawFramedRect(gfx, scrollBar.viewX - 3, scrollBar.viewY - 3, scrollBar.viewWidth + 7, scrollBar.viewHeight + 6, false);
                }
                case 1 -> {
                    final int rows = Player.bagSize / columns + (Player.bagSize % columns != 0 ? 1 : 0);
                    final int gridY = originY + panelHeight - (5 * cellSize) - 4 + extraHeight;
                    scrollBar.configure(rows, cellSize, listX + 2, gridY, columns * cellSize, 5 * cellSize - extraHeight, true, columns);
                    scrollBar.drawFrame(gfx, scrollBar.viewX - 1, scrollBar.viewY, scrollBar.viewWidth + 2, scrollBar.viewHeight + 2);
                    // only cells touching the visible part of the scroll area are drawn
                    final int clipX = listX + scrollBar.horizontalPos;
                    final int clipY = gridY + scrollBar.verticalPos;
                    final int clipRight = listX + scrollBar.horizontalPos + scrollBar.viewWidth;
                    final int clipBottom = gridY + scrollBar.verticalPos + scrollBar.viewHeight;
                    for (int index = 0; index < Player.bagSize; ++index) {
                        final int cellX = listX + index % columns * cellSize;
                        final int cellY = gridY + index / columns * cellSize;
                        final int cellRight = cellX + cellSize;
                        final int cellBottom = cellY + cellSize;
                        if (((((cellX + 2 >= clipX) && cellX - 2 < clipRight) && (cellY + 2 >= clipY)) && (cellY - 2 < clipBottom)) || ((((cellRight + 2 >= clipX) && (cellRight - 2 < clipRight)) && (cellBottom + 2 >= clipY)) && (cellBottom - 2 < clipBottom))) {
                            gfx.setColor(-16114410);
                            gfx.fillRect(cellX + 2, cellY, cellSize, cellSize, true);
                        }
                    }
                    for (int index = 0; index < Player.bagSize; ++index) {
                        final int cellX = listX + index % columns * cellSize;
                        final int cellY = gridY + index / columns * cellSize;
                        final int cellRight = cellX + cellSize;
                        final int cellBottom = cellY + cellSize;
                        if (((((cellX + 2 >= clipX) && cellX - 2 < clipRight) && (cellY + 2 >= clipY)) && (cellY - 2 < clipBottom)) || ((((cellRight + 2 >= clipX) && (cellRight - 2 < clipRight)) && (cellBottom + 2 >= clipY)) && (cellBottom - 2 < clipBottom))) {
                            gfx.setColor(-14458807);
                            gfx.drawRect(cellX, cellY, cellSize, cellSize, true);
                            if (index < Session.inventoryItems.size()) {
                                final Item item = (Item) Session.inventoryItems.get(index);
                                item.drawLarge(gfx, cellX + cellSize / 2 + 3, cellY + cellSize / 2, true);
                            }
                        }
                    }
                    if (cursor >= 0 && cursor < Session.inventoryItems.size()) {
                        drawIcon(gfx, listX + cursor % columns * cellSize + 2 + cellSize / 2, gridY + cursor / columns * cellSize + cellSize / 2, 3, true);
                    }
                    Graphics.resetClip();
                    Game.resetClip(gfx);
                    drawFramedRect(gfx, scrollBar.viewX - 3, scrollBar.viewY - 3, scrollBar.viewWidth + 7, scrollBar.viewHeight + 6, false);
                }
                case 2 -> drawBody(gfx, true);
                case 3, 5, 6, 7 -> {
                    if (isTabLocked()) {
                        switch (currentTab) {
                            case 3 -> {
                                if (hasEquipped) {
                                    final int slotImgH = Graphics.imageHeight(GameScreen.buttonImages[3]) / 2;
                                    final int slotImgW = Graphics.getImageWidth(GameScreen.buttonImages[3]);
                                    Game.resetClip(gfx);
                                    final int count = Resources.itemDefs.size();
                                    detailScroll.configure((count + 1) / 3, 40, wearSlotX[0] + 5 - 15, wearSlotY[0] + (cellSize << 1) - 15, frameWidth + 20 + cellSize, cellSize * 5, true, 3);
                                    detailScroll.drawFrame(gfx, wearSlotX[0] - cellSize / 2, wearSlotY[0] + cellSize + 7, frameWidth + 20 + cellSize, cellSize * 5 - 10);
                                    for (int slot = 0; slot < count; ++slot) {
                                        gfx.drawRegion(GameScreen.buttonImages[3], 0, slotImgH, slotImgW, slotImgH, 0, wearSlotX[slot] + 5, wearSlotY[slot] + (cellSize << 1), 3, true);
                                        if (cursor == slot) {
                                            drawIcon(gfx, wearSlotX[slot] + 5, wearSlotY[slot] + (cellSize << 1), 1, true);
                                        }
                                        final ItemDef itemDef = (ItemDef) Resources.itemDefs.get(slot);
                                        Sprite sprite;
                                        if ((sprite = SpriteCache.get((short) (itemDef.iconId + (Session.skillLevels[slot] == -1 ? 200 : 0) + PanelStyle.iconOffset))) != null && sprite.image != null) {
                                            gfx.drawImage(sprite.image, wearSlotX[slot] + 5, wearSlotY[slot] + (cellSize << 1), 3, true);
                                        } else {
                                            gfx.drawRegion(GameScreen.loadingImage, 0, Game.tick % 12 * LoadingScreen.loadingHeight, LoadingScreen.loadingWidth, LoadingScreen.loadingHeight, 0, wearSlotX[slot] + 5, wearSlotY[slot] + (cellSize << 1), 3, true);
                                        }
                                    }
                                    Graphics.resetClip();
                                    Game.resetClip(gfx);
                                    Font.TextRenderer2.drawString(gfx, Strings.pointsLabel, wearSlotX[1] + cellSize / 4, wearSlotY[0], 2, false);
                                    Font.labelFonts[1].drawString(gfx, "" + Session.skillPoints, wearSlotX[1] + cellSize / 4 + 20, wearSlotY[0], 0, false);
                                    gfx.setColor(-1136094);
                                    gfx.fillRect(wearSlotX[0], wearSlotY[0] + cellSize - 3, frameWidth + 20, 1, false);
                                } else if (!canEdit && !compactMode) {
                                    if (autoScroll) {
                                        Game.resetClip(gfx);
                                        drawItemList(gfx, listX, originY + headerHeight + 4);
                                    }
                                }
                            }
                            case 4 -> {
                                if (autoScroll) {
                                    Game.resetClip(gfx);
                                    drawItemList(gfx, listX, originY + headerHeight + 4);
                                }
                            }
                            default -> {
                            }
                        }
                        break;
                    }
                    if (currentTab == 5) {
                        final int itemY = originY + headerHeight + 6;
                        scrollBar.configure(challengeSlotLabels.length, 50, listX - 1, itemY, columns * cellSize, panelHeight - headerHeight - 6, true, 0);
                        scrollBar.setClip(gfx);
                        for (int row = 0; row < challengeSlotLabels.length; ++row) {
                            gfx.drawImage(Resources.goldIcon, listX + 25, itemY + row * 50 + 20, Graphics.VCENTER | Graphics.HCENTER, false);
                            Font.labelDrawer.drawString(gfx, challengeSlotLabels[row], listX + 48, itemY + row * 50 + 20 - Font.labelDrawer.getHeight() / 2, 0, false);
                        }
                        for (int row = 0; row < challengeSlotLabels.length; ++row) {
                            gfx.drawImage(Resources.frameImages[6], listX + 4, itemY + row * 50, 0, false);
                            gfx.drawRegion(Resources.frameImages[6], 0, 0, 20, 40, 2, listX + 44, itemY + row * 50, Graphics.TOP | Graphics.RIGHT, false);
                        }
                        if (cursor >= 0 && cursor <= challengeSlotLabels.length - 1) {
                            final int selectY = itemY + cursor * 50;
                            final int selectX = listX + 4;
                            gfx.drawImage(Resources.frameImages[2], selectX - 2 + pulseOffset, selectY - 2 + pulseOffset, 0, false);
                            gfx.drawRegion(Resources.frameImages[2], 0, 0, 8, 9, 2, selectX + 40 + 3 - pulseOffset, selectY - 2 + pulseOffset, Graphics.TOP | Graphics.RIGHT, false);
                            gfx.drawRegion(Resources.frameImages[2], 0, 0, 8, 9, 7, selectX + 40 + 3 - pulseOffset, selectY + 40 + 3 - pulseOffset, Graphics.BOTTOM | Graphics.RIGHT, false);
                            gfx.drawRegion(Resources.frameImages[2], 0, 0, 8, 9, 6, selectX - 2 + pulseOffset, selectY + 40 + 3 - pulseOffset, Graphics.BOTTOM | Graphics.LEFT, false);
                        }
                        Game.resetClip(gfx);
                    } else {
                        if (currentTab == 12 || currentTab == 4) {
                            break;
                        }
                        Game.resetClip(gfx);
                        drawItemList(gfx, listX, originY + headerHeight + 4);
                        if (!isTabLocked()) {
                            break;
                        }
                    }
                    drawFramedRect(gfx, listX - 1, originY + headerHeight, cellSize * columns + 7, panelHeight - headerHeight, false);
                }
                case 4 -> drawRankPanel(gfx);
                case 8 -> drawPanel(gfx);
                case 9 -> drawFrame(gfx);
                case 10 -> drawScene(gfx);
                case 11 -> {
                    final int frameTop = frameY + 2;
                    final int frameLeft = frameX;
                    final int frameW = frameWidth + 2;
                    final int innerX = originX + cellSize + 9;
                    final int innerH = frameHeight - 4;
                    final int innerHeight = innerH - cellSize + extraHeight / 2 + 20;
                    gfx.setColor(-13232632);
                    gfx.fillRect(innerX, frameTop, 135, innerHeight, false);
                    gfx.setColor(-1596632);
                    gfx.fillRect(innerX + 1, frameTop + 1, 133, innerHeight - 2, false);
                    gfx.setColor(-13232632);
                    gfx.fillRect(innerX + 2, frameTop + 2, 131, innerHeight - 4, false);
                    gfx.setColor(-14864849);
                    gfx.fillRect(innerX + 3, frameTop + 3, 129, innerHeight - 6, false);
                    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 7, frameLeft + frameW - 1, frameTop + innerHeight, Graphics.BOTTOM | Graphics.RIGHT, false);
                    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 1, innerX, frameTop + innerHeight, Graphics.BOTTOM | Graphics.LEFT, false);
                    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 0, innerX, frameTop, Graphics.TOP | Graphics.LEFT, false);
                    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 2, frameLeft + frameW - 1, frameTop, Graphics.TOP | Graphics.RIGHT, false);
                    gfx.drawRegion(Resources.frameImages[4], 0, 16, 16, 16, 2, -100, -100, Graphics.BOTTOM | Graphics.RIGHT, false);
                    Game.resetClip(gfx);
                    int slots;
                    if ((slots = auxList.size()) < 45) {
                        slots = 45;
                    }
                    final int rows = slots / columns + (Player.bagSize % columns != 0 ? 1 : 0);
                    int yShift = 0;
                    if (Clock.scaled && Graphics.mode == 3) {
                        yShift = -5;
                    }
                    scrollBar.configure(rows + 3, gridCellSize + 2, wearSlotX[0] - 10, wearSlotY[0] + 9 + 10, columns * gridCellSize, 5 * gridCellSize, true, columns);
                    scrollBar.drawFrame(gfx, wearSlotX[0] - 20, wearSlotY[0] + 3 + 20, 142, yShift + 74 - 20);
                    for (int cell = 0; cell < slots; ++cell) {
                        gfx.setColor(-14458807);
                        gfx.drawRect(wearSlotX[0] + cell % columns * gridCellSize + 2 - 5 - 10, wearSlotY[0] + cell / columns * gridCellSize + 10 - 2 + 5 - 9 + 20, gridCellSize, gridCellSize, true);
                    }
                    for (int cell = 0; cell < auxList.size(); ++cell) {
                        Item item;
                        if ((item = (Item) auxList.get(cell)) != null) {
                            item.drawLarge(gfx, wearSlotX[0] + cell % columns * gridCellSize + 1, wearSlotY[0] + cell / columns * gridCellSize + gridCellSize - 9 + 20, true);
                        }
                    }
                    if (selectedIndex >= 0) {
                        drawIcon(gfx, wearSlotX[0] + selectedIndex % columns * gridCellSize + 2 - 2, 1 + wearSlotY[0] + selectedIndex / columns * gridCellSize + gridCellSize / 2 + 4 + 20 - 1, 3, true);
                    }
                    Graphics.resetClip();
                    Game.resetClip(gfx);
                    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, originX + 1 + boxWidth - 15, originY + panelHeight, Graphics.BOTTOM | Graphics.LEFT, false);
                    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, originX + boxWidth + 1 - 15, originY + headerHeight, Graphics.TOP | Graphics.LEFT, false);
                    gfx.drawImage(Resources.ringSlotImage, centerX, centerY, 3, false);
                    gfx.drawImage(Resources.centerImage, centerX, centerY, 3, false);
                    // six slots on a ring around the center, 60 degrees apart
                    for (int ring = 0; ring < 6; ++ring) {
                        gfx.drawImage(Resources.ringSlotImage, MathUtil.cos(ring * 60 + 30) * 40 / 1024 + (innerX + 135 / 2), MathUtil.sin(ring * 60 + 30) * 40 / 1024 + (frameTop + innerHeight / 2), 3, false);
                        Item ringItem;
                        if (activeTab == 0 && (ringItem = (Item) avatarList.get(ring)) != null) {
                            ringItem.drawMedium(gfx, MathUtil.cos(ring * 60 + 30) * 40 / 1024 + (innerX + 135 / 2) - 14, MathUtil.sin(ring * 60 + 30) * 40 / 1024 + (frameTop + innerHeight / 2) - 13);
                        }
                        if (activeTab == 1 && slotItems[ring] != null) {
                            Item slotItem = slotItems[ring];
                            int cellX = slotX[ring];
                            int cellY = slotY[ring];
                            int colorIndex = -1;
                            if (slotItem.colorItem == 0) {
                                colorIndex = -1;
                            } else if (slotItem.colorItem == 1) {
                                colorIndex = 0;
                            } else if (slotItem.colorItem == 2) {
                                colorIndex = 1;
                            } else if (slotItem.colorItem == 3) {
                                colorIndex = 2;
                            } else if (slotItem.colorItem == 4) {
                                colorIndex = 3;
                            } else if (slotItem.colorItem == 5) {
                                colorIndex = 4;
                            }
                            if (colorIndex >= 0) {
                                gfx.drawRegion(GameScreen.smallColorImage, 0, colorIndex * 19, 20, 19, 0, cellX + 3, cellY + 3, 0, true);
                            }
                            Sprite slotSprite;
                            if ((slotSprite = SpriteCache.get((short) (slotItem.iconId + PanelStyle.iconOffset))) != null && slotSprite.image != null) {
                                gfx.drawImage(slotSprite.image, cellX + 5, cellY + 4, 0, false);
                            } else {
                                gfx.drawRegion(GameScreen.loadingImage, 0, Game.tick % 12 * LoadingScreen.loadingHeight, LoadingScreen.loadingWidth, LoadingScreen.loadingHeight, 0, cellX + 5, cellY + 5, 0, true);
                            }
                            if (slotItem.state == 1) {
                                gfx.drawImage(GameScreen.lockImage, cellX + 15, cellY + 15, 0, true);
                            }
                        }
                        Font font = Font.normalFont;
                        if (choices[ring] < itemCount || choices[ring] == 0) {
                            font = Font.dimFont;
                        }
                        font.drawString(gfx, String.valueOf(itemCount), MathUtil.cos(ring * 60 + 30) * 40 / 1024 + (innerX + 135 / 2) - 14 + labelOffsetX[ring] - 13, MathUtil.sin(ring * 60 + 30) * 40 / 1024 + (frameTop + innerHeight / 2) - 13 + 8, 0, false);
                        if (hoverSlot == ring) {
                            gfx.setColor(-1);
                            gfx.drawRect(slotX[ring] + 2, slotY[ring] + 2, 21, 21, true);
                        }
                    }
                    if (markId != -1) {
                        if (activeTab == 1 && activeItem != null) {
                            activeItem.drawWithSlots(gfx, centerX, centerY);
                        }
                        if (activeTab == 0) {
                            Sprite markSprite;
                            if ((markSprite = SpriteCache.get((short) (markId + PanelStyle.iconOffset))) != null && markSprite.image != null) {
                                gfx.drawImage(markSprite.image, centerX, centerY, 3, false);
                            } else {
                                gfx.drawRegion(GameScreen.loadingImage, 0, Game.tick % 12 * LoadingScreen.loadingHeight, LoadingScreen.loadingWidth, LoadingScreen.loadingHeight, 0, centerX, centerY, 3, true);
                            }
                        }
                    }
                    gfx.setColor(-4034289);
                    gfx.fillRect(originX + boxWidth - 15, originY + headerHeight + 2, 1, panelHeight - headerHeight - 3, false);
                    gfx.setColor(-11262464);
                    gfx.fillRect(originX + boxWidth - 1 - 15, originY + headerHeight + 2 + 1, 1, panelHeight - headerHeight - 3 - 2, false);
                    gfx.fillRect(originX + boxWidth + 1 - 15, originY + headerHeight + 2 + 1, 1, panelHeight - headerHeight - 3 - 2, false);
                    if (tooltip != null) {
                        tooltip.draw(gfx, centerX, centerY);
                    }
                    drawOverlays(gfx);
                    if (gold > 0) {
                        gfx.drawRegion(GameScreen.currencyIcons, 0, (goldState == 1) ? 0 : 7, 9, 7, 0, anchors[1][0] - 15 - 58, anchors[1][1] + 19 + 15, 0, false);
                        Font.textDrawer.drawString(gfx, MathUtil.formatNumber((long) gold), anchors[1][0] - 5 - 58, anchors[1][1] + 18 + 15, 0, false);
                    }
                }
                case 12 -> drawBoard(gfx);
                default -> {
                }
            }
            if (isTabLocked()) {
                drawInventory(gfx);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Game.resetClip(gfx);
        if (currentTab == 0 || currentTab == 1 || isAutoScrolling()) {
            final int footerY = panelHeight - 5 * cellSize - 9 - headerHeight;
            int footerOffset = 0;
            if (Clock.scaled && Graphics.mode == 3) {
                footerOffset = 3;
            }
            if (autoScroll) {
                PanelStyle.drawPanel(gfx, baseX + slotSpacing + 6, originY + headerHeight + footerY / 2 + extraHeight / 2 + footerOffset + 3, 20, 40, 60, 60, Resources.backgrounds[0], false);
            }
            if (!isAutoScrolling()) {
                Font.TextRenderer2.drawString(gfx, title, baseX + (cellSize * columns + 7) / 2 - 3, originY + headerHeight + footerY / 2 - 6 + extraHeight / 2 + footerOffset + 3 - 1, 2, false);
            } else {
                int labelCount = blankLabels.length;
            }
        }
        if (Game.landscape) {
            Game.resetClip(gfx);
            final int closeH = Graphics.imageHeight(GameScreen.buttonImages[4]) / 2;
            final int closeW = Graphics.getImageWidth(GameScreen.buttonImages[4]);
            gfx.drawRegion(GameScreen.buttonImages[4], 0, (closePressed ? 1 : 0) * closeH, closeW, closeH, 0, boxX + boxWidth - 21, (originY + headerHeight - 14) / 2 + (originY + headerHeight - 14) / 2 - 7, 0, false);
            if (confirmPanel != null && presetFlag) {
                confirmPanel.paint(gfx);
            }
        }
        drawStatus(gfx);
        if (confirmingUse) {
            final int boxLeft = boxX;
            final int noteY = originY + boxHeight - (notes.length << 3);
            final int noteX = boxLeft;
            final int boxW = boxWidth;
            final int noteH = boxY + boxHeight - noteY;
            gfx.setColor(-9751532);
            gfx.fillRect(noteX + 2, noteY, boxW - 4, 1, false);
            gfx.setColor(-4034289);
            gfx.fillRect(noteX + 1 + 2, noteY + 1, boxW - 2 - 4, 1, false);
            gfx.setColor(-9751532);
            gfx.fillRect(noteX + 2 + 1, noteY + 2, boxW - 4 - 2, 1, false);
            gfx.setColor(-16114410);
            gfx.fillRect(noteX + 3 + 2, noteY + 3, boxW - 6 - 2, noteH - 6, false);
            for (int i = 0; i < notes.length; ++i) {
                Font.TextSplitter.drawString(gfx, notes[i], noteX + 10, noteY + 10 + i * 15, 0, false);
            }
        }
        drawSlotIcons(gfx);
        super.draw(gfx);
    }
    private ScrollController clearView;
    private static Sprite2 closeButton;
    public static ObjectList secondaryList;
    private byte baseRowBytes;
    private short iconOffset;
    private int horseFrameBase;
    private int horseFrameStep;
    private int frameIconA;
    private int animIndex;

    private void drawRankPanel(Graphics graphics) {

        int top = this.frameY + 2;
        int left = this.frameX;
        int width = this.frameWidth - 4;
        int height = this.frameHeight - 4;
        int innerHeight = height - this.cellSize + this.extraHeight / 2;

        graphics.setColor(-13232632);
        graphics.fillRect(left, top, width, innerHeight, false);
        graphics.setColor(-1596632);
        graphics.fillRect(left + 7, top + 1, width - 2, innerHeight - 2, false);
        graphics.setColor(-13232632);
        graphics.fillRect(left + 8, top + 2, width - 4, innerHeight - 4, false);
        graphics.setColor(-14864849);
        graphics.fillRect(left + 9, top + 3, width - 6, innerHeight - 6, false);
        graphics.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 7, left + width + 6, top + innerHeight,
                Graphics.BOTTOM | Graphics.RIGHT, false);
        graphics.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 1, left + 6, top + innerHeight,
                Graphics.BOTTOM | Graphics.LEFT, false);
        graphics.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 0, left + 6, top,
                Graphics.TOP | Graphics.LEFT, false);
        graphics.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 2, left + width + 6, top,
                Graphics.TOP | Graphics.RIGHT, false);

        int columnX = this.originX + this.cellSize + 8;
        int columnY = top;
        if (Game.screenWidth > 200) {
            graphics.setColor(-9751532);
            int columnHeight = innerHeight;
            graphics.fillRect(columnX + 3, columnY, 2 * this.cellSize, columnHeight, false);
            graphics.fillRect(columnX, columnY + 3, 2 * this.cellSize, columnHeight - 6, false);
            graphics.setColor(-4891370);
            graphics.drawLine(columnX + 3, columnY + 3 + columnHeight - 6 + 1, columnX + 2 * this.cellSize - 6,
                    columnY + 3 + columnHeight - 6 + 1, false);
            graphics.setColor(-14864849);
            graphics.fillRect(columnX + 3, columnY + 3, 2 * this.cellSize, columnHeight - 6, false);
            graphics.setColor(-110);
            graphics.fillRect(columnX + 3, columnY + 1, 2 * this.cellSize, 1, false);
            graphics.setColor(-4034289);
            graphics.fillRect(columnX + 1, columnY + 16, 1, columnHeight - 18, false);
            graphics.fillRect(columnX - 2 + 2 * this.cellSize + 6, columnY + 16, 1, columnHeight - 18, false);
        }

        graphics.fillRect(0, 0, 0, 0, false);
        Player player = GameScreen.player;
        Animation2 mount;
        if ((mount = Player.findMount(GameScreen.player.mountId)) != null) {
            if (mount != null && !GameScreen.player.mounted) {
                if (Game.tick % 3 == 0) {
                    animIndex++;
                    if (animIndex >= Session.frameTable[2].length) {
                        animIndex = 0;
                    }
                    this.frameIconA = Session.frameTable[3][animIndex];
                }

                int drawX = this.originX + this.cellSize * 5 + 4;
                int drawY = this.originY + this.panelHeight - 2 * this.cellSize - this.cellSize / 2
                        - (Game.wideLayout ? 24 : 38) + this.extraHeight;
                int frame = this.frameIconA;
                short offset = this.iconOffset;
                mount.drawBack(graphics, drawX, drawY, 2, frame);
                drawX = this.originX + this.cellSize * 5 + 4;
                drawY = this.originY + this.panelHeight - 2 * this.cellSize - this.cellSize / 2
                        - (Game.wideLayout ? 24 : 38) + this.extraHeight;
                frame = this.frameIconA;
                offset = this.iconOffset;
                mount.drawFront(graphics, drawX, drawY, 2, frame);
            }

            if (mount != null && GameScreen.player.mounted) {
                if (Game.tick % 3 == 0) {
                    animIndex++;
                    if (animIndex >= Session.horseFrames.length - 1) {
                        animIndex = 0;
                    }
                    this.horseFrameBase = Session.horseFrames[animIndex];
                }

                if (Game.tick % 5 == 0) {
                    // 21 frames per direction; guard against a zero modulus
                    int directionCount;
                    if ((directionCount = mount.frameCount() / 21) == 0) {
                        directionCount = 1;
                    }
                    this.horseFrameStep = (byte) ((this.horseFrameStep + 1) % directionCount);
                }

                mount.drawBack(graphics, this.originX + this.cellSize * 5 + 4 + GameScreen.player.mountOffsetX,
                        this.originY + this.panelHeight - 2 * this.cellSize - this.cellSize / 2
                                - (Game.wideLayout ? 24 : 38) + this.extraHeight + GameScreen.player.mountOffsetY,
                        0, this.getFrameHorse());
                mount.drawFront(graphics, this.originX + this.cellSize * 5 + 4 + GameScreen.player.mountOffsetX,
                        this.originY + this.panelHeight - 2 * this.cellSize - this.cellSize / 2
                                - (Game.wideLayout ? 24 : 38) + this.extraHeight + GameScreen.player.mountOffsetY,
                        0, this.getFrameHorse());
            }
        }

        graphics.drawImage(Resources.slotImage, this.baseX + this.cellSize - 10,
                this.originY + this.panelHeight - 5 * this.cellSize - this.cellSize + 5,
                Graphics.HCENTER | Graphics.VCENTER, false);
        graphics.drawImage(Resources.slotImage, this.baseX + (this.cellSize << 1) - 8,
                this.originY + this.panelHeight - 5 * this.cellSize - this.cellSize + 5,
                Graphics.HCENTER | Graphics.VCENTER, false);
        graphics.drawImage(Resources.slotImage, this.baseX + this.cellSize - 10,
                this.originY + this.panelHeight - 4 * this.cellSize - this.cellSize + 5,
                Graphics.HCENTER | Graphics.VCENTER, false);
        graphics.drawImage(Resources.slotImage, this.baseX + (this.cellSize << 1) - 8,
                this.originY + this.panelHeight - 4 * this.cellSize - this.cellSize + 5,
                Graphics.HCENTER | Graphics.VCENTER, false);
        graphics.drawImage(Resources.slotImage, this.baseX + this.cellSize - 10,
                this.originY + this.panelHeight - 3 * this.cellSize - this.cellSize + 5,
                Graphics.HCENTER | Graphics.VCENTER, false);
        graphics.drawImage(Resources.slotImage, this.baseX + (this.cellSize << 1) - 8,
                this.originY + this.panelHeight - 3 * this.cellSize - this.cellSize + 5,
                Graphics.HCENTER | Graphics.VCENTER, false);

        if (GameScreen.player.mountSlots != null) {
            for (int slot = 0; slot < 6; slot++) {
                Item item;
                if ((item = GameScreen.player.mountSlots[slot]) != null) {
                    int row = slot / 2;
                    int column = slot % 2;
                    item.drawWithSlots(graphics, this.baseX + this.cellSize - 10
                            + column * (this.cellSize + 2), this.originY + this.panelHeight
                            - 5 * this.cellSize - this.cellSize + 5 + row * this.cellSize);
                } else {
                    int row = slot / 2;
                    int column = slot % 2;
                    int slotX = this.baseX + this.cellSize - 10 + column * (this.cellSize + 2);
                    int slotY = this.originY + this.panelHeight - 5 * this.cellSize - this.cellSize + 5
                            + row * this.cellSize;
                    graphics.drawRegion(Resources.iconImages, 0, 0, 17, 17, 0, slotX, slotY,
                            Graphics.HCENTER | Graphics.VCENTER, false);
                }
            }
        }
        if (cursor >= 0 && cursor < 6 && !blinking && !disabled) {
            int row = cursor / 2;
            int column = cursor % 2;
            drawIcon(graphics, this.baseX + this.cellSize - 10 + column * (this.cellSize + 2),
                    this.originY + this.panelHeight - 5 * this.cellSize - this.cellSize + 5
                            + row * this.cellSize,
                    0, true);
        }

        graphics.fillRect(0, 0, 0, 0, false);
        this.drawGrid(graphics);
        if (closeButton != null && !Game.touchMode) {
            closeButton.paint(graphics);
        }
    }

    private void drawGrid(Graphics graphics) {

        Game.resetClip(graphics);
        int itemCount;
        int rowCount = (itemCount = extraItems.size()) / this.columns + (extraItems.size() % this.columns != 0 ? 1 : 0);
        int heightShift = 0;
        if (Clock.paused && Graphics.mode == 3) {
            heightShift = -5;
        }

        scrollBar.configure(rowCount + 3, gridCellSize + 2, wearSlotX[0] - 10, wearSlotY[0] + 9, this.columns * gridCellSize,
                5 * gridCellSize, true, this.columns);
        scrollBar.drawFrame(graphics, this.wearSlotX[0] - 20, this.wearSlotY[0] + 3, 142, heightShift + 74);
        for (int index = 0; index < itemCount; index++) {
            graphics.setColor(-14458807);
            graphics.drawRect(this.wearSlotX[0] + index % this.columns * gridCellSize + 2 - 5 - 10,
                    this.wearSlotY[0] + index / this.columns * gridCellSize + 10 - 2 + 5 - 9, gridCellSize, gridCellSize, true);
        }

        for (int index = 0; index < extraItems.size(); index++) {
            Item item;
            if ((item = (Item) extraItems.get(index)) != null) {
                item.drawLarge(graphics, this.wearSlotX[0] + index % this.columns * gridCellSize + 1,
                        this.wearSlotY[0] + index / this.columns * gridCellSize + gridCellSize - 9, true);
            }
        }

        if (Game.touchMode) {
            if (cursor >= 6 && cursor < extraItems.size() + 6) {
                int gridIndex = cursor - 6;
                drawIcon(graphics,
                        this.wearSlotX[0] + gridIndex % this.columns * gridCellSize + 2 - 2,
                        1 + this.wearSlotY[0] + gridIndex / this.columns * gridCellSize + gridCellSize / 2 + 4, 3, true);
            }

            drawIcon(graphics, this.wearSlotX[0] - 40, 1 + this.wearSlotY[0], 3, true);
        }

        if (!Game.touchMode && cursor >= 6 && cursor < extraItems.size() + 6) {
            int gridIndex = cursor - 6;
            drawIcon(graphics,
                    this.wearSlotX[0] + gridIndex % this.columns * gridCellSize + 2 - 1,
                    this.wearSlotY[0] + gridIndex / this.columns * gridCellSize + gridCellSize / 2 + 4, 3, true);
        }

        Graphics.resetClip();
        Game.resetClip(graphics);
    }

    public final int getFrameHorse() {
        return this.horseFrameBase + 14 + this.horseFrameStep * 21;
    }

    private void drawSlotIcons(Graphics graphics) {

        Game.resetClip(graphics);
        if (Clock.running || Clock.paused) {
            graphics.fillRect(0, 0, 0, 0, false);
        }

        this.listBox.configure(tabCount, 30, originX, this.originY + 37, 30, this.panelHeight - 48, true, 1);
        this.listBox.drawFrame(graphics, this.originX, this.originY + 48, 30, this.panelHeight - 50);

        if (currentTab != 8 && currentTab != 9 && currentTab != 10 && currentTab != 11) {
            for (int tab = 0; tab < tabCount; ++tab) {
                if (this.tabIconIds[tab] != -1) {
                    graphics.drawRegion(Resources.tabIcons, 0,
                            this.tabIconIds[tab] * (Graphics.imageHeight(Resources.tabIcons) / 8),
                            Graphics.getImageWidth(Resources.tabIcons),
                            Graphics.imageHeight(Resources.tabIcons) / 8, 0, this.originX + this.cellSize / 2 + 3,
                            this.originY + tab * this.cellSize + this.headerHeight + this.cellSize / 2
                                    + (Game.screenWidth > 200 ? 10 : 8),
                            Graphics.HCENTER | Graphics.VCENTER, true);
                } else {
                    graphics.drawRegion(Resources.moreTabIcon, 0, 0, 22, 22, 0, this.originX + this.cellSize / 2 + 3,
                            this.originY + 5 * this.cellSize + this.headerHeight + this.cellSize / 2
                                    + (Game.screenWidth > 200 ? 10 : 8),
                            3, true);
                }
            }
        }

        if (currentTab < this.tabIconIds.length && currentTab != -1 && currentTab != 8 && currentTab != 9
                && currentTab != 10 && currentTab != 11) {
            int selectedShift = 0;
            if (autoScroll && Game.touchMode) {
                selectedShift = 1;
            }

            graphics.drawRegion(Resources.tabIconsSelected, 0,
                    this.tabIconIds[currentTab + selectedShift] * (Graphics.imageHeight(Resources.tabIcons) / 8),
                    Graphics.getImageWidth(Resources.tabIcons), Graphics.imageHeight(Resources.tabIcons) / 8, 0,
                    this.originX + this.cellSize / 2 + 3,
                    this.originY + (currentTab + selectedShift) * this.cellSize + this.headerHeight + this.cellSize / 2
                            + (Game.screenWidth > 200 ? 10 : 8),
                    Graphics.HCENTER | Graphics.VCENTER, true);
        } else if (currentTab != -1 && currentTab != 8 && currentTab != 9 && currentTab != 10 && currentTab != 11) {
            graphics.drawRegion(Resources.moreTabIcon, 0, this.flagFrame * 22, 22, 22, 0,
                    this.originX + this.cellSize / 2 + 3, this.originY + 5 * this.cellSize + this.headerHeight
                            + this.cellSize / 2 + (Game.screenWidth > 200 ? 10 : 8),
                    3, true);
        }

        Graphics.resetClip();
        Game.resetClip(graphics);
    }

    private static void drawFramedRect(Graphics graphics, int x, int y, int w, int h, boolean z) {

        graphics.setColor(-9751532);
        graphics.drawRect(x, y, w, h, false);
        graphics.drawRect(x + 2, y + 2, w - 4, h - 4, false);
        graphics.setColor(-4034289);
        graphics.drawRect(x + 1, y + 1, w - 2, h - 2, false);
    }

    private void showConfirmBox() {

        closeOnIdle = true;
        actionCurrent.label = Strings.actionLabel;
        confirmingUse = true;
        notes = Font.splitter.wrap(confirmText, this.boxWidth - 15);
    }

    private void drawInventory(Graphics graphics) {

        if (currentTab == 8 && tooltip != null) {
            return;
        }

        Game.resetClip(graphics);
        boolean framed = Game.touchMode;
        if (dragEnabled || this.hasEquipped && Game.touchMode) {
            framed = true;
        }
        if (framed) {
            graphics.setColor(-9751532);
            graphics.fillRect(this.boxX, this.boxY, this.boxWidth, boxHeight, false);
            graphics.setColor(-4034289);
            graphics.fillRect(this.boxX + 1, this.boxY + 1, this.boxWidth - 2, boxHeight - 2, false);
            graphics.setColor(-9751532);
            graphics.fillRect(this.boxX + 2, this.boxY + 2, this.boxWidth - 4, boxHeight - 4, false);
            graphics.setColor(-16114410);
            graphics.fillRect(this.boxX + 3, this.boxY + 3, this.boxWidth - 6, boxHeight - 6, false);

            if (Game.touchMode) {
                graphics.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, this.boxX + this.boxWidth,
                        this.boxY + boxHeight, Graphics.BOTTOM | Graphics.RIGHT, false);
                graphics.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, this.boxX, this.boxY + boxHeight,
                        Graphics.BOTTOM | Graphics.LEFT, false);
                graphics.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, this.boxX, this.boxY,
                        Graphics.TOP | Graphics.LEFT, false);
                graphics.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, this.boxX + this.boxWidth, this.boxY,
                        Graphics.TOP | Graphics.RIGHT, false);
            }
        }

        if (!dragEnabled) {
            Game.resetClip(graphics);
            if (buttons != null && Game.touchMode && buttons.size() > 0 && Game.activeDialog == null
                    && !Game.screen.hidden) {
                for (int index = 0; index < buttons.size(); ++index) {
                    Sprite2 button;
                    if ((button = (Sprite2) buttons.get(index)) != null) {
                        button.paint(graphics);
                    }
                }
            }
            return;
        }

        int lineY = 0;
        byte[] data = this.dataBytes;
        ScrollController view = this.clearView;
        int rowCount = this.baseRowBytes + (this.pageStep << 1) + (this.extraRowCount > 0 ? 1 : 0) + 1;
        int rowHeight = this.infoLineHeight;
        int viewX = this.boxX;
        int viewY = this.boxY;
        int viewWidth = this.boxWidth;
        int viewHeight = boxHeight - 8;
        // leave room for the action label when one is shown
        int reserved = Game.touchMode && !confirmPanel.label.equals("") ? BaseScreen.lineHeight : 0;

        view.configure(rowCount, rowHeight, viewX, viewY, viewWidth, viewHeight - reserved, true, 0);
        this.clearView.drawFrame(graphics, this.clearView.viewX, this.clearView.viewY + 2, this.clearView.viewWidth,
                this.clearView.viewHeight + 4);

        int index = 0;
        int badgeIndex = 0;

        while (index < entries.size()) {
            MenuLine entry;
            if ((entry = (MenuLine) entries.get(index)) != null && entry.lines != null) {

                Font font = entry.font;
                if (index == 1) {
                    if (currentTab == 1 || currentTab == 0 || currentTab == 2 || currentTab == 4 || currentTab == 8
                            || currentTab == 10 || currentTab == 11) {
                        if (starCount > 0 || extraStarCount > 0) {
                            lineY += this.infoLineHeight;

                            if (starLevel > 1) {
                                for (int star = 0; star < starCount; ++star) {
                                    graphics.drawRegion(Resources.starImage, 0, 0, 10, 10, 0,
                                            this.boxX + 15 + star * 11, this.boxY + lineY + 3, 3, true);
                                }
                            }

                            if (firstHighlight) {
                                graphics.drawRegion(Resources.starImage, 0, 40, 10, 10, 0,
                                        this.boxX + 15 + (starLevel > 1 ? starCount * 11 : 0),
                                        this.boxY + lineY + 3, 3, true);
                            }

                            if (shining) {
                                if (shineIndex < starCount) {
                                    graphics.drawRegion(Resources.starImage, 0, 10, 10, 10, 0,
                                            this.boxX + 15 + shineIndex * 11, this.boxY + lineY + 3, 3, true);
                                }

                                if (shineIndex > 0 && shineIndex < starCount + 1) {
                                    graphics.drawRegion(Resources.starImage, 0, 20, 10, 10, 0,
                                            this.boxX + 15 + (shineIndex - 1) * 11, this.boxY + lineY + 3, 3, true);
                                }

                                if (shineIndex >= 2 && shineIndex < starCount + 2) {
                                    graphics.drawRegion(Resources.starImage, 0, 30, 10, 10, 0,
                                            this.boxX + 15 + (shineIndex - 2) * 11, this.boxY + lineY + 3, 3, true);
                                }
                            }

                            if (extraStarCount > 0) {
                                lineY += this.infoLineHeight;

                                if (extraStarLevel > 1) {
                                    for (int star = 0; star < extraStarCount; ++star) {
                                        graphics.drawRegion(Resources.starImage, 0, 0, 10, 10, 0,
                                                this.boxX + 15 + star * 11, this.boxY + lineY + 3, 3, true);
                                    }
                                }

                                if (oddExtra) {
                                    graphics.drawRegion(Resources.starImage, 0, 40, 10, 10, 0,
                                            this.boxX + 15 + (extraStarLevel > 1 ? extraStarCount * 11 : 0),
                                            this.boxY + lineY + 3, 3, true);
                                }

                                if (extraShining) {
                                    if (extraShineIndex < extraStarCount) {
                                        graphics.drawRegion(Resources.starImage, 0, 10, 10, 10, 0,
                                                this.boxX + 15 + extraShineIndex * 11, this.boxY + lineY + 3, 3, true);
                                    }

                                    if (extraShineIndex > 0 && extraShineIndex < extraStarCount + 1) {
                                        graphics.drawRegion(Resources.starImage, 0, 20, 10, 10, 0,
                                                this.boxX + 15 + (extraShineIndex - 1) * 11, this.boxY + lineY + 3, 3,
                                                true);
                                    }

                                    if (extraShineIndex >= 2 && extraShineIndex < extraStarCount + 2) {
                                        graphics.drawRegion(Resources.starImage, 0, 30, 10, 10, 0,
                                                this.boxX + 15 + (extraShineIndex - 2) * 11, this.boxY + lineY + 3, 3,
                                                true);
                                    }
                                }
                            }
                        }
                    }
                }

                if (badgeIndex < this.effectCount && entry.lines.length != 0 && !entry.lines[0].contains("Sức mạnh")
                        && !entry.lines[0].contains("Thân pháp") && !entry.lines[0].contains("Linh khí")
                        && !entry.lines[0].contains("Sinh khí")) {

                    graphics.setColor(Color.rgb888(Color.ORANGE));
                    graphics.drawRect(this.boxX + this.boxWidth - 25, this.boxY + 35 + badgeIndex * 20, 15, 15, true);
                    if (effectColors != null && this.effectColors[badgeIndex] != -1) {

                        Sprite badge;
                        if ((badge = SpriteCache.get((short) (this.effectColors[badgeIndex] + PanelStyle.iconOffset))) != null
                                && badge.image != null) {
                            graphics.drawImage(badge.image, this.boxX + this.boxWidth - 26,
                                    this.boxY + 35 + badgeIndex * 20, 0, true);
                        }

                        // ids come in groups of six; the position within a group sets the effect strength
                        int strength = 0;
                        int badgeId;
                        if ((badgeId = this.effectColors[badgeIndex]) >= 900 && badgeId <= 905) {
                            strength = (badgeId - 900 + 1) * 3;
                        } else if (badgeId >= 906 && badgeId <= 911) {
                            strength = (badgeId - 906 + 1) * 3;
                        } else if (badgeId >= 912 && badgeId <= 917) {
                            strength = (badgeId - 912 + 1) * 3;
                        } else if (badgeId >= 918 && badgeId <= 923) {
                            strength = (badgeId - 918 + 1) * 3;
                        } else if (badgeId >= 924 && badgeId <= 929) {
                            strength = (badgeId - 924 + 1) * 3;
                        } else if (badgeId >= 930 && badgeId <= 935) {
                            strength = (badgeId - 930 + 1) * 3;
                        }

                        (new FlashEffect()).draw(this.boxX + this.boxWidth - 25, this.boxY + 35 + badgeIndex * 20,
                                strength, 15, graphics, -7);
                    }

                    ++badgeIndex;
                }

                if (entry.lines != null && entry.lines[entry.lines.length - 1] != null && font != null
                        && entry.lines[entry.lines.length - 1] != null) {

                    if (entry.iconIndex >= 0 && entry.iconIndex == 3) {
                        font = Font.small;
                    }

                    int lastWidth = font.measure(entry.lines[entry.lines.length - 1]);

                    for (int lineIndex = 0; lineIndex < entry.lines.length; ++lineIndex) {
                        if (this.compactMode && index == 0 && font == Font.splitter) {
                            font = Font.renderer;
                        }

                        font.drawString(graphics, entry.lines[lineIndex], this.boxX + 10,
                                this.boxY + 10 + lineY, 0, true);
                        lineY += this.infoLineHeight;
                    }

                    if (entry.iconIndex >= 0 && entry.iconIndex != 3) {
                        graphics.drawImage(Resources.markIcons[entry.iconIndex],
                                this.boxX + 10 + lastWidth + 1, this.boxY + 12 + lineY - this.infoLineHeight, 0, false);
                    }
                }
            } else {
                graphics.setColor(-1136094);
                int halfRow = this.infoLineHeight / 2;
                graphics.fillRect(this.boxX + 15, this.boxY + 10 + (lineY = lineY + halfRow), this.boxWidth - 30, 1,
                        true);
                lineY = lineY + this.infoLineHeight / 2;
            }

            ++index;
        }

        Graphics.resetClip();
        Game.resetClip(graphics);
        if (locked) {
            graphics.drawImage(Resources.markIcons[2], this.boxX + this.boxWidth - 3, this.boxY + boxHeight - 13,
                    Graphics.TOP | Graphics.RIGHT, false);
            graphics.drawRegion(Resources.markIcons[2], 0, 0, 7, 5, 3, this.boxX + this.boxWidth - 3, this.boxY + 5,
                    Graphics.TOP | Graphics.RIGHT, false);
        }

        Game.resetClip(graphics);
        if (this.buttons != null && Game.touchMode && this.buttons.size() > 0 && Game.activeDialog == null
                && !Game.screen.hidden) {
            for (int buttonIndex = 0; buttonIndex < this.buttons.size(); ++buttonIndex) {
                Sprite2 button;
                if ((button = (Sprite2) this.buttons.get(buttonIndex)) != null) {
                    button.paint(graphics);
                }
            }
        }
    }

    private static boolean isDigit(char c) {
        if (c >= '0' && c <= '9') {
            return true;
        }
        return false;
    }

    public final void setAutoActionCmd(Sprite2 command) {}
    public static boolean flagR;
    public static boolean flagT;
    private static String[] cmdNames;

    private static String[] activeLabels;
    private TextField fieldLevel;
    private TextField fieldRank;
    private ScrollController footerList;
    private ScrollController backView;
    private boolean cancelRequested;
    private boolean hasSelection;
    private boolean pendingAction;
    private boolean hasPopup;
    private static Sprite2 actionBuyItem;
    private static Sprite2 headerLabel;
    private static Sprite2 actionAddItem;
    private static Sprite2 actionSellOne;
    private static int listOffset;
    public static short[] slotShorts;
    private boolean canDrag;

    /** Resets large parts of the panel state. */
    private void resetState(int index) {
        cursorIconId = -1;
        tooltip = null;
        statusText = "";
        gold = 0;
        currentTab = 8;
        selectedIndex = -1;
        cursor = -1;
        actionIndex = 0;
        compactMode = false;
        cancelRequested = false;
        disabled = false;
        closing = false;
        autoScroll = false;
        canEdit = false;
        endMode = false;
        hasEquipped = false;
        layoutPending = false;
        pendingAction = false;
        hasPopup = false;
        primaryItem = null;
        selectedItem = null;
        secondaryItem = null;
        thirdItem = null;
        selectedCount = 0;
        if (enabled) {
            endMode = true;
        }
        clearPanels();
        switchMode(currentTab, -1);
        setSelectTab("switchTabDapDo");
        setCmdCenter("switchTabDapDo");
        updateLabel();
        itemList.size();
        if (!Game.touchMode) {
            listOffset = 0;
            cursor = -1;
            clearLayout();
            scrollBar.centerOn(0);
            pageStep = 0;
        }
        closePressed = false;
        title = "Cường Hóa";
    }

    private void selectItem() {
        int drawX = originX + cellSize / 2
                + (cursor % columns) * cellSize + 16;
        int drawY = 11 + originY + (cursor / columns) * cellSize + cellSize * 3 / 2 + cellSize - 1;
        Item item;
        if (cursor >= 0 && (item = cmdContext.items[cursor + wearSetOffset]) != null) {
            drawItemAt(item, drawX, drawY, null);
        }
    }

    private void drawCommandItem() {
        if (cmdLists.size() > 0) {
            int drawX = originX + cellSize / 2
                    + (cursor % columns) * cellSize + 16;
            int drawY = 11 + originY + (cursor / columns) * cellSize + cellSize * 3 / 2 + cellSize - 1;
            Item item;
            if ((item = (Item) cmdLists.get(cursor)) != null) {
                drawItemAt(item, drawX, drawY, null);
                topButton = actionCurrent;
            }
        }
    }

    private void drawSessionItem() {
        if (currentTab == 1 && cursor >= 0
                && Session.inventoryItems.size() > 0) {
            int drawX = originX + cellSize / 2
                    + (cursor % columns) * cellSize + 16;
            int drawY = 11 + originY + (cursor / columns) * cellSize + cellSize * 3 / 2 + cellSize - 1;
            Item item;
            if ((item = (Item) Session.inventoryItems.get(cursor)) != null) {
                int typeItem = item.getTypeItem();
                Item fallback = null;
                if (wearSlotOfType[typeItem] >= 0) {
                    fallback = GameScreen.player.items[wearSlotOfType[typeItem]];
                }
                drawItemAt(item, drawX, drawY, fallback);
            }
        }
    }

    @Override
    public final void handleClick() {
        if (Game.activeDialog != null) {
            return;
        }
        if (currentTab == 8) {
            return;
        }
        if (Game.touchMode) {
            // leaving this block skips straight to the tab bar handling
            touchInput:
            {
                if (touchDelay >= 0) {
                    touchDelay--;
                } else if (Game.activeDialog == null && currentTab != 8) {
                    closePressed = false;
                    int btnWidth = Graphics.getImageWidth(GameScreen.buttonImages[4]);
                    if (Game.hitTest(boxX + boxWidth - 21, (originY + headerHeight - 14) / 2 + (originY + headerHeight - 14) / 2 - 6, btnWidth, btnWidth, 0) && Game.isPointerActive()) {
                        closePressed = true;
                        if (Game.pointerReleased[0] && Game.pointerPressed[0]) {
                            resetFields();
                            Game.pointerPressed[0] = false;
                        }
                    }
                    if (confirmPanel != null) {
                        confirmPanel.selected = false;
                        if (Game.hitTest(confirmPanel.x, confirmPanel.y, confirmPanel.width, confirmPanel.height, 0) && Game.isPointerActive()) {
                            confirmPanel.selected = false;
                            if (Game.pointerReleased[0] && Game.pointerPressed[0]) {
                                confirmPanel.onAction();
                            }
                        }
                    }
                    int gridX = originX + gridPanelWidth - 7 - columns * cellSize;
                    int tabLen = tabNames.length;
                    int cellLen = cellSize;
                    if (!flagX) {
                        tabLen = tabNames.length;
                        cellLen = cellSize;
                    }
                    if (currentTab != 0 && (!endMode || currentTab != 1)) {
                        if (currentTab == 3) {
                            if (autoScroll) {
                                if (Game.isPointerActive()) {
                                    if (Game.hitTest(gridX - 15, (originY + headerHeight + 3), 25, 28, 0)) {
                                        if (Game.pointerReleased[0] && Game.pointerPressed[0]) {
                                            confirmOpen = true;
                                            disabled = false;
                                            cooldown = 5;
                                            tabIndex--;
                                            if (tabIndex < 0) {
                                                tabIndex = 0;
                                            }
                                            clearLayout();
                                            selectFirstItem();
                                            rowCount = -1;
                                            cursor = -1;
                                            Game.pointerPressed[0] = false;
                                        }
                                    } else if (Game.hitTest(gridX + cellSize * columns - 40, (originY + headerHeight + 3), 30, 28, 0)) {
                                        if (Game.pointerReleased[0] && Game.pointerPressed[0]) {
                                            confirmOpen = true;
                                            disabled = false;
                                            cooldown2 = 5;
                                            tabIndex++;
                                            if (tabIndex > blankLabels.length - 1) {
                                                tabIndex = blankLabels.length - 1;
                                            }
                                            clearLayout();
                                            selectFirstItem();
                                            rowCount = -1;
                                            cursor = -1;
                                            Game.pointerPressed[0] = false;
                                        }
                                    }
                                }
                                if (cursor != -1) {
                                    itemIndex = cursor;
                                    if (itemLists != null && tabIndex >= 0 && tabIndex < itemLists.length) {
                                        ObjectList source;
                                        MenuEntry entry = (MenuEntry) (source = itemLists[tabIndex]).get(itemIndex);
                                        ObjectList list = new ObjectList();
                                        if (entry != null) {
                                            list.add(new MenuLine(new String[]{entry.title}, 0));
                                            String[] lines = MathUtil.split(entry.description, "\n");
                                            try {
                                                for (int li = 0; li < lines.length; li++) {
                                                    if (lines[li].length() > 5) {
                                                        byte lineType = (byte) (lines[li].charAt(0) - 48);
                                                        if (!isDigit(lines[li].charAt(0))) {
                                                            lineType = 0;
                                                        } else {
                                                            lines[li] = lines[li].substring(1);
                                                        }
                                                        list.add(new MenuLine(new String[]{lines[li]}, lineType));
                                                    }
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        layoutItems(list, boxX, boxY, null, true, false);
                                        cursor = -1;
                                        buttons.clear();
                                        buttons.add(headerLabel);
                                        if (entry != null && entry.type == 2) {
                                            buttons.add(actionAddItem);
                                        }
                                        positionButtons();
                                    }
                                }
                            } else {
                                if (hasEquipped) {
                                    if (hasEquipped) {
                                        int cellCopy = cellSize;
                                        int half = cellSize / 2;
                                    }

                                    for (int idx = 0; idx < wearSlotX.length; idx++) {
                                    }
                                    if (Game.menu.active) {
                                        break touchInput;
                                    }
                                    if (hasEquipped) {
                                        confirmPanel.setPosition(-100, -100);
                                    }
                                    if (Game.touchMode) {
                                        if (Game.hitTest(wearSlotX[0] - cellSize / 2, wearSlotY[0] + cellSize + 7, frameWidth + 20 + cellSize, cellSize * 5 - 10, 0) && detailScroll.selectedIndex != -1 && !Game.pointerDown[0]) {
                                            if (cursor != detailScroll.selectedIndex) {
                                                setCmdCenter("updateTouch 1");
                                                initTooltip();
                                                cursor = detailScroll.selectedIndex;
                                            }
                                            confirmPanel.onAction();
                                            detailScroll.selectedIndex = -1;
                                        }
                                    }
                                } else if (canEdit) {
                                    int innerW = Graphics.getImageWidth(Resources.listFrame);
                                    int listHalf = Graphics.imageHeight(Resources.listFrame) / 2;
                                    int cmdListX = originX + gridPanelWidth - 7 - columns * cellSize - innerW / 2 + (6 * cellSize) / 2;
                                    int cmdListY = (originY + headerHeight) + 4 * 4 - listHalf;
                                    int rowHeight = Game.screenHeight >= 200 ? 30 : 22;
                                    if (Game.hitTest(cmdListX, cmdListY, innerW, cmdNames.length * rowHeight, 0) && Game.isPointerActive()) {
                                        cursor = (Game.pointerY[0] - cmdListY) / rowHeight;
                                        if (Game.pointerReleased[0] && Game.pointerPressed[0]) {
                                            if (rowCount != cursor) {
                                                setCmdCenter("updateTouch 2");
                                                rowCount = cursor;
                                            } else {
                                                confirmPanel.onAction();
                                            }
                                        }
                                    }
                                }
                            }
                            dismissed = false;
                            if (layoutPending) {
                                int halfH = Graphics.imageHeight(GameScreen.buttonImages[4]) / 2;
                                int closeWidth = Graphics.getImageWidth(GameScreen.buttonImages[4]);
                                if (Game.hitTest(0 - btnWidth - 2, -22, closeWidth, halfH, 0) && Game.isPointerActive()) {
                                    dismissed = true;
                                    if (Game.pointerReleased[0] && Game.pointerPressed[0]) {
                                        resetFields();
                                        headerList.reset();
                                        rowCount = -1;
                                        cursor = -1;
                                    }
                                }
                            }
                        } else if (currentTab == 1) {
                            for (int idx = 0; idx < buttons.size(); idx++) {
                                Sprite2 cmdSprite;
                                if ((cmdSprite = (Sprite2) buttons.get(idx)) != null
                                        && prepareButton(cmdSprite)) {
                                    Game.pointerReleased[0] = false;
                                    cmdSprite.onAction();
                                    break;
                                }
                                StringBuilder sb = new StringBuilder();
                                sb.append(idx);
                                sb.append(" getCmdPointerLast(cmd)  ");
                                sb.append(prepareButton(cmdSprite));
                            }
                            int touchSize = (hasEquipped ? 6 : 0)
                                    + 21;
                            int slot = 0;
                            while (slot < wearSlotX.length) {
                                if (Game.hitTest(wearSlotX[slot], wearSlotY[slot], touchSize, touchSize, 0)) {
                                    if (Game.isPointerActive()) {
                                        cursor = slot;
                                        if (hasEquipped) {
                                            confirmPanel.setPosition(-100, -100);
                                        }
                                        if (Game.pointerReleased[0] && Game.pointerPressed[0]) {
                                            if (rowCount != cursor) {
                                                setCmdCenter("updateTouch 3");
                                                cmdButton.onAction();
                                                rowCount = cursor;
                                            } else {
                                                confirmPanel.onAction();
                                            }
                                        }
                                        break;
                                    }
                                }
                                slot++;
                            }
                        } else if (currentTab == 2) {
                            int touchSize = (hasEquipped ? 6 : 0)
                                    + 21;
                            if (Game.hitTest(baseX, frameY,
                                    2 * cellSize,
                                    frameHeight - 36, 0) && Game.isPointerActive()) {
                                int drawX = originX + cellSize / 2
                                        + (cursor % columns) * cellSize + 16;
                                int drawY = 11 + originY + (cursor / columns) * cellSize + cellSize * 3 / 2 + cellSize - 1;
                                new ObjectList();
                                blinking = true;
                                disabled = false;
                                ObjectList infoPanelLocal = infoPanel;
                                buttons.clear();
                                layoutItems(infoPanelLocal, drawX, drawY, null,
                                        false, true);
                                starCount = 0;
                                effectCount = 0;
                                effectColors = null;
                                cursor = -1;
                                rowCount = -1;
                            }
                            int btnIdx = 0;
                            while (btnIdx < buttonPositions.length) {
                                if (!Game.hitTest(buttonPositions[btnIdx][0] - cellSize / 2, buttonPositions[btnIdx][1] - cellSize / 2, cellSize, cellSize, 0) || !Game.isPointerActive()) {
                                    btnIdx++;
                                    continue;
                                }
                                if (Game.pointerReleased[0] && Game.pointerPressed[0]) {
                                    Game.pointerPressed[0] = false;
                                    cursor = btnIdx;
                                    ObjectList listHolder = new ObjectList();
                                    listHolder.add(new MenuLine(new String[]{Strings.typeTips[cursor]}, 0));
                                    layoutItems(listHolder, buttonPositions[cursor][0] + 12,
                                            buttonPositions[cursor][1] + 12, null,
                                            true, true);
                                    buttons.clear();
                                    if (Session.potentialPoints > 0 && !closeOnIdle) {
                                        buttons.add(actionBuyItem);
                                        if (Session.potentialPoints >= 5) {
                                            buttons.add(null);
                                        }
                                        if (Session.potentialPoints >= 10) {
                                            buttons.add(null);
                                        }
                                        positionButtons();
                                    }

                                    rowCount = cursor;
                                }
                                blinking = false;
                                disabled = true;
                                break;
                            }
                            for (int slotIdx = 0; slotIdx < wearSlotX.length; slotIdx++) {
                                if (Game.hitTest(wearSlotX[slotIdx] - cellSize / 2,
                                        wearSlotY[slotIdx], touchSize, touchSize,
                                        0)) {
                                    if (Game.isPointerActive()) {
                                        cursor = slotIdx;
                                        if (slotIdx == 14) {
                                            PacketSender.getInstance().sendAck();
                                        }
                                        blinking = false;
                                        disabled = false;
                                        buttons.clear();
                                        if (hasEquipped) {
                                            confirmPanel.setPosition(-100, -100);
                                        }
                                        if (Game.pointerReleased[0] && Game.pointerPressed[0]) {
                                            if (rowCount != cursor) {
                                                setCmdCenter("updateTouch 4");
                                                cmdButton.onAction();
                                                rowCount = cursor;
                                            } else {
                                                confirmPanel.onAction();
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (Game.isPointerActive()) {
                        if (Game.hitTest(gridX - 15, originY + headerHeight + 3, 25, 28, 0)) {
                            if (Game.pointerReleased[0] && Game.pointerPressed[0]) {
                                confirmOpen = true;
                                disabled = true;
                                Game.keyPressed[4] = true;
                                rowCount = -1;
                                cursor = -1;
                            }
                        } else if (Game.hitTest(gridX + cellSize * columns - 40, originY + headerHeight + 3, 30, 28, 0) && Game.pointerReleased[0] && Game.pointerPressed[0]) {
                            confirmOpen = true;
                            disabled = true;
                            Game.keyPressed[6] = true;
                            rowCount = -1;
                            cursor = -1;
                        }
                    }
                }
            }
            handleTabTouch();
        }

        if (Game.keyReleased[5] && !Game.touchMode) {
            if (currentTab == 12) {
                InventoryPanel self = this;
                if (GameScreen.player.items != null && GameScreen.player.items[14] != null) {
                    int drawX = self.originX + self.cellSize / 2
                            + (self.cursor % self.columns) * self.cellSize + 16;
                    int drawY = 11 + self.originY + (self.cursor / self.columns) * self.cellSize + self.cellSize * 3 / 2 + self.cellSize - 1;
                    Item item = GameScreen.player.items[14];
                    self.drawItemAt(item, drawX, drawY, null);
                }
            } else if (currentTab == 1) {
                drawSessionItem();
            } else if (currentTab == 0) {
                drawCommandItem();
            } else if (currentTab == 4) {
                drawMountItem();
            }
            Game.keyReleased[5] = false;
        }

        if (currentTab == 2) {
            boolean clockFlag = Clock.running;
        }

        if (cancelRequested && (!Game.touchMode || !layoutPending)) {
            if (backView != null) {
                backView.update();
                backView.animate();
            }
        } else {

            if (headerList != null) {
                if (!canEdit && !hasEquipped) {
                    ScrollResult result;
                    // the shop's and the bag's grids are drawn in scrollBar
                    if ((result = (currentTab < 2 ? scrollBar : headerList).update()).dragging || result.confirmed) {

                        if (!hasEquipped) {
                            cursor = result.index;
                        }

                        if (autoScroll) {
                            itemIndex = result.index;
                        }
                    }

                    if (result.confirmed && Game.touchMode && result.index != -1 && !hasEquipped) {

                        cursor = result.index;
                        confirmPanel.setPosition(-100, -100);
                        locked = true;
                        buttons.clear();
                        clearLayout();
                        switch (currentTab) {
                            case 0:
                                if (cmdLists.size() > 0) {
                                    int drawX = originX + cellSize / 2
                                            + (cursor % columns) * cellSize + 16;
                                    int drawY = 11 + originY + (cursor / columns) * cellSize + cellSize * 3 / 2 + cellSize - 1;
                                    Item item;
                                    if ((item = (Item) cmdLists.get(cursor)) != null) {
                                        drawItemAt(item, drawX, drawY, null);
                                        buttons.clear();
                                        buttons.add(actionCurrent);
                                        actionCurrent.label = !cmdCenterLabel.equals("") ? cmdCenterLabel : Strings.select;
                                        buttons.add(actionBuyMany);
                                        confirmingUse = false;
                                        positionButtons();
                                    }
                                }
                                break;
                            case 1:
                                if (rowCount != cursor) {
                                    rowCount = cursor;
                                    setCmdCenter("updateKey 7");
                                    cmdButton.onAction();
                                    break;
                                }
                                if (!Game.touchMode) {
                                    confirmPanel.onAction();
                                    break;
                                }
                                setCmdCenter("updateKey 8");
                                cmdButton.onAction();
                                break;
                            case 2:
                                if (rowCount != cursor) {
                                    rowCount = cursor;
                                    setCmdCenter("updateKey 9");
                                    cmdButton.onAction();
                                    break;
                                }
                                confirmPanel.onAction();
                                break;
                            case 3:
                                if (cursor <= activeLabels.length - 1
                                        && !isTabLocked()) {
                                    disabled = true;
                                    setCmdCenter("updateKey 0");
                                    if (midButton != null) {
                                        midButton.onAction();
                                    }
                                }
                                if (autoScroll) {
                                    itemIndex = cursor;
                                } else if (layoutPending) {
                                    if (rowCount != cursor) {
                                        rowCount = cursor;
                                        setCmdCenter("updateKey 1");
                                        cmdButton = new Sprite2("", this,
                                                -4);
                                        counter = 2;
                                        canScroll = false;
                                        break;
                                    }
                                    setCmdCenter("updateKey 2");
                                    confirmPanel.onAction();
                                }
                                break;
                            case 4:
                            case 6:
                            case 7:
                                disabled = true;
                                if (rowCount != cursor) {
                                    rowCount = cursor;
                                    setCmdCenter("updateKey 5");
                                    break;
                                }
                                setCmdCenter("updateKey 6");
                                confirmPanel.onAction();
                                break;
                            case 5:
                                disabled = true;
                                if (rowCount != cursor) {
                                    rowCount = cursor;
                                    switchMode(currentTab, cursor);
                                    setCmdCenter("updateKey 3");
                                    break;
                                }
                                setCmdCenter("updateKey 4");
                                confirmPanel.onAction();
                                break;
                        }
                    }
                    if (!hasEquipped) {
                        (currentTab < 2 ? scrollBar : headerList).animate();
                    }
                }
            }
            if (footerList != null) {
                ScrollResult result;
                if (!(result = footerList.update()).dragging) {
                    boolean scrolledFlag = result.confirmed;
                }
                footerList.animate();
            }
        }

        clearView.update();
        clearView.animate();

        if (!disabled) {
            counter = 0;
        }

        if (--counter <= 0) {
            counter = 0;
        }

        setAutoActionCmd(cmdButton);

        if (Game.touchMode) {
            return;
        }

        if (layoutPending) {

            if (Game.isKeyPressed(4)) {
                hasSelection = false;
                if (hidden2) {
                    clearLayout();
                    layoutPending = false;
                    return;
                }
                if (--cursor < 0) {
                    cursor = commandList.size() - 1;
                }
                cmdButton = new Sprite2("", this, -4);
                counter = 15;
                canScroll = false;
            } else if (Game.isKeyPressed(6)) {
                if (hidden2) {
                    clearLayout();
                    layoutPending = false;
                    return;
                }
                if (++cursor > commandList.size() - 1) {
                    cursor = 0;
                }
                cmdButton = new Sprite2("", this, -4);
                counter = 15;
                canScroll = false;
            } else if (Game.isKeyPressed(2)) {
                if (hidden2) {
                    clearView.scrollBy(-1);
                }
            } else if (Game.isKeyPressed(8)) {
                if (hidden2) {
                    clearView.scrollBy(1);
                }
            }
        } else if (Game.keyPressed[6]) {

            hasSelection = false;
            Game.keyPressed[6] = false;

            if (autoScroll && !Game.touchMode) {
                cooldown2 = 5;
                tabIndex = (tabIndex + 1) % blankLabels.length;
                itemIndex = -1;
                selectFirstItem();
                return;
            }

            switch (currentTab) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    if (!disabled) {
                        if (currentTab != 2) {
                            disabled = true;
                            confirmOpen = true;
                            if (currentTab != 0 && !endMode) {
                                cursor = 0;
                            } else if (currentTab == 0
                                    || (currentTab == 1 && endMode)) {
                                cursor = 0;
                                confirmOpen = false;
                            }
                        }
                        if (isAutoScrolling()) {
                            autoScroll = true;
                        }
                        setupCommandMode();
                        break;
                    }

                    if (!confirmOpen && cursor == -1) {
                        confirmOpen = true;
                    }
                    if (!confirmOpen) {
                        if (currentTab != 0 && (currentTab != 1 || !endMode)) {
                            break;
                        }
                        cursor++;
                        int count = Session.inventoryItems.size();
                        if (currentTab == 0) {
                            count = cmdLists.size();
                        }
                        if (cursor > count - 1) {
                            cursor = 0;
                        }
                        setCmdCenter("updateKey 11");
                        break;
                    }
                    if (cancelRequested) {
                        cancelRequested = false;
                        cursor = -1;
                    }
                    if (hidden2) {
                        clearLayout();
                        break;
                    }
                    if ((endMode && currentTab == 1) || currentTab == 0) {
                        actionIndex++;
                        if (actionIndex > activeLabels.length - 1) {
                            actionIndex = activeLabels.length - 1;
                        }
                        if (currentTab == 0 && enabled) {
                            modeIndex++;
                            if (modeIndex > activeLabels.length - 1) {
                                modeIndex = activeLabels.length - 1;
                            }
                        }
                        actionCode = (byte) actionIndex;
                        setSelectTab("updateKey 6");
                        setCmdCenter("updateKey 12");
                        cooldown2 = 5;
                        break;
                    }
                    if (currentTab != 5) {
                        int maxIdx = activeLabels.length - 1;
                        if (compactMode) {
                            maxIdx = 15;
                        } else if (hasEquipped) {
                            maxIdx = GameScreen.player.getnSkill() - 1;
                        }
                        if (++cursor > maxIdx) {
                            cursor = 0;
                        }
                        if (hasEquipped) {
                            setCmdCenter("updateKey 13");
                        }
                        if (autoScroll && isAutoScrolling()) {
                            cooldown2 = 5;
                            tabIndex = (tabIndex + 1) % blankLabels.length;
                            itemIndex = -1;
                            selectFirstItem();
                        }
                    }
                    break;
                case 2:
                    if (!confirmOpen) {
                        blinking = true;
                        confirmOpen = true;
                        cursor = -1;
                    } else if (blinking) {
                        cancelRequested = true;
                        pageIndex = 0;
                        blinking = false;
                        cancelRequested = true;
                        disabled = true;
                        cursor = 0;
                        clearLayout();
                    } else if (!blinking && disabled) {
                        clearLayout();
                        if (++cursor >= 4) {
                            cursor = 0;
                            disabled = false;
                        } else {
                            ObjectList tipList = new ObjectList();
                            tipList.add(new MenuLine(new String[]{Strings.typeTips[cursor]}, 0));
                            layoutItems(tipList, buttonPositions[cursor][0] + 12,
                                    buttonPositions[cursor][1] + 12, null,
                                    true, true);
                        }
                    }
                    if (!disabled && confirmOpen && !blinking) {
                        if (!confirmOpen && cursor == -1) {
                            confirmOpen = true;
                        }
                        if (confirmOpen) {
                            if (cancelRequested) {
                                cancelRequested = false;
                                cursor = -1;
                            }
                            if (hidden2) {
                                clearLayout();
                            } else if (currentTab != 5) {
                                int maxIdx = activeLabels.length - 1;
                                if (compactMode) {
                                    maxIdx = 15;
                                }
                                setCmdCenter("updateKey 10");
                                cmdButton.onAction();
                                if (++cursor > maxIdx) {
                                    cursor = 0;
                                }
                            }
                        }
                    }
                    break;
            }
            if (Game.touchMode && !autoScroll) {
                confirmOpen = false;
                disabled = false;
            }

        } else if (Game.keyPressed[4]) {
            Game.keyPressed[4] = false;
            hasSelection = false;
            handleKeyInput();
            if (Game.touchMode) {
                confirmOpen = false;
                disabled = false;
            }
        } else if (Game.keyPressed[8]) {
            Game.keyPressed[8] = false;

            if (currentTab == 2 && confirmOpen) {
                if (disabled) {
                    if ((cursor += 2) > 3) {
                        cursor = 0;
                        disabled = false;
                    } else {
                        ObjectList tipList = new ObjectList();
                        tipList.add(new MenuLine(new String[]{Strings.typeTips[cursor]}, 0));
                        layoutItems(tipList, buttonPositions[cursor][0] + 12,
                                buttonPositions[cursor][1] + 12, null, true,
                                true);
                    }
                } else if (blinking) {
                    if (hidden2) {
                        clearView.scrollBy(1);
                    } else {
                        cursor = 0;
                        blinking = false;
                    }
                } else if (!blinking && !disabled) {
                    if ((cursor += 5) > 14) {
                        cursor = -1;
                        currentTab++;
                        if (currentTab > tabCount - 1) {
                            currentTab = 0;
                            if (enabled) {
                                actionIndex = modeIndex;
                            }
                        }
                        clearPanels();
                        switchMode(currentTab, -1);
                        setSelectTab("updateKey 8");
                        setCmdCenter("updateKey 14");
                        updateLabel();
                    } else {
                        setCmdCenter("updateKey 15");
                        cmdButton.onAction();
                    }
                }
                return;
            }

            if (autoScroll) {
                if (confirmOpen) {
                    confirmOpen = false;
                    disabled = true;
                    cursor = -1;
                    return;
                }
                if (++cursor > headerList.itemCount - 1) {
                    headerList.centerOn(
                            cursor / (headerList.itemCount - 1) * 20);
                    cursor = 0;
                }
                if (hasSelection) {
                    if (itemIndex < itemLists[tabIndex].size()) {
                        itemIndex++;
                    }
                    cursor = itemIndex;
                    hasSelection = false;
                }
                itemIndex = cursor;
                clearLayout();
                return;
            }

            if (!disabled) {
                actionIndex = 0;
                if (currentTab < tabCount - 1) {
                    currentTab++;
                }
                // past the last tab (the pet's, 12) stays on it
                if (currentTab >= tabCount || tabIconIds[currentTab] == -1) {
                    if (currentTab >= tabCount || tabIconIds[currentTab] == -1) {
                        flagFrame = 0;
                        enterSpecialMode();
                    } else {
                        currentTab = 0;
                        if (enabled) {
                            actionIndex = modeIndex;
                        }
                    }
                }
                hasEquipped = false;
                autoScroll = false;
                cursor = -1;
                clearPanels();
                switchMode(currentTab, -1);
                setSelectTab("updateKey 81");
                setCmdCenter("updateKey 16");
                updateLabel();
                setupCommandMode();
            } else if (currentTab == 0 || (currentTab == 1 && endMode)) {
                if (!hidden2) {
                    if (!confirmOpen) {
                        cursor += columns;
                        int count = Session.inventoryItems.size();
                        if (currentTab == 0) {
                            count = cmdLists.size();
                        }
                        if (cursor >= count) {
                            headerList.centerOn((cursor / columns) * count);
                            cursor = 0;
                        }
                    }
                    if (confirmOpen) {
                        confirmOpen = false;
                        cursor = 0;
                    }
                    setCmdCenter("updateKey 17");
                } else {
                    clearView.scrollBy(1);
                }
            } else if (hidden2) {
                clearView.scrollBy(1);
            } else if (cancelRequested) {
                byte maxPage = 0;
                boolean closingCopy = closing;
                if (infoPanel != null) {
                    maxPage = baseRowBytes;
                }
                pageIndex++;
                if (pageIndex > maxPage) {
                    pageIndex = 0;
                }
            } else {
                int maxIdx = activeLabels.length - 1;
                if (isTabLocked()) {
                    if (hasEquipped) {
                        maxIdx = GameScreen.player.getnSkill() - 1;
                        clearLayout();
                    } else if (canEdit) {
                        maxIdx = 4;
                    } else if (compactMode) {
                        maxIdx = 15;
                    } else if (autoScroll) {
                        maxIdx = itemCount;
                    }
                    initTooltip();
                }
                if (!compactMode) {
                    if (hasEquipped) {
                        if ((cursor += 3) > maxIdx) {
                            cursor = 0;
                        }
                        if (!Game.touchMode) {
                            setCmdCenter("updateKey 19");
                        }
                    } else {
                        int newCursor;
                        if (currentTab != 5) {
                            newCursor = cursor + (canEdit ? 1 : maxRows);
                            cursor = newCursor;
                        } else {
                            newCursor = cursor + 1;
                            cursor = newCursor;
                        }
                        cursor = newCursor;
                        if (newCursor > maxIdx) {
                            cursor = 0;
                        }
                    }
                } else {
                    if ((cursor += 5) > 15) {
                        cursor = 0;
                    }
                    setCmdCenter("updateKey 18");
                    cmdButton.onAction();
                }
                if (isTabLocked() && canEdit) {
                    if (cursor == 0) {
                        setFocusTf(fieldName);
                    } else if (cursor == 1) {
                        setFocusTf(fieldLevel);
                    } else if (cursor == 2) {
                        setFocusTf(fieldRank);
                    } else if (cursor == 3) {
                        setFocusTf(fieldExtra);
                    } else if (cursor == 4) {
                        setFocusTf(fieldNote);
                    }
                }
            }
        } else if (Game.keyPressed[2]) {
            if (currentTab == 12) {
                currentTab = tabCount - 1;
            }
            flagFrame = 0;
            Game.keyPressed[2] = false;

            if (currentTab == 2) {
                boolean proceed = true;

                if (cursor < 5 && cursor > 1 && !disabled) {
                    disabled = true;
                    cursor = 3;
                    proceed = false;
                } else if (!disabled && cursor < 2 && cursor >= 0
                        && !blinking) {
                    blinking = true;
                    cursor = -1;
                    proceed = false;
                } else if (cursor >= 5 && !disabled) {
                    cursor -= 5;
                    setCmdCenter("updateKey 20");
                    cmdButton.onAction();
                    proceed = false;
                } else if (disabled) {
                    if ((cursor -= 2) < 0) {
                        cursor = -1;
                        blinking = false;
                    } else {
                        ObjectList tipList = new ObjectList();
                        tipList.add(new MenuLine(new String[]{Strings.typeTips[cursor]}, 0));
                        layoutItems(tipList, buttonPositions[cursor][0] + 12,
                                buttonPositions[cursor][1] + 12, null, true,
                                true);
                        proceed = false;
                    }
                }

                if (!proceed) {
                    return;
                }
            }

            if (autoScroll) {
                cursor--;
                if (hasSelection) {
                    if (itemIndex > 0) {
                        itemIndex--;
                    }
                    cursor = itemIndex;
                    hasSelection = false;
                }
                itemIndex = cursor;
                if (cursor < 0) {
                    cursor = 0;
                    confirmOpen = true;
                    disabled = false;
                    headerList.selectedIndex = -1;
                }
                clearLayout();
                return;
            }
            if (!disabled) {
                actionIndex = 0;
                currentTab--;
                if (currentTab == 0) {
                    actionIndex = modeIndex;
                }
                if (currentTab < 0) {
                    currentTab = tabCount - 1;
                    flagFrame = 0;
                    currentTab = 12;
                    enterSpecialMode();
                }
                hasEquipped = false;
                autoScroll = false;
                cursor = -1;
                clearPanels();
                switchMode(currentTab, -1);
                setCmdCenter("updateKey 21");
                setSelectTab("updateKey 2");
                updateLabel();
                setupCommandMode();
            } else if (currentTab == 0 || (currentTab == 1 && endMode)) {
                if (!hidden2) {
                    if (!confirmOpen && (cursor -= columns) < 0) {
                        cursor = -1;
                        confirmOpen = true;
                    }
                    setCmdCenter("updateKey 22");
                } else {
                    clearView.scrollBy(-1);
                }
            } else if (cancelRequested) {
                byte maxPage = 0;
                boolean closingCopy = closing;
                if (infoPanel != null) {
                    maxPage = baseRowBytes;
                }
                pageIndex--;
                if (pageIndex < 0) {
                    pageIndex = maxPage;
                }
            } else {
                int maxIdx = activeLabels.length - 1;
                if (hidden2) {
                    clearView.scrollBy(-1);
                } else {
                    if (isTabLocked()) {
                        if (hasEquipped) {
                            maxIdx = GameScreen.player.getnSkill() - 1;
                            clearLayout();
                        } else if (canEdit) {
                            maxIdx = 5;
                        } else if (compactMode) {
                            maxIdx = 15;
                        } else if (autoScroll) {
                            maxIdx = itemCount;
                        }
                        initTooltip();
                    }
                    if (!compactMode) {
                        if (hasEquipped) {
                            if ((cursor -= 3) < 0) {
                                cursor = maxIdx;
                            }
                            if (!Game.touchMode) {
                                setCmdCenter("updateKey 24");
                            }
                        } else {
                            int newCursor;
                            if (currentTab != 5) {
                                newCursor = cursor - (canEdit ? 1 : maxRows);
                                cursor = newCursor;
                            } else {
                                newCursor = cursor - 1;
                                cursor = newCursor;
                            }
                            cursor = newCursor;
                            if (newCursor < 0) {
                                cursor = maxIdx;
                            }
                        }
                    } else if ((cursor -= 5) < 0) {
                        cursor = -1;
                        cancelRequested = true;
                        clearLayout();
                        closing = false;
                    } else {
                        setCmdCenter("updateKey 23");
                        cmdButton.onAction();
                    }
                    if (isTabLocked() && canEdit) {
                        if (cursor == 0) {
                            setFocusTf(fieldName);
                        } else if (cursor == 1) {
                            setFocusTf(fieldLevel);
                        } else if (cursor == 2) {
                            setFocusTf(fieldRank);
                        } else if (cursor == 3) {
                            setFocusTf(fieldExtra);
                        } else if (cursor == 4) {
                            setFocusTf(fieldNote);
                        }
                    }
                }
            }
        } else if (Game.isKeyPressed(5)) {
            switch (currentTab) {
                case 3:
                case 4:
                    midButton.onAction();
                    break;
            }
        }
        if (!Game.touchMode) {
            if (autoScroll) {
                headerList.centerOn(itemIndex * headerHeight);
            } else {
                if (currentTab == 0 || endMode) {
                    headerList.centerOn(cursor / columns * cellSize);
                } else if (layoutPending) {
                    headerList.centerOn(cursor * cellSize);
                } else {
                    headerList.centerOn(cursor / maxRows * 60);
                }
                if (currentTab != 0 && !endMode || isTabLocked()) {
                    footerList.centerOn(cursor * 60);
                }
                if (cancelRequested) {
                    backView.centerOn(pageIndex * 12);
                }
            }
        }
        super.handleClick();
    }
    private static String[] buyTabTitles;
    private boolean secondaryMode;
    private boolean hasMenu;
    private static Sprite2 actionBuyPotion;
    private static Sprite2 actionSellItem;
    // the shop's "buy several": the amount dialog (72), then the confirmation (6, 8)
    private static Sprite2 actionBuyMany;
    private static Sprite2 actionInfo;
    private static Sprite2 actionDetail;
    private static Sprite2 actionSellAll;
    public static short[] slotTable;
    private boolean selectionActive;

    private void drawMountItem() {
        if (currentTab == 4 && cursor >= 0) {
            if (cursor < 6) {
                if (GameScreen.player.mountSlots != null && GameScreen.player.mountSlots[cursor] != null) {
                    int row = cursor / 2;
                    int col = cursor % 2;
                    int x = baseX + cellSize - 10 + col * (cellSize + 2);
                    int y = originY + panelHeight - 5 * cellSize - cellSize + 5 + row * cellSize;
                    drawItemAt(GameScreen.player.mountSlots[cursor], x, y, null);
                    return;
                }
            } else {
                int index;
                if (cursor >= 6 && cursor < extraItems.size() + 6 && (index = cursor - 6) >= 0 && index < extraItems.size()) {
                    int x = originX + cellSize / 2 + cursor % columns * cellSize + 16;
                    int y = 11 + originY + cursor / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
                    Item item = (Item) extraItems.get(index);
                    if (item != null) {
                        drawItemAt(item, x, y, null);
                    }
                }
            }
        }
    }

    /**
     * Arrow key input handler for inventory navigation
     */
    private void handleKeyInput() {
        if (autoScroll && !Game.touchMode) {
            if (isAutoScrolling()) {
                itemIndex = -1;
                if (--tabIndex < 0) {
                    tabIndex = 0;
                    autoScroll = false;
                    disabled = false;
                    confirmOpen = false;
                    topButton = null;
                }
                selectFirstItem();
            }
            return;
        }
        switch (currentTab) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                if (locked) {
                    clearLayout();
                    return;
                }
                if (!confirmOpen) {
                    if (disabled && (currentTab == 0 || currentTab == 1 && endMode)) {
                        if (cursor % columns == 0) {
                            disabled = false;
                            cursor = -1;
                            if (!enabled) {
                                if (endMode) {
                                    activeLabels = buyTabTitles;
                                }
                                endMode = false;
                            }
                            updateLabel();
                            clearPanels();
                        }
                        cursor--;
                        setCmdCenter("actionKey4 1");
                        return;
                    }
                    break;
                }
                if (locked) {
                    clearLayout();
                    return;
                }
                clearLayout();
                handled: {
                    stepBack: {
                        if (currentTab == 3 || currentTab == 2 || currentTab == 8) {
                            if (!autoScroll && !compactMode) {
                                if (!hasEquipped) {
                                    break stepBack;
                                }
                            }
                            if (!endMode) {
                                if (cancelRequested) {
                                    cursor = -1;
                                    actionIndex = 0;
                                    compactMode = false;
                                    cancelRequested = false;
                                    disabled = false;
                                    closing = false;
                                    setCmdCenter("actionKey4 2");
                                } else {
                                    if (!compactMode) {
                                        if (hasEquipped) {
                                            if (cursor % 3 == 0) {
                                                disabled = false;
                                                confirmOpen = false;
                                                cursor = 0;
                                                actionIndex = 0;
                                                hasEquipped = false;
                                            }
                                        } else if (autoScroll && isAutoScrolling()) {
                                            itemIndex = -1;
                                            if (--tabIndex < 0) {
                                                tabIndex = 0;
                                                autoScroll = false;
                                                disabled = false;
                                                confirmOpen = false;
                                                topButton = null;
                                            }
                                            selectFirstItem();
                                        }
                                    } else if (cursor % 6 == 0) {
                                        disabled = false;
                                        confirmOpen = false;
                                        cursor = 0;
                                        actionIndex = 0;
                                        closing = false;
                                        compactMode = false;
                                    }
                                    cursor--;
                                    setCmdCenter("actionKey4 3");
                                }
                                cooldown = 5;
                                break handled;
                            }
                        }
                    }
                    if (canEdit) {
                        canEdit = false;
                        cursor = 0;
                        actionIndex = 0;
                    } else if (autoScroll) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(String.valueOf(disabled)).append(" isQuest end  ").append(autoScroll);
                        autoScroll = false;
                        cursor = 0;
                        actionIndex = 0;
                    } else {
                        boolean hadPopup = hasPopup;
                    }
                    if (currentTab != 0 && (currentTab != 1 || !endMode)) {
                        if (cursor % maxRows != 0 && currentTab != 5) {
                            cursor--;
                            setSelectTab("actionKey4 2");
                            setCmdCenter("actionKey4 5");
                        } else {
                            disabled = false;
                            confirmOpen = false;
                            cursor = -1;
                            actionIndex = 0;
                            hasEquipped = false;
                        }
                    } else {
                        actionIndex--;
                        if (currentTab == 0 && enabled) {
                            modeIndex--;
                            if (modeIndex < 0) {
                                modeIndex = 0;
                            }
                        }
                        if (actionIndex < 0) {
                            disabled = false;
                            confirmOpen = false;
                            cursor = -1;
                            actionIndex = 0;
                            if (!enabled) {
                                if (endMode) {
                                    activeLabels = buyTabTitles;
                                }
                                endMode = false;
                            }
                            updateLabel();
                            clearPanels();
                        }
                        actionCode = (byte) actionIndex;
                        setSelectTab("actionKey4 1");
                        setCmdCenter("actionKey4 4");
                    }
                    cooldown = 5;
                }
                if (!disabled) {
                    updateLabel();
                }
                break;
            case 2:
            case 8:
            case 9:
            case 10:
            case 11:
                if (cursor == 0 && !disabled && !blinking) {
                    disabled = true;
                    cursor = 4;
                    clearLayout();
                } else if (blinking) {
                    confirmOpen = false;
                    blinking = false;
                    disabled = false;
                    cancelRequested = false;
                    clearLayout();
                }
                if (disabled) {
                    if (--cursor < 0) {
                        cursor = -1;
                        blinking = true;
                        disabled = false;
                        return;
                    }
                    ObjectList list = new ObjectList();
                    list.add(new MenuLine(new String[]{Strings.typeTips[cursor]}, 0));
                    layoutItems(list, buttonPositions[cursor][0] + 12, buttonPositions[cursor][1] + 12, null, true, true);
                } else if (blinking) {
                    blinking = false;
                    disabled = false;
                } else if (cursor >= 0) {
                    if (locked) {
                        clearLayout();
                        return;
                    }
                    clearLayout();
                    if (--cursor < 0) {
                        disabled = true;
                    } else {
                        setCmdCenter("actionKey4 0");
                        cmdButton.onAction();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void clearPanels() {
        headerList.reset();
        backView.reset();
        clearView.reset();
        footerList.reset();
    }

    public final void setFocusTf(TextField tf) {
        TextField[] fields = {this.fieldName, this.fieldLevel, this.fieldExtra, this.fieldNote, this.fieldRank};
        for (int i = 0; i < fields.length; i++) {
            if (tf == fields[i]) {
                tf.setFocus(true);
            } else {
                fields[i].setFocus(false);
            }
        }
    }

    public final void initialize() {
        pageStep = 4;
        autoScroll = true;
        canDrag = false;
        initOverlayList();
        overlayList.clear();
        if (!Game.touchMode) {
            topButton = new Sprite2("Xem", this, -3);
        }
        if (Game.touchMode) {
            currentTab = 3;
        }
        selectFirstItem();
        buttons.clear();
        buttons.add(headerLabel);
        positionButtons();
    }

    private void hideConfirmBox() {
        closeOnIdle = false;
        actionCurrent.label = Strings.select;
        actionCurrent.label = (!cmdCenterLabel.equals("") ? cmdCenterLabel : Strings.select);
        confirmingUse = false;
        if (hasEquipped) {
            buttons.clear();
            actionBuyPotion.label = Strings.buy;
            buttons.add(actionBuyPotion);
            buttons.add(actionSellItem);
            positionButtons();
        } else if (compactMode) {
            buttons.clear();
            actionBuyItem.label = String.valueOf(Strings.buy);
            if (Session.potentialPoints > 0) {
                buttons.add(actionBuyItem);
            }
            if (Session.potentialPoints >= 5) {
                buttons.add(null);
            }
            if (Session.potentialPoints >= 10) {
                buttons.add(null);
            }
            positionButtons();
        } else if (currentTab == 1) {
            buttons.clear();
            if (actionSellOne != null) {
                actionSellOne.label = Strings.sellOneLabel;
            }
            buttons.add(actionSellOne);
            buttons.add(actionDetail);
            if (actionInfo != null) {
                actionInfo.label = Strings.useLabel;
            }
            buttons.add(actionInfo);
            if (hasGem) {
                buttons.add(actionSellItem);
            } else {
                buttons.add(actionSellAll);
            }
            positionButtons();
        }
    }

    private void updateExtraTab() {
        if (Game.tick % 80 == 0 && starLevel > 1) {
            shining = true;
        }
        if (shining && Game.tick % 2 == 0) {
            shineIndex++;
            if (shineIndex > starCount + 2) {
                shineIndex = 0;
                shining = false;
            }
        }
        if (Game.isKeyPressed(12)) {
            Game.menu.setItems(buttons);
        }
        if (hasMenu) {
            animating = true;
            questTimer--;
            if (questTimer < 0) {
                hasMenu = false;
                questTimer = 25;
                animating = false;
                tooltip = new Animation2(50, '\0');
                primaryItem = null;
                catalystItem = null;
                choices = null;
                choices = new int[6];
                avatarList.clear();
            }
        }
        if (tooltip != null) {
            tooltip.update();
            if (tooltip.done) {
                tooltip = null;
            }
        }
        if (Game.touchMode) {
            for (int i = 0; i < buttons.size(); i++) {
                Sprite2 btn = (Sprite2) buttons.get(i);
                if (btn != null && prepareButton(btn)) {
                    Game.pointerPressed[0] = false;
                    btn.onAction();
                    break;
                }
            }
        }
        if (!Game.touchMode) {
            if (Game.isKeyPressed(6)) {
                clearLayout();
                if (selectedIndex < auxList.size() - 1) {
                    selectedIndex++;
                    if (selectedIndex > 1 && selectedIndex % 5 == 0) {
                        scrollBar.centerOn((selectedIndex / 5 + 1) * gridCellSize);
                    }
                }
                int clearX = originX + cellSize / 2 + selectedIndex % columns * cellSize + 16;
                int clearY = 11 + originY + selectedIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
                Item clearItem = (Item) auxList.get(selectedIndex);
                if (clearItem != null) {
                    drawItemAt(clearItem, clearX, clearY, null);
                    setCmdCenter("updateDapDo 0");
                }
            }
            if (Game.isKeyPressed(4)) {
                clearLayout();
                if (selectedIndex > 0) {
                    selectedIndex--;
                    int clearX = originX + cellSize / 2 + selectedIndex % columns * cellSize + 16;
                    int clearY = 11 + originY + selectedIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
                    Item clearItem = (Item) auxList.get(selectedIndex);
                    if (clearItem != null) {
                        drawItemAt(clearItem, clearX, clearY, null);
                        setCmdCenter("updateDapDo 0");
                    }
                    if (selectedIndex > 1 && selectedIndex % 5 == 0) {
                        scrollBar.centerOn(selectedIndex / 5 * gridCellSize);
                    }
                }
            }
        }
        scrollBar.update();
        scrollBar.animate();
        effectFrame = (effectFrame + 1) % 3;
        for (int i = 0; i < childList.size(); i++) {
            Effect effect = (Effect) childList.get(i);
            if (effect != null) {
                effect.update();
                if (effect.done) {
                    childList.remove(effect);
                }
            }
        }
        if (Game.tick % 2 == 0 && animating) {
            ParticleEmitter pe = new ParticleEmitter(0, centerX, centerY - 25 + 10);
            childList.add(pe);
        }
        if (Game.touchMode && Game.hitTest(wearSlotX[0] - 20, wearSlotY[0] + 3, 142, 74, 0) && scrollBar.selectedIndex != -1 && selectedIndex != scrollBar.selectedIndex) {
            cursorKind = -1;
            selectedIndex = scrollBar.selectedIndex;
            cursor = -1;
            setCmdCenter("updateDapDo 0");
        }
        if (Game.hitTest(centerX - 11, centerY - 11 - 30 + 5, 21, 21, 0)) {
            selectedIndex = -1;
            if (primaryItem != null) {
                cursorKind = 0;
                int pX = originX + cellSize / 2 + cursor % columns * cellSize + 16;
                int pY = 11 + originY + cursor / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
                layoutItems(primaryItem.buildInfoList(true), pX, pY, null, true, false);
            }
        }
        if (Game.hitTest(centerX - 42 - 11 + 10, centerY - 11 + 30, 21, 21, 0)) {
            selectedIndex = -1;
            if (primaryItem != null) {
                cursorKind = 1;
                int pX = originX + cellSize / 2 + cursor % columns * cellSize + 16;
                int pY = 11 + originY + cursor / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
                layoutItems(primaryItem.buildInfoList(true), pX, pY, null, true, false);
            }
        }
        if (Game.hitTest(centerX + 42 - 11 - 10, centerY - 11 + 30, 21, 21, 0)) {
            selectedIndex = -1;
            if (catalystItem != null) {
                cursorKind = 2;
                int pX = originX + cellSize / 2 + cursor % columns * cellSize + 16;
                int pY = 11 + originY + cursor / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
                layoutItems(catalystItem.buildInfoList(true), pX, pY, null, true, false);
            }
        }
    }

    private void enterSpecialMode() {
        flagFrame = 1;
        scrollBar.centerOn(0);
        setPosWearing(false);
        confirmOpen = false;
        buttons.clear();
        endMode = false;
        clearLayout();
        confirmPanel.setPosition(-100, -100);
        hidden2 = false;
        currentTab = 12;
        buttons.clear();
        SoundManager.play(26, SoundManager.sfxVolume);
        cursor = -1;
        actionIndex = 0;
        compactMode = false;
        cancelRequested = false;
        disabled = false;
        closing = false;
        autoScroll = false;
        canEdit = false;
        endMode = false;
        hasEquipped = false;
        selectionActive = false;
        secondaryMode = false;
        hasPopup = false;
        if (enabled) {
            endMode = true;
        }
        clearPanels();
        switchMode(currentTab, -1);
        setSelectTab("updatepetItem");
        setCmdCenter("updatepetItem 0");
        updateLabel();
        if (currentTab == 3) {
            hasEquipped = true;
        }
        if (currentTab == 4) {
            cursor = -1;
            cursor = -1;
            blinking = false;
            disabled = false;
            buttons.clear();
            setPosWearing(false);
            scrollBar.centerOn(0);
            PacketSender.getInstance().sendSync();
        }
        onHide(true);
        Game.pointerPressed[0] = false;
        Game.pointerReleased[0] = false;
        cursor = -1;
        cursor = -1;
        columnSelected = true;
        if (GameScreen.player.items != null && GameScreen.player.items[14] != null) {
            int overlayX = originX + cellSize / 2 + cursor % columns * cellSize + 16;
            int overlayY = 11 + originY + cursor / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
            Item overlayItem = GameScreen.player.items[14];
            drawItemAt(overlayItem, overlayX, overlayY, null);
        }
        title = "Thú nuôi";
    }

    private void handleTabTouch() {
        if (Clock.running && Graphics.mode < 4) {
            listBox.update();
            listBox.animate();
            int hitX = originX;
            int hitY = originY + 45;
            int hitW = 30;
            int hitH = panelHeight - 47;
            int selectedIndex;
            if (Game.hitTest(hitX, hitY, hitW, hitH, 0) && listBox.selectedIndex != -1 && currentTab != 9 && currentTab != 10 && currentTab != 8 && currentTab != 11 && (selectedIndex = listBox.selectedIndex) < tabCount) {
                flagFrame = 0;
                if (tabIconIds[selectedIndex] != -1) {
                    confirmOpen = false;
                    buttons.clear();
                    endMode = false;
                    clearLayout();
                    confirmPanel.setPosition(-100, -100);
                    hidden2 = false;
                    if (selectedIndex != currentTab) {
                        SoundManager.play(26, SoundManager.sfxVolume);
                    }
                    if (selectedIndex != 5) {
                        currentTab = selectedIndex;
                    }
                    if (currentTab > tabNames.length - 1) {
                        currentTab = 0;
                        if (enabled) {
                            actionIndex = modeIndex;
                        }
                    }
                    cursor = -1;
                    actionIndex = 0;
                    compactMode = false;
                    cancelRequested = false;
                    disabled = false;
                    closing = false;
                    autoScroll = false;
                    canEdit = false;
                    endMode = false;
                    hasEquipped = false;
                    selectionActive = false;
                    secondaryMode = false;
                    hasPopup = false;
                    if (enabled) {
                        endMode = true;
                    }
                    clearPanels();
                    switchMode(currentTab, -1);
                    setSelectTab("updateMainTab 1");
                    setCmdCenter("updatepetItem 0");
                    updateLabel();
                    if (currentTab == 3) {
                        hasEquipped = true;
                    }
                    if (currentTab == 4) {
                        cursor = -1;
                        cursor = -1;
                        blinking = false;
                        disabled = false;
                        buttons.clear();
                        setPosWearing(false);
                        scrollBar.centerOn(0);
                        PacketSender.getInstance().sendSync();
                    }
                    onHide(true);
                    Game.pointerPressed[0] = false;
                    Game.pointerReleased[0] = false;
                    return;
                }
                if (tabIconIds[selectedIndex] == -1 && flagX) {
                    flagFrame = 1;
                    setPosWearing(false);
                    confirmOpen = false;
                    buttons.clear();
                    endMode = false;
                    clearLayout();
                    confirmPanel.setPosition(-100, -100);
                    hidden2 = false;
                    currentTab = 12;
                    buttons.clear();
                    SoundManager.play(26, SoundManager.sfxVolume);
                    cursor = -1;
                    actionIndex = 0;
                    compactMode = false;
                    cancelRequested = false;
                    disabled = false;
                    closing = false;
                    autoScroll = false;
                    canEdit = false;
                    endMode = false;
                    hasEquipped = false;
                    selectionActive = false;
                    secondaryMode = false;
                    hasPopup = false;
                    if (enabled) {
                        endMode = true;
                    }
                    clearPanels();
                    switchMode(currentTab, -1);
                    setSelectTab("updateMainTab 2");
                    setCmdCenter("updatepetItem 0");
                    updateLabel();
                    if (currentTab == 3) {
                        hasEquipped = true;
                    }
                    if (currentTab == 4) {
                        cursor = -1;
                        cursor = -1;
                        blinking = false;
                        disabled = false;
                        buttons.clear();
                        setPosWearing(false);
                        scrollBar.centerOn(0);
                        PacketSender.getInstance().sendSync();
                    }
                    onHide(true);
                    Game.pointerPressed[0] = false;
                    Game.pointerReleased[0] = false;
                    cursor = -1;
                    cursor = -1;
                    columnSelected = true;
                    if (GameScreen.player.items != null && GameScreen.player.items[14] != null) {
                        int overlayX = originX + cellSize / 2 + cursor % columns * cellSize + 16;
                        int overlayY = 11 + originY + cursor / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
                        Item overlayItem = GameScreen.player.items[14];
                        drawItemAt(overlayItem, overlayX, overlayY, null);
                    }
                }
            }
        } else {
            int touchX = originX;
            int tabOffset = Game.screenWidth > 200 ? 10 : 8;
            int touchY = originY + headerHeight + tabOffset;
            int touchW = originX + gridPanelWidth - 7 - columns * cellSize - originX - 5 + 12 - cellSize;
            int touchH = tabNames.length * cellSize;
            if (!Game.hitTest(touchX, touchY, touchW, touchH, 0) || !Game.isPointerActive() || !Game.pointerPressed[0] || !Game.pointerReleased[0] || currentTab == 9 || currentTab == 10 || currentTab == 8 || currentTab == 11) {
                return;
            }
            // Row of the tab list under the touch point
            int touchRow = (Game.pointerY[0] - touchY) / cellSize;
            flagFrame = 0;
            if (tabIconIds[touchRow] != -1) {
                confirmOpen = false;
                buttons.clear();
                endMode = false;
                clearLayout();
                confirmPanel.setPosition(-100, -100);
                hidden2 = false;
                if (touchRow != currentTab) {
                    SoundManager.play(26, SoundManager.sfxVolume);
                }
                if (touchRow != 5) {
                    currentTab = touchRow;
                }
                if (currentTab > tabNames.length - 1) {
                    currentTab = 0;
                    if (enabled) {
                        actionIndex = modeIndex;
                    }
                }
                cursor = -1;
                rowCount = -1;
                actionIndex = 0;
                compactMode = false;
                cancelRequested = false;
                disabled = false;
                closing = false;
                autoScroll = false;
                canEdit = false;
                endMode = false;
                hasEquipped = false;
                selectionActive = false;
                secondaryMode = false;
                hasPopup = false;
                if (enabled) {
                    endMode = true;
                }
                clearPanels();
                switchMode(currentTab, -1);
                setSelectTab("updateMainTab 3");
                setCmdCenter(" 0");
                updateLabel();
                if (currentTab == 3) {
                    hasEquipped = true;
                }
                if (currentTab == 4) {
                    cursor = -1;
                    cursor = -1;
                    blinking = false;
                    disabled = false;
                    buttons.clear();
                    setPosWearing(false);
                    scrollBar.centerOn(0);
                    PacketSender.getInstance().sendSync();
                }
                onHide(true);
                Game.pointerPressed[0] = false;
                Game.pointerReleased[0] = false;
            }
            if (tabIconIds[touchRow] == -1 && flagX) {
                flagFrame = 1;
                setPosWearing(false);
                confirmOpen = false;
                buttons.clear();
                endMode = false;
                clearLayout();
                confirmPanel.setPosition(-100, -100);
                hidden2 = false;
                currentTab = 12;
                buttons.clear();
                SoundManager.play(26, SoundManager.sfxVolume);
                cursor = -1;
                actionIndex = 0;
                compactMode = false;
                cancelRequested = false;
                disabled = false;
                closing = false;
                autoScroll = false;
                canEdit = false;
                endMode = false;
                hasEquipped = false;
                selectionActive = false;
                secondaryMode = false;
                hasPopup = false;
                if (enabled) {
                    endMode = true;
                }
                clearPanels();
                switchMode(currentTab, -1);
                setSelectTab("updateMainTab 4");
                setCmdCenter("updatemaintab 0");
                updateLabel();
                if (currentTab == 3) {
                    hasEquipped = true;
                }
                if (currentTab == 4) {
                    cursor = -1;
                    cursor = -1;
                    blinking = false;
                    disabled = false;
                    buttons.clear();
                    setPosWearing(false);
                    scrollBar.centerOn(0);
                    PacketSender.getInstance().sendSync();
                }
                onHide(true);
                Game.pointerPressed[0] = false;
                Game.pointerReleased[0] = false;
                cursor = -1;
                cursor = -1;
                columnSelected = true;
                if (GameScreen.player.items != null && GameScreen.player.items[14] != null) {
                    int overlayX = originX + cellSize / 2 + cursor % columns * cellSize + 16;
                    int overlayY = 11 + originY + cursor / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
                    Item overlayItem = GameScreen.player.items[14];
                    drawItemAt(overlayItem, overlayX, overlayY, null);
                }
            }
        }
    }

    // Panel with item grids, mount equipment slots and command buttons; this section holds the per-frame
    // update, which reads input, moves the cursor and refreshes the tab contents.
    @Override
    public final void update() {
        if (hasEquipped) {
            detailScroll.update();
            detailScroll.animate();
        }
        if (flagFrame == 1) {
            InventoryPanel panel = this;
            if (flagX) {
                if (panel.petController != null) {
                    panel.petController.stepMovement();
                }
                if (Game.hitTest(panel.baseX, panel.frameY, 2 * panel.cellSize, panel.frameHeight - 36, 0)
                        && Game.isPointerActive()) {
                    panel.cursor = -1;
                    cursor = -1;
                    panel.buttons.clear();
                    panel.columnSelected = true;
                    if (GameScreen.player.items != null && GameScreen.player.items[14] != null) {
                        int x = panel.originX + panel.cellSize / 2 + cursor % panel.columns * panel.cellSize + 16;
                        int y = 11 + panel.originY + cursor / panel.columns * panel.cellSize
                                + panel.cellSize * 3 / 2
                                + panel.cellSize - 1;
                        Item item = GameScreen.player.items[14];
                        panel.drawItemAt(item, x, y, null);
                    }
                }
                panel.scrollBar.update();
                panel.scrollBar.animate();
                if (!Game.touchMode) {
                    if (Game.isKeyPressed(6)) {
                        if (++cursor > bagItems.size() - 1) {
                            cursor = bagItems.size() - 1;
                        }
                        if (cursor >= 0) {
                            if (cursor < bagItems.size() - 1 && cursor > 1 && cursor % 5 == 0) {
                                panel.scrollBar.centerOn((cursor / 5 + 1) * panel.gridCellSize);
                            }
                            int x = panel.originX + panel.cellSize / 2 + cursor % panel.columns * panel.cellSize + 16;
                            int y = 11 + panel.originY + cursor / panel.columns * panel.cellSize
                                    + panel.cellSize * 3 / 2
                                    + panel.cellSize - 1;
                            Item item;
                            if ((item = (Item) bagItems.get(cursor)) != null) {
                                panel.drawItemAt(item, x, y, null);
                                panel.setCmdCenter("updateDapDo 0");
                            }
                        }
                    }
                    if (Game.isKeyPressed(4)) {
                        if (cursor >= 0) {
                            cursor--;
                        }
                        if (cursor < 0) {
                            cursor = 0;
                        }
                        if (cursor >= 0) {
                            int x = panel.originX + panel.cellSize / 2 + cursor % panel.columns * panel.cellSize + 16;
                            int y = 11 + panel.originY + cursor / panel.columns * panel.cellSize
                                    + panel.cellSize * 3 / 2
                                    + panel.cellSize - 1;
                            Item item;
                            if ((item = (Item) bagItems.get(cursor)) != null) {
                                panel.drawItemAt(item, x, y, null);
                                panel.setCmdCenter("updateDapDo 0");
                            }
                            if (cursor < bagItems.size() - 1) {
                                panel.scrollBar.centerOn(cursor / 5 * panel.gridCellSize);
                            }
                        }
                    }
                }
                if (Game.isKeyPressed(12) && !Game.touchMode && buttonClose != null) {
                    buttonClose.onAction();
                }
                if (Game.touchMode && Game.hitTest(panel.wearSlotX[0] - 20, panel.wearSlotY[0] + 3, 142, 74, 0)
                        && panel.scrollBar.selectedIndex != -1 && cursor != panel.scrollBar.selectedIndex) {
                    cursor = panel.scrollBar.selectedIndex;
                    panel.rowCount = -1;
                    panel.columnSelected = false;
                    panel.buttons.clear();
                    panel.setCmdCenter("updateDapDo 0");
                }
            }
        }
        if (currentTab == 4) {
            InventoryPanel panel = this;
            if (Game.hitTest(baseX, panel.frameY, 2 * panel.cellSize, panel.frameHeight - 36, 0) && Game.isPointerActive()) {
                cursor = -1;
                panel.buttons.clear();
            }
            int buttonX = panel.originX + panel.cellSize * 5 + 4;
            int buttonY = panel.originY + panel.panelHeight - 2 * panel.cellSize - panel.cellSize / 2
                    - (Game.wideLayout ? 24 : 38) + panel.extraHeight;
            if (Game.hitTest(buttonX - panel.cellSize / 2, buttonY - panel.cellSize, panel.cellSize << 1,
                    panel.cellSize << 1, 0) && Game.isPointerActive() && GameScreen.player.items != null
                    && GameScreen.player.items[11] != null) {
                cursor = -1;
                panel.buttons.clear();
                panel.drawItemAt(GameScreen.player.items[11], buttonX, buttonY, null);
            }
            if (Game.touchMode) {
                for (int slot = 0; slot < 6; slot++) {
                    int row = slot / 2;
                    int col = slot % 2;
                    int x = panel.baseX + panel.cellSize - 10 + col * (panel.cellSize + 2);
                    int y = panel.originY + panel.panelHeight - 5 * panel.cellSize - panel.cellSize + 5
                            + row * panel.cellSize;
                    if (Game.hitTest(x - panel.cellSize / 2, y - panel.cellSize / 2, panel.cellSize, panel.cellSize, 0)
                            && Game.isPointerActive()) {
                        cursor = slot;
                        panel.buttons.clear();
                        panel.setCmdCenter("updateMountEquip");
                        if (GameScreen.player.mountSlots != null && GameScreen.player.mountSlots[slot] != null) {
                            panel.drawItemAt(GameScreen.player.mountSlots[slot], x, y, null);
                        }
                        break;
                    }
                }
            }
            panel.scrollBar.update();
            panel.scrollBar.animate();
            // Cursor indices 0-5 are the mount equipment slots, later ones the food items.
            if (!Game.touchMode) {
                if (Game.isKeyPressed(6)) {
                    if (++cursor < 6) {
                        if (cursor > 5) {
                            cursor = 5;
                        }
                    } else if (cursor > extraItems.size() + 5) {
                        cursor = extraItems.size() + 5;
                    }
                    if (cursor >= 0) {
                        if (cursor < 6) {
                            if (GameScreen.player.mountSlots != null
                                    && GameScreen.player.mountSlots[cursor] != null) {
                                int row = cursor / 2;
                                int col = cursor % 2;
                                int x = panel.baseX + panel.cellSize - 10 + col * (panel.cellSize + 2);
                                int y = panel.originY + panel.panelHeight - 5 * panel.cellSize - panel.cellSize
                                        + 5 + row * panel.cellSize;
                                panel.drawItemAt(GameScreen.player.mountSlots[cursor], x, y, null);
                            }
                            panel.setCmdCenter("updateMountEquip");
                        } else {
                            int foodIndex;
                            if ((foodIndex = cursor - 6) < extraItems.size() && foodIndex > 1 && foodIndex % 5 == 0) {
                                panel.scrollBar.centerOn((foodIndex / 5 + 1) * panel.gridCellSize);
                            }
                            int x = panel.originX + panel.cellSize / 2 + cursor % panel.columns * panel.cellSize + 16;
                            int y = 11 + panel.originY + cursor / panel.columns * panel.cellSize + panel.cellSize
                                    * 3 / 2 + panel.cellSize - 1;
                            Item item;
                            if ((item = (Item) extraItems.get(foodIndex)) != null) {
                                panel.drawItemAt(item, x, y, null);
                                panel.setCmdCenter("updateMountFood");
                            }
                        }
                    }
                }
                if (Game.isKeyPressed(4)) {
                    if (cursor >= 0) {
                        cursor--;
                    }
                    if (cursor < 0) {
                        cursor = 0;
                    }
                    if (cursor >= 0) {
                        if (cursor < 6) {
                            if (GameScreen.player.mountSlots != null
                                    && GameScreen.player.mountSlots[cursor] != null) {
                                int row = cursor / 2;
                                int col = cursor % 2;
                                int x = panel.baseX + panel.cellSize - 10 + col * (panel.cellSize + 2);
                                int y = panel.originY + panel.panelHeight - 5 * panel.cellSize - panel.cellSize
                                        + 5 + row * panel.cellSize;
                                panel.drawItemAt(GameScreen.player.mountSlots[cursor], x, y, null);
                            }
                            panel.setCmdCenter("updateMountEquip");
                        } else {
                            int foodIndex = cursor - 6;
                            int x = panel.originX + panel.cellSize / 2 + cursor % panel.columns * panel.cellSize + 16;
                            int y = 11 + panel.originY + cursor / panel.columns * panel.cellSize + panel.cellSize
                                    * 3 / 2 + panel.cellSize - 1;
                            Item item;
                            if ((item = (Item) extraItems.get(foodIndex)) != null) {
                                panel.drawItemAt(item, x, y, null);
                                panel.setCmdCenter("updateMountFood");
                            }
                            if (foodIndex < extraItems.size() - 1) {
                                panel.scrollBar.centerOn(foodIndex / 5 * panel.gridCellSize);
                            }
                        }
                    }
                }
            }
            if (Game.isKeyPressed(12) && !Game.touchMode && buttonClose != null) {
                buttonClose.onAction();
            }
            if (Game.touchMode && Game.hitTest(panel.wearSlotX[0] - 20, panel.wearSlotY[0] + 3, 142, 74, 0)
                    && panel.scrollBar.selectedIndex != -1 && cursor != panel.scrollBar.selectedIndex + 6) {
                cursor = panel.scrollBar.selectedIndex + 6;
                panel.buttons.clear();
                panel.setCmdCenter("updateMountFood");
            }
        }
        if (Game.isKeyPressed(13)) {
            if (dragEnabled) {
                if (hasEquipped && cursor > 0) {
                    disabled = true;
                }
                clearLayout();
            } else {
                resetFields();
            }
        }
        if (currentTab == 2 && cursor == 14 && Game.isKeyPressed(5)) {
            PacketSender.getInstance().sendAck();
        }
        if (Game.pointerReleased[0]
                && !Game.hitTest(boxX + boxWidth - 81 + 2, originY + boxHeight + 36, Sprite2.BUTTON_WIDTH,
                        Sprite2.BUTTON_HEIGHT, 0)
                && closeOnIdle) {
            hideConfirmBox();
            return;
        }
        if (closeOnIdle) {
            idleTicks++;
            if (idleTicks > 150) {
                idleTicks = 0;
                hideConfirmBox();
            }
        }
        if (cooldown > 0) {
            cooldown--;
        }
        if (cooldown2 > 0) {
            cooldown2--;
        }
        if (currentTab == 8) {
            closePressed = false;
            int closeSize = Graphics.getImageWidth(GameScreen.buttonImages[4]);
            if (Game.hitTest(boxX + boxWidth - 21, (originY + headerHeight - 14) / 2
                    + (originY + headerHeight - 14) / 2 - 6, closeSize, closeSize, 0) && Game.isPointerActive()) {
                closePressed = true;
                if (Game.pointerPressed[0] && Game.pointerReleased[0]) {
                    resetFields();
                    Game.pointerReleased[0] = false;
                }
            }
            InventoryPanel panel = this;
            if (Game.tick % 3 == 0) {
                panel.animFrame++;
                if (panel.animFrame >= 2) {
                    panel.animFrame = 0;
                }
            }
            if (Game.tick % 80 == 0 && panel.starLevel > 1) {
                panel.shining = true;
            }
            if (panel.shining && Game.tick % 2 == 0) {
                panel.shineIndex++;
                if (panel.shineIndex > panel.starCount + 2) {
                    panel.shineIndex = 0;
                    panel.shining = false;
                }
            }
            if (tooltip != null) {
                tooltip.update();
                if (tooltip.done) {
                    tooltip = null;
                }
            }
            if (Game.isKeyPressed(12)) {
                Game.menu.setItems(panel.buttons);
            }
            if (Game.touchMode) {
                for (int i = 0; i < panel.buttons.size(); i++) {
                    Sprite2 button;
                    if ((button = (Sprite2) panel.buttons.get(i)) != null && panel.prepareButton(button)) {
                        Game.pointerPressed[0] = false;
                        button.onAction();
                        break;
                    }
                }
            }
            panel.clearView.update();
            panel.clearView.animate();
            if (panel.tabCount != 0) {
                panel.tabCount = 0;
            }
            navigation: {
                if (!Game.touchMode) {
                    if (Game.isKeyPressed(6)) {
                        panel.clearLayout();
                        // Stepping right past the fourth slot moves the cursor into the item list.
                        if (++cursor >= 4 && mountPhase == 0) {
                            mountPhase = 1;
                            panel.selectedIndex = 0;
                            int x = panel.originX + panel.cellSize / 2 + panel.selectedIndex % panel.columns * panel.cellSize + 16;
                            int y = 11 + panel.originY + panel.selectedIndex / panel.columns * panel.cellSize
                                    + panel.cellSize * 3 / 2 + panel.cellSize - 1;
                            Item item;
                            if ((item = (Item) itemList.get(panel.selectedIndex)) != null) {
                                panel.drawItemAt(item, x, y, null);
                                panel.setCmdCenter("updateDapDo 0");
                            }
                            break navigation;
                        }
                        if (mountPhase == 1 && panel.selectedIndex < itemList.size() - 1) {
                            panel.selectedIndex++;
                            if (panel.selectedIndex > 1 && panel.selectedIndex % 5 == 0) {
                                panel.scrollBar.centerOn((panel.selectedIndex / 5 + 1) * panel.gridCellSize);
                            }
                        }
                        int x = panel.originX + panel.cellSize / 2 + panel.selectedIndex % panel.columns * panel.cellSize + 16;
                        int y = 11 + panel.originY + panel.selectedIndex / panel.columns * panel.cellSize
                                + panel.cellSize * 3 / 2 + panel.cellSize - 1;
                        Item item;
                        if ((item = (Item) itemList.get(panel.selectedIndex)) != null) {
                            panel.drawItemAt(item, x, y, null);
                            panel.setCmdCenter("updateDapDo 0");
                        }
                    }
                    if (Game.isKeyPressed(4)) {
                        panel.clearLayout();
                        if (cursor > 0) {
                            cursor--;
                        }
                        if (cursor < 4) {
                            mountPhase = 0;
                        }
                        if (mountPhase == 1 && panel.selectedIndex > 0) {
                            panel.selectedIndex--;
                            int x = panel.originX + panel.cellSize / 2 + panel.selectedIndex % panel.columns * panel.cellSize + 16;
                            int y = 11 + panel.originY + panel.selectedIndex / panel.columns * panel.cellSize
                                    + panel.cellSize * 3 / 2 + panel.cellSize - 1;
                            Item item;
                            if ((item = (Item) itemList.get(panel.selectedIndex)) != null) {
                                panel.drawItemAt(item, x, y, null);
                                panel.setCmdCenter("updateDapDo 0");
                            }
                            if (panel.selectedIndex > 1 && panel.selectedIndex % 5 == 0) {
                                panel.scrollBar.centerOn(panel.selectedIndex / 5 * panel.gridCellSize);
                            }
                        }
                    }
                    if (Game.isKeyPressed(5)) {
                        panel.bottomButton.onAction();
                    }
                }
                if (Game.hitTest(cursorX - panel.cellSize / 2, cursorY - panel.cellSize / 2, panel.cellSize, panel.cellSize, 0)
                        && Game.isPointerActive() && cursor != 3) {
                    panel.clearLayout();
                    cursor = 3;
                    int x = panel.originX + panel.cellSize / 2 + cursor % panel.columns * panel.cellSize + 16;
                    int y = 11 + panel.originY + cursor / panel.columns * panel.cellSize + panel.cellSize
                            * 3 / 2 + panel.cellSize - 1;
                    if (selectedItem != null) {
                        Item item = selectedItem;
                        panel.drawItemAt(item, x, y, null);
                        panel.buttons.clear();
                        if (panel.selectedCount > 0 && primaryItem != null) {
                            panel.buttons.add(new Sprite2(Strings.actionLabel, panel, 14));
                        }
                        panel.positionButtons();
                        panel.advancePage();
                    }
                }
                panel.scrollBar.update();
                panel.scrollBar.animate();
                if (Game.touchMode && Game.hitTest(panel.wearSlotX[0] - 20, panel.wearSlotY[0] + 3, 142, 74, 0)
                        && panel.scrollBar.selectedIndex != -1
                        && panel.selectedIndex != panel.scrollBar.selectedIndex) {
                    panel.selectedIndex = panel.scrollBar.selectedIndex;
                    cursor = -1;
                    panel.setCmdCenter("updateDapDo 0");
                }
                if (panel.child != null) {
                    panel.child.update();
                }
            }
            if (child != null) {
                child.update();
            }
            return;
        }
        if (currentTab == 11) {
            closePressed = false;
            int closeSize = Graphics.getImageWidth(GameScreen.buttonImages[4]);
            if (Game.hitTest(boxX + boxWidth - 21, (originY + headerHeight - 14) / 2
                    + (originY + headerHeight - 14) / 2 - 6, closeSize, closeSize, 0) && Game.isPointerActive()) {
                closePressed = true;
                if (Game.pointerPressed[0] && Game.pointerReleased[0]) {
                    resetFields();
                    Game.pointerReleased[0] = false;
                }
            }
            InventoryPanel panel = this;
            if (Game.tick % 80 == 0 && panel.extraStarLevel > 1) {
                panel.extraShining = true;
            }
            if (panel.extraShining && Game.tick % 2 == 0) {
                panel.extraShineIndex++;
                if (panel.extraShineIndex > panel.extraStarCount + 2) {
                    panel.extraShineIndex = 0;
                    panel.extraShining = false;
                }
            }
            if (Game.tick % 80 == 0 && panel.starLevel > 1) {
                panel.shining = true;
            }
            if (panel.shining && Game.tick % 2 == 0) {
                panel.shineIndex++;
                if (panel.shineIndex > panel.starCount + 2) {
                    panel.shineIndex = 0;
                    panel.shining = false;
                }
            }
            if (Game.isKeyPressed(12)) {
                Game.menu.setItems(panel.buttons);
            }
            if (panel.hasMenu) {
                panel.animating = true;
                panel.questTimer--;
                if (panel.questTimer < 0) {
                    panel.hasMenu = false;
                    panel.questTimer = 25;
                    panel.animating = false;
                    if (lastSelectedSlot == 0) {
                        tooltip = new Animation2(50, '\0');
                    }
                    if (lastSelectedSlot == 236) {
                        tooltip = new Animation2(236, '\0');
                    }
                    panel.choices = null;
                    panel.choices = new int[6];
                    avatarList.clear();
                    panel.slotItems = null;
                    panel.slotItems = new Item[6];
                }
            }
            if (tooltip != null) {
                tooltip.update();
                if (tooltip.done) {
                    tooltip = null;
                }
            }
            if (Game.touchMode) {
                for (int i = 0; i < panel.buttons.size(); i++) {
                    Sprite2 button;
                    if ((button = (Sprite2) panel.buttons.get(i)) != null && panel.prepareButton(button)) {
                        Game.pointerPressed[0] = false;
                        button.onAction();
                        break;
                    }
                }
            }
            if (!Game.touchMode) {
                if (Game.isKeyPressed(6)) {
                    panel.clearLayout();
                    if (panel.selectedIndex < auxList.size() - 1) {
                        panel.selectedIndex++;
                        if (panel.selectedIndex > 1 && panel.selectedIndex % 5 == 0) {
                            panel.scrollBar.centerOn((panel.selectedIndex / 5 + 1) * panel.gridCellSize);
                        }
                    }
                    int x = panel.originX + panel.cellSize / 2 + panel.selectedIndex % panel.columns * panel.cellSize + 16;
                    int y = 11 + panel.originY + panel.selectedIndex / panel.columns * panel.cellSize
                            + panel.cellSize * 3 / 2 + panel.cellSize - 1;
                    Item item;
                    if ((item = (Item) auxList.get(panel.selectedIndex)) != null) {
                        panel.drawItemAt(item, x, y, null);
                        panel.setCmdCenter("updateDapDo 0");
                    }
                }
                if (Game.isKeyPressed(4)) {
                    panel.clearLayout();
                    if (panel.selectedIndex > 0) {
                        panel.selectedIndex--;
                        int x = panel.originX + panel.cellSize / 2 + panel.selectedIndex % panel.columns * panel.cellSize + 16;
                        int y = 11 + panel.originY + panel.selectedIndex / panel.columns * panel.cellSize
                                + panel.cellSize * 3 / 2 + panel.cellSize - 1;
                        Item item;
                        if ((item = (Item) auxList.get(panel.selectedIndex)) != null) {
                            panel.drawItemAt(item, x, y, null);
                            panel.setCmdCenter("updateDapDo 0");
                        }
                        if (panel.selectedIndex > 1 && panel.selectedIndex % 5 == 0) {
                            panel.scrollBar.centerOn(panel.selectedIndex / 5 * panel.gridCellSize);
                        }
                    }
                }
            }
            panel.scrollBar.update();
            panel.scrollBar.animate();
            panel.effectFrame = (panel.effectFrame + 1) % 3;
            for (int i = 0; i < panel.childList.size(); i++) {
                Actor effect;
                if ((effect = (Effect) panel.childList.get(i)) != null) {
                    effect.update();
                    if (effect.done) {
                        panel.childList.remove(effect);
                    }
                }
            }
            if (Game.tick % 2 == 0 && panel.animating) {
                ParticleEmitter emitter = new ParticleEmitter(0, panel.centerX, panel.centerY);
                panel.childList.add(emitter);
            }
            if (Game.touchMode && Game.hitTest(panel.wearSlotX[0] - 20, panel.wearSlotY[0] + 3, 142, 74, 0)
                    && panel.scrollBar.selectedIndex != -1
                    && panel.selectedIndex != panel.scrollBar.selectedIndex) {
                panel.selectedIndex = panel.scrollBar.selectedIndex;
                cursor = -1;
                panel.hoverSlot = -1;
                panel.setCmdCenter("updateDapDo 0");
            }
            for (int slot = 0; slot < panel.slotX.length; slot++) {
                if (Game.hitTest(panel.slotX[slot] + 2, panel.slotY[slot] + 2, 21, 21, 0)) {
                    panel.hoverSlot = slot;
                    panel.selectedIndex = -1;
                    int x = panel.originX + panel.cellSize / 2 + panel.selectedIndex % panel.columns * panel.cellSize + 16;
                    int y = 11 + panel.originY + panel.selectedIndex / panel.columns * panel.cellSize
                            + panel.cellSize * 3 / 2 + panel.cellSize - 1;
                    Item item = (Item) avatarList.get(panel.hoverSlot);
                    panel.clearLayout();
                    if (item != null) {
                        panel.drawItemAt(item, x, y, null);
                        panel.buttons.clear();
                        panel.buttons.add(buttonThird);
                        panel.positionButtons();
                    }
                }
            }
            if (Game.hitTest(panel.centerX - 11, panel.centerY - 11, 21, 21, 0)) {
                int x = panel.originX + panel.cellSize / 2 + panel.selectedIndex % panel.columns * panel.cellSize + 16;
                int y = 11 + panel.originY + panel.selectedIndex / panel.columns * panel.cellSize
                        + panel.cellSize * 3 / 2 + panel.cellSize - 1;
                panel.clearLayout();
                if (panel.activeItem != null) {
                    panel.hasCursorItem = true;
                    Item activeItem = panel.activeItem;
                    panel.drawItemAt(activeItem, x, y, null);
                    panel.buttons.clear();
                    panel.buttons.add(buttonThird);
                    panel.positionButtons();
                }
            }
            if (child != null) {
                child.update();
            }
            return;
        }
        if (currentTab == 9) {
            closePressed = false;
            int closeSize = Graphics.getImageWidth(GameScreen.buttonImages[4]);
            if (Game.hitTest(boxX + boxWidth - 21, (originY + headerHeight - 14) / 2
                    + (originY + headerHeight - 14) / 2 - 6, closeSize, closeSize, 0) && Game.isPointerActive()) {
                closePressed = true;
                if (Game.pointerPressed[0] && Game.pointerReleased[0]) {
                    resetFields();
                    Game.pointerReleased[0] = false;
                }
            }
            InventoryPanel panel = this;
            if (Game.tick % 80 == 0 && panel.starLevel > 1) {
                panel.shining = true;
            }
            if (panel.shining && Game.tick % 2 == 0) {
                panel.shineIndex++;
                if (panel.shineIndex > panel.starCount + 2) {
                    panel.shineIndex = 0;
                    panel.shining = false;
                }
            }
            if (Game.isKeyPressed(12)) {
                Game.menu.setItems(panel.buttons);
            }
            if (panel.hasMenu) {
                panel.animating = true;
                panel.questTimer--;
                if (panel.questTimer < 0) {
                    panel.hasMenu = false;
                    panel.questTimer = 25;
                    panel.animating = false;
                    if (lastSelectedSlot == 0) {
                        tooltip = new Animation2(50, '\0');
                    }
                    if (lastSelectedSlot == 236) {
                        tooltip = new Animation2(50, '\0');
                    }
                    panel.choices = null;
                    panel.choices = new int[6];
                    avatarList.clear();
                }
            }
            if (tooltip != null) {
                tooltip.update();
                if (tooltip.done) {
                    tooltip = null;
                }
            }
            if (Game.touchMode) {
                for (int i = 0; i < panel.buttons.size(); i++) {
                    Sprite2 button;
                    if ((button = (Sprite2) panel.buttons.get(i)) != null && panel.prepareButton(button)) {
                        Game.pointerPressed[0] = false;
                        button.onAction();
                        break;
                    }
                }
            }
            if (!Game.touchMode) {
                if (Game.isKeyPressed(6)) {
                    panel.clearLayout();
                    if (panel.selectedIndex < auxList.size() - 1) {
                        panel.selectedIndex++;
                        if (panel.selectedIndex > 1 && panel.selectedIndex % 5 == 0) {
                            panel.scrollBar.centerOn((panel.selectedIndex / 5 + 1) * panel.gridCellSize);
                        }
                    }
                    int x = panel.originX + panel.cellSize / 2 + panel.selectedIndex % panel.columns * panel.cellSize + 16;
                    int y = 11 + panel.originY + panel.selectedIndex / panel.columns * panel.cellSize
                            + panel.cellSize * 3 / 2 + panel.cellSize - 1;
                    Item item;
                    if ((item = (Item) auxList.get(panel.selectedIndex)) != null) {
                        panel.drawItemAt(item, x, y, null);
                        panel.setCmdCenter("updateDapDo 0");
                    }
                }
                if (Game.isKeyPressed(4)) {
                    panel.clearLayout();
                    if (panel.selectedIndex > 0) {
                        panel.selectedIndex--;
                        int x = panel.originX + panel.cellSize / 2 + panel.selectedIndex % panel.columns * panel.cellSize + 16;
                        int y = 11 + panel.originY + panel.selectedIndex / panel.columns * panel.cellSize
                                + panel.cellSize * 3 / 2 + panel.cellSize - 1;
                        Item item;
                        if ((item = (Item) auxList.get(panel.selectedIndex)) != null) {
                            panel.drawItemAt(item, x, y, null);
                            panel.setCmdCenter("updateDapDo 0");
                        }
                        if (panel.selectedIndex > 1 && panel.selectedIndex % 5 == 0) {
                            panel.scrollBar.centerOn(panel.selectedIndex / 5 * panel.gridCellSize);
                        }
                    }
                }
            }
            panel.scrollBar.update();
            panel.scrollBar.animate();
            panel.effectFrame = (panel.effectFrame + 1) % 3;
            for (int i = 0; i < panel.childList.size(); i++) {
                Actor effect;
                if ((effect = (Effect) panel.childList.get(i)) != null) {
                    effect.update();
                    if (effect.done) {
                        panel.childList.remove(effect);
                    }
                }
            }
            if (Game.tick % 2 == 0 && panel.animating) {
                ParticleEmitter emitter = new ParticleEmitter(0, panel.centerX, panel.centerY);
                panel.childList.add(emitter);
            }
            if (Game.touchMode && Game.hitTest(panel.wearSlotX[0] - 20, panel.wearSlotY[0] + 3, 142, 74, 0)
                    && panel.scrollBar.selectedIndex != -1
                    && panel.selectedIndex != panel.scrollBar.selectedIndex) {
                panel.selectedIndex = panel.scrollBar.selectedIndex;
                cursor = -1;
                panel.setCmdCenter("updateDapDo 0");
            }
            if (child != null) {
                child.update();
            }
            return;
        }
        if (currentTab == 10) {
            closePressed = false;
            int closeSize = Graphics.getImageWidth(GameScreen.buttonImages[4]);
            if (Game.hitTest(boxX + boxWidth - 21, (originY + headerHeight - 14) / 2
                    + (originY + headerHeight - 14) / 2 - 6, closeSize, closeSize, 0) && Game.isPointerActive()) {
                closePressed = true;
                if (Game.pointerPressed[0] && Game.pointerReleased[0]) {
                    resetFields();
                    Game.pointerReleased[0] = false;
                }
            }
            updateExtraTab();
            if (child != null) {
                child.update();
            }
            return;
        }
        if (isTabLocked() && canEdit) {
            fieldLevel.update();
            fieldRank.update();
            fieldName.update();
            fieldExtra.update();
            fieldNote.update();
        }
        if (Game.tick % 3 == 0) {
            animFrame++;
            if (animFrame >= 2) {
                animFrame = 0;
            }
        }
        if (Game.tick % 80 == 0 && extraStarLevel > 1) {
            extraShining = true;
        }
        if (extraShining && Game.tick % 2 == 0) {
            extraShineIndex++;
            if (extraShineIndex > extraStarCount + 2) {
                extraShineIndex = 0;
                extraShining = false;
            }
        }
        if (Game.tick % 80 == 0 && starLevel > 1) {
            shining = true;
        }
        if (shining && Game.tick % 2 == 0) {
            shineIndex++;
            if (shineIndex > starCount + 2) {
                shineIndex = 0;
                shining = false;
            }
        }
        if (Game.touchMode) {
            for (int i = 0; i < buttons.size(); i++) {
                Sprite2 button;
                if ((button = (Sprite2) buttons.get(i)) != null && prepareButton(button)) {
                    Game.pointerPressed[0] = false;
                    button.onAction();
                    break;
                }
            }
        }
        if (autoScroll && hasSelection) {
            headerList.centerOn(itemIndex * headerHeight);
        }
        if (Game.hitTest(0, 0, Game.screenWidth, Game.screenHeight, 0)) {
            hasSelection = false;
        }
        if (currentTab == 2) {
            cmdContext.updateEffects();
        }
        if (hasEquipped) {
            if (Game.isKeyPressed(4)) {
                if (--cursor < 0) {
                    cursor = -1;
                    disabled = false;
                } else {
                    setCmdCenter("update 1");
                    initTooltip();
                    if (cursor > 1 && (cursor + 1) % 3 == 0) {
                        detailScroll.centerOn((cursor + 1) / 3 * 30);
                    }
                }
            } else if (Game.isKeyPressed(6)) {
                if (++cursor > Resources.itemDefs.size() - 1) {
                    cursor = Resources.itemDefs.size() - 1;
                }
                setCmdCenter("update 1");
                initTooltip();
                if (cursor > 5 && (cursor + 1) % 3 == 0) {
                    detailScroll.centerOn((cursor + 1) / 3 * 30);
                }
            }
        }
        if (Game.touchMode) {
            super.update();
        }
        if (child != null) {
            child.update();
        }
    }
    public static boolean openSpecialView;
    public static boolean openEquipView;
    public static boolean openBagView;
    public static boolean openSkillView;
    public static short panelState;
    private static String[] cmdLabels;
    private static String[] guildTabNames;
    private static String[] chatTabNames;
    private static String[] bagTabNames;
    private boolean showDetail;
    private boolean showHelp;
    private boolean showStats;
    private boolean showTooltip;
    private boolean slotFilled;
    private int[] slotStates;
    private static Sprite2 btnBuy;
    private static Sprite2 btnSell;
    private static Sprite2 btnInfo;
    private static Item leftItem;
    private Item cloakItem;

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
                            if ((entry = (MenuEntry) itemLists[tab].get(row)) != null && entry.total != 0) {
                                itemIndex = row;
                                cursor = row;
                                hasSelection = true;
                                tabIndex = tab;
                                break findSelection;
                            }
                        }
                    }
                    // no entry with a count: fall back to the first one
                    itemIndex = 0;
                    cursor = 0;
                    hasSelection = true;
                    if (Game.landscape) {
                        buildHelpText();
                    }
                }
            }
        }
        if (needsReset) {
            currentTab = 1;
            cursor = -1;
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
            closePressed = false;
            if (Game.landscape) {
                onHide(true);
            }
        }
        if (openEquipView && !Game.landscape) {
            midButton.label = Strings.textCaption;
        }
        if (openSkillView && !Game.landscape) {
            midButton.label = Strings.textCaption;
        }
        if (openBagView && !Game.landscape) {
            midButton.label = Strings.textCaption;
        }
    }

    private void initLayout() {
        childList.clear();
        confirmed = true;
        idleTicks = 0;
        flagFrame = 0;

        tabIconIds = new int[]{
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

        guildTabNames = new String[]{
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

        chatTabNames = new String[]{
                "T.kenhTG",
                "Auto"
        };

        bagTabNames = new String[]{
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
            gridPanelWidth = cellSize * (columns + 1) + 10;
            originX = Game.screenWidth / 2 - gridPanelWidth / 2;
            if (originX < 2) originX = 2;
        } else {
            cellSize = 26;
            gridPanelWidth = cellSize * (columns + 2);
            originX = Game.screenWidth / 2 - gridPanelWidth;
        }

        gridPanelWidth += 4;
        if (originX < 2) originX = 2;

        baseX = originX + cellSize + 8;
        if (Game.landscape) {
            boxX = originX + gridPanelWidth - 15;
            boxWidth = gridPanelWidth;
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
        headerHeight = cellSize;
        if (Game.screenHeight > 200) headerHeight = 35;
        if (Game.landscape) {
            boxY = originY + headerHeight;
            boxHeight = panelHeight - headerHeight;
        }

        endMode = false;
        confirmOpen = false;
        disabled = false;
        showDetail = false;
        cursor = -1;
        currentTab = 0;
        blankLabels = new String[]{""};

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
        for (int index = 0; index < Game.world.entities.size(); index++) {
            Actor actor;
            if ((actor = (Actor) Game.world.entities.get(index)) != null && actor.kind == 12 && actor.isActive()) {
                petController = new PetController(actor.getIDTem());
                break;
            }
        }

        (buttonClose = new Sprite2(Strings.textBack, this, 39)).setPosition(-18, Game.screenHeight - 25);
    }

    private void initEquipTab() {
        slotStates = null;
        slotStates = new int[6];
        avatarList.clear();
        setPosWearing(false);
        cursor = -1;
        currentTab = 9;
        centerX = originX + boxWidth / 2;
        centerY = originY + panelHeight / 2 + 15 + 2;
        int top;
        top = frameY + 2;
        int left;
        left = originX + cellSize + 8;
        int innerHeight;
        innerHeight = frameHeight - 4;
        int areaHeight;
        areaHeight = innerHeight - cellSize + extraHeight / 2 + 20;
        centerX = left + 135 / 2;
        centerY = top + areaHeight / 2;
        ringRadius = 40;
        ringAngle = 30;
        setSelectTab("updateDapDo 0");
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
        cursor = -1;
        currentTab = 11;
        centerX = originX + boxWidth / 2;
        centerY = originY + panelHeight / 2 + 15 + 2;
        int top;
        top = frameY + 2;
        int left;
        left = originX + cellSize + 8;
        int innerHeight;
        innerHeight = frameHeight - 4;
        int areaHeight;
        areaHeight = innerHeight - cellSize + extraHeight / 2 + 20;
        centerX = left + 135 / 2;
        centerY = top + areaHeight / 2;
        ringRadius = 40;
        ringAngle = 30;
        setSelectTab("updateDapDo 0");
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
            slotX[slot] = MathUtil.cos(slot * 60 + 30) * ringRadius / 1024 + (left + 135 / 2) - 12;
            slotY[slot] = MathUtil.sin(slot * 60 + 30) * ringRadius / 1024 + (top + areaHeight / 2) - 13;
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
        cursor = -1;
        currentTab = 10;
        centerX = originX + boxWidth / 2;
        centerY = originY + panelHeight / 2 + 15 + 2;
        int top;
        top = frameY + 2;
        int left;
        left = originX + cellSize + 8;
        int innerHeight;
        innerHeight = frameHeight - 4;
        int areaHeight;
        areaHeight = innerHeight - cellSize + extraHeight / 2 + 20;
        centerX = left + 135 / 2;
        centerY = top + areaHeight / 2;
        anchorX2 = centerX;
        anchorY2 = centerY + 3;
        centerY -= 10;
        setSelectTab("updateDapDo 0");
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

    private void selectInShop() {
        if (selectedIndex >= 0 && itemList.size() > 0) {
            int x = originX + cellSize / 2 + selectedIndex % this.columns * cellSize + 16;
            int y = 11 + originY + selectedIndex / this.columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
            Item item;
            if ((item = (Item) itemList.get(selectedIndex)) != null) {
                if (item.flags == -1) {
                    selectedItem = item;
                    if (primaryItem != null && selectedCount > 0) {
                        setMode(0);
                    }
                } else if (item.flags == 0) {
                    if (primaryItem != null && primaryItem.id != item.id) {
                        selectedCount = 1;
                        primaryItem = item;
                    }
                    if (primaryItem == null) {
                        primaryItem = item;
                        selectedCount = 1;
                    }
                } else if (item.flags == 1) {
                    if (secondaryItem != null && secondaryItem.id != item.id) {
                        secondaryItem = item;
                    }
                    if (secondaryItem == null) {
                        secondaryItem = item;
                    }
                } else if (item.flags == 2) {
                    if (thirdItem != null && thirdItem.id != item.id) {
                        thirdItem = item;
                    }
                    if (thirdItem == null) {
                        thirdItem = item;
                    }
                }
                drawItemAt(item, x, y, null);
                buttons.clear();
                if (!confirmed) {
                    if (primaryItem != null && selectedCount > 0 && selectedItem != null) {
                        if (item.flags == 0 || item.flags == 2) {
                            setMode(0);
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
                    setMode(0);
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
	public int subMode;
	public static boolean canSelect;
	private int infoHeight;
	private boolean shopHidden;
	public static Sprite2 emptyButton;
	private static Sprite2 actionUseAll;
	private static Sprite2 actionUseOne;
	private static Sprite2 actionBack;

	public final void setCmdCenter(String label) {
		cmdButton = new Sprite2("", Game.screen, -100);
		clearLayout();
		switch (currentTab) {
		case 0:
			bottomButton = new Sprite2(Game.touchMode ? "" : Strings.select, this, 2);
			if (cmdLists.size() > 0 && Game.touchMode) {
				int cellX = originX + cellSize / 2 + cursor % columns * cellSize + 16;
				int cellY = 11 + originY + cursor / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
				Item item;
				if ((item = (Item) cmdLists.get(cursor)) != null) {
					drawItemAt(item, cellX, cellY, null);
					topButton = emptyButton;
					return;
				}
			}
			break;
		case 1:
			if (!disabled && cursor < infoTemplate.size()) {
				Sprite2 button;
				if ((button = (Sprite2) infoTemplate.get(cursor)) != null) {
					cmdButton = button;
				}
				showTooltip(2);
			}
			counter = 10;
			canScroll = false;
			bottomButton = new Sprite2(Strings.select, this, 2);
			if (Game.touchMode) {
				if (cursor >= 0 && Session.inventoryItems.size() > 0) {
					int cellX = originX + cellSize / 2 + cursor % columns * cellSize + 16;
					int cellY = 11 + originY + cursor / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
					Item item;
					if ((item = (Item) Session.inventoryItems.get(cursor)) != null) {
						int typeItem = item.getTypeItem();
						Item wornItem = null;
						if (wearSlotOfType[typeItem] >= 0) {
							wornItem = GameScreen.player.items[wearSlotOfType[typeItem]];
						}
						drawItemAt(item, cellX, cellY, wornItem);
					}
				}
				bottomButton.reset();
				return;
			}
			break;
		case 2:
			if (cursor == -1) {
				if (!confirmOpen) {
					for (int index = 0; index < infoTemplate.size(); index++) {
						Sprite2 button;
						if ((button = (Sprite2) infoTemplate.get(index)) != null && button.data != null
								&& ((SlotInfo) button.data).index == cursor) {
							cmdButton = button;
						}
					}
				}
				counter = 15;
				canScroll = false;
				bottomButton = new Sprite2("Thay", this, -3, bottomX, bottomY);
				if (Game.touchMode) {
					bottomButton.reset();
				}
				showTooltip(-3);
			} else if (Game.touchMode) {
				int cellX = originX + cellSize / 2 + cursor % columns * cellSize + 16;
				int cellY = 11 + originY + cursor / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
				Item item;
				if ((item = cmdContext.items[cursor + wearSetOffset]) != null) {
					drawItemAt(item, cellX, cellY, null);
				}
			}
			buttons.clear();
			if (wearSetOffset <= 0) {
				buttons.add(actionUseOne);
			} else if (wearSetOffset > 0) {
				buttons.add(actionUseAll);
			}
			buttons.add(actionBack);
			positionButtons();
			break;
		case 3: {
			bottomButton = new Sprite2(Game.touchMode ? "" : "Ch\u1ecdn", this, 0, bottomX, bottomY);
			if (hasEquipped) {
				counter = 15;
				canScroll = false;
				if (Game.touchMode) {
					cmdButton = new Sprite2("", this, -1);
					bottomButton.reset();
					showTooltip(0);
					return;
				}
				topButton = new Sprite2("Xem", this, -101);
				return;
			}
			if (autoScroll) {
				bottomButton = new Sprite2("", this, 49);
				return;
			}
			if (!endMode && canEdit && Game.touchMode) {
				bottomButton.reset();
				showTooltip(0);
				return;
			}
			break;
		}
		case 4:
			counter = 10;
			canScroll = false;
			bottomButton = new Sprite2(Strings.select, this, 2);
			if (cursor >= 0) {
				if (cursor < 6) {
					if (GameScreen.player.mountSlots != null && GameScreen.player.mountSlots[cursor] != null) {
						// quick slots are laid out two per row
						int row = cursor / 2;
						int column = cursor % 2;
						int cellX = baseX + cellSize - 10 + column * (cellSize + 2);
						int cellY = originY + panelHeight - 5 * cellSize - cellSize + 5 + row * cellSize;
						drawItemAt(GameScreen.player.mountSlots[cursor], cellX, cellY, null);
						buttons.clear();
						buttons.add(new Sprite2("Th\u00e1o", this, 60));
					}
				} else if (cursor >= 6 && cursor < extraItems.size() + 6) {
					int index = cursor - 6;
					int cellX = originX + cellSize / 2 + cursor % columns * cellSize + 16;
					int cellY = 11 + originY + cursor / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
					Item item;
					if ((item = (Item) extraItems.get(index)) != null) {
						drawItemAt(item, cellX, cellY, null);
						buttons.clear();
						buttons.add(new Sprite2(Strings.remove, this, 61));
					}
				}
			}
			if (Game.touchMode) {
				bottomButton.reset();
			}
			positionButtons();
			return;
		case 5:
			bottomButton = new Sprite2("Ch\u1ecdn", this, 0, bottomX, bottomY);
			if (Game.touchMode) {
				bottomButton.reset();
			}
			showTooltip(0);
			return;
		case 6:
			bottomButton = new Sprite2("Ch\u1ecdn", this, 0, bottomX, bottomY);
			if (Game.touchMode) {
				bottomButton.reset();
				showTooltip(0);
				return;
			}
			break;
		case 7:
			bottomButton = new Sprite2("Ch\u1ecdn", this, 0, bottomX, bottomY);
			if (Game.touchMode) {
				bottomButton.reset();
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
			bottomButton = new Sprite2("", this, 2);
			statusText = "";
			if (selectedIndex >= 0 && itemList.size() > 0) {
				int cellX = originX + cellSize / 2 + selectedIndex % columns * cellSize + 16;
				int cellY = 11 + originY + selectedIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
				Item item;
				if ((item = (Item) itemList.get(selectedIndex)) != null && Game.touchMode) {
					if (item.flags == -1) {
						selectedItem = item;
						if (primaryItem != null && selectedCount > 0) {
							setMode(0);
						}
					} else if (item.flags == 0) {
						if (primaryItem != null && primaryItem.id != item.id) {
							selectedCount = 1;
							primaryItem = item;
						}
						if (primaryItem == null) {
							primaryItem = item;
							selectedCount = 1;
						}
					} else if (item.flags == 1) {
						if (secondaryItem != null && secondaryItem.id != item.id) {
							secondaryItem = item;
						}
						if (secondaryItem == null) {
							secondaryItem = item;
						}
					} else if (item.flags == 2) {
						if (thirdItem != null && thirdItem.id != item.id) {
							thirdItem = item;
						}
						if (thirdItem == null) {
							thirdItem = item;
						}
					}
					drawItemAt(item, cellX, cellY, null);
					buttons.clear();
					if (!confirmed) {
						if (primaryItem != null && selectedCount > 0 && selectedItem != null) {
							if (item.flags == 0 || item.flags == 2) {
								setMode(0);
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
						setMode(0);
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
				bottomButton.reset();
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
			bottomButton = new Sprite2("", this, 2);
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
					drawItemAt(item, cellX, cellY, null);
					positionButtons();
				}
			}
			if (Game.touchMode) {
				bottomButton.reset();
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
			bottomButton = new Sprite2("", this, 2);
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
					drawItemAt(item, cellX, cellY, null);
					positionButtons();
				}
			}
			if (Game.touchMode) {
				bottomButton.reset();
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
			bottomButton = new Sprite2("", this, 2);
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
					drawItemAt(item, cellX, cellY, null);
					positionButtons();
				}
			}
			if (Game.touchMode) {
				bottomButton.reset();
				return;
			}
			break;
		case 12:
			if (!disabled && cursor < infoTemplate.size()) {
				Sprite2 button;
				if ((button = (Sprite2) infoTemplate.get(cursor)) != null) {
					cmdButton = button;
				}
				showTooltip(2);
			}
			counter = 10;
			canScroll = false;
			bottomButton = new Sprite2(Strings.select, this, 2);
			if (cursor >= 0 && bagItems.size() > 0) {
				int cellX = originX + cellSize / 2 + cursor % columns * cellSize + 16;
				int cellY = 11 + originY + cursor / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
				Item item;
				if ((item = (Item) bagItems.get(cursor)) != null) {
					drawItemAt(item, cellX, cellY, null);
				}
			}
			if (Game.touchMode) {
				bottomButton.reset();
			}
			if (cursor != -1) {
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
		Player player = GameScreen.player;
		infoLines[0] = String.valueOf(player.attack) + "+" + player.getPercent();
		infoPanel.add(new MenuLine(new String[] { player.name }, 0));
		infoPanel.add(new MenuLine(new String[] { new StringBuilder("HP: ").append(player.hp).append("/")
				.append(player.maxHp).toString() }, 0));
		infoPanel.add(new MenuLine(new String[] { new StringBuilder("MP: ").append(player.mp).append("/")
				.append(player.maxMp).toString() }, 0));
		for (int index = 0; index < GameScreen.player.stats.size(); index++) {
			Stat stat;
			String[] lines = (stat = (Stat) GameScreen.player.stats.get(index)).buildDisplayLines();
			for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
				infoPanel.add(new MenuLine(new String[] { lines[lineIndex] }, stat.getTypeColor(false)));
			}
		}
		if (!Game.touchMode) {
			infoHeight = 5 * cellSize;
		}
	}

	private void buildBuyButtons() {
		topButton = new Sprite2("Mua", this, 71);
		bottomButton = new Sprite2("", this, 71);
		if (Game.touchMode) {
			topButton.label = "";
			topButton.type = 1000;
			bottomButton.type = 1000;
		}
		showTooltip(71);
	}

	private void switchMode(int tabIndex, int selection) {
		this.currentTab = tabIndex;
		InventoryPanel.cursor = selection;
		switch (this.currentTab) {
		case 0: {
			int found = 0;
			if (!enabled) {
				for (int itemIndex = 0; itemIndex < RandomUtil.items.size(); itemIndex++) {
					ItemData data;
					byte kind = (data = (ItemData) RandomUtil.items.get(itemIndex)).kind;
					if (found <= 0) {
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

	public final ObjectList getInventory() {
		ObjectList list = new ObjectList();
		int nextIndex = 0;
		int count = Session.inventoryItems.size();
		for (int index = 0; index < count; index++) {
			int slotIndex = nextIndex++;
			Item item = (Item) Session.inventoryItems.get(index);
			SlotInfo info;
			(info = new SlotInfo()).item = item;
			info.index = slotIndex;
			info.cost = (short) item.typeItem;
			list.add(new Sprite2("", this, 79, info, info));
		}
		return list;
	}

	public final ObjectList getWearing() {
		ObjectList list = new ObjectList();
		int nextIndex = 0;
		if (cmdContext.items != null) {
			int length = cmdContext.items.length;
			for (int index = 0; index < length; index++) {
				int slotIndex = nextIndex;
				Item item;
				if ((item = cmdContext.items[index]) != null) {
					SlotInfo info;
					(info = new SlotInfo()).item = item;
					info.index = slotIndex;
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
		topButton = new Sprite2("Mua", this, 28);
		bottomButton = new Sprite2("", this, 28);
	}

	public final void setMainTabSelect(String[] names) {
		InventoryPanel.tabNames = names;
		updateLabel();
	}

	public final void refreshList() {
		// only the bag tab is refreshed here
		if (currentTab != 1) {
			return;
		}
		infoTemplate.clear();
		topButton = new Sprite2("", Game.screen, 0);
		switch (currentTab) {
		case 0:
			compactMode = false;
			endMode = false;
			if (enabled) {
				actionPending = true;
				switch (tabCodes[actionIndex]) {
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
			if (!shopHidden) {
				getShopTemplate();
				showInfo(infoTemplate);
				buildBuyButtons();
				return;
			}
			break;
		case 1:
			setPosWearing(false);
			endMode = true;
			actionPending = true;
			if (tabCodes[0] != 22 && tabCodes[0] != 23) {
				showInfo(getInventory());
			}
			topButton = new Sprite2("Ch\u1ecdn", this, 2);
			if (Game.touchMode) {
				topButton.label = "";
				topButton.type = 1000;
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
			compactMode = true;
			showInfo(getWearing());
			topButton = new Sprite2("Ch\u1ecdn", this, 2);
			if (Game.touchMode) {
				topButton.label = "";
				topButton.type = 1000;
			}
			break;
		case 3:
			compactMode = false;
			endMode = false;
			setPosWearing(true);
			return;
		default:
			break;
		}
	}
    public static boolean active;
    public static short currentSlot;
    private static String[] labels;
    public static boolean refreshed;
    private static Sprite2 potionShortcutCommand;
    private static Sprite2 useCommand;
    private static Sprite2 dropCommand;
    private static Sprite2 infoCommand;
    private static Sprite2 shortcutCommand;
    private static Sprite2 extraCommand;
    public static ObjectList equipList;
    public static ObjectList bagList;
    public static ObjectList shopList;
    public static Item otherItem;
    public static Item spareItem;
    public static int savedIndex;
    public static int savedTab;
    private ObjectList itemCommands;
    public static String message;
    public static short[] shortValues;
    public int status;
    private boolean detailShown;
    public int lastIndex;

    public final void setSelectTab(final String s) {
        this.idleTicks = 0;
        this.infoTemplate.clear();
        topButton = new Sprite2("", Game.screen, 0);
        switch (this.currentTab) {
            case 0: {
                this.compactMode = false;
                this.endMode = false;
                if (this.enabled) {
                    this.actionPending = true;
                    switch (InventoryPanel.tabCodes[this.actionIndex]) {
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
                            this.buildListBuyButtons();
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
                if (cursor > Session.inventoryItems.size() - 1 || cursor == -1) {
                    cursor = 0;
                }
                this.setPosWearing(false);
                this.endMode = true;
                this.actionPending = true;
                if (InventoryPanel.tabCodes[0] != 22 && InventoryPanel.tabCodes[0] != 23) {
                    this.showInfo(this.getInventory());
                }
                topButton = new Sprite2(Strings.select, this, 2);
                if (Game.touchMode) {
                    topButton.label = "";
                    topButton.type = 1000;
                }
                if (Game.touchMode) {
                    if (cursor >= 0 && Session.inventoryItems.size() > 0) {
                        final int x = this.originX + this.cellSize / 2 + cursor % this.columns * this.cellSize + 16;
                        final int y = 11 + this.originY + cursor / this.columns * this.cellSize + this.cellSize * 3 / 2 + this.cellSize - 1;
                        final Item item;
                        final int typeItem = (item = (Item) Session.inventoryItems.get(cursor)).getTypeItem();
                        Item equipped = null;
                        this.hasGem = false;
                        if (InventoryPanel.wearSlotOfType[typeItem] >= 0) {
                            equipped = GameScreen.player.items[InventoryPanel.wearSlotOfType[typeItem]];
                        }
                        this.drawItemAt(item, x, y, equipped);
                        if (Game.touchMode) {
                            final ObjectList inventory = this.getInventory();
                            final Sprite2 firstEntry = (Sprite2) inventory.get(cursor);
                            final SlotInfo slot = (SlotInfo) firstEntry.data;
                            final Item current = (Item) Session.inventoryItems.get(cursor);
                            this.itemCommands.clear();
                            InventoryPanel.infoCommand = new Sprite2(Strings.infoLabel, this, 79, slot);
                            InventoryPanel.dropCommand = new Sprite2(Strings.dropLabel, this, 92, slot);
                            InventoryPanel.useCommand = new Sprite2(Strings.useLabel, this, -3, current);
                            this.itemCommands.add(InventoryPanel.useCommand);
                            this.itemCommands.add(InventoryPanel.infoCommand);
                            this.itemCommands.add(InventoryPanel.dropCommand);
                            if (current.typeItem != Item.maxLevel && current.typeItem != Item.maxTier && current.kind != 4) {
                                this.itemCommands.add(new Sprite2(Strings.sellAll, this, 25, null));
                            }
                            else {
                                this.hasGem = true;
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
                InventoryPanel.cmdContext = GameScreen.player;
                this.buildInfoPanel();
                InventoryPanel.blinking = false;
                InventoryPanel.confirmOpen = false;
                InventoryPanel.disabled = false;
                this.compactMode = true;
                this.showInfo(this.getWearing());
                topButton = new Sprite2("Chọn", this, 2);
                if (Game.touchMode) {
                    topButton.label = "";
                    topButton.type = 1000;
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
        final int size = RandomUtil.items.size();
        for (int i = 0; i < size; ++i) {
            final ItemData itemData;
            if ((itemData = (ItemData) RandomUtil.items.get(i)).kind == this.actionCode) {
                final boolean visible = itemData.visible;
            }
        }
    }

    private void showInfo(ObjectList list) {
        this.infoTemplate = list;
        this.setCmdCenter("setInfo");
    }

    public final void getInfoNap() {
        if (ServerSelectScreen.serverNames.length == 0) {
            return;
        }
        this.infoButtons = new ObjectList();
        for (int i = 0; i < ServerSelectScreen.serverNames.length; ++i) {
            final String host = ServerSelectScreen.hostAddresses[i];
            final String port = String.valueOf(ServerSelectScreen.ports[i]);
            final String name = ServerSelectScreen.serverNames[i];
            final String value = String.valueOf(host) + ":" + port + ":" + name;
            if (port.length() >= 4) {
                this.infoButtons.add(new Sprite2(ServerSelectScreen.serverNames[i], this, 630, value));
            }
            else {
                this.infoButtons.add(new Sprite2(ServerSelectScreen.serverNames[i], this, 660, value));
            }
        }
    }

    @Override
    public final void onPaint(Graphics g, int i, int x, int y, final Object o) {
        switch (i) {
            case 19: {
                return;
            }
            case 30: {
                return;
            }
            case 73: {
                final SlotInfo slot = (SlotInfo) o;
                Font.fonts[3].drawString(g, String.valueOf(slot.originY > 1 ? (int) ((ItemDef) ItemDef.textRegistry.get(String.valueOf(slot.originY))).amount : 1),
                        x + 10 - ((this.cellSize == 20) ? 4 : 0), y + 5 - ((this.cellSize == 20) ? 5 : 0), 1, false);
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
                    RandomUtil.drawRunningOutline(g, x - 9, y - 9, 17, 17, slot.animation.phase, ItemData.colors[slot.animation.colorIndex], -260847);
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
        if (InventoryPanel.blinking) {
            final int x = this.originX + this.cellSize / 2 + cursor % this.columns * this.cellSize + 16 + (this.cellSize << 1);
            final int y = 11 + this.originY + cursor / this.columns * this.cellSize;
            this.layoutItems(this.infoPanel, x, y, null, true, true);
            this.starCount = 0;
            this.effectCount = 0;
            this.effectColors = null;
        }
    }

    private void drawItemAt(final Item item, final int x, final int y, Item equipped) {
        this.layoutItems(item.buildInfoList(true), x, y, null, true, false);
    }

    public final void showSelectedInfo() {
        final int x = this.originX + this.cellSize / 2 + cursor % this.columns * this.cellSize + 16;
        final int y = 11 + this.originY + cursor / this.columns * this.cellSize + this.cellSize * 3 / 2 + this.cellSize - 1;
        this.layoutItems(selectedItem.buildInfoList(true), x, y, null, true, false);
        this.layout();
    }

    private void buildItemButtons() {
        final ObjectList list = new ObjectList();
        if (!Game.touchMode) {
            this.clearLayout();
        }
        for (int i = 0; i < Session.inventoryItems.size(); ++i) {
            if (i != cursor) {
                continue;
            }
            final Item item = (Item) Session.inventoryItems.get(i);
            final SlotInfo slot;
            (slot = new SlotInfo()).item = item;
            slot.index = i;
            slot.cost = (short) item.typeItem;
            InventoryPanel.useCommand = new Sprite2(Strings.useLabel, this, 102, slot);
            InventoryPanel.infoCommand = new Sprite2(Strings.infoLabel, this, -3, item);
            InventoryPanel.dropCommand = new Sprite2(Strings.dropLabel, this, 108, item);
            list.add(InventoryPanel.useCommand);
            list.add(InventoryPanel.infoCommand);
            list.add(InventoryPanel.dropCommand);
            if (item.typeItem != Item.maxLevel && item.typeItem != Item.maxTier && item.kind != 4) {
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

    // the bag item's commands become the panel's buttons
    private void showItemCommands() {
        this.buttons.clear();
        for (int i = 0; i < this.itemCommands.size(); ++i) {
            this.buttons.add(this.itemCommands.get(i));
        }
        this.positionButtons();
    }

    private static void useItem() {
        final Item item;
        if ((item = (Item) Session.inventoryItems.get(cursor)) != null) {
            if (item.typeItem == Item.maxTier || item.typeItem == Item.maxLevel) {
                if (item.typeItem == Item.maxTier && GameScreen.player.hp < GameScreen.player.maxHp) {
                    PacketSender.getInstance().sendUseItem(item.id);
                    return;
                }
                if (item.typeItem == Item.maxLevel && GameScreen.player.mp < GameScreen.player.maxMp) {
                    PacketSender.getInstance().sendUseItem(item.id);
                    return;
                }
            }
            if (item.count > 1) {
                Game.inputDialog.setupOptions(new String[] { "Nhập số lượng muốn sử dụng" }, "OK", new byte[] { 0 }, false, 0, 2704, "Số lượng", "");
                Game.inputDialog.show();
                ServerSelectScreen.selectedIndex = 0;
                return;
            }
            PacketSender.getInstance().sendUseItem(item.id);
        }
    }

    private void updateActionState() {
        if (this.enabled) {
            this.actionCode = InventoryPanel.tabCodes[this.modeIndex];
        }
        this.actionButtons.size();
    }

    private void showItemMenu(final int n) {
        final ObjectList list = new ObjectList();
        if (this.currentTab == 1) {
            final Item item;
            if ((item = (Item) Session.inventoryItems.get(cursor)) != null && (item.typeItem == Item.maxTier || item.typeItem == Item.maxLevel || item.kind == 4)) {
                for (int i = 1; i < 5; ++i) {
                    final SlotInfo slot;
                    (slot = new SlotInfo()).maxMp = item.id;
                    slot.locked = false;
                    slot.flags = item.iconId;
                    slot.kind = item.typeItem;
                    list.add(new Sprite2(String.valueOf(Strings.slotLabel) + " " + (i + 1), this, i + 42, slot));
                }
                Game.menu.setItems(list);
            }
            return;
        }
        boolean special = false;
        final ItemDef itemDef;
        if ((itemDef = (ItemDef) Resources.itemDefs.get(cursor)) != null) {
            if (itemDef.type == ItemDef.TYPE_PASSIVE) {
                return;
            }
            if (itemDef.type == ItemDef.TYPE_TIMED) {
                special = true;
            }
            for (int j = 0; j < 5; ++j) {
                final int index = j;
                final SlotInfo slot;
                (slot = new SlotInfo()).originY = n;
                slot.visible = special;
                slot.index = index;
                slot.locked = true;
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
            if ((item = (Item) Session.inventoryItems.get(cursor)) == null) {
                return;
            }
            if (item.count >= parseInt && parseInt > 0) {
                for (int i = 0; i < parseInt; ++i) {
                    PacketSender.getInstance().sendUseItem(item.id);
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
	private static Sprite2 actionRemoveItem;

	@Override
	public final void onEvent(final int eventId, final Object data) {
		final ObjectList panelItems = new ObjectList();
		int maxWidth = this.originX + this.cellSize / 2
				+ this.cursor % this.columns * this.cellSize + 16;
		int rowHeight = 11 + this.originY + this.cursor / this.columns
				* this.cellSize + this.cellSize * 3 / 2 + this.cellSize
				- 1;

			new StringBuilder(" idAction ").append(eventId);
			new StringBuilder("perform mainmenu ").append(eventId);Clock.log();
			switch (eventId) {
			case -3: {
				if (currentTab == 3) {
					if (wearSetOffset > 0) {
						break;
					}
					if (currentTab == 1) {
						if (data != null) {
							useItem();
						}
					} else if (isAutoScrolling()) {
						String string = "";
						MenuEntry itemListEntry;
						if ((itemListEntry = (MenuEntry) (itemLists[tabIndex])
								.get(itemIndex)) != null) {
							panelItems.add(new MenuLine(
									new String[] { itemListEntry.title }, 0));
							// One row per line; a leading digit sets the row's style.
							String[] split = MathUtil.split(
									itemListEntry.description, "\n");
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
									+ itemListEntry.description;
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
							&& this.cursor >= 0
							&& this.cursor < cmdContext.items.length - 1
							&& cmdContext.items[this.cursor] != null) {
						Item item = cmdContext.items[this.cursor];
						
						drawItemAt(item,maxWidth, rowHeight, null);
					}
					if (this.cursor == 14) {
						PacketSender.getInstance().sendAck();
					}
					break;
				}
				if (currentTab == 1) {
					if (data != null) {
						useItem();
					}
				} else if (isAutoScrolling()) {
					String string = "";
					MenuEntry itemListEntry;
					if ((itemListEntry = (MenuEntry) (itemLists[tabIndex])
							.get(itemIndex)) != null) {
						panelItems.add(new MenuLine(
								new String[] { itemListEntry.title }, 0));
						String[] split = MathUtil.split(
								itemListEntry.description, "\n");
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
								+ itemListEntry.description;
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
						&& this.cursor >= 0
						&& this.cursor < cmdContext.items.length - 1
						&& cmdContext.items[this.cursor] != null) {
					Item item = cmdContext.items[this.cursor];
					
					drawItemAt(item,maxWidth, rowHeight, null);
				}
				if (this.cursor == 14) {
					PacketSender.getInstance().sendAck();
				}
				break;
			}
			case 35: {
				new StringBuilder("perfom 35 ddd  ").append(activeTab);Clock.log();
				if (this.activeTab == 0) {
					if (markId != -1) {
						markId = -1;
					}
					Item item;
					if ((item = (Item) auxList.get(this.selectedIndex)) != null) {
						if (!contains(avatarList, item)) {
							avatarList.add(item);
						}
						int position;
						if ((position = findItem(avatarList, item)) != -1) {
							if (choices[position] == 0
									&& item.count >= this.frameCounter) {
								choices[position] += this.frameCounter;
							} else if (choices[position] < this.frameCounter
									&& item.count >= this.frameCounter) {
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
									avatarList.add(item);
									int post;
									if ((post = getPost()) != -1
											&& item.count >= this.frameCounter) {
										slotItems[post] = item;
										choices[post] = this.frameCounter;
										break;
									}
								}
								int position;
								if ((position = findMaterial(avatarList, item)) != -1) {
									if (choices[position] == 0
											&& item.count >= this.frameCounter) {
										choices[position] += this.frameCounter;
									} else if (choices[position] < this.frameCounter
											&& item.count >= this.frameCounter) {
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
							this.markId = item.iconId;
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
				this.dispatchCommand();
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
				this.resetFields();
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
								+ this.cursor % this.columns * this.cellSize + 16 + (this.cellSize << 1);
						int detailY = 11 + this.originY + this.cursor / this.columns * this.cellSize;
						ObjectList detailPanel = this.infoPanel;
						ObjectList colors = new ObjectList();

						for (int index = 0; index < GameScreen.player.stats
								.size(); ++index) {
							Stat stat = (Stat) GameScreen.player.stats
									.get(index);
							stat.refresh();
							short[] color = stat.getColorPaint();
							for (int i = 0; i < color.length; ++i) {
								colors.add(String.valueOf(color[i]));
							}
						}

						layoutItems(detailPanel, detailX, detailY, null, true,
								true);
						this.starCount = 0;
						this.effectCount = 0;
						this.effectColors = null;
					} else if (!blinking && disabled) {
						if (this.cursor < 4) {
							openStat();
						}
					} else if (!blinking && !disabled) {
						selectItem();
						afterSelect();
					}
				} else {
					if (currentTab == 0) drawCommandItem(); else drawSessionItem();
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
					Item item = ((SlotInfo) data).item;
					drawItemAt(item, maxWidth, rowHeight, null);
				}
				break;
			}
			case 5: {
				Item item;
				if ((item = (Item) this.cmdLists
						.get(this.cursor)) != null) {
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
								.sendBuy(item.id,
										this.layoutMode, this.pageCount,
										item.kind, 1);
                        Clock.log();
						this.closeOnIdle = false;
						this.actionCurrent.label = Strings.boughtLabel;
						this.confirmingUse = false;
					}
				}
				break;
			}
			case 6: {
				int amount;
				try {
					amount = Integer.parseInt(Game.inputDialog.textField
							.getText());
				} catch (Exception e) {
					amount = 0;
				}
				if (amount > 0) {
					Item item;
					if ((item = (Item) this.cmdLists
							.get(this.cursor)) != null) {
						String prompt = String
								.valueOf(Strings.buyPrefix)
								+ " "
								+ amount
								+ " "
								+ item.name
								+ " "
								+ Strings.pricePrefix
								+ " "
								+ amount * item.price
								+ " "
								+ Item.typeNames[item.currency]
								+ " "
								+ Strings.buySuffix + " ?";
						SlotInfo order = new SlotInfo();
						order.maxHp = item.kind;
						order.mp = item.id;
						order.hp = amount;
						Game.showConfirm(prompt,
								new Sprite2("", this, 8, order));
					}
				} else {
					Game.closeDialog();
				}
				break;
			}
			case 7: {
				Item item;
				if ((item = (Item) this.cmdLists.get(this.cursor)) != null) {
					PacketSender.getInstance().sendBuy(item.id, this.layoutMode, this.pageCount,
							item.kind, 1);
				} else {
					Game.closeDialog();
				}
				Game.closeDialog();
				break;
			}
			case 8: {
				SlotInfo info = (SlotInfo) data;
				PacketSender.getInstance().sendBuy(info.mp, this.layoutMode, this.pageCount,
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
				String text;
				if (!(text = Game.inputDialog.textField.getText()).equals("")) {
					Game.showConfirm(Strings.sendConfirm,
							new Sprite2(Strings.sendLabel, this,
									12, text));
				} else {
					Game.closeDialog();
				}
				break;
			}
			case 12: {
				if (data != null) {
					PacketSender.getInstance().sendChat((String) data);
					Game.closeDialog();
				}
				break;
			}
			case 15: {
				if (Game.touchMode) {
					this.child.activate();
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
				MenuEntry entry = (MenuEntry) (itemLists[tabIndex])
						.get(itemIndex);
				PacketSender.getInstance().sendQuest(2, entry.targetId,
						entry.index);
				buttons.remove(actionAddItem);
				break;
			}
			case 13: {
				Item item;
				if ((selectedIndex >= 0) && (itemList.size() > 0)
						&& ((item = (Item) itemList
								.get(selectedIndex)) != null)) {
					if (item.flags == 0) {
						if (primaryItem == null) {
							primaryItem = item;
						}
						if ((selectedCount >= 10)
								|| ((primaryItem != null)

								&& (selectedCount >= primaryItem.count))
								|| (statusText.equals("100,0%"))) {
							Game.showMessage(Strings.limitReached,
									(byte) 0);
						} else {
							int limit = 10;
							if (confirmed) {
								limit = 5;
							}
							if (selectedCount < limit
									&& selectedCount < primaryItem.count) {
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
							positionButtons();
						}
					}
					if ((item.flags == 1 && secondaryItem == null)) {
						secondaryItem = item;
						this.buttons.clear();
						if ((primaryItem != null)
								&& (selectedCount > 0)
								&& (selectedItem != null)) {
							this.buttons.add(new Sprite2(
									Strings.nextLabel, this, 14));
						}
						this.buttons.add(new Sprite2(Strings.textRemove,
								this, 27));
						positionButtons();
					}
					if (item.flags == 2 && thirdItem == null) {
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
						positionButtons();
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
				this.child.activate();
				break;
			}
			case 19: {
				if (Session.potentialPoints > 0) {
					PacketSender.getInstance().sendSkill(2,
							this.cursor, 1);
					break;
				}
				Game.showMessage(Strings.notEnoughPoints, (byte) 0);
				break;
			}
			case 20: {
				if (Session.potentialPoints >= 5) {
					if (!this.closeOnIdle) {
						this.confirmText = new StringBuilder().append(String.valueOf(Strings.addPrefix)).append(" 5").append(" ").append(Strings.pointWord).append(" ").append(Strings.statNames[this.cursor]).append(" ").append(Strings.questionSuffix).append(" ?").toString();
						this.showConfirmBox();
						buttons.remove(actionBuyItem);
						buttons.remove(null);
						this.positionButtons();
					} else {
						PacketSender.getInstance().sendSkill(1,
								this.cursor, 5);
						hideConfirmBox();
					}
				} else {
					Game.showMessage(Strings.notEnoughPoints, (byte) 0);
				}
				break;
			}
			case 21: {
				Game.closeDialog();
				String text = Game.inputDialog.textField.getText();
				Game.closeDialog();
				if (text.equals("") || text.isEmpty()) {
					Game.showMessage(Strings.notEnoughPoints, (byte) 0);
				} else {
					int newLevel;
					if ((newLevel = Integer.parseInt(text)) > Session.potentialPoints) {
						Game.showMessage(Strings.notEnoughPoints, (byte) 0);
					} else {
						PacketSender.getInstance().sendSkill(1,
								this.cursor, newLevel);	
					}
				}
				break;
			}
			case 22: {
				PacketSender.getInstance().sendSkill(1, this.cursor,
						1);
				Game.closeDialog();
				break;
			}
			case 23: {
				PacketSender.getInstance().sendSkill(1, this.cursor,
						5);
				Game.closeDialog();
				break;
			}
			case 24: {
				PacketSender.getInstance().sendSkill(1, this.cursor,
						10);
				Game.closeDialog();
				break;
			}
			case 25: {
				PacketSender.getInstance().sendAction((byte) 0,
						-1);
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
				positionButtons();
				break;
			}
			case 27: {
				secondaryItem = null;
				buttons.clear();
				if ((primaryItem != null) && (selectedItem != null)
						&& (selectedCount > 0)) {
					buttons.add(new Sprite2(Strings.nextLabel, this,
							14));
				}
				buttons.add(new Sprite2(Strings.addLabel, this, 13));
				positionButtons();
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
				positionButtons();
				break;
			}
			case 29: {
				Item item;
				if ((item = (Item) auxList
						.get(selectedIndex)) != null) {
					if (!contains(avatarList, item)) {
						avatarList.add(item);
					}
					int res;
					if ((res = findItem(avatarList, item)) != -1) {
						if (choices[res] == 0
								&& item.count >= frameCounter) {
							choices[res] = choices[res] + frameCounter;
						} else {
							if (choices[res] < frameCounter
									&& item.count >= frameCounter) {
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
					int catx = -1;
					if (catalystItem != null) {
						catx = catalystItem.id;
					}
					PacketSender.getInstance().sendTriShort(
							(byte) 5, bestItem.id,
							itemSlotC.id, catx);
				} else {
					Game.showMessage(Strings.missingItems, (byte) 0);
				}
				break;
			}
			case 34: {
				Game.menu.hide();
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
				int ids = 0;
				if (this.cursor >= 0) {
					Item item;
					if ((item = (Item) bagItems
							.get(this.cursor)) != null) {
						ids = item.id;
					}
					PacketSender.getInstance().sendFlag(
							ids, (byte) 1);
				}
				break;
			}
			case 40: {
				showItemMenu(this.cursor);
				break;
			}
			case 41: {
				break;
			}
			case 42: {
				SlotInfo info = (SlotInfo) data;
				if (info.locked) {
					Player.unassignItem(info.originY);
					Player.slots[0].assign(info.originY,
							info.visible);
				} else {
					Player.unassignPotion((short) (info.flags));
					Player.slots[0].setIsPotion((short) (info.maxMp));
				}
				Account.save();
				break;
			}
			case 43: {
				SlotInfo info = (SlotInfo) data;
				if (info.locked) {
					Player.unassignItem(info.originY);
					Player.slots[1].assign(info.originY,
							info.visible);
				} else {
					Player.unassignPotion((short) (info.flags));
					Player.slots[1].setIsPotion((short) (info.maxMp));
				}
				Account.save();
				break;
			}
			case 44: {
				SlotInfo info = (SlotInfo) data;
				if (info.locked) {
					Player.unassignItem(info.originY);
					Player.slots[2].assign(info.originY,
							info.visible);
				} else {
					Player.unassignPotion((short) (info.flags));
					Player.slots[2].setIsPotion((short) (info.maxMp));
				}
				Account.save();
				break;
			}
			case 45: {
				SlotInfo info = (SlotInfo) data;
				if (info.locked) {
					Player.unassignItem(info.originY);
					Player.slots[3].assign(info.originY,
							info.visible);
				} else {
					Player.unassignPotion((short) (info.flags));
					Player.slots[3].setIsPotion((short) (info.maxMp));
				}
				Account.save();
				break;
			}
			case 46: {
				SlotInfo info = (SlotInfo) data;
				if (info.locked) {
					Player.unassignItem(info.originY);
					Player.slots[4].assign(info.originY,
							info.visible);
				} else {
					Player.unassignPotion((short) (info.flags));
					Player.slots[4].setIsPotion((short) (info.maxMp));
				}
				Account.save();
				break;
			}
			case 47: {
				advancePage();
				break;
			}
			case 48: {
				refreshList();
				this.wearSetOffset = 0;
				buttons.clear();
				buttons.add(actionUseOne);
				buttons.add(actionBack);
				positionButtons();
				break;
			}
			case 49: {
				refreshList();
				wearSetOffset = 15;
				buttons.clear();
				buttons.add(actionUseAll);
				buttons.add(actionBack);
				positionButtons();
				break;
			}
			case 50: {
				Item item;
				if (cursor >= 0 && (item = cmdContext.items[this.cursor
						+ wearSetOffset]) != null) {
					PacketSender.getInstance().sendWord(
							(short) (this.cursor + wearSetOffset));
				}
				break;
			}
			case 60: {
				if (cursor < 6 && cursor >= 0) {
					if ((GameScreen.player.mountSlots != null)
							&& (GameScreen.player.mountSlots[cursor] != null)) {
						PacketSender.getInstance().sendCode(
								(byte) (cursor));
					}
				}
				refreshList();
				break;
			}
			case 61: {
				if ((cursor >= 6) && (cursor < extraItems.size() + 6)) {
					int index;
					Item item;
					if ((item = (Item) extraItems
							.get(index = (cursor - 6))) != null) {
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
						.get(cursor);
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
				Game.inputDialog.show(Strings.amountLabel, new Sprite2("", this, 6), 1, true);
				Game.inputDialog.show();
				break;
			}
			case 79: {
				Item item;
				if ((item = (Item) Session.inventoryItems.get(this.cursor)) != null) {
					int typeItem = item.getTypeItem();
					Item equipped = null;
					hasGem = false;
					if (wearSlotOfType[typeItem] >= 0) {
						equipped = GameScreen.player.items[wearSlotOfType[typeItem]];
					}
					
					drawItemAt(item,maxWidth, rowHeight, equipped);
					if (Game.touchMode && data != null) {
						this.buttons.clear();
						this.actionDetail = new Sprite2(Strings.useLabel,
								this, -3, item);
						this.actionInfo = new Sprite2(Strings.wearLabel, this,
								108, item);
						this.actionSellOne = new Sprite2(Strings.sellOneLabel, this,
								102, item);
						this.buttons.add(actionSellOne);
						this.buttons.add(actionDetail);
						this.buttons.add(actionInfo);
						if (!(item.typeItem != Item.maxLevel
								&& item.typeItem != Item.maxTier && item.kind != 4)) {
							this.hasGem = true;
							this.buttons.add(potionShortcutCommand);
						} else {
							this.buttons.add(actionSellAll);
						}
						this.buttons.add(new Sprite2(Strings.dropLabel, this, 92, data));
						positionButtons();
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
				SlotInfo qtyItemInfo = (SlotInfo) data;
				Game.showConfirm(
						"Vật phẩm sẽ mất khi bạn bỏ ra đất. Bạn có muốn tiếp tục không?",
						new Sprite2("", this, 93,
								qtyItemInfo));
				break;
			}
			case 93: {
				// the drop confirmed: the item leaves the bag
				PacketSender.getInstance().sendDrop(((SlotInfo) data).item.id);
				Game.closeDialog();
				break;
			}
			case 88:
			case 89:{
				break;
			}
			case 90: {
				break;
			}
			case 102: {
				Item item;
				if ((item = (Item) Session.inventoryItems.get(this.cursor)) != null) {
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
						positionButtons();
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
					SlotInfo qtyItemInfo = (SlotInfo) data;
					PacketSender.getInstance().sendAction((byte) 0,
							qtyItemInfo.item.id);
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
				Clock.bindKey((String) data);
				Account.save();
				break;
			}
			case 108: {
				Game.closeDialog();
				Item item;
				if ((item = (Item) Session.inventoryItems.get(this.cursor)) != null) {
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
						SlotInfo buttonQtyInfo = new SlotInfo();
						buttonQtyInfo.item = item;
						buttonQtyInfo.index = position;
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
				String text;
				if ((text = Game.inputDialog.textField.getText())
						.equals("")) {
					Game.closeDialog();
				} else {
					try {
						int amount;
						if ((amount = Integer.parseInt(text)) > Session.potentialPoints) {
							Game.showMessage(new StringBuilder(
									"Bạn chỉ còn ").append(Session.potentialPoints)
									.append(" điểm tiềm năng").toString());
						} else {
							PacketSender.getInstance().sendSkill(1,
									this.cursor, amount);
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
				Item item = ((SlotInfo) data).item;
				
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
						this.cursor, 1);
				Game.closeDialog();
				break;
			}

			case 334: {
				if (Session.skillPoints > 0) {
					ItemDef skill;
					if ((skill = (ItemDef) Resources.itemDefs
							.get(this.cursor)) != null) {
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
							positionButtons();
						} else {
							PacketSender.getInstance().sendSkill(0,
									this.cursor, 1);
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
				SlotInfo qtyItemInfo = (SlotInfo) data;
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
				GameScreen resources = Game.screen;
				Session character;
				if ((character = (Session) resources
						.currentTarget) != null) {
					PacketSender.getInstance()
							.sendInt(character.id);
				} else {
					Game.menu.hide();
				}
				Game.closeDialog();
				break;
			}
			default: {
				break;
			}
		}
	}
   private int scrollIndex;
   private static int highlightIndex;
   private static int pendingIndex;
   public static boolean flagU;
   public static boolean flagV;
   public static short modeCode;
   private static String[] messageLines;
   private int menuX;
   private int menuY;
   private int menuWidth;
   private int menuHeight;
   private ObjectList itemsF;
   private ObjectList markedItems;
   private boolean itemSelected;
   private boolean cmdActive;
   private boolean wasVisible;
   private boolean pendingClose;
   private boolean keepSelection;
   private static Sprite2 listCommand;
   public static ObjectList sellItems;
   public static ObjectList scienceItems;
   public static Item mainItem;
   public static boolean flagO;
   public static boolean flagP;
   public static short[] itemIds;
   public int scrollY;
   public static String titleText;
   public static String hintText;
   private boolean needsRelayout;
   public static byte[] rawData;
   int extraValue;
   private boolean timerActive;
   private boolean itemPicked;
   public int layoutValue;
   private ObjectList pendingItems;
   private byte lineCount;

   private void resumeState() {
      if (!confirmOpen && cursor >= 0) {
         if (tabCodes[0] == 22 || tabCodes[0] == 23) {
            InventoryPanel panel = this;
            clearLayout();
            return;
         }

         this.buildItemButtons();
         
      }
   }

   public final void resetAll() {
      resetFields();
   }

   private void resetFields() {
      SoundManager.play(26, SoundManager.sfxVolume);
      cursor = 0;
      frameCounter = 0;
      activeItem = null;
      flagFrame = 0;
      flagO = false;
      flagP = false;
      flagR = false;
      flagV = false;
      flagS = false;
      flagU = false;
      flagT = false;
      choices = null;
      choices = new int[6];
      scienceItems.clear();
      auxList.clear();
      sellItems.clear();
      soundOn = false;
      pendingIndex = -1;
      if (needsRelayout) {
         needsRelayout = false;
         cursor = 0;
         clearLayout();
      } else {
         dragEnabled = false;
         markedItems.clear();
         infoTemplate = null;
         resetButtons();
         needsRelayout = false;
         actionCode = 0;
         if (child == Game.screen) {
            Game.screen.savedVisible = visible;
            visible = false;
         }

         child.activate();
         itemsF.clear();
         itemPicked = false;
         headerList.reset();
         footerList.reset();
         clearView.reset();
         actionIndex = 0;
         backView.reset();
         confirmOpen = false;
         disabled = false;
         itemSelected = false;
         overlayList = null;
         hasEquipped = false;
         clearLayout();
         cursor = -1;
         detailShown = false;
         currentTab = 0;
         messageLines = new String[]{""};
         overlayList = null;
         pendingItems.clear();
         cmdContext = null;
         itemPicked = false;
         currentTab = 0;
         actionIndex = 0;
         scrollIndex = 0;
      }
   }

   // the closed panel starts again with empty button lists
   private void resetButtons() {
      infoTemplate = new ObjectList();
      buttons.clear();
   }

   private void initOverlayList() {
      overlayList = new ObjectList();
   }

   // Groups the entries by their color index and returns them ordered by ascending index.
   public static ObjectList sortByGroup(ObjectList list) {
      ObjectList result = new ObjectList();
      Hashtable<Object, Object> groups = new Hashtable<>();
      ObjectList keys = new ObjectList();

      for (int i = 0; i < list.size(); i++) {
         MenuLine entry = (MenuLine)list.get(i);
         ObjectList group;
         if ((group = (ObjectList)groups.get(String.valueOf(entry.colorIndex))) == null) {
            group = new ObjectList();
            groups.put(String.valueOf(entry.colorIndex), group);
            keys.add(String.valueOf(entry.colorIndex));
         }

         group.add(entry);
      }

      while (keys.size() > 0) {
         int best = 100;
         int min = 100;

         for (int j = 0; j < keys.size(); j++) {
            int parsed = Integer.parseInt((String)keys.get(j));
            if (min > parsed) {
               min = parsed;
               best = j;
            }
         }

         if (best != 100) {
            ObjectList group;
            if ((group = (ObjectList)groups.get((String)keys.get(best))) != null) {
               for (int j = 0; j < group.size(); j++) {
                  result.add(group.get(j));
               }
            }

            keys.remove(best);
         }
      }

      return result;
   }

   // Same as sortByGroup, but the first entry stays in front.
   public static ObjectList sortByGroupSkipFirst(ObjectList list) {
      ObjectList result;
      (result = new ObjectList()).add(list.get(0));
      Hashtable<Object, Object> groups = new Hashtable<>();
      ObjectList keys = new ObjectList();

      for (int i = 1; i < list.size(); i++) {
         MenuLine entry = (MenuLine)list.get(i);
         ObjectList group;
         if ((group = (ObjectList)groups.get(String.valueOf(entry.colorIndex))) == null) {
            group = new ObjectList();
            groups.put(String.valueOf(entry.colorIndex), group);
            keys.add(String.valueOf(entry.colorIndex));
         }

         group.add(entry);
      }

      while (keys.size() > 0) {
         int best = 100;
         int min = 100;

         for (int j = 0; j < keys.size(); j++) {
            int parsed = Integer.parseInt((String)keys.get(j));
            if (min > parsed) {
               min = parsed;
               best = j;
            }
         }

         if (best != 100) {
            ObjectList group;
            if ((group = (ObjectList)groups.get((String)keys.get(best))) != null) {
               for (int j = 0; j < group.size(); j++) {
                  result.add(group.get(j));
               }
            }

            keys.remove(best);
         }
      }

      return result;
   }

   private void layoutItems(ObjectList items, int x, int y, String[] ss, boolean first, boolean sorted) {
      if (items != null) {
         if (!cmdActive) {
            pageStep = 0;
         }

         starCount = 0;
         effectCount = 0;
         effectColors = null;
         starLevel = 0;
         shineIndex = 0;
         shining = false;
         firstHighlight = false;
         extraStarCount = 0;
         extraStarLevel = 0;
         extraShineIndex = 0;
         extraShining = false;
         oddExtra = false;
         clearLayout();
         dragEnabled = true;
         if (!Game.touchMode) {
            menuX = x + cellSize / 2;
            menuY = y + cellSize / 2;
         } else {
            // in touch mode the info is the box beside the grid
            menuX = boxX;
            menuWidth = boxWidth;
            menuY = originY + headerHeight;
            menuHeight = panelHeight - headerHeight;
         }

         if (!Game.touchMode) {
            menuWidth = 6 * cellSize;
            if (currentTab == 3) {
               if (!compactMode) {
                  if (hasEquipped) {
                     menuWidth = 4 * cellSize;
                  }
               } else {
                  menuWidth = 3 * cellSize;
               }
            } else if (currentTab == 2 || currentTab == 8 || currentTab == 9 || currentTab == 10 || currentTab == 11) {
               menuWidth = 3 * cellSize;
            }

            menuWidth += 8;
         }

         lineCount = 0;
         int maxWidth = 0;
         if (sorted) {
            entries = sortByGroupSkipFirst(items);
         } else {
            entries = items;
         }

         int i;
         try {
            for (i = 0; i < entries.size(); i++) {
               MenuLine entry;
               if ((entry = (MenuLine)items.get(i)) == null || entry.lines == null) {
                  ++lineCount;
               } else {
                  if (entry.lines[0] != null) {
                     // the first entry is the title and uses the title font
                     if (first && i == 0) {
                        entry.setLines(Font.titleFont.wrap(entry.lines[0], menuWidth - 20), Item.fontForName(entry.colorIndex));
                     } else {
                        entry.setLines(Font.textFont.wrap(entry.lines[0], menuWidth - 20), Item.fontForLine(entry.colorIndex));
                     }
                  }

                  lineCount += entry.lines.length;
                  int w = entry.getMaxWidth();
                  maxWidth = maxWidth > w ? maxWidth : w;
               }
            }
         } catch (Exception e) {
            Exception error = e;
            e.printStackTrace();
         }

         if (!Game.touchMode) {
            menuWidth = maxWidth + 20;
         }

         boolean blinkExtra = false;
         if (!Game.touchMode) {
            menuHeight = lineCount * boxWidth + 6;
            if (menuHeight > 140) {
               menuHeight = 140;
            }

            // keep the menu on screen
            if (menuX + menuWidth > Game.screenWidth) {
               i = menuX + menuWidth - Game.screenWidth;
               menuX -= i + 4;
            }

            if (menuX < 4) {
               menuX = 4;
            }

            if (menuY + menuHeight > Game.screenHeight - buttonHeight) {
               i = menuY + menuHeight - (Game.screenHeight - buttonHeight);
               menuY -= i;
            }

            if (menuY < 4) {
               menuY = 4;
            }

            if (currentTab == 3) {
               if (!compactMode) {
                  boolean closing = this.closing;
               } else {
                  menuY = frameY + 2;
                  menuX = frameX;
                  menuHeight = frameHeight - 4;
               }
            }

            menuHeight += 20;
            if (menuHeight < lineCount * boxWidth + 16) {
               locked = true;
               needsRelayout = true;
            }
         }

         Item item;
         if (currentTab == 0 && (item = (Item)cmdLists.get(cursor)) != null) {
            starCount = item.level;
            effectCount = item.effect;
            effectColors = item.effectColors;
            if (item.getTypeItem() == 55) {
               blinkExtra = true;
            }
         }

         if (currentTab == 8) {
            if ((item = (Item)sellItems.get(itemIndex)) != null) {
               starCount = item.level;
               effectCount = item.effect;
               effectColors = item.effectColors;
               if (item.getTypeItem() == 55) {
                  blinkExtra = true;
               }
            }
         } else if (currentTab == 1) {
            if ((item = (Item)Session.inventoryItems.get(cursor)) != null) {
               starCount = item.level;
               effectCount = item.effect;
               effectColors = item.effectColors;
               if (item.getTypeItem() == 55) {
                  blinkExtra = true;
               }
            }
         } else if (currentTab == 2) {
            if (cursor >= 0 && cursor < cmdContext.items.length) {
               if (cmdContext.items[cursor + wearSetOffset] != null) {
                  starCount = cmdContext.items[cursor + wearSetOffset].level;
                  effectCount = cmdContext.items[cursor + wearSetOffset].effect;
                  effectColors = cmdContext.items[cursor + wearSetOffset].effectColors;
               }

               if (cmdContext.items[cursor + wearSetOffset] != null && cmdContext.items[cursor + wearSetOffset].getTypeItem() == 55) {
                  blinkExtra = true;
               }
            }
         } else if (currentTab == 4) {
            if (cursor >= 0 && cursor < 6) {
               if (GameScreen.player.mountSlots != null && GameScreen.player.mountSlots[cursor] != null) {
                  starCount = GameScreen.player.mountSlots[cursor].level;
                  effectCount = GameScreen.player.mountSlots[cursor].effect;
                  effectColors = GameScreen.player.mountSlots[cursor].effectColors;
                  if (GameScreen.player.mountSlots[cursor].getTypeItem() == 55) {
                     blinkExtra = true;
                  }
               }
            } else if (extraItems != null && cursor >= 6 && cursor < extraItems.size() + 6) {
               int index = cursor - 6;
               if ((item = (Item)extraItems.get(index)) != null) {
                  starCount = item.level;
                  effectCount = item.effect;
                  effectColors = item.effectColors;
                  if (item.getTypeItem() == 55) {
                     blinkExtra = true;
                  }
               }
            }
         } else if (currentTab == 10) {
            if ((item = (Item)auxList.get(itemIndex)) != null) {
               starCount = item.level;
               effectCount = item.effect;
               effectColors = item.effectColors;
            }

            if (cursorKind == 0 && bestItem != null) {
               starCount = bestItem.level;
               effectCount = bestItem.effect;
               effectColors = bestItem.effectColors;
            }

            if (cursorKind == 1 && itemSlotC != null) {
               starCount = itemSlotC.level;
               effectCount = itemSlotC.effect;
               effectColors = itemSlotC.effectColors;
            }

            if (cursorKind == 2 && catalystItem != null) {
               starCount = catalystItem.level;
               effectCount = catalystItem.effect;
               effectColors = catalystItem.effectColors;
            }
         } else if (currentTab == 11) {
            if ((item = (Item)auxList.get(itemIndex)) != null) {
               starCount = item.level;
               effectCount = item.effect;
               effectColors = item.effectColors;
               if (item.getTypeItem() == 55) {
                  blinkExtra = true;
               }
            }

            if (hasCursorItem) {
               if (activeItem != null) {
                  starCount = activeItem.level;
                  effectCount = activeItem.effect;
                  effectColors = activeItem.effectColors;
                  if (activeItem.getTypeItem() == 55) {
                     blinkExtra = true;
                  }
               }

               hasCursorItem = false;
            }
         }

         // levels above 16 are carried over as an extra effect
         if (blinkExtra) {
            if (starCount > 16) {
               extraStarCount = starCount - 16;
               starCount = 16;
            }

            extraStarLevel = extraStarCount;
            if (extraStarCount % 2 != 0) {
               oddExtra = true;
            }

            extraStarCount /= 2;
            if (extraStarLevel == 1) {
               extraStarCount = extraStarLevel;
            }
         }

         if (starCount >= 15 && !blinkExtra) {
            starCount = 16;
         }

         starLevel = starCount;
         if (starCount % 2 != 0) {
            firstHighlight = true;
         }

         starCount /= 2;
         if (starLevel == 1) {
            starCount = starLevel;
         }
      }
   }

   private void clearLayout() {
      clearView.reset();
      dragEnabled = false;
      needsRelayout = false;
      if (!Game.touchMode) {
         menuHeight = 0;
         menuWidth = 0;
         menuX = baseX;
      }

      locked = false;
   }

   public final void clearLayoutIfList() {
      if (currentTab == 1) {
         clearView.reset();
         dragEnabled = false;
         if (!Game.touchMode) {
            menuHeight = 0;
            menuWidth = 0;
            menuX = baseX;
         }

         locked = false;
      }
   }

   private static void addCommandFlags() {
      ItemDef itemDef;
      if (!Game.touchMode && (itemDef = (ItemDef)Resources.itemDefs.get(cursor)) != null && Session.skillLevels[cursor] >= 0) {
         ObjectList flags = new ObjectList();
         if (Session.skillPoints > 0) {
            flags.add(actionBuyPotion);
         }

         if (itemDef.type != ItemDef.TYPE_PASSIVE) {
            flags.add(actionSellItem);
         }

         Game.menu.setItems(flags);
      }
   }

   private void showNumberInput() {
      if (Session.potentialPoints == 0) {
         Game.showMessage(Strings.emptyNotice, (byte)0);
         Game.closeDialog();
      } else {
         Game.inputDialog.show("Nhập số", new Sprite2("", this, 113), 1, true);
         Game.inputDialog.show();
      }
   }

   private void selectFirstItem() {
      if (itemLists != null && tabIndex >= 0 && tabIndex < itemLists.length) {
         int found = -1;
         int i = 0;

         while (true) {
            if (i < itemLists[tabIndex].size()) {
               MenuEntry entry;
               if ((entry = (MenuEntry)itemLists[tabIndex].get(i)) == null || entry.state == 0) {
                  ++i;
                  continue;
               }

               highlightIndex = i;
               cursor = i;
               hasSelection = true;
               found = i;
            }

            if (found == -1) {
               highlightIndex = 0;
               cursor = 0;
               hasSelection = true;
            }

            if (Game.touchMode) {
               buildHelpText();
            }

            return;
         }
      }
   }

   private void buildHelpText() {
      if (itemLists != null && tabIndex > 0 && tabIndex < itemLists.length) {
         ObjectList source;
         MenuEntry entry = (MenuEntry)(source = itemLists[tabIndex]).get(cursor);
         ObjectList lines = new ObjectList();
         if (entry != null) {
            lines.add(new MenuLine(new String[]{entry.title}, 0));
            String[] ss = MathUtil.split(entry.description, "\n");

            try {
               for (int i = 0; i < ss.length; i++) {
                  // a leading digit gives the color index of the line
                  byte b = (byte)(ss[i].charAt(0) - 48);
                  if (!isDigit(ss[i].charAt(0))) {
                     b = 0;
                  } else {
                     ss[i] = ss[i].substring(1);
                  }

                  if (ss[i].length() > 5) {
                     lines.add(new MenuLine(new String[]{ss[i]}, b));
                  }
               }
            } catch (Exception ignored) {
            }
         }

         layoutItems(lines, menuX, menuY, null, true, false);
      }
   }

   private void setupCommandMode() {
      if (currentTab == 3) {
         compactMode = false;
         wasVisible = false;
         actionIndex = 0;
         updateLabel();
         hasEquipped = true;
         setPosWearing(true);
         disabled = false;
         if (!Game.touchMode) {
            topButton = new Sprite2(Strings.wearLabel, this, -1);
         }

         midButton = new Sprite2("", this, -1);
         counter = 15;
         timerActive = false;
         needsRelayout = false;
         cmdContext = GameScreen.player;
         cursor = -1;
      }
   }

   private void dispatchCommand() {
      new StringBuilder().append(String.valueOf(cursor)).append(" doCmdCenter ").append(currentTab);
      if (disabled) {
         switch (currentTab) {
            case 2:
            case 8:
            case 9:
            case 10:
            case 11: {
               itemPicked = false;
               setPosWearing(false);
               clearLayout();
               starCount = 0;
               effectCount = 0;
               effectColors = null;
               detailShown = true;
               ObjectList commands = new ObjectList();
               if (commands.size() == 1) {
                  topButton = (Sprite2)commands.get(0);
               } else if (commands.size() == 2) {
                  topButton = new Sprite2("Chọn", this, 9, commands, topX, topY);
               }

               bottomButton = new Sprite2("", this, -3, bottomX, bottomY);
               cmdContext = GameScreen.player;
               break;
            }
            case 3:
               compactMode = false;
               wasVisible = false;
               actionIndex = 0;
               if (cmdActive) {
                  listCommand.onAction();
               }

               if (isTabLocked()) {
                  if (hasEquipped) {
                     addCommandFlags();
                  } else if (canEdit) {
                     showNumberInput();
                  }
               } else {
                  updateLabel();
                  switch (cursor) {
                     case 0:
                        hasEquipped = true;
                        setPosWearing(true);
                        topButton = new Sprite2("", this, -1);
                        midButton = new Sprite2("", this, -1);
                        counter = 15;
                        timerActive = false;
                        cmdContext = GameScreen.player;
                        cursor = 0;
                        if (Game.touchMode) {
                           cursor = -1;
                           bottomButton.reset();
                           showTooltip(0);
                        }
                        break;
                     case 1:
                        pageStep = 4;
                        autoScroll = true;
                        itemPicked = false;
                        initOverlayList();
                        overlayList.clear();
                        if (!Game.touchMode) {
                           topButton = new Sprite2(Strings.backLabel, this, -3);
                        }

                        bottomButton = new Sprite2(Game.touchMode ? "" : Strings.confirmLabel, this, 0, bottomX, bottomY);
                        selectFirstItem();
                        break;
                     case 2:
                        canEdit = true;
                        cursor = 0;
                        if (Game.touchMode) {
                           cursor = -1;
                           bottomButton.reset();
                           showTooltip(0);
                        }
                  }
               }
               break;
            case 5:
               if (cursor >= 0 && cursor < infoButtons.size()) {
                  Sprite2 button;
                  if ((button = (Sprite2)infoButtons.get(cursor)) != null) {
                     button.onAction();
                  }
               }
               break;
            case 6:
               if (chatTabNames.length == 2) {
                  break;
               }
               break;
            case 4:
            case 7:
            default:
               break;
         }

         if (!hasEquipped && !canEdit && currentTab != 5 && !keepSelection) {
            cursor = 0;
            if (wasVisible) {
               cursor = -1;
            }
         }

      }
   }

   private void positionButtons() {
      for (int i = 0; i < buttons.size(); i++) {
         Sprite2 button;
         if ((button = (Sprite2)buttons.get(i)) != null) {
            button.x = menuX + menuWidth - 81 - i * 81 + 2;
            button.y = originY + menuHeight + 36;
         }
      }
   }

   private void drawItemList(Graphics g, int x, int y) {
      if (itemLists != null && tabIndex >= 0 && tabIndex < itemLists.length) {
         ObjectList list = itemLists[tabIndex];
         itemCount = list.size();
         int listY;
         headerList.configure(itemCount + 1, headerHeight, x + 3, (listY = y + (this.cellSize + 4)) + 10,
               this.columns * this.cellSize - 3, panelHeight - headerHeight - this.cellSize - 20, true, 1);
         headerList.setClip(g);

         for (int i = 0; i < list.size(); i++) {
            MenuEntry entry = (MenuEntry)list.get(i);
            if (i == highlightIndex) {
               PanelStyle.drawRowHighlight(g, x + 8, listY + 5 + 8 + i * headerHeight + 1, this.cellSize * this.columns - 8);
            }

            Font font = Font.normalFont;
            if (entry.state == 0) {
               font = Font.grayFont;
            }

            String[] ss = font.wrap(entry.title, this.cellSize * this.columns - 10);
            int offset = 0;
            if (ss.length > 1) {
               offset = -10;
            }

            int j;
            for (j = 0; j < ss.length; j++) {
               font.drawString(g, ss[j], x + this.cellSize * this.columns / 2, listY + 12 + i * headerHeight + 15 + j * 20 + offset,
                     2, true);
            }

            g.setColor(-3377408);
            if (i < list.size() - 1) {
               g.fillRect(x + 8, listY + 5 + (i + 1) * headerHeight + 8, this.cellSize * this.columns - 8, 1, true);
            }

            // marked entries blink with the highlight font
            if ((entry.state == 1 || entry.state == 2 || entry.state == 4) && Game.tick / 4 % 4 == 0) {
               String[] blinkLines = Font.highlightFont.wrap(entry.title, this.cellSize * this.columns - 10);
               int blinkOffset = 0;
               if (blinkLines.length > 1) {
                  blinkOffset = -10;
               }

               for (j = 0; j < blinkLines.length; j++) {
                  Font.blinkFont.drawString(g, blinkLines[j], x + this.cellSize * this.columns / 2, listY + 12 + i * headerHeight + 15 + j * 20 + blinkOffset,
                        2, true);
               }
            }
         }

         Graphics.resetClip();
         Game.resetClip(g);
         drawFramedRect(g, headerList.viewX - 4, headerList.viewY - 10, headerList.viewWidth + 10, headerList.viewHeight + 10,
               false);
      }
   }
	private int[] effectTypes = {3, 3, 3, 3, 3, 3};

	private void dismiss() {
		int infoX = 0;
		int infoY = 0;
		this.extraRowCount = -1;
		ObjectList info = new ObjectList();

		try {
			if (cursor >= 0 && cursor < Resources.itemDefs.size()) {
				ItemDef _def = (ItemDef) Resources.itemDefs.get(cursor);
				byte level = Session.skillLevels[cursor];
				info.add(new MenuLine(new String[] { "" + _def.name + (level > 0 ? " lv " + level : "") }, 4));
				if (_def.description != null && !_def.description.equals("")) {
					info.add(new MenuLine(new String[] { _def.description }, 0));
				}

				info.add(new MenuLine(new String[] { "" + Strings.typeLabel + ": " + Strings.typeNames[_def.type] }, 0));
				if (cursor > 0) {
					int type = _def.type;
					byte timedType = ItemDef.TYPE_TIMED;
				} else {
					this.extraRowCount = 3;
				}

				if (level > 0) {
					if (_def.costs != null) {
						info.add(new MenuLine(new String[] { "" + Strings.costLabel + ": " + _def.costs[level - 1] }, 0));
					}

					if (cursor > 0) {
						info.add(new MenuLine(new String[] { "" + Strings.levelLabel + ": " + _def.requiredLevels[level - 1] }, 0));
						if (_def.type != ItemDef.TYPE_PASSIVE) {
							info.add(new MenuLine(new String[] { "" + Strings.effectLabel + ": " + _def.getEffect(level - 1) }, 0));
						}
					}

					if (_def.type != ItemDef.TYPE_PASSIVE) {
						info.add(new MenuLine(new String[] { "" + Strings.cooldownLabel + ": " + MathUtil.formatDuration(_def.cooldowns[level - 1]) + "s" }, 0));
					}

					if (_def.type == ItemDef.TYPE_TIMED) {
						info.add(new MenuLine(new String[] { "" + Strings.durationLabel + ": " + MathUtil.formatDuration(_def.durations[level - 1]) + "s" }, 0));
					}
				}

				infoX = this.wearSlotX[cursor] - this.cellSize / 2 + this.cellSize;
				infoY = this.wearSlotY[cursor] + this.cellSize;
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
				if (Session.skillLevels[cursor] < 10 && cursor != 0 && level >= 0) {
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
					if (Session.skillPoints > 0 && cursor >= 0 && Session.skillLevels[cursor] >= 0 && Session.skillLevels[cursor] < 10 && cursor > 0) {
						this.buttons.add(actionBuyPotion);
					}

					if (Session.skillLevels[cursor] > 0 && _def.type != ItemDef.TYPE_PASSIVE) {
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
				this.dismiss();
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
					if (cursor == -1 || cursor > Session.inventoryItems.size() - 1) {
						cursor = 0;
					}

					int _x = this.originX + this.cellSize / 2 + cursor % this.columns * this.cellSize + 16;
					int _y = 11 + this.originY + cursor / this.columns * this.cellSize + this.cellSize * 3 / 2 + this.cellSize - 1;
					Item item;
					Item deco = null;
					item = (Item) Session.inventoryItems.get(cursor);
					int typeItem = item.getTypeItem();
					this.hasGem = false;
					if (wearSlotOfType[typeItem] >= 0) {
						deco = GameScreen.player.items[wearSlotOfType[typeItem]];
					}

					this.drawItemAt(item, _x, _y, deco);
					if (Game.touchMode) {
						inventory = this.getInventory();
						SlotInfo _info = (SlotInfo) ((Sprite2) inventory.get(cursor)).data;
						this.buttons.clear();
						actionSellOne = new Sprite2(Strings.sellOneLabel, this, 102, _info);
						actionDetail = new Sprite2(Strings.useLabel, this, -3, _info.item);
						actionInfo = new Sprite2(Strings.wearLabel, this, 108, _info.item);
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
					cursor = 0;
					int _x = this.originX + this.cellSize / 2 + cursor % this.columns * this.cellSize + 16;
					int _y = 11 + this.originY + cursor / this.columns * this.cellSize + this.cellSize * 3 / 2 + this.cellSize - 1;
					Item item;
					if ((item = (Item) this.cmdLists.get(cursor)) != null) {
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
				cursor = 0;
				this.dismiss();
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
			BeamEffect effect = new BeamEffect(MathUtil.cos(i * (360 / count) + this.ringAngle) * this.ringRadius / 1024 + this.centerX,
					MathUtil.sin(i * (360 / count) + this.ringAngle) * this.ringRadius / 1024 + this.centerY, this.centerX, this.centerY, 25, 1, this.effectTypes[i]);
			this.childList.add(effect);
		}

		ParticleEmitter emitter = new ParticleEmitter(0, this.centerX, this.centerY);
		this.childList.add(emitter);
	}

	public final void addRingEffects() {
		this.hasMenu = true;
		BeamEffect effect = new BeamEffect(this.centerX - 42 + 10, this.centerY + 30, this.centerX - 1, this.centerY - 30 + 10, 25, 1, 3);
		this.childList.add(effect);
		if (catalystItem != null) {
			effect = new BeamEffect(this.centerX + 42 - 10, this.centerY + 30, this.centerX + 1, this.centerY - 30 + 10, 25, 1, 3);
			this.childList.add(effect);
		}

		ParticleEmitter emitter = new ParticleEmitter(0, this.centerX, this.centerY - 25 + 10);
		this.childList.add(emitter);
	}

	private void afterSelect() {
		if (selectedItem != null) {
			this.starCount = selectedItem.paintColor;
			if (this.starCount == 15) {
				this.starCount = 16;
			}

			if ((this.starLevel = this.starCount) % 2 != 0) {
				this.firstHighlight = true;
			}

			this.starCount /= 2;
			if (this.starLevel == 1) {
				this.starCount = this.starLevel;
			}

			this.effectCount = selectedItem.effect;
			this.effectColors = selectedItem.effectColors;
		}

	}

	private void setMode(int action) {
		ObjectList items = new ObjectList();
		if (selectedItem != null) {
			items.add(selectedItem);
		}

		if (primaryItem != null) {
			items.add(primaryItem);
		}

		if (secondaryItem != null) {
			items.add(secondaryItem);
		}

		if (thirdItem != null) {
			items.add(thirdItem);
		}

		PacketSender.getInstance().sendGroup((byte) action, (byte) this.selectedCount, items);
	}

	private static boolean contains(ObjectList items, Item item) {
		for (int i = 0; i < items.size(); ++i) {
			Item obj;
			if ((obj = (Item) items.get(i)) != null && obj.iconId == item.iconId) {
				return true;
			}
		}

		return false;
	}

	private static boolean containsMaterial(ObjectList entities, Item item) {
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
			BeamEffect effect = new BeamEffect(MathUtil.cos(i * (360 / count) + this.ringAngle) * this.ringRadius / 1024 + this.centerX,
					MathUtil.sin(i * (360 / count) + this.ringAngle) * this.ringRadius / 1024 + this.centerY, this.centerX, this.centerY, 25, 1, this.effectTypes[i]);
			this.childList.add(effect);
		}

		ParticleEmitter emitter = new ParticleEmitter(0, this.centerX, this.centerY);
		this.childList.add(emitter);
	}

	private static int findMaterial(ObjectList entities, Item item) {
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

	private static boolean hasConflict(ObjectList items, Item item) {
		for (int i = 0; i < items.size(); ++i) {
			Item obj;
			if ((obj = (Item) items.get(i)) != null && obj.flags == item.flags) {
				return true;
			}
		}

		return false;
	}

	private static int findItem(ObjectList items, Item item) {
		for (int i = 0; i < items.size(); ++i) {
			Item obj;
			if ((obj = (Item) items.get(i)) != null && obj.iconId == item.iconId) {
				return i;
			}
		}

		return -1;
	}

	// the info box turns to its next page, back to the first after the last
	private void advancePage() {
		if (++this.pageIndex > (this.infoPanel != null ? this.baseRowBytes : 0)) {
			this.pageIndex = 0;
		}
	}

	private boolean isAutoScrolling() {
		autoScrolling: {
			if (Game.touchMode) {
				if (this.currentTab == 3 && this.autoScroll) {
					break autoScrolling;
				}
			} else if (this.currentTab == 3 && this.autoScroll) {
				break autoScrolling;
			}

			return false;
		}

		return true;
	}

    // shows the tip of the focused stat and, while points are left, the buttons that spend them
    private void openStat() {
        ObjectList tips = new ObjectList();
        tips.add(new MenuLine(new String[]{Strings.typeTips[cursor]}, 0));
        layoutItems(tips, buttonPositions[cursor][0] + 12, buttonPositions[cursor][1] + 12, null, true, true);
        buttons.clear();
        if (Session.potentialPoints > 0 && !closeOnIdle) {
            buttons.add(actionBuyItem);
            positionButtons();
        }
    }
}
