package game.ui.panel;

import core.ActionDispatcher;
import core.Config2;
import core.Graphics;
import core.ObjectList;
import app.chat.ItemDef;
import app.chat.MathUtil;
import app.chat.PanelStyle;
import app.item.Callback;
import game.app.item.DataRecord;
import app.item.Item;
import app.item.MenuEntry;
import game.app.item.Player;
import app.item.ScrollController;
import app.item.Session;
import app.item.Sprite2;
import app.item.Strings;
import app.session.Game;
import core.Font;

public final class InventoryPanel extends BaseScreen implements Callback {
   private int originY;
   private int panelHeight;
   private int baseX;
   private int cellSize;
   public int currentTab;
   private int scrollIndex;
   private int headerHeight;
   private int itemCount;
   public int frameCounter;
   private int flagFrame;
   private static int tabIndex;
   private static int highlightIndex;
   private static int pendingIndex;
   public static boolean flagR;
   public static boolean flagS;
   public static boolean flagT;
   public static boolean flagU;
   public static boolean flagV;
   public static short modeCode;
   private static String[] optionLabels;
   private static String[] extraLabels;
   private static String[] messageLines;
   private int columns;
   private int fcx;
   private int fcy;
   private int bUserInput;
   private int menuHeight;
   private int actionIndex;
   private ObjectList entries;
   private ObjectList itemsF;
   private ObjectList markedItems;
   private ObjectList infoTemplate;
   private ObjectList infoButtons;
   private ScrollController headerList;
   private ScrollController footerList;
   private ScrollController clearView;
   private ScrollController backView;
   private boolean itemSelected;
   private boolean hasEquipped;
   private boolean canEdit;
   private boolean compactMode;
   private boolean detailShown;
   private boolean cmdActive;
   private boolean hasSelection;
   private boolean closing;
   private boolean wasVisible;
   private boolean dragEnabled;
   private boolean pendingClose;
   private boolean keepSelection;
   private int[] choices;
   private static Sprite2 actionBuyPotion;
   private static Sprite2 actionSellItem;
   private static Sprite2 listCommand;
   private static Sprite2 extraCommand;
   public boolean visible;
   private boolean hasCursorItem;
   public static ObjectList sellItems;
   public static ObjectList auxList;
   public static ObjectList extraItems;
   public static ObjectList scienceItems;
   public static Item mainItem;
   public static Item bestItem;
   private static Item itemSlotC;
   private static Item catalystItem;
   private ObjectList buttons;
   public static DataRecord activeRecord;
   public static boolean flagO;
   public static boolean flagP;
   public static int pageIndex;
   public static short[] itemIds;
   public int scrollY;
   private byte pageOffset;
   public ObjectList cmdLists;
   private static byte[] actionTable;
   public static String titleText;
   public static String hintText;
   private int frameX;
   private int frameY;
   private int frameHeight;
   private boolean needsRelayout;
   private int itemIndex;
   private int cursorKind;
   public static byte[] rawData;
   int extraValue;
   private int boxWidth;
   private int blinkOn;
   private int blinkLimit;
   private int blinkCounter;
   private int otherPlayerIndex;
   private int selectedCount;
   private int blinkLimit2;
   private int extraCounter;
   private int blinkOff;
   private int[] effectColors;
   private boolean blinkAlt;
   private boolean blinkPhase;
   private boolean oddExtra;
   private boolean extraPhase;
   private static boolean commandsEnabled;
   private static boolean confirmOpen;
   private byte actionCode;
   private int counter;
   private boolean timerActive;
   private boolean itemPicked;
   private static Player itemOwner;
   public static boolean soundOn;
   public int layoutValue;
   private Sprite2 buttonThird;
   private ObjectList pendingItems;
   private boolean menuOpen;
   private boolean locked;
   private ObjectList overlayList;
   private byte lineCount;
   public static ObjectList[] itemLists = new ObjectList[0];

   private void resumeState() {
      if (!confirmOpen && selectedIndex >= 0) {
         if (actionTable[0] == 22 || actionTable[0] == 23) {
            InventoryPanel panel = this;
            clearLayout();
            return;
         }

         this.buildItemButtons();
         
      }
   }

   public final void resetAll() {
      resetFields();
   }

   private void resetFields() {
      ActionDispatcher.dispatch(26, ActionDispatcher.defaultTarget);
      selectedIndex = 0;
      frameCounter = 0;
      activeItem = null;
      flagFrame = 0;
      flagO = false;
      flagP = false;
      flagR = false;
      flagV = false;
      flagS = false;
      flagU = false;
      flagT = false;
      choices = null;
      choices = new int[6];
      scienceItems.clear();
      auxList.clear();
      sellItems.clear();
      soundOn = false;
      pendingIndex = -1;
      if (needsRelayout) {
         needsRelayout = false;
         selectedIndex = 0;
         clearLayout();
      } else {
         dragEnabled = false;
         markedItems.clear();
         infoTemplate = null;
         resetButtons();
         needsRelayout = false;
         actionCode = 0;
         if (parentScreen == Game.screen) {
            Game.screen.savedVisible = visible;
            visible = false;
         }

         parentScreen.activate();
         itemsF.clear();
         itemPicked = false;
         headerList.reset();
         footerList.reset();
         clearView.reset();
         actionIndex = 0;
         backView.reset();
         confirmOpen = false;
         commandsEnabled = false;
         itemSelected = false;
         overlayList = null;
         hasEquipped = false;
         clearLayout();
         selectedIndex = -1;
         detailShown = false;
         currentTab = 0;
         messageLines = new String[]{""};
         overlayList = null;
         pendingItems.clear();
         itemOwner = null;
         itemPicked = false;
         currentTab = 0;
         actionIndex = 0;
         scrollIndex = 0;
      }
   }

   private void initOverlayList() {
      overlayList = new ObjectList();
   }

   // Groups the entries by their color index and returns them ordered by ascending index.
   public static ObjectList sortByGroup(ObjectList list) {
      ObjectList result = new ObjectList();
      Config2 groups = new Config2();
      ObjectList keys = new ObjectList();

      for (int i = 0; i < list.size(); i++) {
         MenuLine entry = (MenuLine)list.get(i);
         ObjectList group;
         if ((group = (ObjectList)groups.get(String.valueOf(entry.colorIndex))) == null) {
            group = new ObjectList();
            groups.put(String.valueOf(entry.colorIndex), group);
            keys.add(String.valueOf(entry.colorIndex));
         }

         group.add(entry);
      }

      while (keys.size() > 0) {
         int best = 100;
         int min = 100;

         for (int j = 0; j < keys.size(); j++) {
            int parsed = Integer.parseInt((String)keys.get(j));
            if (min > parsed) {
               min = parsed;
               best = j;
            }
         }

         if (best != 100) {
            ObjectList group;
            if ((group = (ObjectList)groups.get((String)keys.get(best))) != null) {
               for (int j = 0; j < group.size(); j++) {
                  result.add(group.get(j));
               }
            }

            keys.remove(best);
         }
      }

      return result;
   }

   // Same as sortByGroup, but the first entry stays in front.
   public static ObjectList sortByGroupSkipFirst(ObjectList list) {
      ObjectList result;
      (result = new ObjectList()).add(list.get(0));
      Config2 groups = new Config2();
      ObjectList keys = new ObjectList();

      for (int i = 1; i < list.size(); i++) {
         MenuLine entry = (MenuLine)list.get(i);
         ObjectList group;
         if ((group = (ObjectList)groups.get(String.valueOf(entry.colorIndex))) == null) {
            group = new ObjectList();
            groups.put(String.valueOf(entry.colorIndex), group);
            keys.add(String.valueOf(entry.colorIndex));
         }

         group.add(entry);
      }

      while (keys.size() > 0) {
         int best = 100;
         int min = 100;

         for (int j = 0; j < keys.size(); j++) {
            int parsed = Integer.parseInt((String)keys.get(j));
            if (min > parsed) {
               min = parsed;
               best = j;
            }
         }

         if (best != 100) {
            ObjectList group;
            if ((group = (ObjectList)groups.get((String)keys.get(best))) != null) {
               for (int j = 0; j < group.size(); j++) {
                  result.add(group.get(j));
               }
            }

            keys.remove(best);
         }
      }

      return result;
   }

   private void layoutItems(ObjectList items, int x, int y, String[] ss, boolean first, boolean sorted) {
      if (items != null) {
         if (!cmdActive) {
            otherPlayerIndex = 0;
         }

         blinkOn = 0;
         blinkOff = 0;
         effectColors = null;
         blinkLimit = 0;
         blinkCounter = 0;
         blinkPhase = false;
         blinkAlt = false;
         selectedCount = 0;
         blinkLimit2 = 0;
         extraCounter = 0;
         extraPhase = false;
         oddExtra = false;
         clearLayout();
         menuOpen = true;
         if (!Game.touchMode) {
            fcx = x + cellSize / 2;
            fcy = y + cellSize / 2;
         } else {
            fcy = originY + headerHeight;
            menuHeight = panelHeight - headerHeight;
         }

         if (!Game.touchMode) {
            bUserInput = 6 * cellSize;
            if (currentTab == 3) {
               if (!compactMode) {
                  boolean closing = this.closing;
                  if (hasEquipped) {
                     bUserInput = 4 * cellSize;
                  }
               } else {
                  bUserInput = 3 * cellSize;
               }
            } else if (currentTab == 2 || currentTab == 8 || currentTab == 9 || currentTab == 10 || currentTab == 11) {
               bUserInput = 3 * cellSize;
            }

            bUserInput += 8;
         }

         lineCount = 0;
         int maxWidth = 0;
         if (sorted) {
            entries = sortByGroupSkipFirst(items);
         } else {
            entries = items;
         }

         int i;
         try {
            for (i = 0; i < entries.size(); i++) {
               MenuLine entry;
               if ((entry = (MenuLine)items.get(i)) == null || entry.lines == null) {
                  ++lineCount;
               } else {
                  if (entry.lines[0] != null) {
                     // the first entry is the title and uses the title font
                     if (first && i == 0) {
                        entry.setLines(Font.titleFont.wrap(entry.lines[0], bUserInput - 20), Item.typeFromIndex(entry.colorIndex));
                     } else {
                        entry.setLines(Font.textFont.wrap(entry.lines[0], bUserInput - 20), Item.colorFromIndex(entry.colorIndex));
                     }
                  }

                  lineCount += entry.lines.length;
                  int w = entry.getMaxWidth();
                  maxWidth = maxWidth > w ? maxWidth : w;
               }
            }
         } catch (Exception e) {
            Exception error = e;
            e.printStackTrace();
         }

         if (!Game.touchMode) {
            bUserInput = maxWidth + 20;
         }

         boolean blinkExtra = false;
         if (!Game.touchMode) {
            menuHeight = lineCount * boxWidth + 6;
            if (menuHeight > 140) {
               menuHeight = 140;
            }

            // keep the menu on screen
            if (fcx + bUserInput > Game.screenWidth) {
               i = fcx + bUserInput - Game.screenWidth;
               fcx -= i + 4;
            }

            if (fcx < 4) {
               fcx = 4;
            }

            if (fcy + menuHeight > Game.screenHeight - bottomBarHeight) {
               i = fcy + menuHeight - (Game.screenHeight - bottomBarHeight);
               fcy -= i;
            }

            if (fcy < 4) {
               fcy = 4;
            }

            if (currentTab == 3) {
               if (!compactMode) {
                  boolean closing = this.closing;
               } else {
                  fcy = frameY + 2;
                  fcx = frameX;
                  menuHeight = frameHeight - 4;
                  boolean closing = this.closing;
               }
            }

            menuHeight += 20;
            if (menuHeight < lineCount * boxWidth + 16) {
               locked = true;
               needsRelayout = true;
            }
         }

         Item item;
         if (currentTab == 0 && (item = (Item)cmdLists.get(selectedIndex)) != null) {
            blinkOn = item.level;
            blinkOff = item.effect;
            effectColors = item.effectColors;
            if (item.getTypeItem() == 55) {
               blinkExtra = true;
            }
         }

         if (currentTab == 8) {
            if ((item = (Item)sellItems.get(itemIndex)) != null) {
               blinkOn = item.level;
               blinkOff = item.effect;
               effectColors = item.effectColors;
               if (item.getTypeItem() == 55) {
                  blinkExtra = true;
               }
            }
         } else if (currentTab == 1) {
            if ((item = (Item)Session.bagItems.get(selectedIndex)) != null) {
               blinkOn = item.level;
               blinkOff = item.effect;
               effectColors = item.effectColors;
               if (item.getTypeItem() == 55) {
                  blinkExtra = true;
               }
            }
         } else if (currentTab == 2) {
            if (selectedIndex >= 0 && selectedIndex < itemOwner.inventory.length) {
               if (itemOwner.inventory[selectedIndex + pageOffset] != null) {
                  blinkOn = itemOwner.inventory[selectedIndex + pageOffset].level;
                  blinkOff = itemOwner.inventory[selectedIndex + pageOffset].effect;
                  effectColors = itemOwner.inventory[selectedIndex + pageOffset].effectColors;
               }

               if (itemOwner.inventory[selectedIndex + pageOffset] != null && itemOwner.inventory[selectedIndex + pageOffset].getTypeItem() == 55) {
                  blinkExtra = true;
               }
            }
         } else if (currentTab == 4) {
            if (selectedIndex >= 0 && selectedIndex < 6) {
               if (GameScreen.player.equipment != null && GameScreen.player.equipment[selectedIndex] != null) {
                  blinkOn = GameScreen.player.equipment[selectedIndex].level;
                  blinkOff = GameScreen.player.equipment[selectedIndex].effect;
                  effectColors = GameScreen.player.equipment[selectedIndex].effectColors;
                  if (GameScreen.player.equipment[selectedIndex].getTypeItem() == 55) {
                     blinkExtra = true;
                  }
               }
            } else if (extraItems != null && selectedIndex >= 6 && selectedIndex < extraItems.size() + 6) {
               int index = selectedIndex - 6;
               if ((item = (Item)extraItems.get(index)) != null) {
                  blinkOn = item.level;
                  blinkOff = item.effect;
                  effectColors = item.effectColors;
                  if (item.getTypeItem() == 55) {
                     blinkExtra = true;
                  }
               }
            }
         } else if (currentTab == 10) {
            if ((item = (Item)auxList.get(itemIndex)) != null) {
               blinkOn = item.level;
               blinkOff = item.effect;
               effectColors = item.effectColors;
            }

            if (cursorKind == 0 && bestItem != null) {
               blinkOn = bestItem.level;
               blinkOff = bestItem.effect;
               effectColors = bestItem.effectColors;
            }

            if (cursorKind == 1 && itemSlotC != null) {
               blinkOn = itemSlotC.level;
               blinkOff = itemSlotC.effect;
               effectColors = itemSlotC.effectColors;
            }

            if (cursorKind == 2 && catalystItem != null) {
               blinkOn = catalystItem.level;
               blinkOff = catalystItem.effect;
               effectColors = catalystItem.effectColors;
            }
         } else if (currentTab == 11) {
            if ((item = (Item)auxList.get(itemIndex)) != null) {
               blinkOn = item.level;
               blinkOff = item.effect;
               effectColors = item.effectColors;
               if (item.getTypeItem() == 55) {
                  blinkExtra = true;
               }
            }

            if (hasCursorItem) {
               if (activeItem != null) {
                  blinkOn = activeItem.level;
                  blinkOff = activeItem.effect;
                  effectColors = activeItem.effectColors;
                  if (activeItem.getTypeItem() == 55) {
                     blinkExtra = true;
                  }
               }

               hasCursorItem = false;
            }
         }

         // levels above 16 are carried over as an extra effect
         if (blinkExtra) {
            if (blinkOn > 16) {
               selectedCount = blinkOn - 16;
               blinkOn = 16;
            }

            blinkLimit2 = selectedCount;
            if (selectedCount % 2 != 0) {
               oddExtra = true;
            }

            selectedCount /= 2;
            if (blinkLimit2 == 1) {
               selectedCount = blinkLimit2;
            }
         }

         if (blinkOn >= 15 && !blinkExtra) {
            blinkOn = 16;
         }

         blinkLimit = blinkOn;
         if (blinkOn % 2 != 0) {
            blinkAlt = true;
         }

         blinkOn /= 2;
         if (blinkLimit == 1) {
            blinkOn = blinkLimit;
         }
      }
   }

   private void clearLayout() {
      clearView.reset();
      menuOpen = false;
      needsRelayout = false;
      if (!Game.touchMode) {
         menuHeight = 0;
         bUserInput = 0;
         fcx = baseX;
      }

      locked = false;
   }

   public final void clearLayoutIfList() {
      if (currentTab == 1) {
         clearView.reset();
         menuOpen = false;
         if (!Game.touchMode) {
            menuHeight = 0;
            bUserInput = 0;
            fcx = baseX;
         }

         locked = false;
      }
   }

   private static void addCommandFlags() {
      ItemDef itemDef;
      if (!Game.touchMode && (itemDef = (ItemDef)Resources.itemTemplates.get(selectedIndex)) != null && Session.slotStates[selectedIndex] >= 0) {
         ObjectList flags = new ObjectList();
         if (Session.buyAllowance > 0) {
            flags.add(actionBuyPotion);
         }

         if (itemDef.category != ItemDef.unsellableCategory) {
            flags.add(actionSellItem);
         }

         Game.menu.setItems(flags);
      }
   }

   private void showNumberInput() {
      if (Session.inputAllowance == 0) {
         Game.showMessage(Strings.emptyNotice, (byte)0);
         Game.closeDialog();
      } else {
         Game.inputDialog.show("Nhập số", new Sprite2("", this, 113), 1, true);
         Game.inputDialog.show();
      }
   }

   private void selectFirstItem() {
      if (itemLists != null && tabIndex >= 0 && tabIndex < itemLists.length) {
         int found = -1;
         int i = 0;

         while (true) {
            if (i < itemLists[tabIndex].size()) {
               MenuEntry entry;
               if ((entry = (MenuEntry)itemLists[tabIndex].get(i)) == null || entry.state == 0) {
                  ++i;
                  continue;
               }

               highlightIndex = i;
               selectedIndex = i;
               hasSelection = true;
               found = i;
            }

            if (found == -1) {
               highlightIndex = 0;
               selectedIndex = 0;
               hasSelection = true;
            }

            if (Game.touchMode) {
               buildHelpText();
            }

            return;
         }
      }
   }

   private void buildHelpText() {
      if (itemLists != null && tabIndex > 0 && tabIndex < itemLists.length) {
         ObjectList source;
         MenuEntry entry = (MenuEntry)(source = itemLists[tabIndex]).get(selectedIndex);
         ObjectList lines = new ObjectList();
         if (entry != null) {
            lines.add(new MenuLine(new String[]{entry.title}, 0));
            String[] ss = MathUtil.split(entry.description, "\n");

            try {
               for (int i = 0; i < ss.length; i++) {
                  // a leading digit gives the color index of the line
                  byte b = (byte)(ss[i].charAt(0) - 48);
                  if (!isDigit(ss[i].charAt(0))) {
                     b = 0;
                  } else {
                     ss[i] = ss[i].substring(1);
                  }

                  if (ss[i].length() > 5) {
                     lines.add(new MenuLine(new String[]{ss[i]}, b));
                  }
               }
            } catch (Exception ignored) {
            }
         }

         layoutItems(lines, fcx, fcy, null, true, false);
      }
   }

   private void setupCommandMode() {
      if (currentTab == 3) {
         compactMode = false;
         wasVisible = false;
         actionIndex = 0;
         updateLabel();
         hasEquipped = true;
         setPosWearing(true);
         commandsEnabled = false;
         if (!Game.touchMode) {
            leftCommand = new Sprite2(Strings.wearLabel, this, -1);
         }

         buttonThird = new Sprite2("", this, -1);
         counter = 15;
         timerActive = false;
         needsRelayout = false;
         itemOwner = GameScreen.player;
         selectedIndex = -1;
      }
   }

   private void dispatchCommand() {
      new StringBuilder().append(String.valueOf(selectedIndex)).append(" doCmdCenter ").append(currentTab);
      if (commandsEnabled) {
         switch (currentTab) {
            case 2:
            case 8:
            case 9:
            case 10:
            case 11: {
               itemPicked = false;
               setPosWearing(false);
               closeSubMenu();
               blinkOn = 0;
               blinkOff = 0;
               effectColors = null;
               detailShown = true;
               ObjectList commands = new ObjectList();
               if (commands.size() == 1) {
                  leftCommand = (Sprite2)commands.get(0);
               } else if (commands.size() == 2) {
                  leftCommand = new Sprite2("Chọn", this, 9, commands, leftCmdX, leftCmdY);
               }

               rightCommand = new Sprite2("", this, -3, rightCmdX, rightCmdY);
               itemOwner = GameScreen.player;
               break;
            }
            case 3:
               compactMode = false;
               wasVisible = false;
               actionIndex = 0;
               if (cmdActive) {
                  listCommand.onAction();
               }

               if (isTabLocked()) {
                  if (hasEquipped) {
                     addCommandFlags();
                  } else if (canEdit) {
                     showNumberInput();
                  }
               } else {
                  updateLabel();
                  switch (selectedIndex) {
                     case 0:
                        hasEquipped = true;
                        setPosWearing(true);
                        leftCommand = new Sprite2("", this, -1);
                        buttonThird = new Sprite2("", this, -1);
                        counter = 15;
                        timerActive = false;
                        itemOwner = GameScreen.player;
                        selectedIndex = 0;
                        if (Game.touchMode) {
                           selectedIndex = -1;
                           rightCommand.reset();
                           showTooltip(0);
                        }
                        break;
                     case 1:
                        otherPlayerIndex = 4;
                        cmdActive = true;
                        itemPicked = false;
                        initOverlayList();
                        overlayList.clear();
                        if (!Game.touchMode) {
                           leftCommand = new Sprite2(Strings.backLabel, this, -3);
                        }

                        rightCommand = new Sprite2(Game.touchMode ? "" : Strings.confirmLabel, this, 0, rightCmdX, rightCmdY);
                        selectFirstItem();
                        break;
                     case 2:
                        canEdit = true;
                        selectedIndex = 0;
                        if (Game.touchMode) {
                           selectedIndex = -1;
                           rightCommand.reset();
                           showTooltip(0);
                        }
                  }
               }
               break;
            case 5:
               if (selectedIndex >= 0 && selectedIndex < infoButtons.size()) {
                  Sprite2 button;
                  if ((button = (Sprite2)infoButtons.get(selectedIndex)) != null) {
                     button.onAction();
                  }
               }
               break;
            case 6:
               if (optionLabels.length == 2) {
                  break;
               }
               break;
            case 4:
            case 7:
            default:
               break;
         }

         if (!hasEquipped && !canEdit && currentTab != 5 && !keepSelection) {
            selectedIndex = 0;
            if (wasVisible) {
               selectedIndex = -1;
            }
         }

      }
   }

   private void positionButtons() {
      for (int i = 0; i < buttons.size(); i++) {
         Sprite2 button;
         if ((button = (Sprite2)buttons.get(i)) != null) {
            button.x = fcx + bUserInput - 81 - i * 81 + 2;
            button.y = originY + menuHeight + 36;
         }
      }
   }

   private void drawItemList(Graphics g, int x, int y) {
      if (itemLists != null && tabIndex >= 0 && tabIndex < itemLists.length) {
         ObjectList list = itemLists[tabIndex];
         itemCount = list.size();
         int listY;
         headerList.configure(itemCount + 1, headerHeight, x + 3, (listY = y + (this.cellSize + 4)) + 10,
               this.columns * this.cellSize - 3, panelHeight - headerHeight - this.cellSize - 20, true, 1);
         int columns = this.columns;
         int cellSize = this.cellSize;
         int panelH = panelHeight;
         int headerH = headerHeight;
         int cellSize1 = this.cellSize;
         headerList.setClip(g);

         for (int i = 0; i < list.size(); i++) {
            MenuEntry entry = (MenuEntry)list.get(i);
            if (i == highlightIndex) {
               PanelStyle.drawRowHighlight(g, x + 8, listY + 5 + 8 + i * headerHeight + 1, this.cellSize * this.columns - 8);
            }

            Font font = Font.normalFont;
            if (entry.state == 0) {
               font = Font.grayFont;
            }

            String[] ss = font.wrap(entry.title, this.cellSize * this.columns - 10);
            int offset = 0;
            if (ss.length > 1) {
               offset = -10;
            }

            int j;
            for (j = 0; j < ss.length; j++) {
               font.drawString(g, ss[j], x + this.cellSize * this.columns / 2, listY + 12 + i * headerHeight + 15 + j * 20 + offset,
                     2, true);
            }

            g.setColor(-3377408);
            if (i < list.size() - 1) {
               g.fillRect(x + 8, listY + 5 + (i + 1) * headerHeight + 8, this.cellSize * this.columns - 8, 1, true);
            }

            // marked entries blink with the highlight font
            if ((entry.state == 1 || entry.state == 2 || entry.state == 4) && Game.tick / 4 % 4 == 0) {
               String[] ss1 = Font.highlightFont.wrap(entry.title, this.cellSize * this.columns - 10);
               int offset2 = 0;
               if (ss1.length > 1) {
                  offset2 = -10;
               }

               for (j = 0; j < ss1.length; j++) {
                  Font.blinkFont.drawString(g, ss1[j], x + this.cellSize * this.columns / 2, listY + 12 + i * headerHeight + 15 + j * 20 + offset2,
                        2, true);
               }
            }
         }

         Graphics.resetClip();
         Game.resetClip(g);
         drawFramedRect(g, headerList.viewX - 4, headerList.viewY - 10, headerList.viewWidth + 10, headerList.viewHeight + 10,
               false);
      }
   }
}
