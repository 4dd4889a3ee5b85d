package game.ui.panel;

import app.battle.effect.ParticleEmitter;
import app.item.Animation2;
import app.item.Callback;
import app.item.Effect;
import app.item.Item;
import app.item.ScrollController;
import app.item.Session;
import app.item.Sprite2;
import app.item.Strings;
import app.item.ePointer;
import app.net.PacketSender;
import app.session.Game;
import core.ActionDispatcher;
import core.Clock;
import core.Graphics;
import core.ObjectList;
import core.TextField;

/**
 * UI system class: inventory panel screen
 */
public final class InventoryPanel extends BaseScreen implements Callback {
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
    private int centerX;
    private int centerY;
    private int questTimer;
    private int flagFrame;
    private static int tabIndex;
    private static int itemIndex;
    public static boolean flagS;
    private int[] maptopaintIcon;
    public static short frameSkip;
    private static String[] tabNames;
    private static String[] buyTabTitles;
    private static String[] activeLabels;
    private String title;
    private TextField fieldName;
    private TextField fieldLevel;
    private TextField fieldRank;
    private TextField fieldExtra;
    private TextField fieldNote;
    public static boolean flagX;
    private int columns;
    private ScrollController headerList;
    private ScrollController footerList;
    private ScrollController clearView;
    private ScrollController backView;
    private boolean hasEquipped;
    private boolean canEdit;
    private boolean compactMode;
    private boolean cancelRequested;
    private boolean autoScroll;
    private boolean closing;
    private boolean endMode;
    private boolean hasGem;
    private boolean enabled;
    private boolean secondaryMode;
    private boolean hasPopup;
    private boolean hasMenu;
    private int[][] buttonPositions;
    private int[] choices;
    private static Sprite2 actionBuyPotion;
    private static Sprite2 actionBuyItem;
    private static Sprite2 actionSellItem;
    public static Sprite2 actionCurrent;
    private static Sprite2 headerLabel;
    private static Sprite2 actionSellOne;
    private static Sprite2 actionInfo;
    private static Sprite2 actionDetail;
    private static Sprite2 actionSellAll;
    private static Sprite2 buttonThird;
    public boolean visible;
    private boolean animating;
    public static ObjectList auxList;
    public static ObjectList extraItems;
    public static ObjectList avatarList;
    private static Item primaryItem;
    private static Item catalystItem;
    private ObjectList buttons;
    private ObjectList childList;
    public static ePointer tooltip;
    public static short[] slotTable;
    private ScrollController scrollBar;
    private ScrollController listBox;
    public int selectedCount;
    private int maxRows;
    public static String cmdCenterLabel;
    public static String filterValueText;
    private int[] slotX2;
    private int[] slotY2;
    private boolean selectionActive;
    private int cellSize2;
    private int selectedIndex;
    private int cursorKind;
    private int hoverIndex;
    private int animFrame2;
    private int cycleLength;
    private int blinkLimit;
    private int altSlot;
    private int pageStep;
    private boolean blinking4;
    private boolean closeOnIdle;
    private boolean confirmingUse;
    private static boolean disabled;
    private static boolean confirmOpen;
    private static boolean blinking;
    private int cooldown;
    private byte actionCode;
    private boolean canDrag;
    private boolean blinking3;
    public int tabCount;
    private Sprite2 cmdButton;
    private Sprite2 confirmPanel;
    private boolean locked;
    private boolean hidden2;
    private ObjectList overlayList;
    public static String[] blankLabels = {""};

    private void drawSelectedItem2() {
        if (currentTab == 4 && cursorIndex >= 0) {
            if (cursorIndex < 6) {
                if (GameScreen.player.slotItems != null && GameScreen.player.slotItems[cursorIndex] != null) {
                    int row = cursorIndex / 2;
                    int col = cursorIndex % 2;
                    int x = baseX + cellSize - 10 + col * (cellSize + 2);
                    int y = originY + panelHeight - 5 * cellSize - cellSize + 5 + row * cellSize;
                    drawItemAt(GameScreen.player.slotItems[cursorIndex], x, y, null);
                    return;
                }
            } else {
                int index;
                if (cursorIndex >= 6 && cursorIndex < extraItems.size() + 6 && (index = cursorIndex - 6) >= 0 && index < extraItems.size()) {
                    int x = originX + cellSize / 2 + cursorIndex % columns * cellSize + 16;
                    int y = 11 + originY + cursorIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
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
            if (isReady()) {
                itemIndex = -1;
                if (--tabIndex < 0) {
                    tabIndex = 0;
                    autoScroll = false;
                    disabled = false;
                    confirmOpen = false;
                    viewButton = null;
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
                        if (cursorIndex % columns == 0) {
                            disabled = false;
                            cursorIndex = -1;
                            if (!enabled) {
                                if (endMode) {
                                    activeLabels = buyTabTitles;
                                }
                                endMode = false;
                            }
                            updateLabel();
                            clearPanels();
                        }
                        cursorIndex--;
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
                                boolean wasClosing = closing;
                                if (!hasEquipped) {
                                    break stepBack;
                                }
                            }
                            if (!endMode) {
                                if (cancelRequested) {
                                    cursorIndex = -1;
                                    actionIndex = 0;
                                    compactMode = false;
                                    cancelRequested = false;
                                    disabled = false;
                                    closing = false;
                                    setCmdCenter("actionKey4 2");
                                } else {
                                    if (!compactMode) {
                                        boolean wasClosing = closing;
                                        if (hasEquipped) {
                                            if (cursorIndex % 3 == 0) {
                                                disabled = false;
                                                confirmOpen = false;
                                                cursorIndex = 0;
                                                actionIndex = 0;
                                                hasEquipped = false;
                                            }
                                        } else if (autoScroll && isReady()) {
                                            itemIndex = -1;
                                            if (--tabIndex < 0) {
                                                tabIndex = 0;
                                                autoScroll = false;
                                                disabled = false;
                                                confirmOpen = false;
                                                viewButton = null;
                                            }
                                            selectFirstItem();
                                        }
                                    } else if (cursorIndex % 6 == 0) {
                                        disabled = false;
                                        confirmOpen = false;
                                        cursorIndex = 0;
                                        actionIndex = 0;
                                        closing = false;
                                        compactMode = false;
                                    }
                                    cursorIndex--;
                                    setCmdCenter("actionKey4 3");
                                }
                                cooldown = 5;
                                break handled;
                            }
                        }
                    }
                    if (canEdit) {
                        canEdit = false;
                        cursorIndex = 0;
                        actionIndex = 0;
                    } else if (autoScroll) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(String.valueOf(disabled)).append(" isQuest end  ").append(autoScroll);
                        autoScroll = false;
                        cursorIndex = 0;
                        actionIndex = 0;
                    } else {
                        boolean hadPopup = hasPopup;
                    }
                    if (currentTab != 0 && (currentTab != 1 || !endMode)) {
                        if (cursorIndex % maxRows != 0 && currentTab != 5) {
                            cursorIndex--;
                            setSelectTab("actionKey4 2");
                            setCmdCenter("actionKey4 5");
                        } else {
                            disabled = false;
                            confirmOpen = false;
                            cursorIndex = -1;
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
                            cursorIndex = -1;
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
                if (cursorIndex == 0 && !disabled && !blinking) {
                    disabled = true;
                    cursorIndex = 4;
                    clearLayout();
                } else if (blinking) {
                    confirmOpen = false;
                    blinking = false;
                    disabled = false;
                    cancelRequested = false;
                    clearLayout();
                }
                if (disabled) {
                    if (--cursorIndex < 0) {
                        cursorIndex = -1;
                        blinking = true;
                        disabled = false;
                        return;
                    }
                    ObjectList list = new ObjectList();
                    list.add(new MenuLine(new String[]{Strings.typeTips[cursorIndex]}, 0));
                    layoutItems(list, buttonPositions[cursorIndex][0] + 12, buttonPositions[cursorIndex][1] + 12, null, true, true);
                } else if (blinking) {
                    blinking = false;
                    disabled = false;
                } else if (cursorIndex >= 0) {
                    if (locked) {
                        clearLayout();
                        return;
                    }
                    clearLayout();
                    if (--cursorIndex < 0) {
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
        initDefaults();
        overlayList.clear();
        if (!Game.touchMode) {
            viewButton = new Sprite2("Xem", this, -3);
        }
        if (Game.touchMode) {
            currentTab = 3;
        }
        selectFirstItem();
        buttons.clear();
        buttons.add(headerLabel);
        positionButtons();
    }

    private void refreshLabels() {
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
            if (Session.count > 0) {
                buttons.add(actionBuyItem);
            }
            if (Session.count >= 5) {
                buttons.add((Object) null);
            }
            if (Session.count >= 10) {
                buttons.add((Object) null);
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

    private void updateFrame2() {
        if (Game.tick % 80 == 0 && blinkLimit > 1) {
            blinking4 = true;
        }
        if (blinking4 && Game.tick % 2 == 0) {
            altSlot++;
            if (altSlot > cycleLength + 2) {
                altSlot = 0;
                blinking4 = false;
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
                int prevCenterX = centerX;
                int prevCenterY = centerY;
                tooltip = new ePointer(50, '\0');
                primaryItem = null;
                catalystItem = null;
                choices = null;
                choices = new int[6];
                avatarList.clear();
            }
        }
        if (tooltip != null) {
            tooltip.update();
            if (tooltip.finished) {
                tooltip = null;
            }
        }
        if (Game.touchMode) {
            for (int i = 0; i < buttons.size(); i++) {
                Sprite2 btn = (Sprite2) buttons.get(i);
                if (btn != null && isButtonHit(btn)) {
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
                        scrollBar.centerOn((selectedIndex / 5 + 1) * cellSize2);
                    }
                }
                int clearX = originX + cellSize / 2 + selectedIndex % columns * cellSize + 16;
                int clearY = 11 + originY + selectedIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
                Item clearItem = (Item) auxList.get(selectedIndex);
                if (clearItem != null) {
                    boolean savedOrientation = canDrag;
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
                        boolean savedOrientation = canDrag;
                        drawItemAt(clearItem, clearX, clearY, null);
                        setCmdCenter("updateDapDo 0");
                    }
                    if (selectedIndex > 1 && selectedIndex % 5 == 0) {
                        scrollBar.centerOn(selectedIndex / 5 * cellSize2);
                    }
                }
            }
        }
        scrollBar.update();
        scrollBar.animate();
        animFrame2 = (animFrame2 + 1) % 3;
        for (int i = 0; i < childList.size(); i++) {
            Effect effect = (Animation2) childList.get(i);
            if (effect != null) {
                effect.update();
                if (effect.finished) {
                    childList.remove(effect);
                }
            }
        }
        if (Game.tick % 2 == 0 && animating) {
            ParticleEmitter pe = new ParticleEmitter(0, centerX, centerY - 25 + 10);
            childList.add((Object) pe);
        }
        if (Game.touchMode && Game.hitTest(slotX2[0] - 20, slotY2[0] + 3, 142, 74, 0) && scrollBar.selectedIndex != -1 && selectedIndex != scrollBar.selectedIndex) {
            cursorKind = -1;
            selectedIndex = scrollBar.selectedIndex;
            cursorIndex = -1;
            setCmdCenter("updateDapDo 0");
        }
        if (Game.hitTest(centerX - 11, centerY - 11 - 30 + 5, 21, 21, 0)) {
            selectedIndex = -1;
            if (primaryItem != null) {
                cursorKind = 0;
                int pX = originX + cellSize / 2 + cursorIndex % columns * cellSize + 16;
                int pY = 11 + originY + cursorIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
                layoutItems(primaryItem.buildInfoList(true), pX, pY, null, true, false);
            }
        }
        if (Game.hitTest(centerX - 42 - 11 + 10, centerY - 11 + 30, 21, 21, 0)) {
            selectedIndex = -1;
            if (primaryItem != null) {
                cursorKind = 1;
                int pX = originX + cellSize / 2 + cursorIndex % columns * cellSize + 16;
                int pY = 11 + originY + cursorIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
                layoutItems(primaryItem.buildInfoList(true), pX, pY, null, true, false);
            }
        }
        if (Game.hitTest(centerX + 42 - 11 - 10, centerY - 11 + 30, 21, 21, 0)) {
            selectedIndex = -1;
            if (catalystItem != null) {
                cursorKind = 2;
                int pX = originX + cellSize / 2 + cursorIndex % columns * cellSize + 16;
                int pY = 11 + originY + cursorIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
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
        ActionDispatcher.dispatch(26, ActionDispatcher.defaultTarget);
        cursorIndex = -1;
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
            hoverIndex = -1;
            cursorIndex = -1;
            blinking = false;
            disabled = false;
            buttons.clear();
            setPosWearing(false);
            scrollBar.centerOn(0);
            PacketSender.getInstance().sendSync();
        }
        refreshView(true);
        Game.pointerPressed[0] = false;
        Game.pointerReleased[0] = false;
        hoverIndex = -1;
        cursorIndex = -1;
        blinking3 = true;
        if (GameScreen.player.wearingItems != null && GameScreen.player.wearingItems[14] != null) {
            int overlayX = originX + cellSize / 2 + cursorIndex % columns * cellSize + 16;
            int overlayY = 11 + originY + cursorIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
            Item overlayItem = GameScreen.player.wearingItems[14];
            boolean savedOrientation = canDrag;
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
                if (maptopaintIcon[selectedIndex] != -1) {
                    confirmOpen = false;
                    buttons.clear();
                    endMode = false;
                    clearLayout();
                    confirmPanel.setPosition(-100, -100);
                    hidden2 = false;
                    if (selectedIndex != currentTab) {
                        ActionDispatcher.dispatch(26, ActionDispatcher.defaultTarget);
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
                    cursorIndex = -1;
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
                        hoverIndex = -1;
                        cursorIndex = -1;
                        blinking = false;
                        disabled = false;
                        buttons.clear();
                        setPosWearing(false);
                        scrollBar.centerOn(0);
                        PacketSender.getInstance().sendSync();
                    }
                    refreshView(true);
                    Game.pointerPressed[0] = false;
                    Game.pointerReleased[0] = false;
                    return;
                }
                if (maptopaintIcon[selectedIndex] == -1 && flagX) {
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
                    ActionDispatcher.dispatch(26, ActionDispatcher.defaultTarget);
                    cursorIndex = -1;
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
                        hoverIndex = -1;
                        cursorIndex = -1;
                        blinking = false;
                        disabled = false;
                        buttons.clear();
                        setPosWearing(false);
                        scrollBar.centerOn(0);
                        PacketSender.getInstance().sendSync();
                    }
                    refreshView(true);
                    Game.pointerPressed[0] = false;
                    Game.pointerReleased[0] = false;
                    hoverIndex = -1;
                    cursorIndex = -1;
                    blinking3 = true;
                    if (GameScreen.player.wearingItems != null && GameScreen.player.wearingItems[14] != null) {
                        int overlayX = originX + cellSize / 2 + cursorIndex % columns * cellSize + 16;
                        int overlayY = 11 + originY + cursorIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
                        Item overlayItem = GameScreen.player.wearingItems[14];
                        boolean savedOrientation = canDrag;
                        drawItemAt(overlayItem, overlayX, overlayY, null);
                    }
                }
            }
        } else {
            boolean savedFilter = Clock.paused;
            int touchX = originX;
            int tabOffset = Game.screenWidth > 200 ? 10 : 8;
            int touchY = originY + headerHeight + tabOffset;
            int touchW = originX + panelWidth5 - 7 - columns * cellSize - originX - 5 + 12 - cellSize;
            int touchH = tabNames.length * cellSize + 1;
            if (!Game.hitTest(touchX, touchY, touchW, touchH, 0) || !Game.isPointerActive() || !Game.pointerPressed[0] || !Game.pointerReleased[0] || currentTab == 9 || currentTab == 10 || currentTab == 8 || currentTab == 11) {
                return;
            }
            // Row of the tab list under the touch point
            int touchRow = (Game.pointerY[0] - touchY) / cellSize;
            flagFrame = 0;
            if (maptopaintIcon[touchRow] != -1) {
                confirmOpen = false;
                buttons.clear();
                endMode = false;
                clearLayout();
                confirmPanel.setPosition(-100, -100);
                hidden2 = false;
                if (touchRow != currentTab) {
                    ActionDispatcher.dispatch(26, ActionDispatcher.defaultTarget);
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
                cursorIndex = -1;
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
                    hoverIndex = -1;
                    cursorIndex = -1;
                    blinking = false;
                    disabled = false;
                    buttons.clear();
                    setPosWearing(false);
                    scrollBar.centerOn(0);
                    PacketSender.getInstance().sendSync();
                }
                refreshView(true);
                Game.pointerPressed[0] = false;
                Game.pointerReleased[0] = false;
            }
            if (maptopaintIcon[touchRow] == -1 && flagX) {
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
                ActionDispatcher.dispatch(26, ActionDispatcher.defaultTarget);
                cursorIndex = -1;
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
                    hoverIndex = -1;
                    cursorIndex = -1;
                    blinking = false;
                    disabled = false;
                    buttons.clear();
                    setPosWearing(false);
                    scrollBar.centerOn(0);
                    PacketSender.getInstance().sendSync();
                }
                refreshView(true);
                Game.pointerPressed[0] = false;
                Game.pointerReleased[0] = false;
                hoverIndex = -1;
                cursorIndex = -1;
                blinking3 = true;
                if (GameScreen.player.wearingItems != null && GameScreen.player.wearingItems[14] != null) {
                    int overlayX = originX + cellSize / 2 + cursorIndex % columns * cellSize + 16;
                    int overlayY = 11 + originY + cursorIndex / columns * cellSize + cellSize * 3 / 2 + cellSize - 1;
                    Item overlayItem = GameScreen.player.wearingItems[14];
                    boolean savedOrientation = canDrag;
                    drawItemAt(overlayItem, overlayX, overlayY, null);
                }
            }
        }
    }
}
