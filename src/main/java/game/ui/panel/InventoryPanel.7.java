package game.ui.panel;

import app.chat.MathUtil;
import app.item.Animation2;
import app.item.Callback;
import app.item.Item;
import app.item.MenuEntry;
import app.item.Monster;
import app.item.ScrollController;
import app.item.ScrollResult;
import app.item.Session;
import app.item.Sprite2;
import app.item.Strings;
import app.net.PacketSender;
import app.session.Game;
import core.Clock;
import core.Graphics;
import core.ObjectList;
import core.TextField;

public final class InventoryPanel extends BaseScreen implements Callback {

    // ---------------------------------------------------------------- Fields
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
    private int flagFrame;
    private static int tabIndex;
    private static int itemIndex;
    public static boolean flagR;
    public static boolean flagS;
    public static boolean flagT;

    private int[] maptopaintIcon;
    public static short frameSkip;
    private static String[] tabNames;
    private static String[] cmdNames;

    private static String[] activeLabels;
    private String title;
    private TextField fieldName;
    private TextField fieldLevel;
    private TextField fieldRank;
    private TextField fieldExtra;
    private TextField fieldNote;
    public static boolean flagX;
    private int rowCount;
    private int columns;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int pageIndex;
    private ScrollController headerList;
    private ScrollController footerList;
    private ScrollController clearView;
    private ScrollController backView;
    private boolean hasEquipped;
    private boolean canEdit;
    private boolean compactMode;
    private boolean cancelRequested;
    private boolean autoScroll;
    private boolean hasSelection;
    private boolean closing;
    private boolean endMode;
    private boolean enabled;
    private boolean closing2;
    private boolean dismissed;
    private boolean pendingAction;
    private boolean hasPopup;
    private int[][] buttonPositions;
    private static Sprite2 actionBuyItem;
    public static Sprite2 actionCurrent;
    private static Sprite2 headerLabel;
    private static Sprite2 actionAddItem;
    private static Sprite2 actionSellOne;
    private static Sprite2 buttonThird;
    public boolean visible;
    public static ObjectList itemList;
    public static ObjectList auxList;
    public static ObjectList bagItems;
    public static Item selectedItem;
    public static Item primaryItem;
    public static Item secondItem;
    public static Item thirdItem;
    private static int listOffset;
    public static int gold;
    private ObjectList buttons;
    public static Animation2 tooltip;
    public static String statusText;
    public static int selectedSlot3;
    public static short[] slotShorts;
    private ScrollController scrollBar;
    private ScrollController detailScroll;
    public int selectedCount;
    private byte currentTab2;
    public ObjectList cmdLists;
    private int maxRows;
    public static String cmdCenterLabel;
    public static String filterValueText;
    private int[] slotX2;
    private int[] slotY2;
    private int frameY;
    private int frameWidth;
    private int frameHeight;
    private int listX;
    private int listY;
    private int listWidth;
    private ObjectList commandList;
    private boolean layoutPending;
    private int selectedIndex;
    public static byte[] iconBytes;
    int animFrame;
    private int cycleLength;
    private int pageStep;
    private int dragStartY;
    private int[] dragSlots;
    private boolean closeOnIdle;
    private boolean confirmingUse;
    private static boolean disabled;
    private static boolean confirmOpen;
    private static boolean blinking;
    private int cooldown;
    private int cooldown2;
    private byte actionCode;
    private int counter;
    private boolean canScroll;
    private boolean canDrag;
    private static Monster cmdContext;
    public int tabCount;
    private Sprite2 cmdButton;
    private Sprite2 confirmPanel;
    private ObjectList infoPanel;
    private boolean locked;
    private boolean hidden2;
    public int layoutMode;
    private byte baseRowBytes;
    public static String[] blankLabels = {""};
    public static ObjectList[] itemLists = new ObjectList[0];

    /** Resets large parts of the panel state. */
    private void resetState(int index) {
        frameSkip = -1;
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
        secondItem = null;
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
        closing2 = false;
        title = "Cường Hóa";
    }

    private void drawCursorItem() {
        int drawX = originX + cellSize / 2
                + (cursor % columns) * cellSize + 16;
        int drawY = 11 + originY + (cursor / columns) * cellSize + cellSize * 3 / 2 + cellSize - 1;
        Item item;
        if ((item = cmdContext.items[cursor + currentTab2]) != null) {
            boolean dragAllowed = this.canDrag;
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
                boolean dragAllowed = this.canDrag;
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
                if (iconBytes[typeItem] >= 0) {
                    fallback = GameScreen.player.items[iconBytes[typeItem]];
                }
                boolean dragAllowed = this.canDrag;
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
                if (selectedSlot3 >= 0) {
                    selectedSlot3--;
                } else if (Game.activeDialog == null && currentTab != 8) {
                    closing2 = false;
                    int btnWidth = Graphics.getImageWidth(GameScreen.buttonImages[4]);
                    if (Game.hitTest(boxX + boxWidth - 21, (originY + headerHeight - 14) / 2 + (originY + headerHeight - 14) / 2 - 6, btnWidth, btnWidth, 0) && Game.isPointerActive()) {
                        closing2 = true;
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
                    int gridX = originX + panelWidth5 - 7 - columns * cellSize;
                    int originXCopy = originX;
                    int baseY = originY;
                    int localHeaderH = headerHeight;
                    int screenH = Game.screenHeight;
                    int tabLen = tabNames.length;
                    int cellLen = cellSize;
                    if (!flagX) {
                        tabLen = tabNames.length;
                        cellLen = cellSize;
                    }
                    int baseX2 = originX;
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
                                            String[] lines = MathUtil.split(entry.body, "\n");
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
                                boolean closingCopy = closing;
                                if (hasEquipped) {
                                    boolean hasEquipCopy = hasEquipped;
                                    if (hasEquipped) {
                                        int cellCopy = cellSize;
                                        int half = cellSize / 2;
                                    }

                                    for (int idx = 0; idx < slotX2.length; idx++) {
                                    }
                                    if (Game.menu.active) {
                                        break touchInput;
                                    }
                                    if (hasEquipped) {
                                        confirmPanel.setPosition(-100, -100);
                                    }
                                    if (Game.touchMode) {
                                        if (Game.hitTest(slotX2[0] - cellSize / 2, slotY2[0] + cellSize + 7, frameWidth + 20 + cellSize, cellSize * 5 - 10, 0) && detailScroll.selectedIndex != -1) {
                                            if (cursor != detailScroll.selectedIndex) {
                                                setCmdCenter("updateTouch 1");
                                                initTooltip();
                                                cursor = detailScroll.selectedIndex;
                                            }
                                            confirmPanel.onAction();
                                        }
                                    }
                                } else if (canEdit) {
                                    int innerW = Graphics.getImageWidth(Resources.listFrame);
                                    int listHalf = Graphics.imageHeight(Resources.listFrame) / 2;
                                    int listX2 = originX + panelWidth5 - 7 - columns * cellSize - innerW / 2 + (6 * cellSize) / 2;
                                    int listY2 = (originY + headerHeight) + 4 * 4 - listHalf;
                                    int rowHeight2 = Game.screenHeight >= 200 ? 30 : 22;
                                    if (Game.hitTest(listX2, listY2, innerW, cmdNames.length * rowHeight2, 0) && Game.isPointerActive()) {
                                        cursor = (Game.pointerY[0] - listY2) / rowHeight2;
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
                                int btnW2 = Graphics.getImageWidth(GameScreen.buttonImages[4]);
                                int listXCopy = listX;
                                int listWidthCopy = listWidth;
                                int listYCopy = listY;
                                if (Game.hitTest(0 - btnWidth - 2, -22, btnW2, halfH, 0) && Game.isPointerActive()) {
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
                                        && isCommandAllowed(cmdSprite)) {
                                    Game.pointerReleased[0] = false;
                                    cmdSprite.onAction();
                                    break;
                                }
                                StringBuilder sb = new StringBuilder();
                                sb.append(idx);
                                sb.append(" getCmdPointerLast(cmd)  ");
                                sb.append(isCommandAllowed(cmdSprite));
                            }
                            int touchSize = (hasEquipped ? 6 : 0)
                                    + 21;
                            int slot = 0;
                            while (slot < slotX2.length) {
                                if (Game.hitTest(slotX2[slot], slotY2[slot], touchSize, touchSize, 0)) {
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
                                cycleLength = 0;
                                dragStartY = 0;
                                dragSlots = null;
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
                                    if (Session.points > 0 && !closeOnIdle) {
                                        buttons.add(actionBuyItem);
                                        if (Session.points >= 5) {
                                            buttons.add((Object) null);
                                        }
                                        if (Session.points >= 10) {
                                            buttons.add((Object) null);
                                        }
                                        positionButtons();
                                    }

                                    rowCount = cursor;
                                }
                                blinking = false;
                                disabled = true;
                                break;
                            }
                            for (int slotIdx = 0; slotIdx < slotX2.length; slotIdx++) {
                                if (Game.hitTest(slotX2[slotIdx] - cellSize / 2,
                                        slotY2[slotIdx], touchSize, touchSize,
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
                    boolean dragAllowed = self.canDrag;
                    self.drawItemAt(item, drawX, drawY, null);
                }
            } else if (currentTab == 1) {
                drawSessionItem();
            } else if (currentTab == 0) {
                drawCommandItem();
            } else if (currentTab == 4) {
                drawSelectedItem2();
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
                    if ((result = headerList.update()).dragging || result.scrolled) {

                        if (!hasEquipped) {
                            cursor = result.index;
                        }

                        if (autoScroll) {
                            itemIndex = result.index;
                        }
                    }

                    if (result.scrolled && Game.touchMode && result.index != -1 && !hasEquipped) {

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
                                        boolean dragAllowed = canDrag;
                                        drawItemAt(item, drawX, drawY, null);
                                        buttons.clear();
                                        buttons.add(actionCurrent);
                                        actionCurrent.label = !cmdCenterLabel.equals("") ? cmdCenterLabel : Strings.select;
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
                        headerList.animate();
                    }
                }
            }
            if (footerList != null) {
                ScrollResult result2;
                if (!(result2 = footerList.update()).dragging) {
                    boolean scrolledFlag = result2.scrolled;
                }
                boolean scrolledFlag2 = result2.scrolled;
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
                        if (hasEntryLists()) {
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
                        if (autoScroll && hasEntryLists()) {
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
                if (maptopaintIcon[currentTab] == -1) {
                    if (maptopaintIcon[currentTab] == -1) {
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
                        if (cursor / count > 0) {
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
                    boolean closingCopy = closing;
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
                    boolean enabledCopy = enabled;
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
                        boolean closingCopy = closing;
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
}
