/*
 * Draws one seat slot of the game table and handles its input: a single row of 26-pixel item
 * cells, an overlay, a nameplate with a name, and an item info popup. Callers drive it per frame:
 * loadAssets fetches the three images one per call and then animates the layouts; handleInput
 * turns scroll results into a selection, fills the popup through showInfo and places it.
 * drawItemGrid and drawInfo paint from that shared state. A tap on the nameplate sends a seat
 * request for this table and slot.
 */
package app.game.baucua.ui;

import game.ui.panel.Resources;
import game.ui.panel.MenuLine;
import app.chat.panel.SpriteCache;
import app.item.Item;
import app.item.ScrollController;
import app.item.ScrollResult;
import app.item.Sprite;
import app.net.PacketSender;
import app.session.Game;
import core.Graphics;
import core.ObjectList;
import javax.microedition.lcdui.Image;
import core.Font;

/**
 * GameTableView - Controller & View cho mỗi ô vị trí
 * Xử lý input, render và điều khiển grid + button
 */
public final class GameTableView {
    // Properties
    private short tableId; // game id
    /**
     * Narrowed to byte in the constructor and sent with the table id when the nameplate is tapped.
     */
    public final byte slot; // position in the room
    private short   backgroundId, overlayId; 
    private short   left, top, width, height, listWidth; 
    private short   nameplateX, nameplateY, nameplateWidth, nameplateHeight;
    /**
     * Time of the last image fetch attempt; loadImage makes at most one attempt per 200 ms.
     */
    private long    lastLoadTime;
    /**
     * Public and read by loadAssets for the third image, so it must be set before the nameplate
     * can load.
     */
    public short    nameplateId;
    public String   nameText;
    /**
     * The popup position is set in handleInput; its size is fixed in the constructor.
     */
    private short   popupX, popupY, popupWidth, popupHeight, rowHeight;
    
    // Images & State
    private Image backgroundImage, overlayImage;
    public Image nameplateImage;
    
    // Components
    public ObjectList items;
    /**
     * Lays out and scrolls the item row; its update result drives selection in handleInput.
     */
    private ScrollController itemLayout;
    /**
     * Scroll layout for the popup text, animated only while the popup is visible and reset
     * whenever it is hidden.
     */
    public ScrollController infoLayout;
    
    // Selection state
    private int selectedIndex;
    
    /**
     * clickable gates the nameplate tap, infoVisible shows the popup, and pressed records that a
     * drag began on the item row.
     */
    public boolean clickable, infoVisible, pressed;
    /**
     * Set once all three images are present; until then handleInput ignores input.
     */
    private boolean loaded;
    
    // Render data
    private ObjectList infoLines;
    /**
     * Star counts for the popup: stars and extraStars hold full stars after halving, the totals
     * keep the counts before halving, and lineCount holds the wrapped text rows.
     */
    private int stars, starTotal, extraStars, extraStarTotal, lineCount;
    private boolean halfStar, extraHalfStar;
    
    /**
     * Positions and ids are narrowed to short or byte; sizes are fixed, and the popup is square, a
     * third of the screen height on each side.
     */
    public GameTableView(int tableId, int slot, int backgroundId, int overlayId, int left, int top) {
        this.tableId = (short)tableId;
        this.slot = (byte)slot;
        this.backgroundId = (short)backgroundId;
        this.overlayId = (short)overlayId;
        this.left = (short)left;
        this.top = (short)top;
        
        // Dimensions
        width = 185;
        height = 31;
        nameplateWidth = 60;
        nameplateHeight = 25;
        // With width 185 and a 60 by 25 nameplate, x is left + 123, and with integer halves 15 and
        // 12, y is top + 3, centering it in the 31-pixel slot.
        nameplateX = (short)(left + width - nameplateWidth - 2);
        nameplateY = (short)(top + (height / 2) - (nameplateHeight / 2));
        popupWidth = (short)(Game.screenHeight / 3);
        popupHeight = (short)(Game.screenHeight / 3);
        rowHeight = 12;
        // The item row gets 185 - 60 - 10 = 115 pixels, leaving room for the nameplate.
        listWidth = (short)(width - nameplateWidth - 10);
        
        itemLayout = new ScrollController();
        infoLayout = new ScrollController();
        items = new ObjectList(0);
        infoLines = new ObjectList(0);
        loaded = false;
    }

    
    /**
     * Draws the background, the item row, the overlay and the nameplate; the item row is drawn
     * only once the background image has loaded.
     */
    public final void drawItemGrid(Graphics g, boolean showSelection) {
        Game.resetClip(g);
        // Draw background
        if (backgroundImage != null) g.drawImage(backgroundImage, left, top, 0, false);
        
        // Draw items grid
        if (backgroundImage != null) { 
            int count = items.size();
            // single row: one column per item
            int columns = count;
            Font.bodyFont.drawString(g, " ", -10, -10, 1, false);
            // Columns equal the item count, so every item falls in row 0 and cell i starts at left
            // + 7 + i * 26, top + 3. With no items the loops and the selection check are skipped,
            // so no modulo by zero runs.
            itemLayout.configure(count, 26, left + 7, top + 3, listWidth, 26, false, columns);
            itemLayout.drawFrame(g, itemLayout.viewX - 1, itemLayout.viewY, itemLayout.viewWidth + 2, itemLayout.viewHeight + 2);
            // Draw item backgrounds
            for (int i = 0; i < count; i++) {
                // Each cell is filled dark, then outlined in a lighter green over the same 26 by
                // 26 square.
                g.setColor(0xff0a1d16);
                g.fillRect(left + 7 + (i % columns) * 26, top + 3 + (i / columns) * 26, 26, 26, true);
                g.setColor(0xff236049);
                g.drawRect(left + 7 + (i % columns) * 26, top + 3 + (i / columns) * 26, 26, 26, true);
            }
            // Draw items
            for (int i = 0; i < count; i++) {
                if (i < items.size()) {
                    Item item = (Item)items.get(i);
                    // Items are centered one pixel right of and below the cell center: for index 2
                    // the x is left + 7 + 52 + 13 + 1 = left + 73.
                    item.drawLarge(g, left + 7 + (i % columns) * 26 + 26 / 2 + 1, top + 3 + (i / columns) * 26 + 26 / 2 + 1, true);
                }
            }
            // Draw selection frame
            if (showSelection && selectedIndex >= 0 && selectedIndex < items.size()) {
                // The selection frame sits on the exact cell center with anchor 3, and is drawn
                // only when showSelection is set and the index is inside the list.
                g.drawImage(Resources.frameImages[3], left + 7 + (selectedIndex % columns) * 26 + 26 / 2, top + 3 + (selectedIndex /columns) * 26 + 26 / 2, 3, true);
            }
            Font.bodyFont.drawString(g, " ", -10, -10, 1, true);
            Game.resetClip(g);
            Graphics.resetClip();
        }
        // Draw overlay
        if (overlayImage != null) g.drawImage(overlayImage, left + 8, top - 7, 0, false);

        // Draw nameplate
        if (nameplateImage != null) {
            g.drawImage(nameplateImage, nameplateX, nameplateY, 0, false);
            int x = nameplateX + nameplateWidth / 2;
            int y = nameplateY + nameplateHeight / 2;            
            // The name is centered horizontally on the nameplate and raised 5 pixels above its
            // middle.
            Font.nameFont.drawString(g, nameText, x, y - 5, 2, false);
        }
    }
    

    /**
     * Attempts at most one missing image per call, in the order background, overlay, nameplate,
     * and returns right after each attempt. Animation therefore starts only on a call where all
     * three are already present; if any image never loads, loaded stays false and handleInput
     * keeps returning false.
     */
    public final void loadAssets() {
        // one image per call
        if (backgroundImage == null) {
            backgroundImage  = loadImage(backgroundId);
            return;
        }
        if (overlayImage == null) {
            overlayImage = loadImage(overlayId);
            return;
        }
        if (nameplateImage == null) {
            nameplateImage = loadImage(nameplateId);
            return;
        }
        if (!loaded) loaded = true;
        itemLayout.animate();
        if (infoVisible) infoLayout.animate();
    }
    
    /**
     * Returns null when called within 200 ms of the previous attempt or when the sprite cache has
     * no image for id 29000 + imageId; the caller's field then stays null and is retried later.
     * The time is recorded even on a miss, so retries are spaced at least 200 ms apart.
     */
    private Image loadImage(int imageId) {
        long t = System.currentTimeMillis();
        if (t - lastLoadTime > 200) {
            lastLoadTime = t;
            Sprite img = SpriteCache.get((short)(29000 + imageId));
            if (img != null) {
                if (img.image != null) {
                    return img.image;
                }
            }
        } 
        return null;
    }
    
    
    /**
     * Main Update method
     */
    public final boolean handleInput() {
        // Returns false and changes no state until loadAssets has finished.
        if (!loaded) return false;
        ScrollResult result = itemLayout.update();
        // A drag start sets pressed, a confirm selects, and a release without a confirm clears the
        // selection.
        if (result.dragging && !pressed) {
            pressed = true;
        } else if (result.confirmed) {
            // Update selection from scroll result
            selectedIndex = result.index;
            pressed = false;
            // On a valid index the popup is filled, placed near the touch and true is returned;
            // otherwise the popup is hidden.
            if (selectedIndex >= 0 && selectedIndex < items.size()) {
                Item item = (Item)items.get(selectedIndex);
                showInfo(item.buildInfoList(true), item, true, false);
                // The popup's x comes from the first recorded touch and its y from the slot's
                // vertical middle.
                int x = itemLayout.touchHistory[0];
                int y = top + height / 2;
                // Keep the popup on screen
                if (Game.screenWidth < x + popupWidth) {
                    int flippedX = x - popupWidth;
                    if (flippedX < 0 && x + popupWidth - Game.screenWidth < Math.abs(flippedX)) {
                        flippedX = x;
                    }
                    x = flippedX;
                }               
                // The same rule applies vertically against the screen height.
                if (Game.screenHeight < y + popupHeight) {
                    int flippedY = y - popupHeight;
                    if (flippedY < 0 && y + popupHeight - Game.screenHeight < Math.abs(flippedY)) {
                        flippedY = y;
                    }
                    y = flippedY;
                }
                this.popupX = (short)x;
                this.popupY = (short)y;
                return true;
            }
            reset();
        } else if (!result.dragging && pressed) {
            // The drag ended without a confirm, so the selection is cleared and the popup hidden.
            selectedIndex = -1;
            pressed = false;
            reset();
        }
        // This second update runs after the selection logic, so the layout is updated twice on
        // each call that reaches this point.
        itemLayout.update();
        if (Game.touchMode) {
            if (clickable) {
                if (Game.hitTest(nameplateX, nameplateY, nameplateWidth, nameplateHeight, 0) && Game.isPointerActive()) {
                    if (Game.pointerDown[0] && Game.pointerPressed[0]) {
                        // The press is consumed so that one tap sends a single seat request rather
                        // than one per frame while held.
                        Game.pointerPressed[0] = false;
                        PacketSender.getInstance().sendSeat(tableId, slot);
                    }
                }
            }
        }
        return false;
    }
    

    /**
     * Wraps each text line to the popup width less 20, counts the resulting rows, and turns the
     * item's paintColor into full and half star counts. A null list returns before any state
     * changes.
     */
    private void showInfo(ObjectList infoLines, Item item, boolean check, boolean recolor) {
        if (infoLines == null) return;
        final int maxStars = 15;
        final int maxRowStars = 8;
        stars = starTotal = extraStars = extraStarTotal = 0;
        // the stars: the item's own (as CharacterMenu's)
        stars = item.paintColor;
        halfStar = extraHalfStar = false;
        // Hides the popup and resets its layout before it is shown again with the new content.
        reset();
        infoVisible = true;
        lineCount = 0;
        this.infoLines = infoLines;
        try {
            for (int i = 0; i < infoLines.size(); i++) {
                MenuLine line = (MenuLine)infoLines.get(i);
                if (line != null && line.lines != null) {
                    if (line.lines[0] != null) {
                        // The first entry is wrapped with the title font, the rest with the body
                        // font; each entry's font is chosen by its color index.
                        if (i == 0) line.setLines(Font.titleFont.wrap(line.lines[0], popupWidth - 20), Item.fontForName(line.colorIndex));
                        else line.setLines(Font.bodyFont.wrap(line.lines[0], popupWidth - 20), Item.fontForLine(line.colorIndex));
                    }
                    // Entries with text add their wrapped row count; null entries and entries
                    // without lines are separators and add one row. The sum is narrowed to byte.
                    lineCount = (byte)(lineCount + line.lines.length);
                    line.getMaxWidth();
                } else lineCount = (byte)(lineCount + 1);
            }
        } catch (Exception e) {
          // A failure while wrapping is printed and counting stops there, but the popup stays
          // visible with the rows counted so far.
          e.printStackTrace();
        }
        boolean extended;
        // Items of type 55 may show a second star row: stars above 16 move to extraStars.
        extended = item.getTypeItem() == 55;
        if (extended) {
            // For paintColor 21: extraStars = 5 and stars = 16; 5 is odd, so a half star is added
            // and extraStars becomes 2, giving a second row of two full stars and a half.
            if (stars > maxRowStars * 2) {
                extraStars = stars - maxRowStars * 2;
                stars = maxRowStars * 2;
            }
            extraStarTotal = extraStars;
            if (extraStars % 2 != 0) {
                extraHalfStar = true;
            }
            extraStars /= 2;
            // A single extra star halves to 0, so it is set back to 1; that keeps drawInfo's
            // extraStars > 0 check true, and the lone half star is drawn.
            if (extraStarTotal == 1) {
                extraStars = extraStarTotal;
            }
        }
        // Other items are capped: 15 or more becomes 16, which draws as 8 full stars; extended
        // items keep their count, at most 16 after the split.
        if (stars < maxStars || extended) {
            starTotal = stars;
        } else {
            starTotal = stars = maxStars + 1;
        }
        
        if (stars % 2 != 0) {
            halfStar = true;
        }
        stars /= 2;
        // For paintColor 7, starTotal is 7, halfStar is set and stars becomes 3. For 1, stars is
        // set back to 1, but drawInfo draws only the half star, since full stars need starTotal
        // above 1.
        if (starTotal == 1) {
            stars = starTotal;
        }
    }
    
    /**
     * Hide the popup and reset its layout
     */
    public final void reset() {
        infoVisible = false;
        infoLayout.reset();
    }
    
    /**
     * Paints the visible popup: a tiled background clipped to the popup, a three-line border with
     * corner pieces, then the text and star rows, each placed by a running vertical offset.
     */
    public final void drawInfo(Graphics g) {
        if (!infoVisible) return;
        
        // Tiles are 32 pixels; one extra column and row cover the remainder, and the clip trims
        // the overflow.
        int cols = popupWidth / 32;
        int rows = popupHeight / 32;
        
        Game.resetClip(g);
        Font.bodyFont.drawString(g, " ", -10, -10, 1, false);
        
        // Draw background grid
        g.setClip(popupX, popupY, popupWidth, popupHeight);
        for (int i = 0; i < cols + 1; i++) {
            for (int j = 0; j < rows + 1; j++) {
                g.drawImage(Resources.tileImage, popupX + (i << 5), popupY + (j << 5) - 5, 0, true);
            }
        }  
        
        short x,y,width,height;
        x = popupX;
        y = popupY;
        width = popupWidth;
        height = popupHeight;
        int left = 1;
        int top = 1;

        // The border is three nested rectangles, dark outside and inside, with a lighter one
        // between them.
        g.setColor(0xff6b3414);
        g.drawRect(x, y, width, height, true);
        g.drawRect(x + 2, y + 2, width - 4, height - 4, true);
        g.setColor(0xffc2710f);
        g.drawRect(x + 1, y + 1, width - 2, height - 2, true);
        // One 8 by 8 corner piece is drawn at each corner with a different transform; the right
        // and bottom pieces are pushed out by one pixel.
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, x + width + left, y + height + top, Graphics.BOTTOM|Graphics.RIGHT, true);
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, x, y + height + top, Graphics.BOTTOM|Graphics.LEFT, true);
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, x, y, Graphics.TOP|Graphics.LEFT, true);
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, x + width + left, y, Graphics.TOP|Graphics.RIGHT, true);
        
        Font.bodyFont.drawString(g, " ", -10, -10, 1, false);
        Game.resetClip(g);
        
        // The scroll layout gets one row more than the counted text rows.
        this.infoLayout.configure(lineCount + 1, rowHeight, popupX, popupY, popupWidth, popupHeight - 8, true, 0);
        infoLayout.drawFrame(g, infoLayout.viewX, infoLayout.viewY + 2, infoLayout.viewWidth, infoLayout.viewHeight + 4);
        int offset = 0;
        for (int i = 0; i < infoLines.size(); i++) {
            MenuLine line = (MenuLine)infoLines.get(i);
            if (line != null && line.lines != null) {
                Font font = line.font;
                // Before the second entry one row is reserved for stars, plus a second row when
                // extraStars is above 0. Full stars are 11 pixels apart from popupX + 15, and the
                // half star follows the last full one. These rows appear only if that entry has
                // lines.
                if (i == 1) {
                    offset += rowHeight;
                    if (starTotal > 1) { 
                        for (int j = 0; j < stars; j++) {
                            g.drawRegion(Resources.starImage, 0, 0, 10, 10, 0, popupX + 15 + j * 11, popupY + offset + 3, 3, true);
                        }
                    }
                    if (halfStar) g.drawRegion(Resources.starImage, 0, 40, 10, 10, 0, popupX + 15 + (starTotal > 1 ? stars * 11 : 0), popupY + offset + 3, 3, true);
                    if (extraStars > 0) {
                        offset += rowHeight;
                        if (extraStarTotal > 1) {
                            for (int k = 0; k < extraStars; k++) {
                                g.drawRegion(Resources.starImage, 0, 0, 10, 10, 0, popupX + 15 + k * 11, popupY + offset + 3, 3, true);
                            }
                        }
                        if (extraHalfStar) g.drawRegion(Resources.starImage, 0, 40, 10, 10, 0, popupX + 15 + (extraStarTotal > 1 ? extraStars * 11 : 0), popupY + offset + 3, 3, true);
                    }
                }
                int textWidth;
                if (line.lines != null && line.lines[line.lines.length - 1] != null && font != null && line.lines[line.lines.length - 1] != null) {
                    // Icon index 3 switches the text to the accent font instead of drawing an
                    // icon.
                    if (line.iconIndex >= 0 && line.iconIndex == 3) font = Font.accentFont;
                    // The last wrapped row's width places any icon right after that row's text.
                    textWidth = font.measure(line.lines[line.lines.length - 1]);
                    for (int j = 0; j < line.lines.length; j++) {
                        font.drawString(g, line.lines[j], popupX + 10, popupY + 10 + offset, 0, true);
                        offset += rowHeight;
                    }
                    // Offset has already moved past the last row, so subtracting rowHeight puts
                    // the icon on that row, 2 pixels lower than its text.
                    if (line.iconIndex >= 0 && line.iconIndex != 3) g.drawImage(Resources.markIcons[line.iconIndex], (popupX + 10) + textWidth + 1, popupY + 12 + offset - rowHeight, 0, false); 
                }
            } else {
                // A separator takes half a row above and half a row below a 1-pixel line, one row
                // in total, matching the single row showInfo counted for it.
                g.setColor(0xffeeaa22);
                int lineY = popupY + 10 + (offset += rowHeight / 2);
                g.fillRect(popupX + 15, lineY, popupWidth -30, 1, true);
                offset += rowHeight /2;
            }
        }
        
        Graphics.resetClip();
        Game.resetClip(g);
    }
}
