/*
 * Inbox screen drawn over a parent screen: a framed, scrollable list of queued notices with
 * soft-key commands beneath it. Three add methods create or refresh entries in the static queue,
 * raise GameScreen.unreadCount and record copies in pendingQueue. Entries leave the list lazily
 * through their removed flag, which layout, update and findItem purge. Tapping the selected row
 * again, or pressing key 5, calls execute, which opens a chat, confirm, yes/no, menu or item-list
 * dialog by entry type. That dialog calls back into the QueueItem or this panel. openChild must
 * set the parent and layout must build the geometry and close button before update and draw rely
 * on them.
 */
package game.ui.queue;

import core.SoundManager;
import core.Clock;
import core.Graphics;
import core.ObjectList;

import app.chat.ChatWindow;
import app.chat.PanelStyle;
import app.item.Callback;
import app.item.Item;
import app.item.ScrollController;
import app.item.SmoothScroll;
import app.item.Sprite2;
import app.item.Strings;
import app.net.PacketSender;
import app.session.Game;

import core.Font;

import game.ui.panel.BaseScreen;
import game.ui.panel.GameScreen;
import game.ui.panel.ItemListPanel;
import game.ui.panel.Resources;
import game.ui.panel.SlotInfo;

public final class QueuePanel extends BaseScreen implements Callback {
   private int rowHeight;
   private int width;
   /**
    * Number of rows that fit in about half the screen height, plus two extra so rows partly
    * scrolled into view at either end are still drawn.
    */
   private int visibleRows;
   private int listTop;
   private int height;
   /**
    * Together with lastVisible, the half-open range [firstVisible, lastVisible) of queue indices
    * drawn each frame.
    */
   private int firstVisible;
   private int lastVisible;
   private int left;
   private int top;
   private int iconCols;
   private int iconRows;
   /**
    * Index of the highlighted row; -1 in touch mode means no row is highlighted.
    */
   public int selected;
   /**
    * Index of the one command currently shown in key mode; the others are kept hidden.
    */
   private int commandSelected;
   /**
    * Counts 0 to 19 each update; values above 10 select the second frame of a row's blinking icon.
    */
   private int tick;
   private Sprite2 confirmButton;
   private Sprite2 cancelButton;
   private Sprite2 closeButton;
   /**
    * Static, so the notice list persists across panel instances and screen switches; the static
    * initializer creates it.
    */
   public static ObjectList queue;
   /**
    * Holds copies of incoming notices; this class only appends to it and searches it.
    */
   public static ObjectList pendingQueue;
   private static ObjectList commands;
   private SmoothScroll scrollPos = new SmoothScroll();
   private ScrollController scrollBar = new ScrollController();
   private BaseScreen parentPanel;
   private int commandX;
   private int commandGap;

   public QueuePanel() {
      this.confirmButton = new Sprite2(Strings.confirmLabel, this, 2, 0, 0);
      this.cancelButton = new Sprite2(Strings.cancelLabel, this, 2, 0, 0);
      this.rowHeight = 34;
      // Divides before multiplying, e.g. a 320-pixel screen gives 320/4*3 = 240, which is then
      // capped at 180; a 176-pixel screen gives 132.
      this.width = Game.screenWidth / 4 * 3;
      if(this.width > 180) {
         this.width = 180;
      }
   }

   @Override
   public final void activate() {
      super.activate();
      // Opening the inbox counts every notice as seen.
      GameScreen.unreadCount = 0;
   }

   @Override
   public final void openChild(BaseScreen parent) {
      // The parent is drawn beneath this panel each frame and is reactivated when the panel
      // closes.
      this.parentPanel = parent;
      this.activate();
   }

   @Override
   public final void layout() {
      // After a removal the index steps back, because the next element shifts into the same
      // position and would otherwise be skipped.
      for(int index = 0; index < queue.size(); ++index) {
         QueueItem item;
         if((item = (QueueItem)queue.get(index)).removed) {
            queue.remove(item);
            --index;
         }
      }

      // Offset used when centring the selection in handleClick; it is zero in touch mode.
      this.listTop = Sprite2.BUTTON_HEIGHT * 3 / 2;
      if(Game.touchMode) {
         this.listTop = 0;
      }

      // Example: screenHeight 320 and titleBarHeight 20 give (160 - 30) / 34 + 1 = 4 rows, height
      // 34*4 + 10 + 20 = 166, then 6 visible rows including the two spare.
      this.visibleRows = (Game.screenHeight / 2 - (10 + Game.titleBarHeight)) / this.rowHeight + 1;
      this.height = this.rowHeight * this.visibleRows + 10 + Game.titleBarHeight;
      this.visibleRows += 2;
      this.firstVisible = 0;
      this.lastVisible = this.visibleRows;
      if(this.lastVisible > queue.size()) {
         this.lastVisible = queue.size();
      }

      this.left = Game.centerX - this.width / 2;
      this.top = Game.centerY - this.height / 2 - Game.titleBarHeight / 2;
      // Counts of 32-pixel cells that fit inside a 3-pixel inset of the frame.
      this.iconCols = (this.width - 6) / 32;
      this.iconRows = (this.height - 6) / 32;
      // Action 0 of this button is handled in onEvent as closing the inbox; it is centred below
      // the frame and only painted and tested in touch mode.
      this.closeButton = new Sprite2("\u0110\u00f3ng", this, 0);
      this.closeButton.setPosition(this.left + this.width / 2 - Sprite2.BUTTON_WIDTH / 2, this.top + this.height + Sprite2.BUTTON_HEIGHT - 3);
      this.rebuildCommands();
   }

   /**
    * In touch mode only a close command is built, pinned to the frame's top-right corner. It
    * returns before setPosCmdNew, so bottomButton is not reassigned. Otherwise an open command
    * (action 1) comes first when the queue has entries, followed by close.
    */
   private void rebuildCommands() {
      commands.clear();
      Sprite2 closeCommand = new Sprite2(Strings.closeLabel, -1, this);
      if(Game.touchMode) {
         closeCommand.setPosition(this.left + this.width - 12, this.top + 10);
         commands.add(closeCommand);
         return;
      }

      if(queue.size() > 0) {
         commands.add(new Sprite2(Strings.openLabel, 1, this));
      }

      commands.add(closeCommand);
      this.setPosCmdNew(0);
      this.bottomButton = closeCommand;
   }

   /**
    * Lays commands out in two columns, one row per pair, raised by (count - 1) / 2 rows so the
    * block ends near the frame bottom. Example with count 2: commandX = left + width/2 - 10 -
    * BUTTON_WIDTH/2, index 1 sits BUTTON_WIDTH + 20 further right, and both share one y. Only the
    * first command is made visible, and commandSelected resets to match.
    */
   public final void setPosCmdNew(int offsetY) {
      this.commandSelected = 0;
      if(commands.size() > 0) {
         int count;
         if((count = commands.size()) == 1) {
            this.commandX = this.left + this.width / 2;
            this.commandGap = 0;
         } else {
            this.commandGap = 20;
            this.commandX = this.left + this.width / 2 - this.commandGap / 2 - Sprite2.BUTTON_WIDTH / 2;
         }

         for(int index = 0; index < count; ++index) {
            Sprite2 command;
            (command = (Sprite2)commands.get(index)).visible = false;
            // With three commands the third sits alone on the second row, starting at the frame's
            // horizontal centre rather than in a column.
            if(count == 3 && index == 2) {
               command.setPosition(this.left + this.width / 2, this.top + this.height - Sprite2.BUTTON_HEIGHT - (count - 1) / 2 * (Sprite2.BUTTON_HEIGHT + 5) + 7 + index / 2 * (Sprite2.BUTTON_HEIGHT + 5) + offsetY);
            } else {
               command.setPosition(this.commandX + index % 2 * (Sprite2.BUTTON_WIDTH + this.commandGap), this.top + this.height - Sprite2.BUTTON_HEIGHT - (count - 1) / 2 * (Sprite2.BUTTON_HEIGHT + 5) + 7 + index / 2 * (Sprite2.BUTTON_HEIGHT + 5) + offsetY);
            }

            if(index == 0) {
               command.visible = true;
            }
         }

      }
   }

   @Override
   public final void draw(Graphics g) {
      if(this.parentPanel != null) {
         // Drawn first so the inbox appears layered over the screen it was opened from.
         this.parentPanel.draw(g);
      }

      // When another screen, such as a dialog opened from an entry, is current, only the parent is
      // drawn.
      if(Game.currentScreen == this) {
         Game.resetClip(g);
         if(Clock.darkOverlay) {
            g.clearRect(0, 0, Game.screenWidth, Game.screenHeight, false);
         }

         int frameX = this.left;
         // The 28-pixel title strip is drawn above frameY, so the frame body starts 24 pixels
         // below top.
         int frameY = this.top + 24;
         int frameWidth = this.width;
         int frameHeight = this.height;
         PanelStyle.drawPanel(g, frameX, frameY, frameWidth, frameHeight, 60, 60, Resources.backgrounds[0], false);
         g.setColor(-9751532);
         g.fillRect(frameX, frameY - 28, frameWidth, 28, false);

         // Three outlines, each inset one more pixel; border << 1 shrinks width and height by
         // twice the inset.
         for(int border = 0; border < 3; ++border) {
            g.setColor(PanelStyle.colors[border]);
            g.drawRect(frameX + border, frameY - 28 + border, frameWidth - (border << 1), 28 - (border << 1), false);
         }

         // Four 8x8 corner pieces, the same region drawn with different transforms, framing the
         // title strip and frame.
         g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, frameX + frameWidth + 1, frameY + 1, Graphics.BOTTOM | Graphics.RIGHT, false);
         g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, frameX, frameY + 1, Graphics.BOTTOM | Graphics.LEFT, false);
         g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, frameX, frameY - 28, Graphics.TOP | Graphics.LEFT, false);
         g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, frameX + frameWidth + 1, frameY - 28, Graphics.TOP | Graphics.RIGHT, false);

         // Seven 12-pixel tiles span 84 pixels centred on the frame, flanked by end caps at -44
         // and +44.
         for(int tile = 0; tile < 7; ++tile) {
            g.drawRegion(Resources.frameImages[5], 0, 25, 12, 25, 0, frameX + frameWidth / 2 - 42 + tile * 12, frameY - 14, Graphics.VCENTER | Graphics.LEFT, false);
         }

         g.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 0, frameX + frameWidth / 2 - 44, frameY - 14, Graphics.VCENTER | Graphics.LEFT, false);
         g.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 2, frameX + frameWidth / 2 + 44, frameY - 14, Graphics.VCENTER | Graphics.RIGHT, false);
         Font.titleFont.drawString(g, Strings.queueTitle, frameX + frameWidth / 2, frameY - 19, 2, false);

         // Reconfigured every frame so hit testing and scrolling follow the current queue size.
         this.scrollBar.configure(queue.size(), this.rowHeight, this.left, this.top + 22, this.width, this.height, true, 1);
         this.scrollBar.drawFrame(g, this.left, this.top + 22, this.width, this.height);
         int rowY = this.top + Game.titleBarHeight + 3;
         if(queue.size() > 0) {
            if(this.selected >= 0) {
               PanelStyle.drawRowHighlight(g, this.left + 5, rowY - 2 + this.selected * this.rowHeight, this.width - 8);
            }

            // Rows before firstVisible are skipped, but y is advanced past them so each row keeps
            // its absolute position.
            rowY = rowY + this.rowHeight * this.firstVisible;

            for(int index = this.firstVisible; index < this.lastVisible; ++index) {
               QueueItem item;
               if((index >= 0 && index < queue.size()) && (item = (QueueItem)queue.get(index)) != null) {
                  int iconRow = 0;
                  int blinkFrame = 0;
                  // Icon rows by type: 0 uses row 4, 1 uses row 0, 4 uses row 2, 2 uses row 6 and
                  // 5 uses row 8. Other types keep row 0. Each type owns two consecutive 22-pixel
                  // frames; e.g. type 2 with tick 15 reads y = 6*22 + 22 = 154.
                  if(item.type == 0) {
                     iconRow = 4;
                  } else if(item.type == 1) {
                     iconRow = 0;
                  } else if(item.type == 4) {
                     iconRow = 2;
                  }

                  if(item.type == 2) {
                     iconRow = 6;
                  }

                  if(item.type == 5) {
                     iconRow = 8;
                  }

                  if(this.tick > 10) {
                     blinkFrame = 1;
                  }

                  g.drawRegion(GameScreen.eventImage, 0, iconRow * 22 + blinkFrame * 22, 22, 22, 0, this.left + 7 + 15, rowY + 3, 0, true);
                  Font.TextRenderer2.drawString(g, item.name, this.left + 35 + 15, rowY + 1 + 3, 0, true);
                  Font.TextSplitter.drawString(g, item.description, this.left + 42 + 15, rowY + 13 + 3, 0, true);
                  rowY += this.rowHeight;
                  // A separator is drawn only between rows, not below the last one.
                  if(index < queue.size() - 1) {
                     g.setColor(-4100082);
                     g.fillRect(this.left + 5, this.top + Game.titleBarHeight + (index + 1) * this.rowHeight, this.width - 8, 1, true);
                  }
               }
            }
         } else {
            Font.TextSplitter.drawString(g, Strings.emptyQueueText, this.left + this.width / 2, rowY + 3, 2, true);
         }

         Graphics.resetClip();
         Game.resetClip(g);
         if(commands != null) {
            for(int index = 0; index < commands.size(); ++index) {
               Sprite2 command = (Sprite2)commands.get(index);
               int x = command.x;
               int y = command.y;
               // A command without its own callback is painted by the game screen.
               if(command.action != null) {
                  command.action.onPaint(g, command.type, x, y, command.data2);
               } else {
                  Game.screen.onPaint(g, command.type, x, y, command.data2);
               }
            }
         }

         if((Clock.darkOverlay || Clock.compactHeader) && queue.size() > 0) {
            Font.titleFont.drawString(g, Strings.queueTitle, this.left + this.width / 2, this.top + 5, 2, false);
         }

         if(Game.touchMode) {
            this.closeButton.paint(g);
         }

      }
   }

   @Override
   public final void update() {
      // Wraps at 20, giving a blink period of 20 updates.
      this.tick = (this.tick + 1) % 20;
      if(Game.currentScreen == this) {
         // Relies on openChild having set parentPanel.
         this.parentPanel.update();
      }

      // closeButton is created in layout, so layout must run before this key check.
      if(Game.isKeyPressed(13)) {
         this.closeButton.onAction();
      }

      if(this.closeButton != null && Game.touchMode && this.prepareButton(this.closeButton)) {
         Game.pointerPressed[0] = false;
         this.closeButton.onAction();
      }

      // A tap on an unselected row selects it, and a second tap on the same row opens it; taps
      // that end a fling are ignored.
      if(this.scrollBar.update().confirmed && this.scrollBar.selectedIndex != -1 && !this.scrollBar.wasFlinging) {
         if(this.selected != this.scrollBar.selectedIndex) {
            this.selected = this.scrollBar.selectedIndex;
         } else {
            this.execute(false, (QueueItem)queue.get(this.selected));
         }
      }

      this.scrollBar.animate();
      if(commands != null) {
         for(int index = 0; index < commands.size(); ++index) {
            Sprite2 command = (Sprite2)commands.get(index);
            if(this.prepareButton(command)) {
               // Clears the pointer press once a command takes it.
               Game.pointerPressed[0] = false;
               if(command != null) {
                  command.onAction();
               }
            }
         }
      }

      // The old scroll position and queue size are captured so the visible window is recomputed
      // only when one of them changes.
      int oldPosition = this.scrollPos.position;
      super.update();
      int oldSize = queue.size();

      for(int index = 0; index < queue.size(); ++index) {
         QueueItem item;
         if((item = (QueueItem)queue.get(index)).removed) {
            queue.remove(item);
            --index;
         }
      }

      // Keeps the selection valid after purging: touch mode falls back to no selection, key mode
      // to the first row.
      if(this.selected < 0 || this.selected >= queue.size()) {
         if(Game.touchMode) {
            this.selected = -1;
         } else {
            this.selected = 0;
         }
      }

      // Example: position 100, rowHeight 34 and 6 visible rows give rows 2 to 8. With 5 entries
      // the end becomes 5 and the start -1, which is then clamped to 0.
      if(this.scrollPos.position != oldPosition || oldSize != queue.size()) {
         this.firstVisible = this.scrollPos.position / this.rowHeight;
         this.lastVisible = this.firstVisible + this.visibleRows;
         if(this.lastVisible > queue.size()) {
            this.lastVisible = queue.size();
            this.firstVisible = this.lastVisible - this.visibleRows;
         }

         if(this.firstVisible < 0) {
            this.firstVisible = 0;
         }
      }

   }

   @Override
   public final void handleClick() {
      super.handleClick();
      if(queue.size() > 0) {
         // Keys 2 and 8 move the selection up and down, wrapping at either end. The scroll target
         // then centres the row; e.g. selected 3, height 166, titleBarHeight 20 and listTop 0 give
         // 102 - 63 = 39.
         if(Game.isKeyPressed(2)) {
            --this.selected;
            Game.clearKey(2);
         } else if(Game.isKeyPressed(8)) {
            ++this.selected;
            Game.clearKey(8);
         }

         this.selected = clampIndex(this.selected, queue.size() - 1, true);
         this.scrollPos.offsetTarget = 0;
         this.scrollPos.positionTarget = this.selected * this.rowHeight - (this.height / 2 - Game.titleBarHeight - this.listTop);
      } else if(commands.size() > 1) {
         commands.clear();
         commands.add(new Sprite2(Strings.closeLabel, -1, this));
         this.setPosCmdNew(0);
         this.selected = 0;
      }

      if(commands != null) {
         int count = commands.size();
         // Keys 4 and 6 step through commands without wrapping; only the chosen command is made
         // visible.
         if(!Game.touchMode && count > 0) {
            int previous = this.commandSelected;
            if(Game.isKeyPressed(4)) {
               --this.commandSelected;
               Game.clearKey(4);
            } else if(Game.isKeyPressed(6)) {
               ++this.commandSelected;
               Game.clearKey(6);
            }

            this.commandSelected = clampIndex(this.commandSelected, count - 1, false);
            if(previous != this.commandSelected) {
               for(int index = 0; index < count; ++index) {
                  Sprite2 command = (Sprite2)commands.get(index);
                  if(index == this.commandSelected) {
                     command.visible = true;
                  } else {
                     command.visible = false;
                  }
               }
            }
         }
      }

      // Key 5 acts on the selected entry; the selection is clamped first because touch mode can
      // leave it at -1.
      if(Game.isKeyPressed(5) && commands != null && this.commandSelected < commands.size() && queue.size() > 0) {
         this.selected = clampIndex(this.selected, queue.size() - 1, false);
         boolean remove = false;
         // a press on the right edge of the list dismisses the entry instead of opening it
         if(Game.hitTest(this.left + this.width - 30, this.top + Game.titleBarHeight, 30, this.height - Game.titleBarHeight, 0) && this.selected >= 0) {
            remove = true;
         }

         this.execute(remove, (QueueItem)queue.get(this.selected));
      }

   }

   /**
    * With remove set, the entry is only flagged. Otherwise the unread count drops by one and the
    * entry opens by type. Types 1, 2, 4 and 8 leave the queue at once. Types 0, 3 and 5 stay until
    * a callback flags them, and other types only lower the count.
    */
   public final void execute(boolean remove, QueueItem item) {
      if(remove) {
         item.removed = true;
      } else {
         if(GameScreen.unreadCount > 0) {
            --GameScreen.unreadCount;
         }

         switch(item.type) {
         case 0:
            // Type 0 opens the chat window focused on the sender's conversation.
            ChatWindow.setIndexFocus(item.name);
            Game.showChat();
            item.state = 0;
            break;
         case 1:
            // The accept button routes action 1 with data "1" to QueueItem.onEvent.
            Game.showConfirm(item.name + Strings.requestSuffix, new Sprite2(Strings.acceptLabel, item, 1, "1"));
            item.state = 0;
            queue.remove(item);
            break;
         case 2:
            String question = Strings.questionPrefix + " " + item.name + " " + Strings.questionSuffix + " ?";
            SlotInfo info;
            (info = new SlotInfo()).title = item.name;
            Game.showYesNo(question, new Sprite2(Strings.yesLabel, this, 1, info), new Sprite2(Strings.noLabel, this, 2, info));
            item.state = 0;
            queue.remove(item);
            break;
         case 3:
            ObjectList noticeMenu;
            (noticeMenu = new ObjectList(0)).add(new Sprite2(Strings.acceptLabel, item, 3, 0, 0));
            noticeMenu.add(new Sprite2(Strings.dismissLabel, item, 3, 0, 0));
            noticeMenu.add(new Sprite2(Strings.closeLabel, -1));
            Game.showMenuDialog(item.name + Strings.noticeSuffix, noticeMenu);
            item.state = 0;
            break;
         case 4:
            ObjectList offerMenu;
            (offerMenu = new ObjectList(0)).add(new Sprite2(Strings.acceptLabel, item, 4, 1, 0));
            offerMenu.add(new Sprite2(Strings.declineLabel, item, 6, 0, 0));
            // Accept routes action 4 and decline action 6 to the entry, which sends its slot.
            Game.showMenuDialog(item.name + Strings.offerSuffix + item.amount + " " + Strings.amountUnit + ".", offerMenu);
            item.state = 0;
            queue.remove(item);
            break;
         case 5:
            ObjectList inviteMenu;
            (inviteMenu = new ObjectList(0)).add(new Sprite2(Strings.acceptLabel, item, 5));
            inviteMenu.add(new Sprite2(Strings.closeLabel, item, 7));
            Game.showMenuDialog(item.name + Strings.inviteSuffix, inviteMenu);
            item.state = 0;
            break;
         case 8:
            // ItemListPanel reads its content from these static fields, so they must be set before
            // it opens.
            ItemListPanel.itemData = item.icon;
            ItemListPanel.title = item.subtitle;
            ItemListPanel.subtitle = item.tooltip;
            ItemListPanel.selectedId = item.level;
            ItemListPanel.getInstance().openChild(Game.screen);
            item.state = 0;
            queue.remove(item);
         }

      }
   }

   /**
    * Matches on type and exact name. Flagged entries are purged while scanning, so a removed entry
    * is never returned.
    */
   public static QueueItem findItem(String name, byte type) {
      for(int index = 0; index < queue.size(); ++index) {
         QueueItem item;
         if((item = (QueueItem)queue.get(index)).removed) {
            queue.remove(item);
            --index;
         } else if(item.type == type && item.name.compareTo(name) == 0) {
            return item;
         }
      }

      return null;
   }

   /**
    * Unlike findItem, this scan removes nothing from pendingQueue.
    */
   private static QueueItem findPending(String name, byte type) {
      for(int index = 0; index < pendingQueue.size(); ++index) {
         QueueItem item;
         if((item = (QueueItem)pendingQueue.get(index)).type == type && item.name.compareTo(name) == 0) {
            return item;
         }
      }

      return null;
   }

   /**
    * Does no purging, so the index can point at an entry already flagged as removed.
    */
   public static int indexOf(String name, byte type) {
      for(int index = 0; index < queue.size(); ++index) {
         QueueItem item;
         if((item = (QueueItem)queue.get(index)).type == type && item.name.compareTo(name) == 0) {
            return index;
         }
      }

      return -1;
   }

   /**
    * Plays the alert sound on every call. An unknown name and type pair gets a new category-0
    * entry and the visible window is recomputed; for an existing type-0 entry only the text is
    * refreshed. Names other than the system name then raise the unread count, reset amount and
    * mark the entry unread.
    */
   public final void addItem(String name, byte type, String description, int unused) {
      SoundManager.play(29, SoundManager.sfxVolume);
      QueueItem item;
      if((item = findItem(name, type)) == null) {
         item = new QueueItem(0, type, name, description);
         queue.add(item);
         this.rebuildCommands();
         this.firstVisible = this.scrollPos.position / this.rowHeight;
         this.lastVisible = this.firstVisible + this.visibleRows;
         if(this.lastVisible > queue.size()) {
            this.lastVisible = queue.size();
            this.firstVisible = this.lastVisible - this.visibleRows;
         }

         if(this.firstVisible < 0) {
            this.firstVisible = 0;
         }
      } else if(type == 0) {
         item.description = description;
      }

      if(name.compareTo(Strings.systemName) != 0) {
         ++GameScreen.unreadCount;
         item.state = 1;
         item.amount = 0;
         // Copies go to pendingQueue for every type except type-0 notices from the broadcast or
         // announcement names.
         if(type != 0 || name.compareTo(Strings.broadcastName) != 0 && name.compareTo(Strings.announcementName) != 0) {
            QueueItem pending;
            if((pending = findPending(name, type)) == null) {
               // The pending copy is a separate object, so later edits to the queued entry do not
               // reach it.
               pendingQueue.add(new QueueItem(item.category, item.type, item.name, item.description));
               return;
            }

            if(type == 0) {
               pending.description = item.description;
            }
         }
      }
   }

   /**
    * Entries always get type 8, so execute opens them in ItemListPanel. Unlike the other add
    * methods, this one skips the duplicate check and the unread count, and puts the same object
    * into both lists.
    */
   public final void addItemWithIcon(String name, byte type, String description, int level, Item icon, String subtitle, String tooltip) {
      QueueItem item = new QueueItem(0, 8, name, description, level, icon, subtitle, tooltip);
      queue.add(item);
      this.rebuildCommands();
      this.firstVisible = this.scrollPos.position / this.rowHeight;
      this.lastVisible = this.firstVisible + this.visibleRows;
      if(this.lastVisible > queue.size()) {
         this.lastVisible = queue.size();
         this.firstVisible = this.lastVisible - this.visibleRows;
      }

      if(this.firstVisible < 0) {
         this.firstVisible = 0;
      }

      pendingQueue.add(item);
      SoundManager.play(29, SoundManager.sfxVolume);
   }

   /**
    * Looks up and creates entries as type 4 whatever type is passed. An existing offer keeps its
    * place, and its amount and slot are refreshed only for non-system names.
    */
   public final void addOrUpdateItem(String name, byte type, String description, int amount, int slot) {
      SoundManager.play(29, SoundManager.sfxVolume);
      QueueItem item;
      if((item = findItem(name, (byte) 4)) == null) {
         (item = new QueueItem(0, 4, name, description)).slot = slot;
         queue.add(item);
         this.rebuildCommands();
         this.firstVisible = this.scrollPos.position / this.rowHeight;
         this.lastVisible = this.firstVisible + this.visibleRows;
         if(this.lastVisible > queue.size()) {
            this.lastVisible = queue.size();
            this.firstVisible = this.lastVisible - this.visibleRows;
         }

         if(this.firstVisible < 0) {
            this.firstVisible = 0;
         }
      }

      if(name.compareTo(Strings.systemName) != 0) {
         ++GameScreen.unreadCount;
         item.state = 1;
         item.amount = amount;
         item.slot = slot;
         if(findPending(name, (byte) 4) == null) {
            // The pending copy carries the slot but not the amount.
            QueueItem copy = new QueueItem(item.category, item.type, item.name, item.description);
            copy.slot = slot;
            pendingQueue.add(copy);
         }

      }
   }

   @Override
   public final void onPaint(Graphics g, int type, int x, int y, Object data) {
   }

   @Override
   public final void onEvent(int action, Object data) {
      // The existing comment covers closing: the parent regains focus without the dialog being
      // closed here.
      switch(action) {
      // the close command (-1, the right soft key) closes the inbox as its close button (0) does
      case -1:
      case 0:
         GameScreen.menuOpen = 0;
         this.parentPanel.activate();
         return;
      case 1: {
         // Actions 1 and 2 are the yes and no buttons of a type-2 question; they send the sender's
         // name with flag 1 or 0.
         SlotInfo info = (SlotInfo)data;
         PacketSender.getInstance().sendMode((byte) 2, (short) 0, (short) 1, info.title);
         break;
      }
      case 2: {
         SlotInfo info = (SlotInfo)data;
         PacketSender.getInstance().sendMode((byte) 2, (short) 0, (short) 0, info.title);
         break;
      }
      case 3:
         // Action 3 only closes the dialog.
         break;
      default:
         return;
      }

      Game.closeDialog();
   }

   // Keeps index within [0, max]; with wrap set, leaving one end jumps to the other.
   private static int clampIndex(int index, int max, boolean wrap) {
      // Examples: index -1 with wrap falls through to max; index 5 with max 3 and no wrap returns
      // 3.
      if(index < 0) {
         if(!wrap) {
            index = 0;
            return index;
         }
      } else {
         if(index <= max) {
            return index;
         }

         if(wrap) {
            index = 0;
            return index;
         }
      }

      index = max;
      return index;
   }

   static {
      // The shared lists exist before any panel is built, so the static add and find methods can
      // be called early.
      queue = new ObjectList(0);
      pendingQueue = new ObjectList(0);
      commands = new ObjectList(0);
   }
}
