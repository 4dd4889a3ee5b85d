package game.ui.panel;

import app.chat.ItemDef;
import app.chat.MathUtil;
import app.chat.PanelStyle;
import app.item.Animation2;
import app.item.Callback;
import app.item.Item;
import app.item.Monster;
import app.item.ScrollController;
import app.item.Session;
import app.item.Sprite;
import app.item.Sprite2;
import app.item.Strings;
import app.session.Game;
import core.Clock;
import core.Graphics;
import core.ObjectList;
import core.Font;
import core.Font;

public final class InventoryPanel extends BaseScreen implements Callback {

    private static InventoryPanel instance;
    private int originX;
    private int originY;
    private int panelWidth4;
    private int panelHeight3;
    private int baseX;
    private int iconSize;
    public int activeTabIndex;
    private int lastTabIndex;
    private int headerHeight;
    private int centerX;
    private int centerY;
    public int itemCount;
    private int anchorX2;
    public int ringMode;
    private static int cooldown;
    private static int markId;
    public static boolean refreshPending;
    public static boolean layoutPending;
    public static boolean sortPending;
    public static boolean resetPending;
    private int[] slotIds;
    private static String[] challengeTargets;
    private static String[] challengeSlotLabels;
    private String title;
    private int rowCount;
    private int itemsPerRow;
    private int listOffsetY;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;
    private ScrollController scrollBar;
    private boolean showItemGrid;
    private boolean tabLocked;
    private boolean compactMode;
    private boolean autoRefresh;
    private boolean refreshing;
    private boolean pressed;
    private boolean hasBlankLabels;
    private int[][] anchors;
    private int[] labelOff;
    private int[] scores;
    private int[] slotX;
    private int[] slotY;
    private int[] pressTimes;
    private Item[] contained;
    public static ObjectList auxList;
    public static ObjectList challengePool;
    public static ObjectList avatarList;
    public static int currencyAmount;
    public static int goldState;
    public static Animation2 face2;
    private Item tagSlot;
    public static short[] face2Table;
    private ScrollController tradeScrollBar;
    private ScrollController partyScrollBar;
    public ObjectList cmdLists;
    private int[] slotX2;
    private int[] slotY2;
    private int frameX;
    private int frameY;
    private int frameWidth;
    private int frameHeight;
    private int slotSize;
    private int selectedIndex;
    private int hoverSlot;
    public static byte[] skillIndex;
    int pulseOffset;
    private boolean instancePanel;
    private String[] contextItems;
    private int slotSpacing;
    private Sprite2 presetPanel;
    private boolean presetFlag;
    public static String[] extraLabels = {""};

    @Override
    public final void draw(Graphics gfx) {
        try {
            if (Clock.disabled || (Clock.scaled && Graphics.mode > 3)) {
                if (child != null) {
                    child.draw(gfx);
                }
                Game.resetClip(gfx);
                gfx.clearRect(0, 0, Game.screenWidth, Game.screenHeight, false);
                gfx.setClip(originX, originY - 5 + 40, panelWidth4 + boxWidth - 15, panelHeight3 + 5 - 40);
                int fillX = originX;
                int fillY = originY;
                int fillW = panelWidth4;
                int fillBoxW = boxWidth;
                int fillH = panelHeight3;
                gfx.fillRect(0, 0, 0, 0, false);
                for (int col = 0; col < (panelWidth4 + boxWidth) / 32 + 1; ++col) {
                    for (int row = 0; row < panelHeight3 / 32 + 1; ++row) {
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
            int listX = originX + iconSize + 8;
            int panelX = originX;
            int scrollW = Game.landscape ? boxX + boxWidth - listX - 1 : panelWidth4 - iconSize - 8;
            Game.resetClip(gfx);
            if (Game.screenWidth > 200) {
                gfx.setColor(-11262464);
                gfx.drawRect(originX, originY + headerHeight, iconSize + 6, panelHeight3 - headerHeight - 1, false);
                gfx.drawRect(originX + 2, originY + headerHeight + 2, iconSize + 2, panelHeight3 - headerHeight - 5, false);
                gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, originX + iconSize + 6, originY + panelHeight3 - 1, Graphics.BOTTOM | Graphics.RIGHT, false);
                gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, originX, originY + panelHeight3 - 1, Graphics.BOTTOM | Graphics.LEFT, false);
                gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, originX, originY + headerHeight, Graphics.TOP | Graphics.LEFT, false);
                gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, originX + iconSize + 6, originY + headerHeight, Graphics.TOP | Graphics.RIGHT, false);
                drawFramedRect(gfx, originX + iconSize + 6, originY + headerHeight, scrollW + 2, panelHeight3 - headerHeight - 1, false);
                if (!isTabLocked()) {
                    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, originX + iconSize + 8 + scrollW + 1, originY + panelHeight3, Graphics.BOTTOM | Graphics.RIGHT, false);
                    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, originX + iconSize + 8 - 2, originY + panelHeight3, Graphics.BOTTOM | Graphics.LEFT, false);
                    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, originX + iconSize + 8 - 2, originY + headerHeight, Graphics.TOP | Graphics.LEFT, false);
                    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, originX + iconSize + 8 + scrollW + 1, originY + headerHeight, Graphics.TOP | Graphics.RIGHT, false);
                }
                gfx.setColor(-4034289);
                gfx.drawRect(originX + 1, originY + headerHeight + 1, iconSize + 4, panelHeight3 - headerHeight - 3, false);
            }
            if (Game.landscape) {
                Game.resetClip(gfx);
                int img12H = Graphics.imageHeight(GameScreen.buttonImages[4]) / 2;
                int img12W = Graphics.getImageWidth(GameScreen.buttonImages[4]);
                gfx.drawRegion(GameScreen.buttonImages[4], 0, (pressed ? 1 : 0) * img12H, img12W, img12H, 0, boxX + boxWidth - 21, (originY + headerHeight - 14) / 2 + (originY + headerHeight - 14) / 2 - 7, 0, false);
            }
            Game.resetClip(gfx);
            int w = (Game.landscape ? boxX + boxWidth - 1 : panelWidth4 + originX) - panelX;
            if (!Game.landscape) {
                w = panelWidth4;
            }
            if (!Game.landscape) {
                gfx.setColor(-9751532);
                gfx.drawRect(originX, originY + 2, w, headerHeight - 5, false);
                gfx.setColor(-4034800);
                gfx.drawRect(originX + 1, originY + 2 + 1, w - 2, headerHeight - 7, false);
                gfx.drawRect(originX + 2, originY + 2, w - 4, headerHeight - 4, false);
                for (int i5 = 0; i5 < 7; ++i5) {
                    gfx.drawRegion(Resources.frameImages[5], 0, 25, 12, 25, 0, Game.centerX - 42 + i5 * 12, originY + headerHeight / 2, Graphics.VCENTER | Graphics.LEFT, false);
                }
                gfx.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 0, Game.centerX - 44, originY + headerHeight / 2, Graphics.VCENTER | Graphics.LEFT, false);
                gfx.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 2, Game.centerX + 44 + 1, originY + headerHeight / 2 + 1, Graphics.VCENTER | Graphics.RIGHT, false);
                Font.labelDrawer.drawString(gfx, title, Game.screenWidth / 2, originY + headerHeight / 2 - 6, 2, false);
            }
            switch (activeTabIndex) {
                case 0 -> {
                    final int rows = cmdLists.size() / itemsPerRow + (cmdLists.size() % itemsPerRow != 0 ? 1 : 0);
                    final int gridY = originY + panelHeight3 - (5 * iconSize) - 4 + listOffsetY;
                    scrollBar.configure(rows, iconSize, listX + 2, gridY, itemsPerRow * iconSize, 5 * iconSize - listOffsetY, true, itemsPerRow);
                    scrollBar.drawFrame(gfx, scrollBar.viewX - 1, scrollBar.viewY, scrollBar.viewWidth + 2, scrollBar.viewHeight + 2);
                    for (int slot = 0; slot < cmdLists.size(); ++slot) {
                        gfx.setColor(-16114410);
                        gfx.fillRect(listX + slot % itemsPerRow * iconSize + 2, gridY + slot / itemsPerRow * iconSize, iconSize, iconSize, true);
                    }
                    for (int slot = 0; slot < cmdLists.size(); ++slot) {
                        gfx.setColor(-14458807);
                        gfx.drawRect(listX + slot % itemsPerRow * iconSize + 2, gridY + slot / itemsPerRow * iconSize, iconSize, iconSize, true);
                        if (slot < cmdLists.size()) {
                            final Item item = (Item) cmdLists.get(slot);
                            item.drawLarge(gfx, listX + slot % itemsPerRow * iconSize + iconSize / 2 + 3, gridY + slot / itemsPerRow * iconSize + iconSize / 2, true);
                        }
                    }
                    if (hoverIndex >= 0 && hoverIndex < cmdLists.size()) {
                        drawIcon(gfx, listX + hoverIndex % itemsPerRow * iconSize + 2 + iconSize / 2, gridY + hoverIndex / itemsPerRow * iconSize + iconSize / 2, 3, true);
                    }
                    Graphics.resetClip();
                    Game.resetClip(gfx);
                    drawFramedRect(gfx, scrollBar.viewX - 3, scrollBar.viewY - 3, scrollBar.viewWidth + 7, scrollBar.viewHeight + 6, false);
                }
                case 1 -> {
                    final int rows = Monster.threshold / itemsPerRow + (Monster.threshold % itemsPerRow != 0 ? 1 : 0);
                    final int gridY = originY + panelHeight3 - (5 * iconSize) - 4 + listOffsetY;
                    scrollBar.configure(rows, iconSize, listX + 2, gridY, itemsPerRow * iconSize, 5 * iconSize - listOffsetY, true, itemsPerRow);
                    scrollBar.drawFrame(gfx, scrollBar.viewX - 1, scrollBar.viewY, scrollBar.viewWidth + 2, scrollBar.viewHeight + 2);
                    // only cells touching the visible part of the scroll area are drawn
                    final int clipX = listX + scrollBar.horizontalPos;
                    final int clipY = gridY + scrollBar.verticalPos;
                    final int clipRight = listX + scrollBar.horizontalPos + scrollBar.viewWidth;
                    final int clipBottom = gridY + scrollBar.verticalPos + scrollBar.viewHeight;
                    for (int index = 0; index < Monster.threshold; ++index) {
                        final int cellX = listX + index % itemsPerRow * iconSize;
                        final int cellY = gridY + index / itemsPerRow * iconSize;
                        final int cellRight = cellX + iconSize;
                        final int cellBottom = cellY + iconSize;
                        if (((((cellX + 2 >= clipX) && cellX - 2 < clipRight) && (cellY + 2 >= clipY)) && (cellY - 2 < clipBottom)) || ((((cellRight + 2 >= clipX) && (cellRight - 2 < clipRight)) && (cellBottom + 2 >= clipY)) && (cellBottom - 2 < clipBottom))) {
                            gfx.setColor(-16114410);
                            gfx.fillRect(cellX + 2, cellY, iconSize, iconSize, true);
                        }
                    }
                    for (int index = 0; index < Monster.threshold; ++index) {
                        final int cellX = listX + index % itemsPerRow * iconSize;
                        final int cellY = gridY + index / itemsPerRow * iconSize;
                        final int cellRight = cellX + iconSize;
                        final int cellBottom = cellY + iconSize;
                        if (((((cellX + 2 >= clipX) && cellX - 2 < clipRight) && (cellY + 2 >= clipY)) && (cellY - 2 < clipBottom)) || ((((cellRight + 2 >= clipX) && (cellRight - 2 < clipRight)) && (cellBottom + 2 >= clipY)) && (cellBottom - 2 < clipBottom))) {
                            gfx.setColor(-14458807);
                            gfx.drawRect(cellX, cellY, iconSize, iconSize, true);
                            if (index < Session.items.size()) {
                                final Item item = (Item) Session.items.get(index);
                                item.drawLarge(gfx, cellX + iconSize / 2 + 3, cellY + iconSize / 2, true);
                            }
                        }
                    }
                    if (hoverIndex >= 0 && hoverIndex < Session.items.size()) {
                        drawIcon(gfx, listX + hoverIndex % itemsPerRow * iconSize + 2 + iconSize / 2, gridY + hoverIndex / itemsPerRow * iconSize + iconSize / 2, 3, true);
                    }
                    Graphics.resetClip();
                    Game.resetClip(gfx);
                    drawFramedRect(gfx, scrollBar.viewX - 3, scrollBar.viewY - 3, scrollBar.viewWidth + 7, scrollBar.viewHeight + 6, false);
                }
                case 2 -> drawBody(gfx, true);
                case 3, 5, 6, 7 -> {
                    if (isTabLocked()) {
                        switch (activeTabIndex) {
                            case 3 -> {
                                if (showItemGrid) {
                                    final int img10H = Graphics.imageHeight(GameScreen.buttonImages[3]) / 2;
                                    final int img10W = Graphics.getImageWidth(GameScreen.buttonImages[3]);
                                    Game.resetClip(gfx);
                                    final int count = Resources.itemDefs.size();
                                    partyScrollBar.configure((count + 1) / 3, 40, slotX2[0] + 5 - 15, slotY2[0] + (iconSize << 1) - 15, frameWidth + 20 + iconSize, iconSize * 5, true, 3);
                                    partyScrollBar.drawFrame(gfx, slotX2[0] - iconSize / 2, slotY2[0] + iconSize + 7, frameWidth + 20 + iconSize, iconSize * 5 - 10);
                                    for (int slot = 0; slot < count; ++slot) {
                                        gfx.drawRegion(GameScreen.buttonImages[3], 0, img10H, img10W, img10H, 0, slotX2[slot] + 5, slotY2[slot] + (iconSize << 1), 3, true);
                                        if (hoverIndex == slot) {
                                            drawIcon(gfx, slotX2[slot] + 5, slotY2[slot] + (iconSize << 1), 1, true);
                                        }
                                        final ItemDef itemDef = (ItemDef) Resources.itemDefs.get(slot);
                                        Sprite sprite;
                                        if ((sprite = ZoneManager.findSprite((short) (itemDef.itemId + (Session.slotFlags[slot] == -1 ? 200 : 0) + PanelStyle.iconOffset))) != null && sprite.image != null) {
                                            gfx.drawImage(sprite.image, slotX2[slot] + 5, slotY2[slot] + (iconSize << 1), 3, true);
                                        } else {
                                            gfx.drawRegion(GameScreen.imgPointer, 0, Game.tick % 12 * Character.frameHeight, Character.frameWidth, Character.frameHeight, 0, slotX2[slot] + 5, slotY2[slot] + (iconSize << 1), 3, true);
                                        }
                                    }
                                    Graphics.resetClip();
                                    Game.resetClip(gfx);
                                    Font.TextRenderer2.drawString(gfx, Strings.partyLabel, slotX2[1] + iconSize / 4, slotY2[0], 2, false);
                                    Font.labelFonts[1].drawString(gfx, "" + Session.amount, slotX2[1] + iconSize / 4 + 20, slotY2[0], 0, false);
                                    gfx.setColor(-1136094);
                                    gfx.fillRect(slotX2[0], slotY2[0] + iconSize - 3, frameWidth + 20, 1, false);
                                } else if (!tabLocked && !compactMode) {
                                    if (autoRefresh) {
                                        Game.resetClip(gfx);
                                        drawItemList(gfx, listX, originY + headerHeight + 4);
                                    }
                                }
                            }
                            case 4 -> {
                                if (autoRefresh) {
                                    Game.resetClip(gfx);
                                    drawItemList(gfx, listX, originY + headerHeight + 4);
                                }
                            }
                            default -> {
                            }
                        }
                        break;
                    }
                    if (activeTabIndex == 5) {
                        final int itemY = originY + headerHeight + 6;
                        scrollBar.configure(challengeSlotLabels.length, 50, listX - 1, itemY, itemsPerRow * iconSize, panelHeight3 - headerHeight - 6, true, 0);
                        scrollBar.setClip(gfx);
                        for (int row = 0; row < challengeSlotLabels.length; ++row) {
                            gfx.drawImage(Resources.goldIcon, listX + 25, itemY + row * 50 + 20, Graphics.VCENTER | Graphics.HCENTER, false);
                            Font.labelDrawer.drawString(gfx, challengeSlotLabels[row], listX + 48, itemY + row * 50 + 20 - Font.labelDrawer.getHeight() / 2, 0, false);
                        }
                        for (int row = 0; row < challengeSlotLabels.length; ++row) {
                            gfx.drawImage(Resources.frameImages[6], listX + 4, itemY + row * 50, 0, false);
                            gfx.drawRegion(Resources.frameImages[6], 0, 0, 20, 40, 2, listX + 44, itemY + row * 50, Graphics.TOP | Graphics.RIGHT, false);
                        }
                        if (hoverIndex >= 0 && hoverIndex <= challengeSlotLabels.length - 1) {
                            final int selectY = itemY + hoverIndex * 50;
                            final int selectY2 = selectY;
                            final int selectX = listX + 4;
                            gfx.drawImage(Resources.frameImages[2], selectX - 2 + pulseOffset, selectY2 - 2 + pulseOffset, 0, false);
                            gfx.drawRegion(Resources.frameImages[2], 0, 0, 8, 9, 2, selectX + 40 + 3 - pulseOffset, selectY2 - 2 + pulseOffset, Graphics.TOP | Graphics.RIGHT, false);
                            gfx.drawRegion(Resources.frameImages[2], 0, 0, 8, 9, 7, selectX + 40 + 3 - pulseOffset, selectY2 + 40 + 3 - pulseOffset, Graphics.BOTTOM | Graphics.RIGHT, false);
                            gfx.drawRegion(Resources.frameImages[2], 0, 0, 8, 9, 6, selectX - 2 + pulseOffset, selectY2 + 40 + 3 - pulseOffset, Graphics.BOTTOM | Graphics.LEFT, false);
                        }
                        Game.resetClip(gfx);
                    } else {
                        if (activeTabIndex == 12 || activeTabIndex == 4) {
                            break;
                        }
                        Game.resetClip(gfx);
                        drawItemList(gfx, listX, originY + headerHeight + 4);
                        if (!isTabLocked()) {
                            break;
                        }
                    }
                    drawFramedRect(gfx, listX - 1, originY + headerHeight, iconSize * itemsPerRow + 7, panelHeight3 - headerHeight, false);
                }
                case 4 -> drawRankPanel(gfx);
                case 8 -> drawPanel(gfx);
                case 9 -> drawFrame(gfx);
                case 10 -> drawScene(gfx);
                case 11 -> {
                    final int frameTop = frameY + 2;
                    final int frameLeft = frameX;
                    final int frameW = frameWidth + 2;
                    final int innerX = originX + iconSize + 9;
                    final int innerH = frameHeight - 4;
                    final int innerHeight = innerH - iconSize + listOffsetY / 2 + 20;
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
                    final int rows2 = slots / itemsPerRow + (Monster.threshold % itemsPerRow != 0 ? 1 : 0);
                    int yShift = 0;
                    if (Clock.scaled && Graphics.mode == 3) {
                        yShift = -5;
                    }
                    tradeScrollBar.configure(rows2 + 3, slotSize + 2, slotX2[0] - 10, slotY2[0] + 9 + 10, itemsPerRow * slotSize, 5 * slotSize, true, itemsPerRow);
                    final int gridX = slotX2[0];
                    final int gridY2 = slotY2[0];
                    tradeScrollBar.drawFrame(gfx, slotX2[0] - 20, slotY2[0] + 3 + 20, 142, yShift + 74 - 20);
                    for (int cell = 0; cell < slots; ++cell) {
                        gfx.setColor(-14458807);
                        gfx.drawRect(slotX2[0] + cell % itemsPerRow * slotSize + 2 - 5 - 10, slotY2[0] + cell / itemsPerRow * slotSize + 10 - 2 + 5 - 9 + 20, slotSize, slotSize, true);
                    }
                    for (int cell = 0; cell < auxList.size(); ++cell) {
                        Item item;
                        if ((item = (Item) auxList.get(cell)) != null) {
                            item.drawLarge(gfx, slotX2[0] + cell % itemsPerRow * slotSize + 1, slotY2[0] + cell / itemsPerRow * slotSize + slotSize - 9 + 20, true);
                        }
                    }
                    if (selectedIndex >= 0) {
                        drawIcon(gfx, slotX2[0] + selectedIndex % itemsPerRow * slotSize + 2 - 2, 1 + slotY2[0] + selectedIndex / itemsPerRow * slotSize + slotSize / 2 + 4 + 20 - 1, 3, true);
                    }
                    Graphics.resetClip();
                    Game.resetClip(gfx);
                    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, originX + 1 + boxWidth - 15, originY + panelHeight3, Graphics.BOTTOM | Graphics.LEFT, false);
                    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, originX + boxWidth + 1 - 15, originY + headerHeight, Graphics.TOP | Graphics.LEFT, false);
                    gfx.drawImage(Resources.ringSlotImage, centerX, centerY, 3, false);
                    gfx.drawImage(Resources.centerImage, centerX, centerY, 3, false);
                    // six slots on a ring around the center, 60 degrees apart
                    for (int ring = 0; ring < 6; ++ring) {
                        gfx.drawImage(Resources.ringSlotImage, MathUtil.cos(ring * 60 + 30) * 40 / 1024 + (innerX + 135 / 2), MathUtil.sin(ring * 60 + 30) * 40 / 1024 + (frameTop + innerHeight / 2), 3, false);
                        Item ringItem;
                        if (ringMode == 0 && (ringItem = (Item) avatarList.get(ring)) != null) {
                            ringItem.drawMedium(gfx, MathUtil.cos(ring * 60 + 30) * 40 / 1024 + (innerX + 135 / 2) - 14, MathUtil.sin(ring * 60 + 30) * 40 / 1024 + (frameTop + innerHeight / 2) - 13);
                        }
                        if (ringMode == 1 && contained[ring] != null) {
                            Item slotItem = contained[ring];
                            int slotX3 = slotX[ring];
                            int slotY3 = slotY[ring];
                            int slotX4 = slotX3;
                            Graphics slotGfx = gfx;
                            Item slotItem2 = slotItem;
                            int colorIndex = -1;
                            if (slotItem2.colorItem == 0) {
                                colorIndex = -1;
                            } else if (slotItem2.colorItem == 1) {
                                colorIndex = 0;
                            } else if (slotItem2.colorItem == 2) {
                                colorIndex = 1;
                            } else if (slotItem2.colorItem == 3) {
                                colorIndex = 2;
                            } else if (slotItem2.colorItem == 4) {
                                colorIndex = 3;
                            } else if (slotItem2.colorItem == 5) {
                                colorIndex = 4;
                            }
                            if (colorIndex >= 0) {
                                slotGfx.drawRegion(GameScreen.colorImage1, 0, colorIndex * 19, 20, 19, 0, slotX4 + 3, slotY3 + 3, 0, true);
                            }
                            Sprite slotSprite;
                            if ((slotSprite = ZoneManager.findSprite((short) (slotItem2.iconId + PanelStyle.iconOffset))) != null && slotSprite.image != null) {
                                slotGfx.drawImage(slotSprite.image, slotX4 + 5, slotY3 + 4, 0, false);
                            } else {
                                slotGfx.drawRegion(GameScreen.imgPointer, 0, Game.tick % 12 * Character.frameHeight, Character.frameWidth, Character.frameHeight, 0, slotX4 + 5, slotY3 + 5, 0, true);
                            }
                            if (slotItem2.state == 1) {
                                slotGfx.drawImage(GameScreen.lockImage, slotX4 + 15, slotY3 + 15, 0, true);
                            }
                        }
                        Skill font = Font.normalFont;
                        if (scores[ring] < itemCount || scores[ring] == 0) {
                            font = Font.dimFont;
                        }
                        font.drawString(gfx, String.valueOf(itemCount), MathUtil.cos(ring * 60 + 30) * 40 / 1024 + (innerX + 135 / 2) - 14 + labelOff[ring] - 13, MathUtil.sin(ring * 60 + 30) * 40 / 1024 + (frameTop + innerHeight / 2) - 13 + 8, 0, false);
                        if (hoverSlot == ring) {
                            gfx.setColor(-1);
                            gfx.drawRect(slotX[ring] + 2, slotY[ring] + 2, 21, 21, true);
                        }
                    }
                    if (markId != -1) {
                        if (ringMode == 1 && tagSlot != null) {
                            tagSlot.drawWithSlots(gfx, centerX, centerY);
                        }
                        if (ringMode == 0) {
                            Sprite markSprite;
                            if ((markSprite = ZoneManager.findSprite((short) (markId + PanelStyle.iconOffset))) != null && markSprite.image != null) {
                                gfx.drawImage(markSprite.image, centerX, centerY, 3, false);
                            } else {
                                gfx.drawRegion(GameScreen.imgPointer, 0, Game.tick % 12 * Character.frameHeight, Character.frameWidth, Character.frameHeight, 0, centerX, centerY, 3, true);
                            }
                        }
                    }
                    gfx.setColor(-4034289);
                    gfx.fillRect(originX + boxWidth - 15, originY + headerHeight + 2, 1, panelHeight3 - headerHeight - 3, false);
                    gfx.setColor(-11262464);
                    gfx.fillRect(originX + boxWidth - 1 - 15, originY + headerHeight + 2 + 1, 1, panelHeight3 - headerHeight - 3 - 2, false);
                    gfx.fillRect(originX + boxWidth + 1 - 15, originY + headerHeight + 2 + 1, 1, panelHeight3 - headerHeight - 3 - 2, false);
                    if (face2 != null) {
                        face2.draw(gfx, centerX, centerY);
                    }
                    drawOverlays(gfx);
                    if (currencyAmount > 0) {
                        gfx.drawRegion(GameScreen.statIcons, 0, (goldState == 1) ? 0 : 7, 9, 7, 0, anchors[1][0] - 15 - 58, anchors[1][1] + 19 + 15, 0, false);
                        Font.textDrawer.drawString(gfx, MathUtil.formatNumber((long) currencyAmount), anchors[1][0] - 5 - 58, anchors[1][1] + 18 + 15, 0, false);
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
        if (activeTabIndex == 0 || activeTabIndex == 1 || hasExtraLabels()) {
            final int footerY = panelHeight3 - 5 * iconSize - 9 - headerHeight;
            int footerOffset = 0;
            if (Clock.scaled && Graphics.mode == 3) {
                footerOffset = 3;
            }
            if (autoRefresh) {
                PanelStyle.drawPanel(gfx, baseX + slotSpacing + 6, originY + headerHeight + footerY / 2 + listOffsetY / 2 + footerOffset + 3, 20, 40, 60, 60, Resources.backgrounds[0], false);
            }
            if (!hasExtraLabels()) {
                Font.TextRenderer2.drawString(gfx, title, baseX + (iconSize * itemsPerRow + 7) / 2 - 3, originY + headerHeight + footerY / 2 - 6 + listOffsetY / 2 + footerOffset + 3 - 1, 2, false);
            } else {
                int labelCount = extraLabels.length;
            }
        }
        if (Game.landscape) {
            Game.resetClip(gfx);
            final int img12H = Graphics.imageHeight(GameScreen.buttonImages[4]) / 2;
            final int img12W = Graphics.getImageWidth(GameScreen.buttonImages[4]);
            gfx.drawRegion(GameScreen.buttonImages[4], 0, (pressed ? 1 : 0) * img12H, img12W, img12H, 0, boxX + boxWidth - 21, (originY + headerHeight - 14) / 2 + (originY + headerHeight - 14) / 2 - 7, 0, false);
            if (presetPanel != null && presetFlag) {
                presetPanel.paint(gfx);
            }
        }
        drawStatus(gfx);
        if (instancePanel) {
            final int boxLeft = boxX;
            final int noteY = originY + boxHeight - (contextItems.length << 3);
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
            for (int i4 = 0; i4 < contextItems.length; ++i4) {
                Font.TextSplitter.drawString(gfx, contextItems[i4], noteX + 10, noteY + 10 + i4 * 15, 0, false);
            }
        }
        drawSlotIcons(gfx);
        super.draw(gfx);
    }
}
