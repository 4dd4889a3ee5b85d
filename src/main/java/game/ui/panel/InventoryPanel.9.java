package game.ui.panel;

import app.session.Game;
import app.battle.effect.ParticleEmitter;
import app.item.Animation2;
import app.item.Callback;
import app.item.Effect;
import game.client.model.GameObject;
import app.item.Item;
import app.item.Monster;
import app.item.PetController;
import app.item.ScrollController;
import app.item.Sprite2;
import app.item.Strings;
import app.net.PacketSender;
import core.Graphics;
import core.ObjectList;
import core.TextField;

// Panel with item grids, mount equipment slots and command buttons; this section holds the per-frame
// update, which reads input, moves the cursor and refreshes the tab contents.
public final class InventoryPanel extends BaseScreen implements Callback {
    private int originX;
    private int originY;
    private int panelHeight;
    private int baseX;
    private int cellSize;
    public int currentTab;
    private int actionIndex;
    private int headerHeight;
    private int centerX;
    private int centerY;
    public int frameCounter;
    private int questTimer;
    private int flagFrame;
    private static int itemIndex;
    private static int lastSelectedSlot;
    public static boolean flagS;
    public static boolean flagT;
    public static short frameSkip;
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
    private int extraHeight;
    private int boxX;
    private int boxWidth;
    private int boxHeight;
    private ScrollController headerList;
    private ScrollController clearView;
    private boolean hasEquipped;
    private boolean canEdit;
    private boolean autoScroll;
    private boolean hasSelection;
    private boolean closing;
    private boolean closing2;
    private boolean hasMenu;
    private int[] choices;
    private int[] slotX;
    private int[] slotY;
    private Item[] slotItems;
    private static int cursorX;
    private static int cursorY;
    private static Sprite2 buttonThird;
    private static Sprite2 buttonClose;
    public boolean visible;
    private boolean animating;
    private boolean hasCursorItem;
    public static ObjectList itemList;
    public static ObjectList auxList;
    public static ObjectList bagItems;
    public static ObjectList extraItems;
    public static ObjectList avatarList;
    public static Item selectedItem;
    public static Item primaryItem;
    private static int mountPhase;
    private ObjectList buttons;
    private ObjectList childList;
    public static Animation2 tooltip;
    public static int selectedSlot3;
    private Item activeItem;
    private PetController idTemplate;
    private ScrollController scrollBar;
    private ScrollController detailScroll;
    public int selectedCount;
    public ObjectList cmdLists;
    public static String cmdCenterLabel;
    private int[] slotX2;
    private int[] slotY2;
    private int frameY;
    private int frameHeight;
    private int cellSize2;
    private int selectedIndex;
    private int hoverSlot;
    private int hoverIndex;
    int animFrame;
    private int animFrame2;
    private int cycleLength;
    private int blinkLimit;
    private int altSlot;
    private int cycleLength2;
    private int blinkLimit2;
    private int blinkCounter2;
    private boolean blinking4;
    private boolean closeOnIdle;
    private boolean blinking2;
    private static boolean disabled;
    private int cooldown;
    private int cooldown2;
    private boolean canDrag;
    private boolean blinking3;
    private static Monster cmdContext;
    private int idleTicks;
    public int tabCount;
    private boolean dragEnabled;
    public int pageCount;

    @Override
    public final void update() {
        if (hasEquipped) {
            detailScroll.update();
            detailScroll.animate();
        }
        if (flagFrame == 1) {
            InventoryPanel panel = this;
            if (flagX) {
                if (panel.idTemplate != null) {
                    panel.idTemplate.stepMovement();
                }
                if (Game.hitTest(panel.baseX, panel.frameY, 2 * panel.cellSize, panel.frameHeight - 36, 0)
                        && Game.isPointerActive()) {
                    panel.hoverIndex = -1;
                    cursor = -1;
                    panel.buttons.clear();
                    panel.blinking3 = true;
                    if (GameScreen.player.itemSlots != null && GameScreen.player.itemSlots[14] != null) {
                        int x = panel.originX + panel.cellSize / 2 + cursor % panel.columns * panel.cellSize + 16;
                        int y = 11 + panel.originY + cursor / panel.columns * panel.cellSize
                                + panel.cellSize * 3 / 2
                                + panel.cellSize - 1;
                        Item item = GameScreen.player.itemSlots[14];
                        boolean cMode = panel.canDrag;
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
                                panel.scrollBar.scrollTo((cursor / 5 + 1) * panel.cellSize2);
                            }
                            int x = panel.originX + panel.cellSize / 2 + cursor % panel.columns * panel.cellSize + 16;
                            int y = 11 + panel.originY + cursor / panel.columns * panel.cellSize
                                    + panel.cellSize * 3 / 2
                                    + panel.cellSize - 1;
                            Item item;
                            if ((item = (Item) bagItems.get(cursor)) != null) {
                                boolean cMode = panel.canDrag;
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
                                boolean cMode = panel.canDrag;
                                panel.drawItemAt(item, x, y, null);
                                panel.setCmdCenter("updateDapDo 0");
                            }
                            if (cursor < bagItems.size() - 1) {
                                panel.scrollBar.scrollTo(cursor / 5 * panel.cellSize2);
                            }
                        }
                    }
                }
                if (Game.isKeyPressed(12) && !Game.touchMode && buttonClose != null) {
                    buttonClose.perform();
                }
                if (Game.touchMode && Game.hitTest(panel.slotX2[0] - 20, panel.slotY2[0] + 3, 142, 74, 0)
                        && panel.scrollBar.selectedRow != -1 && cursor != panel.scrollBar.selectedRow) {
                    cursor = panel.scrollBar.selectedRow;
                    panel.hoverIndex = -1;
                    panel.blinking3 = false;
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
                    panel.cellSize << 1, 0) && Game.isPointerActive() && GameScreen.player.itemSlots != null
                    && GameScreen.player.itemSlots[11] != null) {
                cursor = -1;
                panel.buttons.clear();
                panel.drawItemAt(GameScreen.player.itemSlots[11], buttonX, buttonY, null);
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
                                panel.scrollBar.scrollTo((foodIndex / 5 + 1) * panel.cellSize2);
                            }
                            int x = panel.originX + panel.cellSize / 2 + cursor % panel.columns * panel.cellSize + 16;
                            int y = 11 + panel.originY + cursor / panel.columns * panel.cellSize + panel.cellSize
                                    * 3 / 2 + panel.cellSize - 1;
                            Item item;
                            if ((item = (Item) extraItems.get(foodIndex)) != null) {
                                boolean cMode = panel.canDrag;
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
                                boolean cMode = panel.canDrag;
                                panel.drawItemAt(item, x, y, null);
                                panel.setCmdCenter("updateMountFood");
                            }
                            if (foodIndex < extraItems.size() - 1) {
                                panel.scrollBar.scrollTo(foodIndex / 5 * panel.cellSize2);
                            }
                        }
                    }
                }
            }
            if (Game.isKeyPressed(12) && !Game.touchMode && buttonClose != null) {
                buttonClose.perform();
            }
            if (Game.touchMode && Game.hitTest(panel.slotX2[0] - 20, panel.slotY2[0] + 3, 142, 74, 0)
                    && panel.scrollBar.selectedRow != -1 && cursor != panel.scrollBar.selectedRow + 6) {
                cursor = panel.scrollBar.selectedRow + 6;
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
                && !Game.hitTest(boxX + boxWidth - 81 + 2, originY + boxHeight + 36, Sprite2.DEFAULT_HEIGHT,
                        Sprite2.DEFAULT_WIDTH, 0)
                && closeOnIdle) {
            refreshLabels();
            return;
        }
        if (closeOnIdle) {
            idleTicks++;
            if (idleTicks > 150) {
                idleTicks = 0;
                refreshLabels();
            }
        }
        if (cooldown > 0) {
            cooldown--;
        }
        if (cooldown2 > 0) {
            cooldown2--;
        }
        if (currentTab == 8) {
            closing2 = false;
            int closeSize = Graphics.getImageWidth(GameScreen.buttonImages[4]);
            if (Game.hitTest(boxX + boxWidth - 21, (originY + headerHeight - 14) / 2
                    + (originY + headerHeight - 14) / 2 - 6, closeSize, closeSize, 0) && Game.isPointerActive()) {
                closing2 = true;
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
            if (Game.tick % 80 == 0 && panel.blinkLimit > 1) {
                panel.blinking4 = true;
            }
            if (panel.blinking4 && Game.tick % 2 == 0) {
                panel.altSlot++;
                if (panel.altSlot > panel.cycleLength + 2) {
                    panel.altSlot = 0;
                    panel.blinking4 = false;
                }
            }
            if (tooltip != null) {
                tooltip.update();
                if (tooltip.finished) {
                    tooltip = null;
                }
            }
            if (Game.isKeyPressed(12)) {
                Game.menu.setItems(panel.buttons);
            }
            if (Game.touchMode) {
                for (int i = 0; i < panel.buttons.size(); i++) {
                    Sprite2 button;
                    if ((button = (Sprite2) panel.buttons.get(i)) != null && panel.handleTouch(button)) {
                        Game.pointerPressed[0] = false;
                        button.perform();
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
                                boolean cMode = panel.canDrag;
                                panel.drawItemAt(item, x, y, null);
                                panel.setCmdCenter("updateDapDo 0");
                            }
                            break navigation;
                        }
                        if (mountPhase == 1 && panel.selectedIndex < itemList.size() - 1) {
                            panel.selectedIndex++;
                            if (panel.selectedIndex > 1 && panel.selectedIndex % 5 == 0) {
                                panel.scrollBar.scrollTo((panel.selectedIndex / 5 + 1) * panel.cellSize2);
                            }
                        }
                        int x = panel.originX + panel.cellSize / 2 + panel.selectedIndex % panel.columns * panel.cellSize + 16;
                        int y = 11 + panel.originY + panel.selectedIndex / panel.columns * panel.cellSize
                                + panel.cellSize * 3 / 2 + panel.cellSize - 1;
                        Item item;
                        if ((item = (Item) itemList.get(panel.selectedIndex)) != null) {
                            boolean cMode = panel.canDrag;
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
                                boolean cMode = panel.canDrag;
                                panel.drawItemAt(item, x, y, null);
                                panel.setCmdCenter("updateDapDo 0");
                            }
                            if (panel.selectedIndex > 1 && panel.selectedIndex % 5 == 0) {
                                panel.scrollBar.scrollTo(panel.selectedIndex / 5 * panel.cellSize2);
                            }
                        }
                    }
                    if (Game.isKeyPressed(5)) {
                        panel.actionButton.perform();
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
                        boolean cMode = panel.canDrag;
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
                if (Game.touchMode && Game.hitTest(panel.slotX2[0] - 20, panel.slotY2[0] + 3, 142, 74, 0)
                        && panel.scrollBar.selectedRow != -1
                        && panel.selectedIndex != panel.scrollBar.selectedRow) {
                    panel.selectedIndex = panel.scrollBar.selectedRow;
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
            closing2 = false;
            int closeSize = Graphics.getImageWidth(GameScreen.buttonImages[4]);
            if (Game.hitTest(boxX + boxWidth - 21, (originY + headerHeight - 14) / 2
                    + (originY + headerHeight - 14) / 2 - 6, closeSize, closeSize, 0) && Game.isPointerActive()) {
                closing2 = true;
                if (Game.pointerPressed[0] && Game.pointerReleased[0]) {
                    resetFields();
                    Game.pointerReleased[0] = false;
                }
            }
            InventoryPanel panel = this;
            if (Game.tick % 80 == 0 && panel.blinkLimit2 > 1) {
                panel.blinking2 = true;
            }
            if (panel.blinking2 && Game.tick % 2 == 0) {
                panel.blinkCounter2++;
                if (panel.blinkCounter2 > panel.cycleLength2 + 2) {
                    panel.blinkCounter2 = 0;
                    panel.blinking2 = false;
                }
            }
            if (Game.tick % 80 == 0 && panel.blinkLimit > 1) {
                panel.blinking4 = true;
            }
            if (panel.blinking4 && Game.tick % 2 == 0) {
                panel.altSlot++;
                if (panel.altSlot > panel.cycleLength + 2) {
                    panel.altSlot = 0;
                    panel.blinking4 = false;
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
                        int centerX = panel.centerX;
                        int centerY = panel.centerY;
                        tooltip = new Animation2(50, '\0');
                    }
                    if (lastSelectedSlot == 236) {
                        int centerX = panel.centerX;
                        int centerY = panel.centerY;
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
                if (tooltip.finished) {
                    tooltip = null;
                }
            }
            if (Game.touchMode) {
                for (int i = 0; i < panel.buttons.size(); i++) {
                    Sprite2 button;
                    if ((button = (Sprite2) panel.buttons.get(i)) != null && panel.handleTouch(button)) {
                        Game.pointerPressed[0] = false;
                        button.perform();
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
                            panel.scrollBar.scrollTo((panel.selectedIndex / 5 + 1) * panel.cellSize2);
                        }
                    }
                    int x = panel.originX + panel.cellSize / 2 + panel.selectedIndex % panel.columns * panel.cellSize + 16;
                    int y = 11 + panel.originY + panel.selectedIndex / panel.columns * panel.cellSize
                            + panel.cellSize * 3 / 2 + panel.cellSize - 1;
                    Item item;
                    if ((item = (Item) auxList.get(panel.selectedIndex)) != null) {
                        boolean cMode = panel.canDrag;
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
                            boolean cMode = panel.canDrag;
                            panel.drawItemAt(item, x, y, null);
                            panel.setCmdCenter("updateDapDo 0");
                        }
                        if (panel.selectedIndex > 1 && panel.selectedIndex % 5 == 0) {
                            panel.scrollBar.scrollTo(panel.selectedIndex / 5 * panel.cellSize2);
                        }
                    }
                }
            }
            panel.scrollBar.update();
            panel.scrollBar.animate();
            panel.animFrame2 = (panel.animFrame2 + 1) % 3;
            for (int i = 0; i < panel.childList.size(); i++) {
                GameObject effect;
                if ((effect = (Effect) panel.childList.get(i)) != null) {
                    effect.update();
                    if (effect.finished) {
                        panel.childList.remove(effect);
                    }
                }
            }
            if (Game.tick % 2 == 0 && panel.animating) {
                ParticleEmitter emitter = new ParticleEmitter(0, panel.centerX, panel.centerY);
                panel.childList.add((Object) emitter);
            }
            if (Game.touchMode && Game.hitTest(panel.slotX2[0] - 20, panel.slotY2[0] + 3, 142, 74, 0)
                    && panel.scrollBar.selectedRow != -1
                    && panel.selectedIndex != panel.scrollBar.selectedRow) {
                panel.selectedIndex = panel.scrollBar.selectedRow;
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
                        boolean cMode = panel.canDrag;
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
                    boolean cMode = panel.canDrag;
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
            closing2 = false;
            int closeSize = Graphics.getImageWidth(GameScreen.buttonImages[4]);
            if (Game.hitTest(boxX + boxWidth - 21, (originY + headerHeight - 14) / 2
                    + (originY + headerHeight - 14) / 2 - 6, closeSize, closeSize, 0) && Game.isPointerActive()) {
                closing2 = true;
                if (Game.pointerPressed[0] && Game.pointerReleased[0]) {
                    resetFields();
                    Game.pointerReleased[0] = false;
                }
            }
            InventoryPanel panel = this;
            if (Game.tick % 80 == 0 && panel.blinkLimit > 1) {
                panel.blinking4 = true;
            }
            if (panel.blinking4 && Game.tick % 2 == 0) {
                panel.altSlot++;
                if (panel.altSlot > panel.cycleLength + 2) {
                    panel.altSlot = 0;
                    panel.blinking4 = false;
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
                        int centerX = panel.centerX;
                        int centerY = panel.centerY;
                        tooltip = new Animation2(50, '\0');
                    }
                    if (lastSelectedSlot == 236) {
                        int centerX = panel.centerX;
                        int centerY = panel.centerY;
                        tooltip = new Animation2(50, '\0');
                    }
                    panel.choices = null;
                    panel.choices = new int[6];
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
                for (int i = 0; i < panel.buttons.size(); i++) {
                    Sprite2 button;
                    if ((button = (Sprite2) panel.buttons.get(i)) != null && panel.handleTouch(button)) {
                        Game.pointerPressed[0] = false;
                        button.perform();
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
                            panel.scrollBar.scrollTo((panel.selectedIndex / 5 + 1) * panel.cellSize2);
                        }
                    }
                    int x = panel.originX + panel.cellSize / 2 + panel.selectedIndex % panel.columns * panel.cellSize + 16;
                    int y = 11 + panel.originY + panel.selectedIndex / panel.columns * panel.cellSize
                            + panel.cellSize * 3 / 2 + panel.cellSize - 1;
                    Item item;
                    if ((item = (Item) auxList.get(panel.selectedIndex)) != null) {
                        boolean cMode = panel.canDrag;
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
                            boolean cMode = panel.canDrag;
                            panel.drawItemAt(item, x, y, null);
                            panel.setCmdCenter("updateDapDo 0");
                        }
                        if (panel.selectedIndex > 1 && panel.selectedIndex % 5 == 0) {
                            panel.scrollBar.scrollTo(panel.selectedIndex / 5 * panel.cellSize2);
                        }
                    }
                }
            }
            panel.scrollBar.update();
            panel.scrollBar.animate();
            panel.animFrame2 = (panel.animFrame2 + 1) % 3;
            for (int i = 0; i < panel.childList.size(); i++) {
                GameObject effect;
                if ((effect = (Effect) panel.childList.get(i)) != null) {
                    effect.update();
                    if (effect.finished) {
                        panel.childList.remove(effect);
                    }
                }
            }
            if (Game.tick % 2 == 0 && panel.animating) {
                ParticleEmitter emitter = new ParticleEmitter(0, panel.centerX, panel.centerY);
                panel.childList.add((Object) emitter);
            }
            if (Game.touchMode && Game.hitTest(panel.slotX2[0] - 20, panel.slotY2[0] + 3, 142, 74, 0)
                    && panel.scrollBar.selectedRow != -1
                    && panel.selectedIndex != panel.scrollBar.selectedRow) {
                panel.selectedIndex = panel.scrollBar.selectedRow;
                cursor = -1;
                panel.setCmdCenter("updateDapDo 0");
            }
            if (child != null) {
                child.update();
            }
            return;
        }
        if (currentTab == 10) {
            closing2 = false;
            int closeSize = Graphics.getImageWidth(GameScreen.buttonImages[4]);
            if (Game.hitTest(boxX + boxWidth - 21, (originY + headerHeight - 14) / 2
                    + (originY + headerHeight - 14) / 2 - 6, closeSize, closeSize, 0) && Game.isPointerActive()) {
                closing2 = true;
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
        boolean closing = this.closing;
        if (Game.tick % 3 == 0) {
            animFrame++;
            if (animFrame >= 2) {
                animFrame = 0;
            }
        }
        if (Game.tick % 80 == 0 && blinkLimit2 > 1) {
            blinking2 = true;
        }
        if (blinking2 && Game.tick % 2 == 0) {
            blinkCounter2++;
            if (blinkCounter2 > cycleLength2 + 2) {
                blinkCounter2 = 0;
                blinking2 = false;
            }
        }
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
        if (Game.touchMode) {
            for (int i = 0; i < buttons.size(); i++) {
                Sprite2 button;
                if ((button = (Sprite2) buttons.get(i)) != null && handleTouch(button)) {
                    Game.pointerPressed[0] = false;
                    button.perform();
                    break;
                }
            }
        }
        if (autoScroll && hasSelection) {
            headerList.scrollTo(itemIndex * headerHeight);
        }
        if (Game.hitTest(0, 0, Game.screenWidth, Game.screenHeight, 0)) {
            hasSelection = false;
        }
        if (currentTab == 2) {
            cmdContext.refresh();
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
                        detailScroll.scrollTo((cursor + 1) / 3 * 30);
                    }
                }
            } else if (Game.isKeyPressed(6)) {
                if (++cursor > Resources.itemTemplates.size() - 1) {
                    cursor = Resources.itemTemplates.size() - 1;
                }
                setCmdCenter("update 1");
                initTooltip();
                if (cursor > 5 && (cursor + 1) % 3 == 0) {
                    detailScroll.scrollTo((cursor + 1) / 3 * 30);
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
}
