package game.ui.panel;

import app.battle.effect.Effects;
import app.chat.MathUtil;
import app.chat.PanelStyle;
import app.item.Animation2;
import app.item.Callback;
import app.item.Effect;
import app.item.Item;
import app.item.Monster;
import app.item.ScrollController;
import app.item.Sprite;
import app.session.Game;
import core.Clock;
import core.Graphics;
import core.ObjectList;

public final class InventoryPanel extends BaseScreen implements Callback {
    private int originX;
    private int originY;
    private int panelHeight;
    private int cellSize;
    private int headerHeight;
    private int centerX;
    private int centerY;
    public int frameCounter;
    private static int markId;
    private int columns;
    private int extraHeight;
    private int boxWidth;
    private boolean closing;
    private int[] labelOffsetX;
    private int[] choices;
    private boolean animating;
    public static ObjectList auxList;
    public static ObjectList bagItems;
    public static ObjectList avatarList;
    private ObjectList childList;
    public static Animation2 tooltip;
    private ScrollController scrollBar;
    private int[] slotX2;
    private int[] slotY2;
    private int frameX;
    private int frameY;
    private int frameWidth;
    private int frameHeight;
    private int cellSize2;
    private int selectedIndex;
    private int animFrame2;
    private int dapX;
    private int dapY;

    private void drawFrame(Graphics graphics) {
        int mainBoxLeft = originX + cellSize + 9, mainBoxTop = frameY + 2;
        int mainBoxRight = this.frameX + this.frameWidth + 2;
        int mainBoxBottom = this.frameHeight - 4;
        boolean closing = this.closing;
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
        int rowCount = bagSlotCount / columns + (Monster.threshold % columns != 0 ? 1 : 0);
        int cellSize_bag = 0;
        if (Clock.smallScreen && Graphics.mode == 3) {
        	cellSize_bag = -5;
        }
        
        this.scrollBar.configure(rowCount + 3, cellSize2 + 2, slotX2[0] - 10, slotY2[0] + 9 + 10, columns * cellSize2, 5 * cellSize2,
        		true, columns);
        int x_min = slotX2[0];
        int y_min = slotY2[0];
        
        int scrollBarX = this.slotX2[0] - 20, scrollBarY = this.slotY2[0] + 3 + 20;
        int scrollBarWidth = 142;
        int scrollBarHeight = cellSize_bag + 74 - 20;
        
        this.scrollBar.drawFrame(graphics, scrollBarX, scrollBarY, scrollBarWidth, scrollBarHeight);
        
        for (int i = 0; i < bagSlotCount; i++) {
            graphics.setColor(-14458807);
            graphics.drawRect(this.slotX2[0] + i % columns * cellSize2 + 2 - 5 - 10,
            		this.slotY2[0] + i / columns * cellSize2 + 10 - 2 + 5 -9 +20, cellSize2, cellSize2, true);
        }
        Item bagItem;
        for (int k = 0; k < auxList.size(); k++) {
            if ((bagItem = (Item)auxList.get(k)) != null) {
            	bagItem.drawLarge(graphics, this.slotX2[0] + k % columns * cellSize2 + 1, this.slotY2[0] + k / columns * cellSize2 + cellSize2 - 9 + 20, true);
            }
        }
        
        if (this.selectedIndex >= 0) {
        	 drawIcon(graphics, this.slotX2[0] + this.selectedIndex % columns * this.cellSize2 + 2 - 2,
        			 1 + this.slotY2[0] + this.selectedIndex / columns * this.cellSize2 + cellSize2 / 2 + 4 + 20 - 1, 3, true);
        }
        Graphics.resetClip();
        Game.resetClip(graphics);
        
        boolean isLandscape = Clock.landscape;
        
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
            if ((sprite = ZoneManager.findSprite((short)(markId + PanelStyle.iconOffset))) != null && sprite.image != null) {
            	graphics.drawImage(sprite.image, this.centerX, this.centerY, 3, false);
            } else {
                graphics.drawRegion(GameScreen.imgPointer, 0, Game.tick % 12 * Character.frameHeight, Character.frameWidth, Character.frameHeight, 0, this.centerX, this.centerY, 3, true);
            }
        }
        
        boolean isLandscape_2 = Clock.landscape;
        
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
            javax.microedition.lcdui.Image image2 = Effects.getImage(42);
            try {
                if (image != null) {
                    graphics.drawRegion(image, 0, this.animFrame2 * Effects.frameHeights[37], Effects.frameWidths[37], Effects.frameHeights[37], 0, this.centerX, this.centerY,
                    		Graphics.VCENTER | Graphics.HCENTER, false);
                }
                if (image2 != null) {
                    for (i = 0; i < 6; i++) {
                        graphics.drawRegion(image2, 0, this.animFrame2 * Effects.frameHeights[42], Effects.frameWidths[42], Effects.frameHeights[42], 0, this.centerX + this.dapX * MathUtil.cos(i * 60 + this.dapY) / 1024,
                        		this.centerY + this.dapX * MathUtil.sin(i * 60 + this.dapY) / 1024, Graphics.VCENTER | Graphics.HCENTER, false);
                    }
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
