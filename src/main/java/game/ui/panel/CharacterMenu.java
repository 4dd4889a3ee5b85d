/*
 * Shows a focused character's 15-slot equipment grid, header name, level/HP/MP readouts and a text
 * popup of item details, paged 15 items at a time. layout() derives all panel, slot, detail-box
 * and popup geometry from the screen size and orientation, and the constructor runs it before
 * placing the tab buttons. activate() and openChild() rebuild the item buttons and detail rows
 * from the static focusChar, which must be set beforehand. update() and handleClick() change
 * hoverIndex, pageOffset and the popup fields, and draw() reads those same fields. Tab buttons and
 * item buttons call back into onEvent with action codes 1, 2 and 45.
 */
package game.ui.panel;

import core.Graphics;
import core.ObjectList;
import app.item.Callback;
import app.item.Item;
import app.item.Sprite;
import app.item.FlashEffect;
import app.item.ScrollController;
import app.item.Session;
import app.item.Sprite2;
import app.item.Stat;
import app.item.Strings;
import app.session.Game;
import app.chat.panel.SpriteCache;
import core.Font;

import com.badlogic.gdx.graphics.Color;

/**
 * Acts as its own Callback, so the two tab buttons and every item button send their action codes
 * back to onEvent here.
 */
public final class CharacterMenu extends BaseScreen implements Callback {

    private ScrollController cmdList = new ScrollController();

    /**
     * Scroll area that frames the popup text; draw reconfigures it each frame from popupLineCount
     * and the popup rectangle, and resetPopup and handleClick reset it.
     */
    private ScrollController optionList = new ScrollController();

    /**
     * Countdown for the automatic action: setInfo sets it to 15, and setAutoActionCmd fires only
     * when it equals exactly 1.
     */
    private int pressCount = 0;

    /**
     * Rows currently shown in the popup, read as MenuLine; openPopup replaces the list with the
     * rows it receives and wraps their text in place.
     */
    private ObjectList popupLines = new ObjectList();

    /**
     * Index 0 is the name drawn centred in the header; buildDetails fills index 1 with a short
     * level string.
     */
    private String[] nameLines = new String[2];

    /**
     * True only in frames where the pointer is over the close button; update clears it first each
     * frame, and draw uses it to pick the pressed half of the image.
     */
    private boolean closePressed;

    /**
     * Set by openPopup and cleared by resetPopup; in portrait the popup background is drawn only
     * while this is true.
     */
    private boolean popupVisible;

    /**
     * Set in portrait when the popup height was capped and the wrapped text no longer fits; draw
     * then adds the two scroll marks.
     */
    private boolean needsScroll;

    private boolean selectionMade;

    private boolean noHover;

    private boolean hoverLatched;

    private boolean clickLatched;

    private boolean needsLayout;

    /**
     * Stops setAutoActionCmd from firing more than once between calls to setInfo.
     */
    private boolean actionSent;

    private boolean justOpened;

    /**
     * Cell size in pixels for the slot grid. It starts at 26, but layout always lowers it to 24 or
     * 22, and almost every other coordinate is derived from it.
     */
    private int rowHeight;

    private int detailX;

    private int detailY;

    private int columns;

    /**
     * Left edge of the panel; layout never leaves it below 2.
     */
    private int panelX;

    private int leftX;

    private int panelY;

    private int detailWidth;

    private int detailHeight;

    private int panelHeight;

    /**
     * Height of the title strip at the top; it is one row, or 35 pixels on screens taller than
     * 200.
     */
    private int headerHeight;

    private int panelWidth;

    /**
     * Popup rectangle. In landscape it stays fixed to the right of the panel; in portrait
     * openPopup places it next to the anchor and sizes it to the text.
     */
    private int popupX;

    private int popupY;

    private int popupWidth;

    private int popupHeight;

    /**
     * Centre x of each of the 15 slot cells, laid out five per row by layout.
     */
    private int[] slotXs;

    /**
     * Top y of each slot cell; users add rowHeight/2 to reach the cell centre.
     */
    private int[] slotYs;

    /**
     * Used only by draw's placeholder pass: entry i is the slot cell that receives placeholder
     * icon i whenever that cell has no item.
     */
    private int[] slotOrder = new int[] { 5, 9, 3, 11, 2, 0, 7, 8, 1, 6, 10, 14, 12, 13, -1 };

    /**
     * Character shown by the menu. It is static and public so it can be set before activate runs;
     * clearFocus sets it back to null.
     */
    public static Session focusChar;

    /**
     * Item button whose SlotInfo index equals hoverIndex, or, when none matches, a placeholder
     * with action -100 that targets Game.screen; handleClick passes it to setAutoActionCmd.
     */
    private Sprite2 selectedButton;

    /**
     * The one tab button that is painted and triggered. It starts as skillsTab, and onEvent
     * actions 1 and 2 swap it between the two tabs.
     */
    private Sprite2 activeButton;

    /**
     * Both tabs share one position centred below the panel. itemsTab sends action 1 (page 0), and
     * skillsTab sends action 2 (page 15).
     */
    private Sprite2 itemsTab;

    private Sprite2 skillsTab;

    /**
     * Full star icons on the first row, after openPopup has halved the raw value; a single raw
     * point stays at 1.
     */
    private int starCount;

    /**
     * Lead position of the shine sweep over the first star row; update advances it every second
     * tick while shining is true.
     */
    private int shineIndex;

    /**
     * Same role as starCount, for the second row that only type-55 items above 16 raw points
     * produce.
     */
    private int secondStarCount;

    private int secondStarTotal;

    private int secondShineIndex;

    /**
     * Added to a slot cell index to get the item index: 0 for the first page of 15, and 15 for the
     * second.
     */
    private int pageOffset;

    /**
     * How many effect badges draw places on the popup's right edge, taken from the hovered item's
     * effect field.
     */
    private int itemSlots;

    /**
     * Effect code per badge; -1 draws only the orange frame, with no icon and no fill.
     */
    private int[] itemEffects;

    /**
     * Set when the second row's raw value is odd, so one half-star is drawn after its full stars.
     */
    private boolean secondHalfStar;

    private boolean secondShining;

    private boolean itemPopupPending;

    /**
     * Set when the raw star value is odd, so draw adds a half-star icon after the full ones.
     */
    private boolean halfStar;

    private boolean shining;

    /**
     * Toggles between 0 and 1 every third tick.
     */
    private int frameIndex;

    /**
     * Vertical step in pixels for each popup text line and each star row.
     */
    private int popupLineHeight = 12;

    private int lineCount = 0;

    /**
     * Last slot whose popup a landscape click opened, so that clicking the same slot again does
     * not reopen it.
     */
    private int lastHover = -1;

    /**
     * One Sprite2 with action 45 per non-null item, each carrying its SlotInfo as data.
     */
    private ObjectList itemButtons = new ObjectList();

    /**
     * Receives the name, level, HP, MP and player stat rows from buildDetails, which only ever
     * appends to it.
     */
    private ObjectList detailList = new ObjectList();

    /**
     * Raw star value before halving; the full-star row and the periodic shine run only when it is
     * above 1.
     */
    private int starTotal;

    /**
     * Wrapped line count of the popup; an entry with no text counts as one line. It drives the
     * portrait popup height and the scroll area.
     */
    private byte popupLineCount = 0;

    /**
     * Stops the empty-slot popup from reopening every click pass. It is set when that popup opens
     * and cleared once hoverIndex lands on a filled slot.
     */
    private boolean emptyNotified;

    /**
     * handleClick reads its entries as Stat and joins their buildRows output into the empty-slot
     * popup.
     */
    public ObjectList popupLinesList = new ObjectList();

    private static CharacterMenu instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CharacterMenu getInstance() {
        if (instance == null) {
            return instance = new CharacterMenu();
        }
        return instance;
    }

    /**
     * layout runs first because the tab y position depends on panelY and panelHeight. Both tabs
     * sit horizontally centred, 4 pixels below the panel.
     */
    public CharacterMenu() {
        this.layout();
        this.itemsTab = new Sprite2(Strings.TAB_ITEMS, this, 1);
        this.skillsTab = new Sprite2(Strings.TAB_SKILLS, this, 2);
        this.itemsTab.setPosition(Game.screenWidth / 2 - Sprite2.BUTTON_WIDTH / 2, this.panelY + this.panelHeight + 4);
        this.skillsTab.setPosition(Game.screenWidth / 2 - Sprite2.BUTTON_WIDTH / 2, this.panelY + this.panelHeight + 4);
        this.activeButton = this.skillsTab;
    }

    /**
     * Example, landscape with screenWidth 320: rowHeight is 22, panelWidth is 22*5+12 = 122, and
     * panelX is 160-122 = 38. popupX is then 162, and popupWidth is 122, reduced to 121 at the
     * end.
     */
    @Override
    public final void layout() {
        this.rowHeight = 26;
        this.columns = 5;

        // Portrait centres the panel: at width 240 with rowHeight 24, panelWidth is 132 and panelX
        // is 120-66 = 54.
        if (!Game.landscape) {
            this.rowHeight = 24;
            if (!Game.narrow) {
            } else {
                this.rowHeight = 22;
            }

            this.panelWidth = this.rowHeight * this.columns + 12;
            this.panelX = Game.screenWidth / 2 - this.panelWidth / 2;
            if (this.panelX < 2) {
                this.panelX = 2;
            }
        } else {
            // Landscape subtracts the whole panel width from the centre, so the panel ends left of
            // centre and leaves room for the popup on the right.
            this.rowHeight = 22;
            this.panelWidth = this.rowHeight * this.columns + 12;
            this.panelX = Game.screenWidth / 2 - this.panelWidth;
        }

        // Repeats the minimum of 2 so that the landscape branch is clamped as well.
        if (this.panelX < 2) {
            this.panelX = 2;
        }

        // In landscape the detail popup sits beside the slot panel
        if (Game.landscape) {
            this.popupX = this.panelX + this.panelWidth + 2;
            this.popupWidth = this.panelWidth;
            // When the popup would pass the 2-pixel right margin, it is cut to end at the screen
            // edge and panelWidth is recomputed from what is left.
            if (this.popupX + this.popupWidth > Game.screenWidth - 2) {
                this.popupWidth = Game.screenWidth - this.popupX;
                this.panelWidth = Game.screenWidth - this.popupWidth - 2;
            }

            --this.popupWidth;
        }

        // Eight rows tall (columns + 3), e.g. 22*8 = 176, cut down to the screen height minus the
        // margin when that is smaller.
        this.panelHeight = this.rowHeight * (this.columns + 3);
        if (this.panelHeight > Game.screenHeight - BaseScreen.marginY + 2) {
            this.panelHeight = Game.screenHeight - BaseScreen.marginY + (Game.landscape ? 8 : 0);
        }

        // Centres the panel vertically, then lifts it 12 pixels.
        this.panelY = Game.screenHeight / 2 - this.panelHeight / 2 - 12;
        this.leftX = this.panelX;
        // Slot rows are placed relative to a line two rows and 3 pixels above the panel bottom;
        // the loop below starts the first row one row higher than that line.
        int slotTop = this.panelY + this.panelHeight - 2 * this.rowHeight - 3;
        this.slotXs = new int[15];
        this.slotYs = new int[15];
        int slotLeft = this.leftX - (Game.landscape ? 0 : 2);
        this.headerHeight = this.rowHeight;
        if (Game.screenHeight > 200) {
            this.headerHeight = 35;
        }

        if (Game.landscape) {
            this.popupY = this.panelY + this.headerHeight;
            this.popupHeight = this.panelHeight - this.headerHeight + 2;
        }

        this.slotXs[0] = slotLeft;
        this.slotYs[0] = slotTop - this.rowHeight;
        this.slotXs[1] = slotLeft + this.rowHeight;
        this.slotYs[1] = slotTop - this.rowHeight;

        // Column is slot%5 and row is slot/5, with a 2-pixel gap added per column. Example,
        // landscape rowHeight 22, slot 7: column 2 gives x = slotLeft+44+13+6 = slotLeft+63, and
        // row 1 gives y = slotTop+1.
        for (int slot = 0; slot < this.slotXs.length; ++slot) {
            this.slotXs[slot] = slotLeft + slot % 5 * this.rowHeight + 13 + (Game.landscape ? 0 : 2) + 2 * (slot % 5 + 1);
            this.slotYs[slot] = slotTop + 1 + slot / 5 * this.rowHeight - this.rowHeight;
        }

        // The detail box starts two cells right of slotLeft, below the header, and stops two rows
        // short of the panel bottom.
        this.detailX = slotLeft + 2 * this.rowHeight + 2;
        this.detailY = this.panelY + this.headerHeight;
        this.detailWidth = this.panelWidth - 2 * this.rowHeight - 4;
        this.detailHeight = this.panelHeight - this.headerHeight - 2 * this.rowHeight;
        // Adds 2 only after detailHeight is computed, so the detail box keeps the unpadded height.
        this.panelHeight += 2;
    }

    /**
     * focusChar must already be set, because rebuildItems calls buildDetails, which reads it.
     */
    @Override
    public final void activate() {
        super.activate();
        this.rebuildItems();
    }

    /**
     * index counts every item position, empty ones included, so SlotInfo.index is the item array
     * position. For items [A, null, B], two buttons are made, with indexes 0 and 2.
     */
    private void rebuildItems() {
        this.itemButtons.clear();
        this.buildDetails();
        // With hoverIndex at -1 no cell is highlighted, and setInfo matches no button, so
        // selectedButton stays the placeholder.
        hoverIndex = -1;
        this.noHover = false;
        this.hoverLatched = false;
        this.needsLayout = false;
        this.justOpened = true;
        int index = 0;
        Item item;
        SlotInfo info;
        if (focusChar != null && focusChar.items != null) {
            int length = focusChar.items.length;

            for (int slot = 0; slot < length; ++slot) {
                if ((item = focusChar.items[slot]) != null) {
                    info = new SlotInfo();
                    info.item = item;
                    info.index = index;
                    this.itemButtons.add(new Sprite2("", this, 45, info, info));
                }

                ++index;
            }
        }

        this.setInfo(this.itemButtons);
        this.midButton = new Sprite2("Chọn", this, 2);
        // In landscape the middle button loses its label and is given type 1000.
        if (Game.landscape) {
            this.midButton.label = "";
            this.midButton.type = 1000;
        }
    }

    /**
     * Replaces the button list, then picks the button whose SlotInfo index equals hoverIndex; if
     * several match, the last one wins. Also resets the popup and rearms the automatic action.
     */
    public final void setInfo(ObjectList buttons) {
        this.itemButtons = buttons;
        this.selectedButton = new Sprite2("", Game.screen, -100);
        this.resetPopup();

        for (int i = 0; i < this.itemButtons.size(); ++i) {
            Sprite2 button;
            // Buttons that are null or carry no data are skipped, because the cast to SlotInfo
            // needs data.
            if ((button = (Sprite2) this.itemButtons.get(i)) != null && button.data != null && ((SlotInfo) button.data).index == hoverIndex) {
                this.selectedButton = button;
            }
        }

        this.pressCount = 15;
        this.actionSent = false;
    }

    /**
     * Method to open a child screen and rebuild the item list
     * @param screen
     */
    @Override
    public final void openChild(BaseScreen screen) {
        // Calls the base openChild, then rebuilds the item buttons and detail rows from focusChar.
        super.openChild(screen);
        this.rebuildItems();
    }

    /**
     * Method to update the character menu state and handle input
     */
    @Override
    public final void update() {
        // Order of work: child update, close-button hit test, landscape tab press, character
        // update, button retry, animation counters, keys, and finally the base update.
        if (this.child != null) {
            this.child.update();
        }

        // Cleared before the hit test, so the pressed look lasts only while the pointer stays over
        // the button.
        this.closePressed = false;
        int width = Graphics.getImageWidth(Resources.frameImages[4]);
        // Close button in the corner of the detail popup
        if (Game.hitTest(this.popupX + this.popupWidth - 21, (this.panelY + this.headerHeight - 14) / 2 + (this.panelY + this.headerHeight - 14) / 2 - 7 - 33, width, width, 0)) {
            this.closePressed = true;
            // Acts only when both the pressed and released flags are set, and clears released so
            // the same release is not handled again.
            if (Game.pointerPressed[0] && Game.pointerReleased[0]) {
                this.clearFocus();
                Game.pointerReleased[0] = false;
            }
        }

        // When prepareButton returns true for the active tab, the press flag is cleared before the
        // tab action runs.
        if (Game.landscape && this.activeButton != null && this.prepareButton(this.activeButton)) {
            Game.pointerPressed[0] = false;
            if (this.activeButton != null) {
                this.activeButton.onAction();
            }
        }

        if (focusChar != null) {
            focusChar.update();
        }

        // While no buttons exist, the build is retried every 33rd tick. This repeats rebuildItems'
        // loop but does not rebuild details or reset the hover state.
        if (this.itemButtons.size() == 0 && Game.tick % 33 == 0) {
            int index = 0;
            if (focusChar != null && focusChar.items != null) {
                int length = focusChar.items.length;

                for (int slot = 0; slot < length; ++slot) {
                    Item item;
                    if ((item = focusChar.items[slot]) != null) {
                        SlotInfo info = new SlotInfo();
                        info.item = item;
                        info.index = index;
                        this.itemButtons.add(new Sprite2("", this, 45, info, info));
                    }

                    ++index;
                }
            }

            this.setInfo(this.itemButtons);
        }

        // frameIndex runs 0, 1, 0, ... and advances once every third tick.
        if (Game.tick % 3 == 0) {
            ++frameIndex;
            if (frameIndex >= 2) {
                frameIndex = 0;
            }
        }

        // Every 80th tick starts a sweep when starTotal exceeds 1. Example, starCount 5:
        // shineIndex steps 1 to 8 at 2-tick intervals and is reset once it passes 7, so the sweep
        // lasts 16 ticks.
        if (Game.tick % 80 == 0 && this.starTotal > 1) {
            this.shining = true;
        }

        if (this.shining && Game.tick % 2 == 0) {
            ++this.shineIndex;
            if (this.shineIndex > this.starCount + 2) {
                this.shineIndex = 0;
                this.shining = false;
            }
        }

        // Same sweep for the second star row, driven by secondStarTotal and secondStarCount.
        if (Game.tick % 80 == 0 && this.secondStarTotal > 1) {
            this.secondShining = true;
        }

        if (this.secondShining && Game.tick % 2 == 0) {
            ++this.secondShineIndex;
            if (this.secondShineIndex > this.secondStarCount + 2) {
                this.secondShineIndex = 0;
                this.secondShining = false;
            }
        }

        // In portrait, key 13 hands control back to the child screen and skips the rest, including
        // the base update.
        if (!Game.landscape && Game.isKeyPressed(13)) {
            Game.keyPressed[13] = false;
            this.child.activate();
            return;
        }

        // Key 13 (reachable here only in landscape) or key 5 fires the active tab, which flips the
        // page.
        if (Game.isKeyPressed(13) || Game.isKeyPressed(5)) {
            this.activeButton.onAction();
        }

        super.update();
    }

    /**
     * Method to clear focus and reset UI state
     */
    private void clearFocus() {
        focusChar = null;
        this.resetPopup();
        this.child.activate();
    }

    /**
     * Method to handle input and navigation
     */
    @Override
    public final void handleClick() {
        if (Game.activeDialog == null) {
            if (Game.landscape) {
                // Each slot's hit box is 21 by 21 and starts half a row left of the cell centre.
                // The first slot hit wins, and the scan stops there.
                for (int slot = 0; slot < this.slotXs.length; ++slot) {
                    if (Game.hitTest(this.slotXs[slot] - this.rowHeight / 2, this.slotYs[slot], 21, 21, 0) && Game.isPointerActive()) {
                        hoverIndex = slot;
                        this.noHover = false;
                        // Opens the popup only on a completed click on a slot other than
                        // lastHover.
                        if (Game.pointerPressed[0] && Game.pointerReleased[0] && this.lastHover != hoverIndex) {
                            // Example, rowHeight 22, panelX 38, panelY 20, hoverIndex 7: popupLeft
                            // is 38+11+44+16 = 109 and popupTop is 11+20+22+33+22-1 = 107.
                            // openPopup uses these only in portrait.
                            int popupLeft = this.panelX + this.rowHeight / 2 + hoverIndex % this.columns * this.rowHeight + 16;
                            int popupTop = 11 + this.panelY + hoverIndex / this.columns * this.rowHeight + this.rowHeight * 3 / 2 + this.rowHeight - 1;
                            Item item;
                            // The item index is hoverIndex plus pageOffset, bounded by the item
                            // array length.
                            if (hoverIndex + this.pageOffset < focusChar.items.length && (item = focusChar.items[hoverIndex + this.pageOffset]) != null) {
                                this.showItemPopup(item, popupLeft, popupTop);
                            }

                            this.lastHover = hoverIndex;
                        }
                        break;
                    }
                }

                // A filled slot under the cursor rearms the empty-slot popup; otherwise that popup
                // opens once until the next filled slot.
                if (hoverIndex != -1 && hoverIndex + this.pageOffset < focusChar.items.length && focusChar.items[hoverIndex + this.pageOffset] != null) {
                    this.emptyNotified = false;
                } else if (!this.emptyNotified) {
                    // Empty slot: show the owner's stat rows once
                    this.emptyNotified = true;
                    int popupLeft = this.panelX + this.rowHeight / 2 + hoverIndex % this.columns * this.rowHeight + 16;
                    int popupTop = 11 + this.panelY + hoverIndex / this.columns * this.rowHeight;
                    ObjectList rows = new ObjectList();

                    for (int i = 0; i < this.popupLinesList.size(); ++i) {
                        Stat stat;
                        ObjectList statRows = (stat = (Stat) this.popupLinesList.get(i)).buildRows();

                        for (int k = 0; k < statRows.size(); ++k) {
                            rows.add(statRows.get(k));
                        }
                    }

                    this.openPopup(rows, popupLeft, popupTop, null, true);
                }
            }

            if (this.optionList != null) {
                this.optionList.reset();
                this.optionList.animate();
            }

            this.pressCount = 0;
            --this.pressCount;
            if (this.pressCount <= 0) {
                this.pressCount = 0;
            }

            // Fires selectedButton only when pressCount is exactly 1 and nothing has been sent
            // since the last setInfo.
            this.setAutoActionCmd(this.selectedButton);

            super.handleClick();
        }
    }

    /**
     * Method to draw the panel, the item slots and the item details
     * @param g
     */
    @Override
    public final void draw(Graphics g) {
        if (this.child != null) {
            this.child.draw(g);
        }

        Game.resetClip(g);
        // The clip covers the panel and the popup width together, so the background tiles never
        // spill past either.
        g.setClip(this.panelX, this.panelY + 3, this.panelWidth + this.popupWidth + 3, this.panelHeight - 3);

        // Tiles are 32 pixels (col<<5 is col*32), and one extra tile per axis covers the partial
        // remainder. For example, a width of 243 takes 8 columns, covering 256 pixels.
        for (int col = 0; col < (this.panelWidth + this.popupWidth) / 32 + 1; ++col) {
            for (int row = 0; row < this.panelHeight / 32 + 1; ++row) {
                g.drawImage(Resources.tileImage, this.panelX + (col << 5), this.panelY + (row << 5) - 5, 0, true);
            }
        }

        // In landscape the outer frame spans the panel and the popup together; in portrait it
        // spans only the panel.
        int frameWidth = (Game.landscape ? this.popupX + this.popupWidth - this.panelX : this.panelWidth) - 2;
        // The decorated frame with its four corner pieces is drawn only on screens wider than 200.
        if (Game.screenWidth > 200) {
            g.setColor(-11262464);
            int frameTop = this.panelY + this.headerHeight;
            int frameHeight = this.panelHeight - this.headerHeight - 1;
            int outerWidth = frameWidth + 2;
            g.setColor(-9751532);
            g.drawRect(this.panelX, frameTop, outerWidth, frameHeight, false);
            g.drawRect(this.panelX + 2, frameTop + 2, outerWidth - 4, frameHeight - 4, false);
            g.setColor(-4034289);
            g.drawRect(this.panelX + 1, frameTop + 1, outerWidth - 2, frameHeight - 2, false);
            g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, this.panelX + frameWidth + 3, this.panelY + this.panelHeight, Graphics.BOTTOM | Graphics.RIGHT, false);
            g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, this.panelX, this.panelY + this.panelHeight, Graphics.BOTTOM | Graphics.LEFT, false);
            g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, this.panelX, this.panelY + this.headerHeight, Graphics.TOP | Graphics.LEFT, false);
            g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, this.panelX + frameWidth + 3, this.panelY + this.headerHeight, Graphics.TOP | Graphics.RIGHT, false);
        }

        Game.resetClip(g);
        // In portrait the width expression is replaced by panelWidth, so the header matches the
        // panel.
        int headerWidth = (Game.landscape ? this.popupX + this.popupWidth - 1 : this.panelWidth + this.panelX) - this.panelX + 2;
        if (!Game.landscape) {
            headerWidth = this.panelWidth;
        }

        g.setColor(-9751532);
        g.drawRect(this.panelX, this.panelY + 2, headerWidth - 1, this.headerHeight - 5, false);
        g.setColor(-4034800);
        g.drawRect(this.panelX + 1, this.panelY + 2 + 1, headerWidth - 3, this.headerHeight - 7, false);
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, this.panelX + headerWidth, this.panelY + this.headerHeight - 2, Graphics.BOTTOM | Graphics.RIGHT, false);
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, this.panelX, this.panelY + this.headerHeight - 2, Graphics.BOTTOM | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, this.panelX, this.panelY + 2, Graphics.TOP | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, this.panelX + headerWidth, this.panelY + 2, Graphics.TOP | Graphics.RIGHT, false);

        // Seven 12-pixel middle pieces cover centerX-42 to centerX+42, then a left end piece and a
        // mirrored right end piece cap them.
        for (int i = 0; i < 7; ++i) {
            g.drawRegion(Resources.frameImages[5], 0, 25, 12, 25, 0, Game.centerX - 42 + i * 12, this.panelY + this.headerHeight / 2, Graphics.VCENTER | Graphics.LEFT, false);
        }

        g.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 0, Game.centerX - 44, this.panelY + this.headerHeight / 2, Graphics.VCENTER | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 2, Game.centerX + 44, this.panelY + this.headerHeight / 2 + 1 - 1, Graphics.VCENTER | Graphics.RIGHT, false);

        Font.labelDrawer.drawString(g, this.nameLines[0], Game.screenWidth / 2, this.panelY + this.headerHeight / 2 - 6, 2, false);
        // Four nested fills, each inset by one pixel, followed by a corner image at each of the
        // four corners.
        int boxX = this.detailX + 12;
        int boxWidth = this.detailWidth + 2 - 12;
        int boxY = this.detailY + 2;
        int boxHeight = this.detailHeight - 4 - this.rowHeight;
        g.setColor(-13232632);
        g.fillRect(boxX, boxY, boxWidth, boxHeight, false);
        g.setColor(-1596632);
        g.fillRect(boxX + 1, boxY + 1, boxWidth - 2, boxHeight - 2, false);
        g.setColor(-13232632);
        g.fillRect(boxX + 2, boxY + 2, boxWidth - 4, boxHeight - 4, false);
        g.setColor(-14864849);
        g.fillRect(boxX + 3, boxY + 3, boxWidth - 6, boxHeight - 6, false);
        g.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 7, boxX + boxWidth, boxY + boxHeight, Graphics.BOTTOM | Graphics.RIGHT, false);
        g.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 1, boxX, boxY + boxHeight, Graphics.BOTTOM | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 0, boxX, boxY, Graphics.TOP | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 2, boxX + boxWidth, boxY, Graphics.TOP | Graphics.RIGHT, false);
        if (Game.screenWidth > 200) {
            g.setColor(-9751532);
            g.fillRect(this.leftX + 3 + 2, boxY + 3, 2 * this.rowHeight + 9, boxHeight - 6, false);
            g.fillRect(this.leftX + 3, boxY, 2 * this.rowHeight - 3, boxHeight, false);
            g.setColor(-4891370);
            g.drawLine(this.leftX + 6 + 2, boxY + 3 + boxHeight - 6 + 1, this.leftX + 2 * this.rowHeight - 3, boxY + 3 + boxHeight - 6 + 1, false);
            g.setColor(-12246258);
            g.fillRect(this.leftX + 3 + 2, boxY + 3, 2 * this.rowHeight + 6, boxHeight - 6, false);
            g.setColor(-110);
            g.fillRect(this.leftX + 3 + 2, boxY + 1, 2 * this.rowHeight + 6, 1, false);
            g.setColor(-4034289);
            g.fillRect(this.leftX + 1 + 2, boxY + 16, 1, boxHeight - 18, false);
            g.fillRect(this.leftX - 2 + 2 * this.rowHeight + 12 + 2, boxY + 16, 1, boxHeight - 18, false);
            g.drawRegion(Resources.frameImages[4], 0, 0, 16, 16, 0, this.leftX + 2, boxY, Graphics.TOP | Graphics.LEFT, false);
            g.drawRegion(Resources.frameImages[4], 0, 0, 16, 16, 2, this.leftX + 2 + 2 * this.rowHeight + 12, boxY, Graphics.TOP | Graphics.RIGHT, false);
            int boxBottom = boxY + boxHeight;
            g.drawRegion(Resources.frameImages[4], 0, 16, 16, 16, 0, this.leftX + 2, boxBottom, Graphics.BOTTOM | Graphics.LEFT, false);
            g.drawRegion(Resources.frameImages[4], 0, 16, 16, 16, 2, this.leftX + 2 + 2 * this.rowHeight + 12, boxBottom, Graphics.BOTTOM | Graphics.RIGHT, false);
        }

        // The title image, bars, level text and portrait all share one base height: two and a half
        // rows above the panel bottom, raised by 24 or 38 depending on Game.wideLayout, then by 30
        // more for this group.
        g.drawImage(Resources.titleImage, this.leftX + 6 * this.rowHeight / 2 - 4, this.panelY + this.panelHeight - 2 * this.rowHeight - this.rowHeight / 2 - (Game.wideLayout ? 24 : 38) - 30, 0, false);
        if (focusChar != null) {
            g.drawRegion(Resources.barImage, 0, 0, Graphics.getImageWidth(Resources.barImage), Graphics.imageHeight(Resources.barImage) / 3, 0, this.leftX + 6 * this.rowHeight / 2 - 4, this.panelY + this.panelHeight - 2 * this.rowHeight - this.rowHeight / 2 - (Game.wideLayout ? 24 : 38) - 30 - 3 + 12, 0, false);
            Font.textDrawer.drawString(g, String.valueOf(focusChar.getLevel()), this.leftX + 6 * this.rowHeight / 2 + 6, this.panelY + this.panelHeight - 2 * this.rowHeight - this.rowHeight / 2 - (Game.wideLayout ? 24 : 38) - 30 - 1, 0, false);
            Font.textDrawer.drawString(g, app.chat.MathUtil.formatNumber(focusChar.maxHp), this.leftX + 6 * this.rowHeight / 2 + 6, this.panelY + this.panelHeight - 2 * this.rowHeight - this.rowHeight / 2 - (Game.wideLayout ? 24 : 38) - 30 - 1 + 12, 0, false);
            g.drawRegion(Resources.barImage, 0, Graphics.imageHeight(Resources.barImage) / 3, Graphics.getImageWidth(Resources.barImage), Graphics.imageHeight(Resources.barImage) / 3, 0, this.leftX + 6 * this.rowHeight / 2 - 4, this.panelY + this.panelHeight - 2 * this.rowHeight - this.rowHeight / 2 - (Game.wideLayout ? 24 : 38) - 30 - 4 + 24, 0, false);
            Font.textDrawer.drawString(g, app.chat.MathUtil.formatNumber(focusChar.maxMp), this.leftX + 6 * this.rowHeight / 2 + 6, this.panelY + this.panelHeight - 2 * this.rowHeight - this.rowHeight / 2 - (Game.wideLayout ? 24 : 38) - 30 - 1 + 24, 0, false);
        }

        if (focusChar != null) {
            focusChar.drawPortrait(g, this.leftX + 2 * this.rowHeight / 2 - 1 + 6, this.panelY + this.panelHeight - 2 * this.rowHeight - (Game.wideLayout ? 24 : 38));
        } else if (focusChar != null) {
            focusChar.drawPortrait(g, this.leftX + 2 * this.rowHeight / 2 - 1 + 6, this.panelY + this.panelHeight - 3 * this.rowHeight - (Game.wideLayout ? 24 : 38) + this.rowHeight);
        }

        for (int slot = 0; slot < this.slotXs.length; ++slot) {
            g.drawImage(Resources.slotImage, this.slotXs[slot], this.slotYs[slot] + this.rowHeight / 2, Graphics.VCENTER | Graphics.HCENTER, false);
        }

        if (focusChar != null) {
            // Placeholders are drawn only on the first page. For each equipment index, the icon
            // band (i+1)*17 goes into slot cell slotOrder[i] whenever that cell has no item;
            // indexes from 12 upward use band 0.
            if (this.pageOffset <= 0) {
                // Placeholder icons for empty equipment slots
                for (int i = 0; i < focusChar.equipSlots.length; ++i) {
                    if (focusChar == null || focusChar.items == null || this.slotOrder[i] >= focusChar.items.length || focusChar.items[this.slotOrder[i]] == null) {
                        if (Resources.iconImages != null && i < 12) {
                            g.drawRegion(Resources.iconImages, 0, (i + 1) * 17, 17, 17, 0, this.slotXs[this.slotOrder[i]], this.slotYs[this.slotOrder[i]] + this.rowHeight / 2, Graphics.VCENTER | Graphics.HCENTER, false);
                        } else if (this.slotOrder[i] != -1) {
                            g.drawRegion(Resources.iconImages, 0, 0, 17, 17, 0, this.slotXs[this.slotOrder[i]], this.slotYs[this.slotOrder[i]] + this.rowHeight / 2, Graphics.VCENTER | Graphics.HCENTER, false);
                        }
                    }

                    // Icon 2 is also drawn in cell 4 on every pass, whether or not an item is
                    // there.
                    if (i == 2 && Resources.iconImages != null && i < 12) {
                        g.drawRegion(Resources.iconImages, 0, (i + 1) * 17, 17, 17, 0, this.slotXs[4], this.slotYs[4] + this.rowHeight / 2, Graphics.VCENTER | Graphics.HCENTER, false);
                    }
                }
            }

            // Items for the current page come from index slot+pageOffset, and each is drawn at its
            // cell centre.
            for (int slot = 0; slot < this.slotXs.length; ++slot) {
                if (focusChar != null && focusChar.items != null && slot + this.pageOffset < focusChar.items.length && focusChar.items[slot + this.pageOffset] != null) {
                    focusChar.items[slot + this.pageOffset].drawWithSlots(g, this.slotXs[slot], this.slotYs[slot] + this.rowHeight / 2);
                }
            }
        }

        if (hoverIndex >= 0 && hoverIndex < this.slotXs.length) {
            // The two half-row terms cancel, so the cursor sits on the cell centre.
            int cursorX = this.slotXs[hoverIndex] - this.rowHeight / 2 + this.rowHeight / 2;
            int cursorY = this.slotYs[hoverIndex] + this.rowHeight / 2;
            g.drawImage(Resources.frameImages[0], cursorX, cursorY, 3, true);
        }

        Game.resetClip(g);
        // The popup background is drawn every time in landscape, and in portrait only while
        // popupVisible is true.
        boolean showPopup = Game.landscape;
        if (this.popupVisible) {
            showPopup = true;
        }

        if (showPopup) {
            g.setColor(-9751532);
            g.fillRect(this.popupX, this.popupY, this.popupWidth, this.popupHeight, false);
            g.setColor(-4034289);
            g.fillRect(this.popupX + 1, this.popupY + 1, this.popupWidth - 2, this.popupHeight - 2, false);
            g.setColor(-9751532);
            g.fillRect(this.popupX + 2, this.popupY + 2, this.popupWidth - 4, this.popupHeight - 4, false);
            g.setColor(-16114410);
            g.fillRect(this.popupX + 3, this.popupY + 3, this.popupWidth - 6, this.popupHeight - 6, false);
            if (Game.landscape) {
                g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, this.popupX + this.popupWidth, this.popupY + this.popupHeight, Graphics.BOTTOM | Graphics.RIGHT, false);
                g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, this.popupX, this.popupY + this.popupHeight, Graphics.BOTTOM | Graphics.LEFT, false);
                g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, this.popupX, this.popupY, Graphics.TOP | Graphics.LEFT, false);
                g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, this.popupX + this.popupWidth, this.popupY, Graphics.TOP | Graphics.RIGHT, false);
            }
        }

        int lineY = 0;
        // The scroll area is told about two more lines than the popup holds.
        this.optionList.configure(this.popupLineCount + 2, this.popupLineHeight, this.popupX, this.popupY, this.popupWidth, this.popupHeight - 8, true, 0);
        this.optionList.drawFrame(g, this.optionList.viewX, this.optionList.viewY + 2, this.optionList.viewWidth, this.optionList.viewHeight + 4);
        int badgeCount = 0;

        // lineY accumulates down the popup; text entries and star rows each add popupLineHeight
        // per line.
        for (int i = 0; i < this.popupLines.size(); ++i) {
            MenuLine entry;
            if ((entry = (MenuLine) this.popupLines.get(i)).lines != null) {
                Font font = entry.font;
                // Upgrade stars below the item title
                if (i == 1 && (this.starCount > 0 || this.secondStarCount > 0)) {
                    lineY += this.popupLineHeight;
                    if (this.starTotal > 1) {
                        for (int star = 0; star < this.starCount; ++star) {
                            g.drawRegion(Resources.starImage, 0, 0, 10, 10, 0, this.popupX + 15 + star * 11, this.popupY + lineY + 3, 3, true);
                        }
                    }

                    if (this.halfStar) {
                        g.drawRegion(Resources.starImage, 0, 40, 10, 10, 0, this.popupX + 15 + (this.starTotal > 1 ? this.starCount * 11 : 0), this.popupY + lineY + 3, 3, true);
                    }

                    // The band at shineIndex and the trailing bands at shineIndex-1 and
                    // shineIndex-2 form a three-frame trail; each is drawn only while its position
                    // lies within the star row.
                    if (this.shining) {
                        if (this.shineIndex < this.starCount) {
                            g.drawRegion(Resources.starImage, 0, 10, 10, 10, 0, this.popupX + 15 + this.shineIndex * 11, this.popupY + lineY + 3, 3, true);
                        }

                        if (this.shineIndex > 0 && this.shineIndex < this.starCount + 1) {
                            g.drawRegion(Resources.starImage, 0, 20, 10, 10, 0, this.popupX + 15 + (this.shineIndex - 1) * 11, this.popupY + lineY + 3, 3, true);
                        }

                        if (this.shineIndex >= 2 && this.shineIndex < this.starCount + 2) {
                            g.drawRegion(Resources.starImage, 0, 30, 10, 10, 0, this.popupX + 15 + (this.shineIndex - 2) * 11, this.popupY + lineY + 3, 3, true);
                        }
                    }

                    if (this.secondStarCount > 0) {
                        lineY += this.popupLineHeight;
                        if (this.secondStarTotal > 1) {
                            for (int star = 0; star < this.secondStarCount; ++star) {
                                g.drawRegion(Resources.starImage, 0, 0, 10, 10, 0, this.popupX + 15 + star * 11, this.popupY + lineY + 3, 3, true);
                            }
                        }

                        if (this.secondHalfStar) {
                            g.drawRegion(Resources.starImage, 0, 40, 10, 10, 0, this.popupX + 15 + (this.secondStarTotal > 1 ? this.secondStarCount * 11 : 0), this.popupY + lineY + 3, 3, true);
                        }

                        if (this.secondShining) {
                            if (this.secondShineIndex < this.secondStarCount) {
                                g.drawRegion(Resources.starImage, 0, 10, 10, 10, 0, this.popupX + 15 + this.secondShineIndex * 11, this.popupY + lineY + 3, 3, true);
                            }

                            if (this.secondShineIndex > 0 && this.secondShineIndex < this.secondStarCount + 1) {
                                g.drawRegion(Resources.starImage, 0, 20, 10, 10, 0, this.popupX + 15 + (this.secondShineIndex - 1) * 11, this.popupY + lineY + 3, 3, true);
                            }

                            if (this.secondShineIndex >= 2 && this.secondShineIndex < this.secondStarCount + 2) {
                                g.drawRegion(Resources.starImage, 0, 30, 10, 10, 0, this.popupX + 15 + (this.secondShineIndex - 2) * 11, this.popupY + lineY + 3, 3, true);
                            }
                        }
                    }
                }

                // Extra effect slots drawn along the right edge
                if (badgeCount < this.itemSlots) {
                    g.setColor(Color.rgb888(Color.ORANGE));
                    g.drawRect(this.popupX + this.popupWidth - 25, this.popupY + 35 + badgeCount * 20, 15, 15, true);
                    if (this.itemEffects != null && this.itemEffects[badgeCount] != -1) {
                        Sprite icon;
                        // The icon id is the effect code plus a panel offset, looked up in
                        // SpriteCache; an icon missing there is simply skipped.
                        if ((icon = SpriteCache.get((short) (this.itemEffects[badgeCount] + app.chat.PanelStyle.iconOffset))) != null && icon.image != null) {
                            g.drawImage(icon.image, this.popupX + this.popupWidth - 26, this.popupY + 35 + badgeCount * 20, 0, true);
                        }

                        int fill = 0;
                        int effect;
                        // Codes 900 to 935 form six blocks of six, and fill is (position in block
                        // + 1) * 3; for example 914 gives (914-912+1)*3 = 9. Codes outside every
                        // block give 0.
                        if ((effect = this.itemEffects[badgeCount]) >= 900 && effect <= 905) {
                            fill = (effect - 900 + 1) * 3;
                        } else if (effect >= 906 && effect <= 911) {
                            fill = (effect - 906 + 1) * 3;
                        } else if (effect >= 912 && effect <= 917) {
                            fill = (effect - 912 + 1) * 3;
                        } else if (effect >= 918 && effect <= 923) {
                            fill = (effect - 918 + 1) * 3;
                        } else if (effect >= 924 && effect <= 929) {
                            fill = (effect - 924 + 1) * 3;
                        } else if (effect >= 930 && effect <= 935) {
                            fill = (effect - 930 + 1) * 3;
                        }

                        new FlashEffect().draw(this.popupX + this.popupWidth - 25, this.popupY + 35 + badgeCount * 20, fill, 15, g, -7);
                    }

                    ++badgeCount;
                }

                // Each wrapped line is drawn 10 pixels in from the popup's left and top edges,
                // offset by lineY.
                if (entry.lines != null) {
                    for (int k = 0; k < entry.lines.length; ++k) {
                        font.drawString(g, entry.lines[k], this.popupX + 10, this.popupY + 10 + lineY, 0, true);
                        lineY += this.popupLineHeight;
                    }
                }
            }
        }

        Graphics.resetClip();
        Game.resetClip(g);
        // Adds the bottom mark and the top mark, which is the same image rotated, when the
        // portrait popup was cut short.
        if (this.needsScroll) {
            g.drawImage(Resources.markIcons[2], this.popupX + this.popupWidth - 3, this.popupY + this.popupHeight - 13, Graphics.TOP | Graphics.RIGHT, false);
            g.drawRegion(Resources.markIcons[2], 0, 0, 7, 5, 3, this.popupX + this.popupWidth - 3, this.popupY + 5, Graphics.TOP | Graphics.RIGHT, false);
        }

        if (this.activeButton != null) {
            this.activeButton.paint(g);
        }

        g.fillRect(0, 0, 0, 0, false);

        // The close image holds two stacked states, and the lower half is shown while the pointer
        // is over the button.
        int halfHeight = Graphics.imageHeight(Resources.frameImages[4]) / 2;
        int width = Graphics.getImageWidth(Resources.frameImages[4]);
        if (Game.landscape) {
            // Close button; lower half of the image while pressed
            g.drawRegion(Resources.frameImages[4], 0, (this.closePressed ? 1 : 0) * halfHeight, width, halfHeight, 0, this.popupX + this.popupWidth - 21, (this.panelY + this.headerHeight - 14) / 2 + (this.panelY + this.headerHeight - 14) / 2 - 7 - 33, 0, false);
        }

        super.draw(g);
    }

    /**
     * Reads focusChar without a null check, so callers set it first. Appends name, level, HP and
     * MP lines with colour index 0, then the rows of every stat of GameScreen.player.
     */
    private void buildDetails() {
        this.nameLines = new String[2];
        this.nameLines[0] = focusChar.name;
        this.detailList.add(new MenuLine(new String[] { focusChar.name }, 0));
        this.nameLines[1] = (new StringBuilder()).append("Lv ").append(focusChar.level).toString();
        this.detailList.add(new MenuLine(new String[] { (new StringBuilder()).append("Lv: ").append(focusChar.level).toString() }, 0));
        this.detailList.add(new MenuLine(new String[] { (new StringBuilder("HP: ")).append(focusChar.hp).append("/").append(focusChar.maxHp).toString() }, 0));
        this.detailList.add(new MenuLine(new String[] { (new StringBuilder("MP: ")).append(focusChar.mp).append("/").append(focusChar.maxMp).toString() }, 0));
        if (GameScreen.player != null) {
            for (int i = 0; i < GameScreen.player.stats.size(); ++i) {
                Stat stat;
                ObjectList rows = (stat = (Stat) GameScreen.player.stats.get(i)).buildRows();

                for (int k = 0; k < rows.size(); ++k) {
                    this.detailList.add(rows.get(k));
                }
            }
        }
    }

    /**
     * Landscape keeps its fixed popup rectangle. Portrait collapses the popup to zero size at
     * leftX until openPopup sizes it again.
     */
    private void resetPopup() {
        this.optionList.reset();
        this.popupVisible = false;
        if (!Game.landscape) {
            this.popupHeight = 0;
            this.popupWidth = 0;
            this.popupX = this.leftX;
        }

        this.needsScroll = false;
    }

    /**
     * Does nothing when both rows and lines are null. Otherwise it clears the star and badge
     * state, positions the popup, wraps the rows and takes star and effect values from the hovered
     * item.
     */
    private void openPopup(ObjectList rows, int x, int y, String[] lines, boolean animate) {
        if (rows != null || lines != null) {
            this.resetPopup();
            this.lineCount = 0;
            this.starCount = 0;
            this.itemSlots = 0;
            this.itemEffects = null;
            this.secondStarCount = 0;
            this.popupVisible = true;
            this.halfStar = false;
            this.secondHalfStar = false;
            if (!Game.landscape) {
                this.popupX = x + this.rowHeight / 2;
                this.popupY = y + this.rowHeight / 2;
            } else {
                this.popupY = this.panelY + this.headerHeight;
                this.popupHeight = this.panelHeight - this.headerHeight;
            }

            if (!Game.landscape) {
                this.popupWidth = 6 * this.rowHeight;
            }

            this.popupLineCount = 0;
            // Only the rows path is handled: the first entry wraps with the title font, the others
            // with the body font, each to popupWidth-20. In portrait the widest wrapped entry then
            // becomes the popup width.
            if (lines == null) {
                int maxWidth = 0;
                this.popupLines = rows;

                for (int i = 0; i < this.popupLines.size(); ++i) {
                    MenuLine entry;
                    if ((entry = (MenuLine) rows.get(i)).lines == null) {
                        ++this.popupLineCount;
                    } else {
                        if (i == 0) {
                            entry.setLines(Font.titleFont.wrap(entry.lines[0], this.popupWidth - 20), Item.fontForName(entry.colorIndex));
                        } else {
                            entry.setLines(Font.bodyFont.wrap(entry.lines[0], this.popupWidth - 20), Item.fontForLine(entry.colorIndex));
                        }

                        this.popupLineCount += entry.lines.length;
                        int entryWidth = entry.getMaxWidth();
                        maxWidth = maxWidth > entryWidth ? maxWidth : entryWidth;
                    }
                }

                if (!Game.landscape) {
                    this.popupWidth = maxWidth;
                }
            }

            int typeFlag = 0;
            // Height is lines * 12 + 6, capped at 140. For example, 15 lines would need 186, so it
            // stops at 140 and needsScroll is set. The popup is then shifted back inside the
            // screen with a 4-pixel minimum margin.
            if (!Game.landscape) {
                this.popupHeight = this.popupLineCount * this.popupLineHeight + 6;
                if (this.popupHeight > 140) {
                    this.popupHeight = 140;
                }

                if (this.popupX + this.popupWidth > Game.screenWidth) {
                    int overflow = this.popupX + this.popupWidth - Game.screenWidth;
                    this.popupX -= overflow + 4;
                }

                if (this.popupX < 4) {
                    this.popupX = 4;
                }

                if (this.popupY + this.popupHeight > Game.screenHeight - BaseScreen.marginY) {
                    int overflow = this.popupY + this.popupHeight - (Game.screenHeight - BaseScreen.marginY);
                    this.popupY -= overflow;
                }

                if (this.popupY < 4) {
                    this.popupY = 4;
                }

                if (this.popupHeight < this.popupLineCount * this.popupLineHeight + 6) {
                    this.needsScroll = true;
                }
            }

            // Star count, badge count and effect codes come from the hovered item on the current
            // page, not from the rows passed in.
            if (hoverIndex >= 0 && hoverIndex + this.pageOffset < focusChar.items.length && focusChar.items[hoverIndex + this.pageOffset] != null) {
                this.starCount = focusChar.items[hoverIndex + this.pageOffset].paintColor;
                this.itemSlots = focusChar.items[hoverIndex + this.pageOffset].effect;
                this.itemEffects = focusChar.items[hoverIndex + this.pageOffset].effectColors;
                if (focusChar.items[hoverIndex + this.pageOffset].getTypeItem() == 55) {
                    typeFlag = 1;
                }
            }

            // Type 55 items split stars above 16 into a second row
            if (typeFlag != 0) {
                if (this.starCount > 16) {
                    this.secondStarCount = this.starCount - 16;
                    this.starCount = 16;
                }

                this.secondStarTotal = this.secondStarCount;
                if (this.secondStarCount % 2 != 0) {
                    this.secondHalfStar = true;
                }

                this.secondStarCount /= 2;
                if (this.secondStarTotal == 1) {
                    this.secondStarCount = this.secondStarTotal;
                }
            }

            // Outside type 55, any value of 15 or more becomes 16, which is 8 full stars and no
            // half.
            if (this.starCount >= 15 && typeFlag == 0) {
                this.starCount = 16;
            }

            // Halving example: raw 7 gives 3 full stars and a half. Raw 1 sets the half flag, but
            // starTotal 1 blocks the full row in draw, so only the half-star is drawn.
            this.starTotal = 0;
            this.starTotal = this.starCount;
            if (this.starCount % 2 != 0) {
                this.halfStar = true;
            }

            this.starCount /= 2;
            if (this.starTotal == 1) {
                this.starCount = 1;
            }

        }
    }

    /**
     * button.onAction runs at most once until setInfo rearms actionSent.
     */
    public final void setAutoActionCmd(Sprite2 button) {
        if (this.pressCount == 1 && !this.actionSent && button != null) {
            button.onAction();
            this.actionSent = true;
        }
    }

    /**
     * Opens the popup with the item's own info rows (built with argument false) and marks the item
     * popup as pending.
     */
    private void showItemPopup(Item item, int x, int y) {
        this.openPopup(item.buildInfoList(false), x, y, null, true);
        this.itemPopupPending = true;
    }

    /**
     * The anchor is computed just as in handleClick. Action 0 closes the menu, 1 shows page 0, 2
     * shows page 15, and 45 opens the popup for the clicked button's item.
     */
    @Override
    public final void onEvent(int action, Object data) {
        int popupLeft = this.panelX + this.rowHeight / 2 + hoverIndex % this.columns * this.rowHeight + 16;
        int popupTop = 11 + this.panelY + hoverIndex / this.columns * this.rowHeight + this.rowHeight * 3 / 2 + this.rowHeight - 1;
        switch (action) {
            case 0:
                this.clearFocus();
                return;
            case 1:
                this.resetPopup();
                this.pageOffset = 0;
                this.activeButton = this.skillsTab;
                return;
            case 2:
                this.resetPopup();
                this.pageOffset = 15;
                this.activeButton = this.itemsTab;
                return;
            case 45:
                if (data != null) {
                    this.showItemPopup(((SlotInfo) data).item, popupLeft, popupTop);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Empty implementation; item buttons draw nothing extra through this callback.
     */
    @Override
    public final void onPaint(Graphics g, int slotIndex, int x, int y, Object data) {
    }

    // the slot under the pointer or the cursor, -1 for none
    private int hoverIndex;
}
