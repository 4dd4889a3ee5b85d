package game.ui.panel;

import app.session.Game;
import game.client.model.Animation;
import app.item.Callback;
import game.client.model.Command;
import app.item.FlashEffect;
import app.item.Item;
import app.item.Monster;
import app.item.ScrollController;
import app.item.Session;
import app.item.Sprite;
import app.item.Strings;
import app.chat.PanelStyle;
import core.Clock;
import core.Graphics;
import core.ObjectList;
import core.Font;

import com.badlogic.gdx.graphics.Color;

public final class InventoryPanel extends BaseScreen implements Callback {
    private int originX;
    private int originY;
    private int panelHeight;
    private int baseX;
    private int cellSize;
    public int currentTab;
    private int headerHeight;
    public int frameCounter;
    private int flagFrame;
    private int[] maptopaintIcon;
    private int columns;
    private int extraHeight;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;
    private ObjectList entries;
    private byte[] dataBytes;
    private ScrollController clearView;
    private boolean hasEquipped;
    private boolean compactMode;
    private boolean autoScroll;
    private boolean closing;
    public static Command actionCurrent;
    private static Command closeButton;
    public static ObjectList auxList;
    public static ObjectList secondaryList;
    public static ObjectList extraItems;
    private ObjectList buttonList;
    public static Animation tooltip;
    private ScrollController scrollBar;
    private ScrollController listBox;
    private int[] slotX2;
    private int[] slotY2;
    private int frameX;
    private int frameY;
    private int frameWidth;
    private int frameHeight;
    private int cellSize2;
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
    private static boolean blinking;
    public int tabCount;
    private Command confirmPanel;
    private boolean dragEnabled;
    private boolean locked;
    private byte baseRowBytes;
    private short iconOffset;
    private int horseFrameBase;
    private int horseFrameStep;
    private int frameIconA;
    private int animIndex;

    private void drawFrame2(Graphics graphics) {

        int top = this.frameY + 2;
        int left = this.frameX;
        int width = this.frameWidth - 4;
        int height = this.frameHeight - 4;
        boolean closingState = this.closing;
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
            boolean closingFlag = this.closing;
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
        Monster player = GameScreen.player;
        Animation mount;
        if ((mount = Monster.findMount(GameScreen.player.mountId)) != null) {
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

        if (GameScreen.player.equipment != null) {
            for (int slot = 0; slot < 6; slot++) {
                Item item;
                if ((item = GameScreen.player.equipment[slot]) != null) {
                    int row = slot / 2;
                    int column = slot % 2;
                    item.drawSlot(graphics, this.baseX + this.cellSize - 10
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
        if (hoverIndex >= 0 && hoverIndex < 6 && !blinking && !disabled) {
            int row = hoverIndex / 2;
            int column = hoverIndex % 2;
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

        scrollBar.configure(rowCount + 3, cellSize2 + 2, slotX2[0] - 10, slotY2[0] + 9, this.columns * cellSize2,
                5 * cellSize2, true, this.columns);
        int firstX = this.slotX2[0];
        int firstY = this.slotY2[0];
        scrollBar.drawFrame(graphics, this.slotX2[0] - 20, this.slotY2[0] + 3, 142, heightShift + 74);
        for (int index = 0; index < itemCount; index++) {
            graphics.setColor(-14458807);
            graphics.drawRect(this.slotX2[0] + index % this.columns * cellSize2 + 2 - 5 - 10,
                    this.slotY2[0] + index / this.columns * cellSize2 + 10 - 2 + 5 - 9, cellSize2, cellSize2, true);
        }

        for (int index = 0; index < extraItems.size(); index++) {
            Item item;
            if ((item = (Item) extraItems.get(index)) != null) {
                item.drawLarge(graphics, this.slotX2[0] + index % this.columns * cellSize2 + 1,
                        this.slotY2[0] + index / this.columns * cellSize2 + cellSize2 - 9, true);
            }
        }

        if (Game.touchMode) {
            if (hoverIndex >= 6 && hoverIndex < extraItems.size() + 6) {
                int gridIndex = hoverIndex - 6;
                drawIcon(graphics,
                        this.slotX2[0] + gridIndex % this.columns * cellSize2 + 2 - 2,
                        1 + this.slotY2[0] + gridIndex / this.columns * cellSize2 + cellSize2 / 2 + 4, 3, true);
            }

            drawIcon(graphics, this.slotX2[0] - 40, 1 + this.slotY2[0], 3, true);
        }

        if (!Game.touchMode && hoverIndex >= 6 && hoverIndex < extraItems.size() + 6) {
            int gridIndex = hoverIndex - 6;
            drawIcon(graphics,
                    this.slotX2[0] + gridIndex % this.columns * cellSize2 + 2 - 1,
                    this.slotY2[0] + gridIndex / this.columns * cellSize2 + cellSize2 / 2 + 4, 3, true);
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
        int listX = this.originX;
        int listY = this.originY;
        int listHeight = this.panelHeight;
        this.listBox.drawFrame(graphics, this.originX, this.originY + 48, 30, this.panelHeight - 50);

        if (currentTab != 8 && currentTab != 9 && currentTab != 10 && currentTab != 11) {
            for (int tab = 0; tab < tabCount; ++tab) {
                if (this.maptopaintIcon[tab] != -1) {
                    graphics.drawRegion(Resources.tabIcons, 0,
                            this.maptopaintIcon[tab] * (Graphics.imageHeight(Resources.tabIcons) / 8),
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

        if (currentTab < this.maptopaintIcon.length && currentTab != -1 && currentTab != 8 && currentTab != 9
                && currentTab != 10 && currentTab != 11) {
            int selectedShift = 0;
            if (autoScroll && Game.touchMode) {
                selectedShift = 1;
            }

            graphics.drawRegion(Resources.tabIconsSelected, 0,
                    this.maptopaintIcon[currentTab + selectedShift] * (Graphics.imageHeight(Resources.tabIcons) / 8),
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

    private void loadTextLines() {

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
            if (buttonList != null && Game.touchMode && buttonList.size() > 0 && Game.activeDialog == null
                    && !Game.screen.hidden) {
                for (int index = 0; index < buttonList.size(); ++index) {
                    Command button;
                    if ((button = (Command) buttonList.get(index)) != null) {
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
        int rowHeight = this.lineHeight3;
        int viewX = this.boxX;
        int viewY = this.boxY;
        int viewWidth = this.boxWidth;
        int viewHeight = boxHeight - 8;
        // leave room for the action label when one is shown
        int reserved = Game.touchMode && !confirmPanel.label.equals("") ? BaseScreen.labelHeight : 0;

        boolean open = Game.touchMode;
        view.configure(rowCount, rowHeight, viewX, viewY, viewWidth, viewHeight - reserved, true, 0);
        int frameLeft = this.clearView.x;
        int frameTop = this.clearView.y;
        int frameRight = this.clearView.width;
        int frameBottom = this.clearView.height;
        this.clearView.drawFrame(graphics, this.clearView.x, this.clearView.y + 2, this.clearView.width,
                this.clearView.height + 4);

        int index = 0;
        int badgeIndex = 0;

        while (index < entries.size()) {
            MenuLine entry;
            if ((entry = (MenuLine) entries.get(index)) != null && entry.lines != null) {

                Font font = entry.font;
                if (index == 1) {
                    if (currentTab == 1 || currentTab == 0 || currentTab == 2 || currentTab == 4 || currentTab == 8
                            || currentTab == 10 || currentTab == 11) {
                        if (cycleLength > 0 || cycleLength2 > 0) {
                            lineY += this.lineHeight3;

                            if (blinkLimit > 1) {
                                for (int star = 0; star < cycleLength; ++star) {
                                    graphics.drawRegion(Resources.starImage, 0, 0, 10, 10, 0,
                                            this.boxX + 15 + star * 11, this.boxY + lineY + 3, 3, true);
                                }
                            }

                            if (firstHighlight) {
                                graphics.drawRegion(Resources.starImage, 0, 40, 10, 10, 0,
                                        this.boxX + 15 + (blinkLimit > 1 ? cycleLength * 11 : 0),
                                        this.boxY + lineY + 3, 3, true);
                            }

                            if (blinking4) {
                                if (altSlot < cycleLength) {
                                    graphics.drawRegion(Resources.starImage, 0, 10, 10, 10, 0,
                                            this.boxX + 15 + altSlot * 11, this.boxY + lineY + 3, 3, true);
                                }

                                if (altSlot > 0 && altSlot < cycleLength + 1) {
                                    graphics.drawRegion(Resources.starImage, 0, 20, 10, 10, 0,
                                            this.boxX + 15 + (altSlot - 1) * 11, this.boxY + lineY + 3, 3, true);
                                }

                                if (altSlot >= 2 && altSlot < cycleLength + 2) {
                                    graphics.drawRegion(Resources.starImage, 0, 30, 10, 10, 0,
                                            this.boxX + 15 + (altSlot - 2) * 11, this.boxY + lineY + 3, 3, true);
                                }
                            }

                            if (cycleLength2 > 0) {
                                lineY += this.lineHeight3;

                                if (blinkLimit2 > 1) {
                                    for (int star = 0; star < cycleLength2; ++star) {
                                        graphics.drawRegion(Resources.starImage, 0, 0, 10, 10, 0,
                                                this.boxX + 15 + star * 11, this.boxY + lineY + 3, 3, true);
                                    }
                                }

                                if (oddExtra) {
                                    graphics.drawRegion(Resources.starImage, 0, 40, 10, 10, 0,
                                            this.boxX + 15 + (blinkLimit2 > 1 ? cycleLength2 * 11 : 0),
                                            this.boxY + lineY + 3, 3, true);
                                }

                                if (blinking2) {
                                    if (blinkCounter2 < cycleLength2) {
                                        graphics.drawRegion(Resources.starImage, 0, 10, 10, 10, 0,
                                                this.boxX + 15 + blinkCounter2 * 11, this.boxY + lineY + 3, 3, true);
                                    }

                                    if (blinkCounter2 > 0 && blinkCounter2 < cycleLength2 + 1) {
                                        graphics.drawRegion(Resources.starImage, 0, 20, 10, 10, 0,
                                                this.boxX + 15 + (blinkCounter2 - 1) * 11, this.boxY + lineY + 3, 3,
                                                true);
                                    }

                                    if (blinkCounter2 >= 2 && blinkCounter2 < cycleLength2 + 2) {
                                        graphics.drawRegion(Resources.starImage, 0, 30, 10, 10, 0,
                                                this.boxX + 15 + (blinkCounter2 - 2) * 11, this.boxY + lineY + 3, 3,
                                                true);
                                    }
                                }
                            }
                        }
                    }
                }

                if (badgeIndex < this.dragStartY && entry.lines.length != 0 && !entry.lines[0].contains("Sức mạnh")
                        && !entry.lines[0].contains("Thân pháp") && !entry.lines[0].contains("Linh khí")
                        && !entry.lines[0].contains("Sinh khí")) {

                    graphics.setColor(Color.rgb888(Color.ORANGE));
                    graphics.drawRect(this.boxX + this.boxWidth - 25, this.boxY + 35 + badgeIndex * 20, 15, 15, true);
                    if (dragSlots != null && this.dragSlots[badgeIndex] != -1) {

                        Sprite badge;
                        if ((badge = ZoneManager.findSprite((short) (this.dragSlots[badgeIndex] + PanelStyle.iconOffset))) != null
                                && badge.image != null) {
                            graphics.drawImage(badge.image, this.boxX + this.boxWidth - 26,
                                    this.boxY + 35 + badgeIndex * 20, 0, true);
                        }

                        // ids come in groups of six; the position within a group sets the effect strength
                        int strength = 0;
                        int badgeId;
                        if ((badgeId = this.dragSlots[badgeIndex]) >= 900 && badgeId <= 905) {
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

                        (new FlashEffect()).play(this.boxX + this.boxWidth - 25, this.boxY + 35 + badgeIndex * 20,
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
                        lineY += this.lineHeight3;
                    }

                    if (entry.iconIndex >= 0 && entry.iconIndex != 3) {
                        graphics.drawImage(Resources.markIcons[entry.iconIndex],
                                this.boxX + 10 + lastWidth + 1, this.boxY + 12 + lineY - this.lineHeight3, 0, false);
                    }
                }
            } else {
                graphics.setColor(-1136094);
                int halfRow = this.lineHeight3 / 2;
                graphics.fillRect(this.boxX + 15, this.boxY + 10 + (lineY = lineY + halfRow), this.boxWidth - 30, 1,
                        true);
                lineY = lineY + this.lineHeight3 / 2;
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
        if (this.buttonList != null && Game.touchMode && this.buttonList.size() > 0 && Game.activeDialog == null
                && !Game.screen.hidden) {
            for (int buttonIndex = 0; buttonIndex < this.buttonList.size(); ++buttonIndex) {
                Command button;
                if ((button = (Command) this.buttonList.get(buttonIndex)) != null) {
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

    public final void setAutoActionCmd(Command command) {}
}
