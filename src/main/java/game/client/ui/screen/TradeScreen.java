/*
 * Draws and drives a trading panel centered on the screen with three tabs: the player's bag, the
 * player's own offer with a coin amount, and the partner's offer, which is shown once the partner
 * has locked. The four Sprite2 buttons call back into onEvent with an action number. onEvent
 * copies bag items into the offer, removes them, sends the offer and coins through PacketSender,
 * or sends the accept command. update polls the item grid's scroll controller to pick a slot and
 * fills the side info pane through showInfo, while handleClick routes taps to the tabs and
 * buttons. layout must run first, because it creates the lists, scroll controllers, text field and
 * buttons that every other method uses; openChild resets the per-trade state.
 */
package game.client.ui.screen;

import core.Graphics;
import core.ObjectList;
import core.Clock;
import app.item.Callback;
import app.item.Sprite2;
import game.ui.panel.BaseScreen;
import app.item.Item;
import app.item.Stat;
import app.item.ScrollResult;
import app.item.ScrollController;
import app.item.Strings;
import app.session.Game;
import app.net.PacketSender;
import app.chat.MathUtil;
import core.Font;
import core.TextField;
import game.ui.panel.GameScreen;
import game.ui.panel.MenuLine;
import java.util.ArrayList;
import java.util.List;
import game.ui.panel.Resources;
public final class TradeScreen extends BaseScreen implements Callback {
   /**
    * Created on the first getInstance call and returned on every later call.
    */
   private static TradeScreen instance;
   /**
    * The four buttons are static and rebuilt on each layout call. Each is registered with this
    * screen as its Callback and carries an action number from 0 to 3, which onEvent switches on.
    */
   private static Sprite2 addButton;
   private static Sprite2 removeButton;
   private static Sprite2 lockButton;
   private static Sprite2 acceptButton;
   /**
    * Filled by initTabs; a tab's position in this list is the tabIndex that draw, handleClick and
    * update switch on.
    */
   public List<Tab> tabs;
   private Tab selectedTab;
   /**
    * 0 shows the bag, 1 the own offer and coin field, 2 the partner's offer.
    */
   private int tabIndex;
   private int panelX;
   private int panelY;
   /**
    * Panel geometry is computed once in layout from the screen size; draw and the hit tests read
    * these values and never recompute them.
    */
   private int panelWidth2;
   private int panelHeight;
   private int titleHeight;
   private int padding;
   private int bodyY;
   private int bodyHeight;
   private int listY;
   private int listHeight;
   private int rightX;
   private int rightWidth;
   private int slotSize;
   /**
    * The grid is 7 slots per row of 26 px each, so it is 182 px wide, and its viewport shows 5
    * rows.
    */
   private int slotsPerRow;
   private ScrollController itemGrid;
   private ScrollController infoScroll;
   /**
    * Set through setItemBag and never copied; addToTrade copies items out of it instead of moving
    * them.
    */
   private ObjectList itemBag;
   /**
    * Size of itemBag rounded up to whole rows, so the last row is drawn with empty slots.
    */
   private int itemBagSlots;
   private TextField moneyInput;
   /**
    * Holds copies built by addToTrade, never the bag's own Item objects.
    */
   private ObjectList tradeBag;
   /**
    * Read by draw only while partnerReady is true; openChild clears it if it exists.
    */
   public ObjectList partnerBag;
   public int partnerGold;
   /**
    * Cleared by openChild. While it is true, the add, lock and remove buttons are neither drawn
    * nor handled, and the coin field takes no keys.
    */
   public boolean myReady;
   public boolean partnerReady;
   private boolean closeHovered;
   private boolean infoVisible;
   /**
    * Entries built by the item's buildInfoList; a null entry, or one without lines, is drawn as a
    * separator row.
    */
   private ObjectList infoLines;
   /**
    * Rows the info scroll spans: one per separator plus one per wrapped text line.
    */
   private int infoLineCount;
   private int starTotal;
   /**
    * Full stars to draw in the first star row; starTotal keeps the value before halving, and
    * halfStar is set when that value is odd.
    */
   private int stars;
   private boolean halfStar;
   /**
    * Second star row, used only for items whose getTypeItem is 55 and whose star value exceeds 16.
    */
   private int extraStars;
   private int extraStarTotal;
   private boolean extraHalfStar;
   private int rowHeight;
   private int closeX;
   private int closeY;
   private int closeHeight;
   private int closeWidth;
   /**
    * 7 × 5 = 35 slots, used as the fixed slot count for the own-offer and partner grids.
    */
   public int visibleCount;
   /**
    * Set by openChild and cleared by close, so a second close call sends nothing and does not
    * reactivate child again.
    */
   private boolean tradeOpen;
   /**
    * Slot index in whatever list the shown tab displays; set from the grid's result in update and
    * read by onEvent and paintItemGrid.
    */
   private int selectedIndex;

   public static TradeScreen getInstance() {
      if (instance == null) {
         instance = new TradeScreen();
      }

      return instance;
   }

   /**
    * Builds all geometry, widgets and tabs at once, so the screen is usable as soon as it is
    * constructed.
    */
   public TradeScreen() {
      this.layout();
   }

   /**
    * Example on an 800×480 screen: panelX = 400 − 150 = 250, panelY = 240 − 100 = 140, bodyY = 140
    * + 35 + 5 = 180, bodyHeight = 200 − 40 = 160.
    */
   @Override
   public final void layout() {
      this.panelWidth2 = 300;
      this.panelHeight = 200;
      this.panelX = Game.screenWidth / 2 - this.panelWidth2 / 2;
      this.panelY = Game.screenHeight / 2 - this.panelHeight / 2;
      this.titleHeight = 35;
      this.padding = 5;
      this.bodyY = this.panelY + this.titleHeight + this.padding;
      this.bodyHeight = this.panelHeight - (this.titleHeight + this.padding);
      this.listY = this.bodyY;
      this.listHeight = this.bodyHeight;
      this.slotsPerRow = 7;
      this.slotSize = 26;
      this.rowHeight = 12;
      this.visibleCount = this.slotsPerRow * 5;
      // 300 − 7 × 26 − 2 = 116 px for the info pane, which starts 184 px right of panelX, next to
      // the 182 px grid.
      this.rightWidth = this.panelWidth2 - this.slotsPerRow * this.slotSize - 2;
      this.rightX = this.panelX + (this.panelWidth2 - this.rightWidth);
      // The close image holds two stacked states, picked in draw by closeHovered × closeHeight, so
      // one state is half the image's height.
      int closeHalfHeight = Graphics.imageHeight(GameScreen.buttonImages[4]) / 2;
      int closeWidth = Graphics.getImageWidth(GameScreen.buttonImages[4]);
      this.closeX = this.panelX + this.panelWidth2 - closeWidth;
      // Places the close button above the panel, with its bottom edge 3 px above panelY.
      this.closeY = this.panelY - closeHalfHeight - 3;
      this.closeHeight = closeHalfHeight;
      this.closeWidth = closeWidth;
      // Every layout call replaces these lists, so any earlier offer and info lines are dropped.
      this.tabs = new ArrayList<>();
      this.itemGrid = new ScrollController();
      this.infoScroll = new ScrollController();
      this.infoLines = new ObjectList(0);
      this.tradeBag = new ObjectList(0);
      this.moneyInput = new TextField();
      this.moneyInput.width = 100;
      this.moneyInput.height = BaseScreen.lineHeight + 4;
      this.moneyInput.x = this.panelX + 10;
      // bodyY + 25 − height puts the field's bottom on the separator that draw paints at bodyY +
      // 25.
      this.moneyInput.y = this.bodyY + (25 - this.moneyInput.height);
      this.moneyInput.setPlaceholder("Nhập xu muốn gửi");
      addButton = new Sprite2(Strings.addLabel, this, 0);
      removeButton = new Sprite2(Strings.textRemove, this, 1);
      lockButton = new Sprite2(Strings.lockLabel, this, 2);
      acceptButton = new Sprite2(Strings.acceptLabel, this, 3);
      // Add, lock and accept share one spot under the panel's right edge. They never show
      // together: add and lock need myReady false, and accept needs myReady true. Remove sits to
      // the left of lock.
      addButton.setPosition(this.panelX + this.panelWidth2 - addButton.width, this.panelY + this.panelHeight + 3);
      lockButton.setPosition(this.panelX + this.panelWidth2 - lockButton.width, this.panelY + this.panelHeight + 3);
      acceptButton.setPosition(this.panelX + this.panelWidth2 - acceptButton.width, this.panelY + this.panelHeight + 3);
      removeButton.setPosition(this.panelX + this.panelWidth2 - removeButton.width - lockButton.width - 3, this.panelY + this.panelHeight + 3);
      this.initTabs();
   }

   /**
    * tabY = panelY + 17 − 12 = panelY + 5, so the 25 px tabs fit inside the 35 px title band; tabs
    * start 80 px apart, leaving a 10 px gap between them. On the first layout selectedTab is still
    * null, so selectTab(0) takes effect even though tabIndex is already 0.
    */
   private void initTabs() {
      this.tabs.clear();
      int tabY = this.panelY + this.titleHeight / 2 - 12;
      int tabX = this.panelX + 10;
      this.tabs.add(new Tab("Hành trang", tabX, tabY, 70));
      this.tabs.add(new Tab("Bản thân", tabX + 80, tabY, 70));
      this.tabs.add(new Tab("Đối phương", tabX + 80 + 80, tabY, 70));
      this.selectTab(0);
   }

   /**
    * Rounds the size up to a multiple of 7: for 10 items, 10 + (7 − 3) % 7 = 14; for 14 items, 14
    * + 0 = 14. An empty bag gives 0 slots, which draws the empty-list message. The bag must be
    * non-null because size() is called on it.
    */
   public final void setItemBag(ObjectList bag) {
      int size = bag.size();
      if (size > 0) {
         this.itemBagSlots = size + (this.slotsPerRow - size % this.slotsPerRow) % this.slotsPerRow;
      } else {
         this.itemBagSlots = 0;
      }

      this.itemBag = bag;
   }

   /**
    * Action numbers 0 to 3 come from the add, remove, lock and accept buttons. Action 20 reads the
    * amount typed in Game.inputDialog. Each action reads selectedIndex as set by update.
    */
   @Override
   public final void onEvent(int action, Object data) {
      Item item;
      switch(action) {
         case 0:
            if (this.selectedIndex >= 0 && this.selectedIndex < this.itemBag.size()) {
               item = (Item)this.itemBag.get(this.selectedIndex);
               if (item != null) {
                  // -1 asks addToTrade to copy the whole stack count.
                  this.addToTrade(item, -1);
               }
            }
            break;
         case 1:
            if (this.selectedIndex >= 0 && this.selectedIndex < this.tradeBag.size()) {
               Item selected = (Item)this.tradeBag.get(this.selectedIndex);
               // addToTrade rejects repeated ids, so at most one offer entry matches and the loop
               // stops at that one.
               int i = 0;

               while(true) {
                  if (i >= this.tradeBag.size()) {
                     break;
                  }

                  item = (Item)this.tradeBag.get(i);
                  if (item.id == selected.id) {
                     this.tradeBag.remove(item);
                     break;
                  }

                  ++i;
               }
            }
            break;
         case 2:
            if (!this.myReady) {
               // An empty field counts as 0 coins. Negative input, or text that Integer.parseInt
               // rejects (caught below), shows the same message and sends nothing.
               try {
                  int coins = 0;
                  if (!this.moneyInput.getText().isEmpty()) {
                     coins = Integer.parseInt(this.moneyInput.getText());
                  }

                  if (coins < 0) {
                     Game.showMessage("Số xu nhập vào không phù hợp.");
                  } else {
                     PacketSender.getInstance().sendEntries(0, null, coins, this.tradeBag);
                  }
               } catch (Exception e) {
                  Game.showMessage("Số xu nhập vào không phù hợp.");
               }
            }
            break;
         case 3:
            // The accept command is sent only when both sides have locked, which is the same
            // condition under which the button is drawn.
            if (this.myReady && this.partnerReady) {
               PacketSender.getInstance().sendCommand(1);
            }
            break;
         case 20:
            // The dialog is closed before parsing, so every error path below still closes it.
            // Example: with an item count of 5, typing 7 is refused and typing 3 adds a copy with
            // count 3.
            try {
               String text = Game.inputDialog.textField.getText();
               Game.closeDialog();
               if (text.equals("")) {
                  break;
               }

               int amount = Integer.parseInt(text);
               if (amount < 0) {
                  Game.showMessage("Số lượng không phù hợp.");
                  break;
               }

               if (this.selectedIndex >= 0 && this.selectedIndex < this.itemBag.size()) {
                  item = (Item)this.itemBag.get(this.selectedIndex);
                  if (item.count < amount) {
                     Game.showMessage("Số lượng không đủ.");
                     break;
                  }

                  this.addToTrade(item, amount);
               }
            } catch (Exception e) {
               Game.showMessage("Có lỗi xảy ra, vui lòng chỉ nhập số.");
            }
      }

   }

   /**
    * Only the id is compared, so a second stack of the same item cannot be offered. The copy gets
    * its own Stat objects, so changing the offer never changes the bag item. A count of -1 means
    * the source's full count.
    */
   private void addToTrade(Item source, int count) {
      for(int i = 0; i < this.tradeBag.size(); ++i) {
         if (((Item)this.tradeBag.get(i)).id == source.id) {
            Game.showMessage("Đã có item này.");
            return;
         }
      }

      Item copy;
      (copy = new Item()).id = source.id;
      copy.price = source.price;
      copy.level = source.level;
      copy.paintColor = source.paintColor;
      copy.timeOrValue = source.timeOrValue;
      copy.iconId = source.iconId;
      copy.state = source.state;
      copy.colorItem = source.colorItem;
      copy.buyCoin = source.buyCoin;
      copy.buyGold = source.buyGold;
      copy.infoIndex = source.infoIndex;
      if (count == -1) {
         copy.count = source.count;
      } else {
         copy.count = count;
      }

      for(int i = 0; i < source.attributes.size(); ++i) {
         Stat option = (Stat)source.attributes.get(i);
         Stat optionCopy;
         (optionCopy = new Stat()).typeId = option.typeId;
         optionCopy.value = option.value;
         optionCopy.color = option.color;
         optionCopy.extra = option.extra;
         copy.attributes.add(optionCopy);
      }

      this.tradeBag.add(copy);
   }

   /**
    * Draws the screen underneath first, then clips to the panel so the tiled background and frames
    * cannot spill out.
    */
   @Override
   public final void draw(Graphics g) {
      if (this.child != null) {
         this.child.draw(g);
      }

      Game.resetClip(g);
      g.clipRect(this.panelX, this.panelY, this.panelWidth2, this.panelHeight);

      // 300 / 32 + 1 = 10 columns and 200 / 32 + 1 = 7 rows of 32 px tiles cover 320×224; the clip
      // trims the excess, and each row is shifted up by 5 px.
      for(int col = 0; col < this.panelWidth2 / 32 + 1; ++col) {
         for(int row = 0; row < this.panelHeight / 32 + 1; ++row) {
            g.drawImage(Resources.tileImage, this.panelX + (col << 5), this.panelY + (row << 5) - 5, 0, true);
         }
      }

      for(Tab tab : this.tabs) {
         int centerY = tab.y + 13;
         // The number of 12 px pieces, rounded up: a 70 px tab needs 6. Pieces 1 to 4 come from
         // the source row at y 25, and the two end caps are drawn separately below.
         int pieces = tab.width / 12 + (tab.width % 12 == 0 ? 0 : 1);

         for(int i = 0; i < pieces; ++i) {
            if (i != 0 && i != pieces - 1) {
               g.drawRegion(Resources.frameImages[5], 0, 25, 12, 25, 0, tab.x + i * 12, centerY, Graphics.VCENTER | Graphics.LEFT, false);
            }
         }

         g.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 0, tab.x, centerY, Graphics.VCENTER | Graphics.LEFT, false);
         // The right cap uses the same source region as the left cap with transform 2, anchored at
         // the tab's right edge.
         g.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 2, tab.x + tab.width, centerY, Graphics.VCENTER | Graphics.RIGHT, false);
         if (tab.selected) {
            Font.titleFont.drawString(g, tab.label, tab.x + tab.width / 2, centerY - 6, 2, false);
         } else {
            Font.tabFont.drawString(g, tab.label, tab.x + tab.width / 2, centerY - 6, 2, false);
         }
      }

      g.setColor(-11262464);
      paintFrame(g, this.panelX, this.panelY, this.panelWidth2, this.titleHeight, true);
      paintFrame(g, this.panelX, this.bodyY, this.panelWidth2 - this.rightWidth + 2, this.bodyHeight, true);
      paintFrame(g, this.rightX, this.bodyY, this.rightWidth, this.bodyHeight, true);
      // 185 px with the default sizes; this is used to center text in the left section and to end
      // the separator line.
      int leftWidth = this.panelWidth2 - this.rightWidth + 1;
      // Boundary between the left section's 25 px header band and the grid, which paintItemGrid
      // starts 3 px below.
      int lineY = this.bodyY + 25;
      int lineX1 = this.panelX + 2;
      int lineX2 = this.panelX + leftWidth;
      // separator under the left panel's header: two dark strokes with a light one between them
      boolean horizontal = true;
      boolean vertical = lineX1 == lineX2;
      g.setColor(-9751532);
      g.drawLine(lineX1, lineY, lineX2, lineY, false);
      g.drawLine(vertical ? lineX1 + 2 : lineX1, horizontal ? lineY + 2 : lineY, vertical ? lineX2 + 2 : lineX2, horizontal ? lineY + 2 : lineY, false);
      g.setColor(-4034289);
      g.drawLine(vertical ? lineX1 + 1 : lineX1, horizontal ? lineY + 1 : lineY, vertical ? lineX2 + 1 : lineX2, horizontal ? lineY + 1 : lineY, false);
      // Tab 0 draws a header and the bag using itemBagSlots; tab 1 draws the coin field and the
      // offer using 35 slots; tab 2 draws the partner's coins and items only after the partner has
      // locked, and a waiting message otherwise.
      switch(this.tabIndex) {
         case 0:
            Font.titleFont.drawString(g, "Chọn vật phẩm để giao dịch", this.panelX + leftWidth / 2, this.bodyY + 13 - 6, 2, false);
            this.paintItemGrid(g, this.itemBag, this.itemBagSlots, leftWidth, lineY);
            if (!this.myReady) {
               addButton.paint(g);
            }
            break;
         case 1:
            this.moneyInput.draw(g);
            this.paintItemGrid(g, this.tradeBag, this.visibleCount, leftWidth, lineY);
            if (!this.myReady) {
               lockButton.paint(g);
               removeButton.paint(g);
            }
            break;
         case 2:
            if (this.partnerReady) {
               int moneyY = this.bodyY + 13 - 3;
               int moneyX = this.panelX + 10;
               String money = MathUtil.formatNumber(this.partnerGold);
               int textOffset = 0;
               // Both flags may be set; fast is checked last, so it wins with -1.
               if (Clock.largeFontMode) {
                  textOffset = -3;
               }

               if (Clock.fast) {
                  textOffset = -1;
               }

               g.drawRegion(GameScreen.currencyIcons, 0, 7, 9, 7, 0, moneyX, moneyY, 0, false);
               Font.titleFont.drawString(g, money, moneyX + 15, moneyY + textOffset - 1, 0, false);
               this.paintItemGrid(g, this.partnerBag, this.visibleCount, leftWidth, lineY);
            } else {
               Font.titleFont.drawString(g, "Đối phương chưa khóa giao dịch", this.panelX + leftWidth / 2, this.bodyY + 13 - 6, 2, false);
            }
      }

      // The accept button is drawn on every tab once both sides are ready.
      if (this.myReady && this.partnerReady) {
         acceptButton.paint(g);
      }

      if (this.infoVisible) {
         Font.smallFont.drawString(g, " ", -10, -10, 1, false);
         Game.resetClip(g);
         // Configured again on every frame: infoLineCount + 1 rows of 12 px over the right pane, 8
         // px shorter than the body.
         this.infoScroll.configure(this.infoLineCount + 1, this.rowHeight, this.rightX, this.listY, this.rightWidth, this.listHeight - 8, true, 0);
         this.infoScroll.drawFrame(g, this.infoScroll.viewX, this.infoScroll.viewY + 2, this.infoScroll.viewWidth, this.infoScroll.viewHeight + 4);
         int lineOffset = 0;

         for(int i = 0; i < this.infoLines.size(); ++i) {
            MenuLine line;
            // A separator takes one row, with its 1 px line drawn in the middle of the row.
            if ((line = (MenuLine)this.infoLines.get(i)) == null || line.lines == null) {
               g.setColor(-1136094);
               int middle;
               g.fillRect(this.rightX + 15, this.listY + 10 + (middle = lineOffset + this.rowHeight / 2), this.rightWidth - 30, 1, true);
               lineOffset = middle + this.rowHeight / 2;
            } else {
               Font font = line.font;
               // The star rows are inserted before the second entry, which pushes that entry and
               // all later ones down by one row, or by two rows when extraStars is non-zero.
               if (i == 1) {
                  // star rows below the item name
                  lineOffset += this.rowHeight;
                  if (this.starTotal > 1) {
                     for(int star = 0; star < this.stars; ++star) {
                        g.drawRegion(Resources.starImage, 0, 0, 10, 10, 0, this.rightX + 15 + star * 11, this.listY + lineOffset + 3, 3, true);
                     }
                  }

                  // The half star follows the full stars at 11 px spacing. When starTotal is at
                  // most 1, no full stars are drawn and the half star sits at the row start.
                  if (this.halfStar) {
                     g.drawRegion(Resources.starImage, 0, 40, 10, 10, 0, this.rightX + 15 + (this.starTotal > 1 ? this.stars * 11 : 0), this.listY + lineOffset + 3, 3, true);
                  }

                  if (this.extraStars > 0) {
                     lineOffset += this.rowHeight;
                     if (this.extraStarTotal > 1) {
                        for(int star = 0; star < this.extraStars; ++star) {
                           g.drawRegion(Resources.starImage, 0, 0, 10, 10, 0, this.rightX + 15 + star * 11, this.listY + lineOffset + 3, 3, true);
                        }
                     }

                     if (this.extraHalfStar) {
                        g.drawRegion(Resources.starImage, 0, 40, 10, 10, 0, this.rightX + 15 + (this.extraStarTotal > 1 ? this.extraStars * 11 : 0), this.listY + lineOffset + 3, 3, true);
                     }
                  }
               }

               if (line.lines != null && line.lines[line.lines.length - 1] != null && font != null && line.lines[line.lines.length - 1] != null) {
                  // Icon index 3 changes the font instead of adding an icon. lastWidth is measured
                  // after this change, so an icon lines up with the text as it is drawn.
                  if (line.iconIndex >= 0 && line.iconIndex == 3) {
                     font = Font.highlightFont;
                  }

                  int lastWidth = font.measure(line.lines[line.lines.length - 1]);

                  for(int k = 0; k < line.lines.length; ++k) {
                     font.drawString(g, line.lines[k], this.rightX + 10, this.listY + 10 + lineOffset, 0, true);
                     lineOffset += this.rowHeight;
                  }

                  if (line.iconIndex >= 0 && line.iconIndex != 3) {
                     // After the loop, lineOffset − rowHeight is the last wrapped line's row, so
                     // the icon sits 1 px right of that line's end.
                     g.drawImage(Resources.markIcons[line.iconIndex], this.rightX + 10 + lastWidth + 1, this.listY + 12 + lineOffset - this.rowHeight, 0, false);
                  }
               }
            }
         }

         Graphics.resetClip();
         Game.resetClip(g);
      }

      g.fillRect(0, 0, 0, 0, false);
      // The close button is drawn only in touch mode, because update handles it only then; the
      // source row follows the hover state.
      if (Game.touchMode) {
         g.drawRegion(GameScreen.buttonImages[4], 0, (this.closeHovered ? 1 : 0) * this.closeHeight, this.closeWidth, this.closeHeight, 0, this.closeX, this.closeY, 0, false);
      }

      // own coin and gem balance beside the close button
      int moneyY = this.closeY + 2;
      // The player's coin count is drawn with the icon 5 px right of moneyX; the gem count is
      // drawn about 10 px lower using the icon row at y 0.
      int moneyX = this.panelX + this.panelWidth2 - 42;
      String gold = MathUtil.formatNumber(GameScreen.player.gold);
      String gems = MathUtil.formatNumber(GameScreen.player.gems);
      int textOffset = 0;
      if (Clock.largeFontMode) {
         textOffset = -3;
      }

      if (Clock.fast) {
         textOffset = -1;
      }

      g.drawRegion(GameScreen.currencyIcons, 0, 7, 9, 7, 0, moneyX + 5, moneyY, 0, false);
      Font.numberFont.drawString(g, gold, moneyX, moneyY + textOffset - 1, 1, false);
      g.drawRegion(GameScreen.currencyIcons, 0, 0, 9, 7, 0, moneyX + 5, moneyY + 11, 0, false);
      Font.numberFont.drawString(g, gems, moneyX, moneyY + 10 + textOffset, 1, false);
      Game.resetClip(g);
   }

   /**
    * Draws three nested rectangles, dark outside and inside with a lighter one between them. It
    * then draws the same 8×8 region once at each corner, using transforms 0, 1, 2 and 7 anchored
    * at the matching corner.
    */
   private static void paintFrame(Graphics g, int x, int y, int width, int height, boolean filled) {
      g.setColor(-9751532);
      g.drawRect(x, y, width, height, false);
      g.drawRect(x + 2, y + 2, width - 4, height - 4, false);
      g.setColor(-4034289);
      g.drawRect(x + 1, y + 1, width - 2, height - 2, false);
      g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, x + width + 1, y + height + 1, Graphics.BOTTOM | Graphics.RIGHT, false);
      g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, x, y + height + 1, Graphics.BOTTOM | Graphics.LEFT, false);
      g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, x, y, Graphics.TOP | Graphics.LEFT, false);
      g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, x + width + 1, y, Graphics.TOP | Graphics.RIGHT, false);
   }

   /**
    * rows = ceil(slotCount / 7): 35 slots give 5 rows and 14 give 2. The viewport is fixed at
    * 182×130 px, so any further rows scroll through itemGrid.
    */
   private void paintItemGrid(Graphics g, ObjectList items, int slotCount, int areaWidth, int top) {
      Font.smallFont.drawString(g, " ", -10, -10, 1, false);
      if (slotCount > 0 && items.size() > 0) {
         int rows = slotCount / this.slotsPerRow + (slotCount % this.slotsPerRow != 0 ? 1 : 0);
         int gridX = this.panelX + 2;
         int gridY = top + 3;
         this.itemGrid.configure(rows, this.slotSize, gridX, gridY, this.slotsPerRow * this.slotSize, 5 * this.slotSize, true, this.slotsPerRow);
         this.itemGrid.drawFrame(g, this.itemGrid.viewX - 1, this.itemGrid.viewY, this.itemGrid.viewWidth + 2, this.itemGrid.viewHeight + 2);

         // Every slot gets a background, but items are drawn only for indexes below items.size(),
         // so trailing slots stay empty. Slot i sits at column i % 7 and row i / 7; for example, i
         // = 9 is placed at gridX + 52, gridY + 26.
         for(int i = 0; i < slotCount; ++i) {
            g.setColor(-16114410);
            g.fillRect(gridX + i % this.slotsPerRow * this.slotSize, gridY + i / this.slotsPerRow * this.slotSize, this.slotSize, this.slotSize, true);
            g.setColor(-14458807);
            g.drawRect(gridX + i % this.slotsPerRow * this.slotSize, gridY + i / this.slotsPerRow * this.slotSize, this.slotSize, this.slotSize, true);
         }

         for(int i = 0; i < slotCount; ++i) {
            if (i < items.size()) {
               Item item = (Item)items.get(i);
               item.drawLarge(g, gridX + i % this.slotsPerRow * this.slotSize + this.slotSize / 2 + 1, gridY + i / this.slotsPerRow * this.slotSize + this.slotSize / 2 + 1, true);
            }
         }

         if (this.selectedIndex >= 0 && this.selectedIndex < items.size()) {
            g.drawImage(Resources.frameImages[3], gridX + this.selectedIndex % this.slotsPerRow * this.slotSize + this.slotSize / 2, gridY + this.selectedIndex / this.slotsPerRow * this.slotSize + this.slotSize / 2, 3, true);
         }

         Graphics.resetClip();
         Game.resetClip(g);
      } else {
         // Centers the message in the area below the 25 px header band.
         Font.smallFont.drawString(g, "Không có vật phẩm nào.", this.panelX + areaWidth / 2, top + ((this.bodyHeight - 25) / 2 - 6), 2, false);
      }
   }

   /**
    * Does nothing when lines is null. hideInfo runs before the flag is set back to true, so the
    * scroll position is reset for each newly shown item.
    */
   private void showInfo(ObjectList lines, Item item, boolean fromBag, boolean keepOpen) {
      if (lines != null) {
         this.stars = item.paintColor;
         this.starTotal = 0;
         this.halfStar = false;
         this.extraStars = 0;
         this.extraStarTotal = 0;
         this.extraHalfStar = false;
         this.hideInfo();
         this.infoVisible = true;
         this.infoLineCount = 0;
         this.infoLines = lines;

         try {
            // The first entry is wrapped with the header font and every other entry with the small
            // font, both to rightWidth − 20 (96 px by default). An exception stops the count where
            // it happened, and the pane still shows.
            for(int i = 0; i < this.infoLines.size(); ++i) {
               MenuLine line;
               if ((line = (MenuLine)lines.get(i)) == null || line.lines == null) {
                  this.infoLineCount = (byte)(this.infoLineCount + 1);
               } else {
                  if (line.lines[0] != null) {
                     if (i == 0) {
                        line.setLines(Font.headerFont.wrap(line.lines[0], this.rightWidth - 20), Item.fontForName(line.colorIndex));
                     } else {
                        line.setLines(Font.smallFont.wrap(line.lines[0], this.rightWidth - 20), Item.fontForLine(line.colorIndex));
                     }
                  }

                  this.infoLineCount = (byte)(this.infoLineCount + line.lines.length);
                  line.getMaxWidth();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         boolean extraStarRow;
         // For type 55, values above 16 move their excess to the second row. For example, 21 gives
         // 16 in the first row and 5 in the second: extraStarTotal 5, a half star, and 5 / 2 = 2
         // full stars.
         if (extraStarRow = item.getTypeItem() == 55) {
            if (this.stars > 16) {
               this.extraStars = this.stars - 16;
               this.stars = 16;
            }

            this.extraStarTotal = this.extraStars;
            if (this.extraStars % 2 != 0) {
               this.extraHalfStar = true;
            }

            this.extraStars /= 2;
            if (this.extraStarTotal == 1) {
               this.extraStars = this.extraStarTotal;
            }
         }

         // For any other type, 15 or more is clamped to 16, which shows as 8 full stars.
         if (this.stars >= 15 && !extraStarRow) {
            this.stars = 16;
         }

         // Example: 7 gives starTotal 7, halfStar true and 3 full stars. A value of 1 keeps stars
         // at 1, but draw skips full stars when starTotal ≤ 1, so only the half star shows.
         this.starTotal = this.stars;
         if (this.stars % 2 != 0) {
            this.halfStar = true;
         }

         this.stars /= 2;
         if (this.starTotal == 1) {
            this.stars = this.starTotal;
         }
      }

   }

   /**
    * Hides the info pane and resets its scroll position; it is called by showInfo, update, close
    * and selectTab.
    */
   private void hideInfo() {
      this.infoVisible = false;
      this.infoScroll.reset();
   }

   @Override
   public final void onPaint(Graphics g, int index, int x, int y, Object data) {
   }

   /**
    * Called every frame. A drag or a confirm on the grid updates selectedIndex from the result; an
    * index outside the shown list hides the info pane.
    */
   @Override
   public final void update() {
      ScrollResult result;
      if ((result = this.itemGrid.update()).dragging || result.confirmed) {
         // the list the shown tab draws in the grid: the bag, the own offer or the partner's
         ObjectList shown = this.tabIndex == 0 ? this.itemBag : (this.tabIndex == 1 ? this.tradeBag : this.partnerBag);
         if ((this.selectedIndex = result.index) >= 0 && shown != null && this.selectedIndex < shown.size()) {
            Item item = (Item)shown.get(this.selectedIndex);
            if (item != null) {
               this.showInfo(item.buildInfoList(true), item, true, false);
            }
         } else {
            this.hideInfo();
         }
      }

      this.infoScroll.update();
      if (Game.touchMode) {
         this.closeHovered = false;
         if (Game.hitTest(this.closeX, this.closeY, this.closeWidth, this.closeHeight, 0) && Game.isPointerActive()) {
            this.closeHovered = true;
            // Clearing pointerPressed[0] uses up the press, so nothing else acts on it in the same
            // frame.
            if (Game.pointerDown[0] && Game.pointerPressed[0]) {
               this.close(true);
               Game.pointerPressed[0] = false;
            }
         }
      }

   }

   /**
    * Only the first tab that is hit and not already selected is switched to. The tab-specific
    * buttons are then handled, along with the accept button once both sides are ready.
    */
   @Override
   public final void handleClick() {
      for(int i = 0; i < this.tabs.size(); ++i) {
         Tab tab = this.tabs.get(i);
         if (this.selectedTab != tab) {
            if (Game.hitTest(tab.x, tab.y, tab.width, tab.height, 0)) {
               this.selectTab(i);
               break;
            }
         }
      }

      this.itemGrid.animate();
      this.infoScroll.animate();
      switch(this.tabIndex) {
         case 0:
            if (!this.myReady && prepareButton(addButton)) {
               addButton.onAction();
            }
            break;
         case 1:
            // Every click on this tab, before locking, updates the coin field and calls
            // openKeyboard on it.
            if (!this.myReady) {
               this.moneyInput.update();
               // the coin field takes the typed keys while this tab shows
               this.moneyInput.openKeyboard();
            }

            if (!this.myReady) {
               if (prepareButton(lockButton)) {
                  lockButton.onAction();
               }

               if (prepareButton(removeButton)) {
                  removeButton.onAction();
               }
            }
      }

      if (this.myReady && this.partnerReady && prepareButton(acceptButton)) {
         acceptButton.onAction();
      }

   }

   /**
    * Keys go to the coin field only on the offer tab and before locking; otherwise this returns
    * false.
    */
   @Override
   public final boolean handleKey(int keyCode) {
      return this.tabIndex == 1 && !this.myReady ? this.moneyInput.handleKey(keyCode) : false;
   }

   /**
    * Acts only while the trade is open. With notifyServer true it sends command -2; update passes
    * true when the close button is pressed.
    */
   public final void close(boolean notifyServer) {
      if (this.tradeOpen) {
         if (notifyServer) {
            PacketSender.getInstance().sendCommand(-2);
         }

         this.hideInfo();
         this.child.activate();
         this.tradeOpen = false;
      }

   }

   /**
    * Resets coins, ready flags, the coin field and both offers for a new trade, then goes back to
    * the bag tab.
    */
   @Override
   public final void openChild(BaseScreen previous) {
      super.openChild(previous);
      this.tradeOpen = true;
      this.partnerGold = 0;
      this.myReady = false;
      this.partnerReady = false;
      this.moneyInput.setText("");
      if (this.tradeBag != null) {
         this.tradeBag.clear();
      }

      if (this.partnerBag != null) {
         this.partnerBag.clear();
      }

      this.selectTab(0);
   }

   /**
    * Acts only when the index changes or no tab is selected yet. It hides the info pane, because
    * the selection belonged to the previous list, and moves the selected flag so that exactly one
    * tab has it.
    */
   private void selectTab(int index) {
      if (this.tabIndex != index || this.selectedTab == null) {
         this.tabIndex = index;
         this.hideInfo();
         if (this.selectedTab != null) {
            this.selectedTab.selected = false;
         }

         this.selectedTab = this.tabs.get(index);
         this.selectedTab.selected = true;
      }

   }
}
