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
    public final byte slot; // position in the room
    private short   backgroundId, overlayId; 
    private short   left, top, width, height, listWidth; 
    private short   nameplateX, nameplateY, nameplateWidth, nameplateHeight;
    private long    lastLoadTime;
    public short    nameplateId;
    public String   nameText;
    private short   popupX, popupY, popupWidth, popupHeight, rowHeight;
    
    // Images & State
    private Image backgroundImage, overlayImage;
    public Image nameplateImage;
    
    // Components
    public ObjectList items;
    private ScrollController itemLayout;
    public ScrollController resultLayout;
    
    // Selection state
    private int selectedIndex;
    
    public boolean clickable, hasBets, pressed;
    private boolean loaded;
    
    // Render data
    private ObjectList bets;
    private int chipCount, fullChipCount, secondRowCount, secondRowFull, totalCount;
    private boolean firstRowHalf, secondRowHalf;
    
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
        nameplateX = (short)(left + width - nameplateWidth - 2);
        nameplateY = (short)(top + (height / 2) - (nameplateHeight / 2));
        popupWidth = (short)(Game.screenHeight / 3);
        popupHeight = (short)(Game.screenHeight / 3);
        rowHeight = (short)12;
        listWidth = (short)(width - nameplateWidth - 10);
        
        itemLayout = new ScrollController();
        resultLayout = new ScrollController();
        items = new ObjectList((byte) 0);
        bets = new ObjectList((byte) 0);
        loaded = false;
    }

    
    public final void drawItemGrid(Graphics g, boolean check) {
        Game.resetClip(g);
        // Draw background
        if (backgroundImage != null) g.drawImage(backgroundImage, left, top, 0, false);
        
        // Draw items grid
        if (backgroundImage != null) { 
            int count = items.size();
            // single row: one column per item
            int w = count;
            Font.bodyFont.drawString(g, " ", -10, -10, 1, false);
            itemLayout.configure(count, 26, left + 7, top + 3, listWidth, 26, false, w);
            int x = itemLayout.viewX;
            int y = itemLayout.viewY;
            int vw = itemLayout.viewWidth;
            int vh = itemLayout.viewHeight;
            itemLayout.drawFrame(g, itemLayout.viewX - 1, itemLayout.viewY, itemLayout.viewWidth + 2, itemLayout.viewHeight + 2);
            // Draw item backgrounds
            for (int i = 0; i < count; i++) {
                g.setColor(0xff0a1d16);
                g.fillRect(left + 7 + (i % w) * 26, top + 3 + (i / w) * 26, 26, 26, true);
                g.setColor(0xff236049);
                g.drawRect(left + 7 + (i % w) * 26, top + 3 + (i / w) * 26, 26, 26, true);
            }
            // Draw items
            for (int i = 0; i < count; i++) {
                if (i < items.size()) {
                    Item item = (Item)items.get(i);
                    item.drawLarge(g, left + 7 + (i % w) * 26 + 26 / 2 + 1, top + 3 + (i / w) * 26 + 26 / 2 + 1, true);
                }
            }
            // Draw selection frame
            if (check && selectedIndex >= 0 && selectedIndex < items.size()) {
                g.drawImage(Resources.frameImages[3], left + 7 + (selectedIndex % w) * 26 + 26 / 2, top + 3 + (selectedIndex /w) * 26 + 26 / 2, 3, true);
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
            Font.nameFont.drawString(g, nameText, x, y - 5, 2, false);
        }
    }
    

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
        if (hasBets) resultLayout.animate();
    }
    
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
        if (!loaded) return false;
        ScrollResult result = itemLayout.update();
        if (result.dragging && !pressed) {
            pressed = true;
        } else if (result.confirmed) {
            // Update selection from scroll result
            selectedIndex = result.index;
            pressed = false;
            if (selectedIndex >= 0 && selectedIndex < items.size()) {
                Item item = (Item)items.get(selectedIndex);
                ObjectList list = item.buildInfoList(true);
                setupBets(list, item, true, false);
                int x = itemLayout.touchHistory[0];
                int y = top + height / 2;
                // Keep the popup on screen
                if (Game.screenWidth < x + popupWidth) {
                    int _x = x - popupWidth;
                    if (_x < 0 && x + popupWidth - Game.screenWidth < Math.abs(_x)) {
                        _x = x;
                    }
                    x = _x;
                }               
                if (Game.screenHeight < y + popupHeight) {
                    int _y = y - popupHeight;
                    if (_y < 0 && y + popupHeight - Game.screenHeight < Math.abs(_y)) {
                        _y = y;
                    }
                    y = _y;
                }
                this.popupX = (short)x;
                this.popupY = (short)y;
                return true;
            }
            reset();
        } else if (!result.dragging && pressed) {
            selectedIndex = -1;
            pressed = false;
            reset();
        }
        itemLayout.update();
        if (Game.touchMode) {
            if (clickable) {
                if (Game.hitTest(nameplateX, nameplateY, nameplateWidth, nameplateHeight, 0) && Game.isPointerActive()) {
                    if (Game.pointerDown[0] && Game.pointerPressed[0]) {
                        Game.pointerPressed[0] = false;
                        PacketSender.getInstance().sendSeat((int)tableId, (int)slot);
                    }
                }
            }
        }
        return false;
    }
    

    private void setupBets(ObjectList bets, Item item, boolean check, boolean recolor) {
        if (bets == null) return;
        final int _maxChips = 15;
        final int _maxRowChips = 8;
        chipCount = fullChipCount = secondRowCount = secondRowFull = 0;
        // the stars: the item's own (as CharacterMenu's)
        chipCount = item.paintColor;
        firstRowHalf = secondRowHalf = false;
        reset();
        hasBets = true;
        totalCount = 0;
        this.bets = bets;
        try {
            for (int i = 0; i < bets.size(); i++) {
                MenuLine bet = (MenuLine)bets.get(i);
                if (bet != null && bet.lines != null) {
                    if (bet.lines[0] != null) {
                        if (i == 0) bet.setLines(Font.titleFont.wrap(bet.lines[0], popupWidth - 20), Item.fontForName(bet.colorIndex));
                        else bet.setLines(Font.bodyFont.wrap(bet.lines[0], popupWidth - 20), Item.fontForLine(bet.colorIndex));
                    }
                    totalCount = (byte)(totalCount + bet.lines.length);
                    bet.getMaxWidth();
                } else totalCount = (byte)(totalCount + 1);
            }
        } catch (Exception e) {
          e.printStackTrace();
        }
        boolean extended;
        extended = item.getTypeItem() == 55;
        if (extended) {
            if (chipCount > _maxRowChips * 2) {
                secondRowCount = chipCount - _maxRowChips * 2;
                chipCount = _maxRowChips * 2;
            }
            secondRowFull = secondRowCount;
            if (secondRowCount % 2 != 0) {
                secondRowHalf = true;
            }
            secondRowCount /= 2;
            if (secondRowFull == 1) {
                secondRowCount = secondRowFull;
            }
        }
        if (chipCount < _maxChips || extended) {
            fullChipCount = chipCount;
        } else {
            fullChipCount = chipCount = _maxChips + 1;
        }
        
        if (chipCount % 2 != 0) {
            firstRowHalf = true;
        }
        chipCount /= 2;
        if (fullChipCount == 1) {
            chipCount = fullChipCount;
        }
    }
    
    /**
     * Hide the popup and reset its layout
     */
    public final void reset() {
        hasBets = false;
        resultLayout.reset();
    }
    
    public final void drawBetTable(Graphics g) {
        if (!hasBets) return;
        
        int w = popupWidth / 32;
        int h = popupHeight / 32;
        
        Game.resetClip(g);
        Font.bodyFont.drawString(g, " ", -10, -10, 1, false);
        
        // Draw background grid
        g.setClip(popupX, popupY, popupWidth, popupHeight);
        short _x, _y, _w, _h;
        _x = popupX;
        _y = popupY;
        _w = popupWidth;
        _h = popupHeight;
        for (int i = 0; i < w + 1; i++) {
            for (int j = 0; j < h + 1; j++) {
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

        Graphics g_x = g;
        Graphics g_ = g_x;
        g_.setColor(0xff6b3414);
        g_x.drawRect(x, y, width, height, true);
        g_.drawRect(x + 2, y + 2, width - 4, height - 4, true);
        g_.setColor(0xffc2710f);
        g_.drawRect(x + 1, y + 1, width - 2, height - 2, true);
        g_.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, x + width + left, y + height + top, Graphics.BOTTOM|Graphics.RIGHT, true);
        g_.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, x, y + height + top, Graphics.BOTTOM|Graphics.LEFT, true);
        g_.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, x, y, Graphics.TOP|Graphics.LEFT, true);
        g_.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, x + width + left, y, Graphics.TOP|Graphics.RIGHT, true);
        
        Font.bodyFont.drawString(g, " ", -10, -10, 1, false);
        Game.resetClip(g);
        
        this.resultLayout.configure(totalCount + 1, rowHeight, popupX, popupY, popupWidth, popupHeight - 8, true, 0);
        int _x_low = resultLayout.viewX;
        int _y_low = resultLayout.viewY;
        int _width_low = resultLayout.viewWidth;
        int _height_low = resultLayout.viewHeight;
        resultLayout.drawFrame(g, resultLayout.viewX, resultLayout.viewY + 2, resultLayout.viewWidth, resultLayout.viewHeight + 4);
        int offset = 0;
        for (int i = 0; i < bets.size(); i++) {
            MenuLine line = (MenuLine)bets.get(i);
            if (line != null && line.lines != null) {
                Font w_ = line.font;
                if (i == 1) {
                    offset += rowHeight;
                    if (fullChipCount > 1) { 
                        for (int j = 0; j < chipCount; j++) {
                            g.drawRegion(Resources.starImage, 0, 0, 10, 10, 0, popupX + 15 + j * 11, popupY + offset + 3, 3, true);
                        }
                    }
                    if (firstRowHalf) g.drawRegion(Resources.starImage, 0, 40, 10, 10, 0, popupX + 15 + (fullChipCount > 1 ? chipCount * 11 : 0), popupY + offset + 3, 3, true);
                    if (secondRowCount > 0) {
                        offset += rowHeight;
                        if (secondRowFull > 1) {
                            for (int k = 0; k < secondRowCount; k++) {
                                g.drawRegion(Resources.starImage, 0, 0, 10, 10, 0, popupX + 15 + k * 11, popupY + offset + 3, 3, true);
                            }
                        }
                        if (secondRowHalf) g.drawRegion(Resources.starImage, 0, 40, 10, 10, 0, popupX + 15 + (secondRowFull > 1 ? secondRowCount * 11 : 0), popupY + offset + 3, 3, true);
                    }
                }
                int textWidth;
                if (line.lines != null && line.lines[line.lines.length - 1] != null && w_ != null && line.lines[line.lines.length - 1] != null) {
                    if (line.iconIndex >= 0 && line.iconIndex == 3) w_ = Font.accentFont;
                    textWidth = w_.measure(line.lines[line.lines.length - 1]);
                    for (int j = 0; j < line.lines.length; j++) {
                        w_.drawString(g, line.lines[j], popupX + 10, popupY + 10 + offset, 0, true);
                        offset += rowHeight;
                    }
                    if (line.iconIndex >= 0 && line.iconIndex != 3) g.drawImage(Resources.markIcons[line.iconIndex], (popupX + 10) + textWidth + 1, popupY + 12 + offset - rowHeight, 0, false); 
                }
            } else {
                g.setColor(0xffeeaa22);
                int _y_ = popupY + 10 + (offset += rowHeight / 2);
                g.fillRect(popupX + 15, _y_, popupWidth -30, 1, true);
                offset += rowHeight /2;
            }
        }
        
        Graphics.resetClip();
        Game.resetClip(g);
    }
}
