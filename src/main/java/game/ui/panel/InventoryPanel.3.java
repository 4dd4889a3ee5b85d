package game.ui.panel;

import app.battle.effect.Effects;
import app.item.Animation2;
import app.item.Callback;
import game.core.item.Drawable;
import app.item.Effect;
import app.item.Item;
import app.item.Monster;
import app.item.PetController;
import app.item.ScrollController;
import app.item.Sprite2;
import app.session.Game;
import app.chat.MathUtil;
import core.Clock;
import core.Graphics;
import core.ObjectList;
import core.Font;
import core.Font;
import core.TextField;

public final class InventoryPanel extends BaseScreen implements Callback {
	private int originX;
	private int originY;
	private int panelWidth;
	private int panelHeight;
	private int cellSize;
	public int tab;
	private int titleHeight;
	private int centerX;
	private int centerY;
	public int clock;
	private int sceneLeft;
	private int sceneTop;
	public static boolean flagS;
	private static String[] tabNames;
	private String title;
	private TextField fieldExtra;
	public static boolean flagX;
	private int columns;
	private int extraHeight;
	private int boxX;
	private int boxWidth;
	private boolean closing;
	private boolean endMode;
	private boolean hasGem;
	private boolean enabled;
	private boolean closing2;
	private int[][] buttonPositions;
	private int[] offsets;
	private static Sprite2 buttonClose;
	private static Sprite2 buttonThird;
	private boolean animating;
	public static ObjectList auxList;
	public static ObjectList bagItems;
	public static Item bestItem;
	private static Item itemSlotC;
	private static Item catalystItem;
	private ObjectList childList;
	public static Animation2 tooltip;
	public static String statusText;
	private PetController petController;
	public static short[] rates;
	private ScrollController scrollBar;
	public static String cmdCenterLabel;
	private int[] slotX2;
	private int[] slotY2;
	private int frameX;
	private int frameY;
	private int frameWidth;
	private int frameHeight;
	private int cellSize2;
	private int selectedIndex;
	private int cursorKind;
	public static byte[] iconBytes;
	private Font[] counterLabels;
	private int animFrame2;
	private boolean blinking3;
	public static boolean soundOn;

	
	private void drawBoard(Graphics gfx) {
		  if(!flagX) return;
		  
		    int dx1 = this.frameX;
		    int dy1 = this.frameY + 2;
		    int w = this.frameWidth + 2;
		    int h = this.frameHeight - 4 - this.cellSize + this.extraHeight / 2;
		    gfx.setColor(-13232632);
		    gfx.fillRect(dx1, dy1, w, h, false);
		    gfx.setColor(-1596632);
		    gfx.fillRect(dx1 + 1, dy1 + 1, w - 2, h - 2, false);
		    gfx.setColor(-13232632);
		    gfx.fillRect(dx1 + 2, dy1 + 2, w - 4, h - 4, false);
		    gfx.setColor(-14864849);
		    gfx.fillRect(dx1 + 3, dy1 + 3, w - 6, h - 6, false);
		    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 7, dx1 + w, dy1 + h, Graphics.BOTTOM | Graphics.RIGHT, false);
		    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 1, dx1, dy1 + h, Graphics.BOTTOM | Graphics.LEFT, false);
		    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 0, dx1, dy1, Graphics.TOP | Graphics.LEFT, false);
		    gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 2, dx1 + w, dy1, Graphics.TOP | Graphics.RIGHT, false);
		    int x = this.originX + this.cellSize + 8;
		    int y = dy1;

		    // the filled side column is only drawn on screens wider than 200 pixels
		    if(Game.screenWidth > 200) {
		      gfx.setColor(-9751532);
		      gfx.fillRect(x + 3, y, 2 * this.cellSize - 6, h, false);
		      gfx.fillRect(x, y + 3, 2 * this.cellSize, h - 6, false);
		      gfx.setColor(-4891370);
		      gfx.drawLine(x + 3, y + 3 + h - 6 + 1, x + 2 * this.cellSize - 6, y + 3 + h - 6 + 1, false);
		      // blinks while the flag is set
		      if(this.blinking3 && Game.tick / 4 % 4 != 0) {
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
		    int off = (int)(Clock.fast && Graphics.mode == 3?-5:0);
		    this.scrollBar.configure(needRows + 3, this.cellSize2 + 2, this.slotX2[0] - 10, this.slotY2[0] + 9, this.columns * this.cellSize2, 5 * this.cellSize2, true, this.columns);

		    this.scrollBar.drawFrame(gfx, this.slotX2[0] - 20, this.slotY2[0] + 3, 142, off + 74);
		    
		    for(int i = 0; i < count; ++i) {
		      gfx.setColor(-14458807);
		      gfx.drawRect(this.slotX2[0] + i % this.columns * this.cellSize2 + 2 - 5 - 10, this.slotY2[0] + i / this.columns * this.cellSize2 + 10 - 2 + 5 - 9, this.cellSize2, this.cellSize2, true);
		    }
		    
		    for(int i = 0; i < bagItems.size(); ++i) {
		      Item item = (Item)bagItems.get(i);
		      if(item != null) {
		        item.drawMedium(gfx, this.slotX2[0] + i % this.columns * this.cellSize2 + 1, this.slotY2[0] + i / this.columns * this.cellSize2 + this.cellSize2 - 9, true);
		      }
		    }
		    
		    if(Game.touchMode) {
		      if(bagSelection >= 0 && bagSelection < bagItems.size()) {
		        drawIcon(gfx, this.slotX2[0] + bagSelection % this.columns * this.cellSize2 + 2 - 2, 1 + this.slotY2[0] + bagSelection / this.columns * this.cellSize2 + this.cellSize2 / 2 + 4, 3, true);
		      }

		      drawIcon(gfx, this.slotX2[0] - 40, 1 + this.slotY2[0], 3, true);
		    }

		    if(!Game.touchMode && bagSelection >= 0 && bagSelection < bagItems.size()) {
		      drawIcon(gfx, this.slotX2[0] + bagSelection % this.columns * this.cellSize2 + 2 - 1, this.slotY2[0] + bagSelection / this.columns * this.cellSize2 + this.cellSize2 / 2 + 4, 3, true);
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
	    int x1 = (this.originY + this.titleHeight - 18) / 2 + (this.originY + this.titleHeight - 18) / 2 - 1;
	    int y1 = this.originX;
	    g.drawRegion(GameScreen.buttonImages[2], 0, 0, Graphics.getImageWidth(GameScreen.buttonImages[2]), Graphics.imageHeight(GameScreen.buttonImages[2]) / 2, 0, y1, x1, 0, false);
	    g.drawRegion(GameScreen.buttonImages[2], 0, Graphics.imageHeight(GameScreen.buttonImages[2]) / 2, Graphics.getImageWidth(GameScreen.buttonImages[2]), Graphics.imageHeight(GameScreen.buttonImages[2]) / 2, 0, y1, x1 + 10, 0, false);
	    int w;
	    if(GameScreen.player.hpCurrent > 0L) {
	      w = (int)(GameScreen.player.hpCurrent * 60L / GameScreen.player.hpMax);
	      if(w <= 0) {
	        w = 1;
	      } else if(w > 60) {
	        w = 60;
	      }

	      g.drawRegion(GameScreen.buttonImages[1], 0, 0, w, Graphics.imageHeight(GameScreen.buttonImages[1]) / 2, 0, y1 + 1, x1 + 1, 0, true);
	    }

	    if(GameScreen.player.currentMp > 0) {
	      w = GameScreen.player.currentMp * 60 / GameScreen.player.maxMp;
	      if(w <= 0) {
	        w = 1;
	      } else if(w > 60) {
	        w = 60;
	      }

	      g.drawRegion(GameScreen.buttonImages[1], 0, Graphics.imageHeight(GameScreen.buttonImages[1]) / 2, w, Graphics.imageHeight(GameScreen.buttonImages[1]) / 2, 0, y1 + 1, x1 + 11, 0, true);
	    }

	    Font.TextDrawer.drawString(g, String.valueOf(GameScreen.player.hpCurrent) + "/" + GameScreen.player.hpMax, y1 + 30, x1, 2, false);
	    Font.TextDrawer.drawString(g, String.valueOf(GameScreen.player.currentMp) + "/" + GameScreen.player.maxMp, 30 + y1, 10 + x1, 2, false);
	  }

	  if(Game.touchMode) {
	    int x1 = (this.originY + this.titleHeight - 14) / 2 + (this.originY + this.titleHeight - 14) / 2 - 4;
	    int y1 = this.boxX + this.boxWidth - 42;
	    String name = MathUtil.formatNumber(GameScreen.player.name);
	    String gold = MathUtil.formatNumber((long) GameScreen.player.gold);
	    int w = 0;
	    if(Clock.largeFontMode) {
	      w = -3;
	    }

	    if(Clock.fast) {
	      w = -1;
	    }

	    g.drawRegion(GameScreen.statIcons, 0, 7, 9, 7, 0, y1 + 5, x1, 0, false);
	    Font.TextDrawer.drawString(g, name, y1, x1 + w - 1, 1, false);
	    g.drawRegion(GameScreen.statIcons, 0, 0, 9, 7, 0, y1 + 5, x1 + 11, 0, false);
	    Font.TextDrawer.drawString(g, gold, y1, x1 + 10 + w, 1, false);
	  } else {
	    String name = MathUtil.formatNumber(GameScreen.player.name);
	    String gold = MathUtil.formatNumber((long) GameScreen.player.gold);
	    int w1 = Font.TextDrawer.measure(name);
	    int w2 = Font.TextDrawer.measure(gold);
	    int maxW = w1 > w2?w1:w2;
	    int x2 = Game.screenWidth - 50;
	    x2 -= maxW;
	    if(!Game.touchMode) {
	      x2 = 10;
	    }

	    byte yGold = 14;
	    byte yName = 5;
	    g.drawRegion(GameScreen.statIcons, 0, 7, 9, 7, 0, x2, yName, 0, false);
	    Font.TextDrawer.drawString(g, name, x2 + 10, 3, 0, false);
	    g.drawRegion(GameScreen.statIcons, 0, 0, 9, 7, 0, x2, yGold, 0, false);
	    Font.TextDrawer.drawString(g, gold, x2 + 10, yGold, 0, false);
	  }

	}

	private void updateLabel() {
	  // these tabs keep their current title
	  if(this.tab != 12 && this.tab != 8 && this.tab != 9 && this.tab != 10 && this.tab != 11 && this.tab != 4) {
	    this.title = this.tab < tabNames.length?tabNames[this.tab]:"";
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

		    int rows = slotCount / this.columns + (Monster.threshold % this.columns != 0?1:0);
		    int off = (int)(Clock.fast && Graphics.mode == 3?-5:0);
		    this.scrollBar.configure(rows + 3, this.cellSize2 + 2, this.slotX2[0] - 10, this.slotY2[0] + 9 + 10, this.columns * this.cellSize2, 5 * this.cellSize2, true, this.columns);
 
		    this.scrollBar.drawFrame(gfx, this.slotX2[0] - 20, this.slotY2[0] + 3 + 20, 142, off + 74 - 20);

		    for(int i = 0; i < slotCount; ++i) {
		      gfx.setColor(-14458807);
		      gfx.drawRect(this.slotX2[0] + i % this.columns * this.cellSize2 + 2 - 5 - 10, this.slotY2[0] + i / this.columns * this.cellSize2 + 10 - 2 + 5 - 9 + 20, this.cellSize2, this.cellSize2, true);
		    }

		    for(int i = 0; i < auxList.size(); ++i) {
		      Item item = (Item)auxList.get(i);
		      if(item != null) {
		        item.drawMedium(gfx, this.slotX2[0] + i % this.columns * this.cellSize2 + 1, this.slotY2[0] + i / this.columns * this.cellSize2 + this.cellSize2 - 9 + 20, true);
		      }
		    }

		    if(this.selectedIndex >= 0) {
			      gfx.setColor(-1);
			      gfx.drawRect(this.slotX2[0] + this.selectedIndex % this.columns * this.cellSize2 + 2 - 1 - 13, 1 + this.slotY2[0] + this.selectedIndex / this.columns * this.cellSize2 + this.cellSize2 / 2 + 4 + 7, 25, 25, true);
		    }

		    Graphics.resetClip();
		    Game.resetClip(gfx);
		    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, this.originX + 1 + this.boxWidth - 15, this.originY + this.panelHeight, Graphics.BOTTOM | Graphics.LEFT, false);
		    gfx.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, this.originX + this.boxWidth + 1 - 15, this.originY + this.titleHeight, Graphics.TOP | Graphics.LEFT, false);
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
		    gfx.fillRect(this.originX + this.boxWidth - 15, this.originY + this.titleHeight + 2, 1, this.panelHeight - this.titleHeight - 3, false);
		    gfx.setColor(-11262464);
		    gfx.fillRect(this.originX + this.boxWidth - 1 - 15, this.originY + this.titleHeight + 2 + 1, 1, this.panelHeight - this.titleHeight - 3 - 2, false);
		    gfx.fillRect(this.originX + this.boxWidth + 1 - 15, this.originY + this.titleHeight + 2 + 1, 1, this.panelHeight - this.titleHeight - 3 - 2, false);

		    if(tooltip != null) {
		      tooltip.drawAt(gfx, this.centerX, this.centerY - 30);
		    }

		    for(int i2 = 0; i2 < this.childList.size(); ++i2) {
		      Drawable eff = (Effect)this.childList.get(i2);
		      if(eff != null) {
		        eff.draw(gfx);
		      }
		    }

		    if(this.animating) {
		      javax.microedition.lcdui.Image upperImage = Effects.getImage(37);
		      javax.microedition.lcdui.Image lowerImage = Effects.getImage(42);
		      
		      try {
		        if(upperImage != null) {
		          gfx.drawRegion(upperImage, 0, this.animFrame2 * Effects.frameWidths[37], Effects.frameHeights[37], Effects.frameWidths[37], 0, this.centerX, this.centerY - 30 + 10, Graphics.HCENTER | Graphics.VCENTER, false);
		        }

		        if(lowerImage != null) {
		          gfx.drawRegion(lowerImage, 0, this.animFrame2 * Effects.frameWidths[42], Effects.frameHeights[42], Effects.frameWidths[42], 0, this.centerX - 42 + 10, this.centerY + 30, Graphics.HCENTER | Graphics.VCENTER, false);
		          if(catalystItem != null) {
		            gfx.drawRegion(lowerImage, 0, this.animFrame2 * Effects.frameWidths[42], Effects.frameHeights[42], Effects.frameWidths[42], 0, this.centerX + 42 - 10, this.centerY + 30, Graphics.HCENTER | Graphics.VCENTER, false);
		          }
		        }
		        return;
		      } catch (Exception error) {
			      error.printStackTrace();
			      return;
		      }
	    }
	  }


}
