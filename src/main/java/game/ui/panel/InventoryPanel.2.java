package game.ui.panel;

import app.item.Callback;
import app.item.Animation2;
import app.item.Item;
import app.item.Player;
import app.item.ScrollController;
import app.item.Session;
import app.item.Sprite;
import app.item.Strings;
import app.session.Game;
import app.chat.MathUtil;
import core.Clock;
import core.Graphics;
import core.ObjectList;
import core.Font;

public final class InventoryPanel extends BaseScreen implements Callback {
  private int originX;
  private int originY;
  private int panelHeight;
  private int cellSize;
  private int[] slotIds;
  public static boolean confirmed;
  public static short frameSkip;
  private int columns;
  private int extraHeight;
  private ScrollController headerList;
  private boolean closing;
  private boolean dismissed;
  private int[][] buttonPositions;
  private int[][] anchors;
  private static int cursorX;
  private static int cursorY;
  public static ObjectList itemList;
  public static ObjectList auxList;
  public static ObjectList bagItems;
  public static Item selectedItem;
  public static Item primaryItem;
  public static Item secondaryItem;
  public static Item thirdItem;
  private static int mode;
  public static int gold;
  public static int goldState;
  public static Animation2 tooltip;
  public static String statusText;
  private ScrollController scrollBar;
  public int selectedCount;
  private byte slotOffset;
  private int[] slotX;
  private int[] slotY;
  private int frameX;
  private int frameY;
  private int frameWidth;
  private int frameHeight;
  private int listX;
  private int listY;
  private int listWidth;
  private int listHeight;
  private ObjectList commandList;
  private boolean layoutPending;
  private int gridCellSize;
  private int selectedIndex;
  private static boolean disabled;
  private static boolean blinking;
  private static Player cmdContext;
  private String[] infoLines;

  // Draws the frame, the item grid, the equipped slots and the cursor slot.
  private void drawPanel(Graphics graphics) {
    int top = this.frameY + 2;
    int left = this.frameX;
    int width = this.frameWidth + 2;
    int height = this.frameHeight - 4 - this.cellSize + (this.extraHeight / 2);
    graphics.setColor(-13232632);
    graphics.fillRect(left, top, width, height, false);
    graphics.setColor(-1596632);
    graphics.fillRect(left + 1, top + 1, width - 2, height - 2, false);
    graphics.setColor(-13232632);
    graphics.fillRect(left + 2, top + 2, width - 4, height - 4, false);
    graphics.setColor(-14864849);
    graphics.fillRect(left + 3, top + 3, width - 6, height - 6, false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        7,
        left + width,
        top + height,
        Graphics.BOTTOM | Graphics.RIGHT,
        false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        1,
        left,
        top + height,
        Graphics.BOTTOM | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        0,
        left,
        top,
        Graphics.TOP | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        2,
        left + width,
        top,
        Graphics.TOP | Graphics.RIGHT,
        false);
    int panelX = this.originX + this.cellSize + 8;
    int panelY = top;
    if (Game.screenWidth > 200) {
      graphics.setColor(-9751532);
      graphics.fillRect(panelX + 3, panelY, (2 * this.cellSize) - 6, height, false);
      graphics.fillRect(panelX, panelY + 3, 2 * this.cellSize, height - 6, false);
      graphics.setColor(-4891370);
      graphics.drawLine(panelX + 3, panelY + 3 + height - 6 + 1, (panelX + (2 * this.cellSize)) - 6, panelY + 3 + height - 6 + 1, false);
      if (blinking && ((Game.tick / 4) % 4) != 0) {
        graphics.setColor(-12246258);
      } else {
        graphics.setColor(-14864849);
      }
      graphics.fillRect(panelX + 3, panelY + 3, (2 * this.cellSize) - 6, height - 6, false);
      graphics.setColor(-110);
      graphics.fillRect(panelX + 3, panelY + 1, (2 * this.cellSize) - 6, 1, false);
      graphics.setColor(-4034289);
      graphics.fillRect(panelX + 1, panelY + 16, 1, height - 18, false);
      graphics.fillRect(panelX - 2 + (2 * this.cellSize), panelY + 16, 1, height - 18, false);
    }
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        16,
        16,
        16,
        2,
        panelX + (2 * this.cellSize),
        panelY,
        Graphics.BOTTOM | Graphics.RIGHT,
        false);
    Game.resetClip(graphics);
    int totalSlots;
    if ((totalSlots = itemList.size()) < 45) {
      totalSlots = 45;
    }
    int rows =
        (totalSlots / this.columns)
            + ((Player.bagSize % this.columns != 0) ? 1 : 0);
    int offset = 0;
    if (Clock.ticking && Graphics.mode == 3) {
      offset = -5;
    }
    this.scrollBar.configure(
        rows + 3,
        this.gridCellSize + 2,
        this.slotX[0] - 10,
        this.slotY[0] + 9,
        this.columns * this.gridCellSize,
        5 * this.gridCellSize,
        true,
        this.columns);
    int gridX = this.slotX[0];
    int gridY = this.slotY[0];
    this.scrollBar.drawFrame(
        graphics,
        this.slotX[0] - 20,
        this.slotY[0] + 3,
        142,
        offset + 74);
    for (int slot = 0; slot < totalSlots; ++slot) {
      graphics.setColor(-14458807);
      graphics.drawRect(
          this.slotX[0]
              + (slot % this.columns) * this.gridCellSize
              + 2
              - 5
              - 10,
          this.slotY[0]
              + (slot / this.columns) * this.gridCellSize
              + 10
              - 2
              + 5
              - 9,
          this.gridCellSize,
          this.gridCellSize,
          true);
    }
    for (int index = 0; index < itemList.size(); ++index) {
      Item item;
      if ((item = (Item) itemList.get(index)) != null) {
        item.drawLarge(
            graphics,
            gridX + (index % this.columns) * this.gridCellSize + 1,
            gridY + (index / this.columns) * this.gridCellSize + this.gridCellSize - 9,
            true);
      }
    }
    if (Game.touchMode) {
      if (this.selectedIndex >= 0 && this.selectedIndex < itemList.size()) {
        drawIcon(
            graphics,
            gridX + (this.selectedIndex % this.columns) * this.gridCellSize + 2 - 2,
            1
                + gridY
                + (this.selectedIndex / this.columns) * this.gridCellSize
                + (this.gridCellSize / 2)
                + 4,
            3,
            true);
      }
      drawIcon(graphics, gridX - 40, 1 + gridY, 3, true);
    }
    if (!Game.touchMode && this.selectedIndex >= 0 && this.selectedIndex < itemList.size() && mode == 1) {
      drawIcon(
          graphics,
          gridX + (this.selectedIndex % this.columns) * this.gridCellSize + 2 - 1,
          gridY
              + (this.selectedIndex / this.columns) * this.gridCellSize
              + (this.gridCellSize / 2)
              + 4,
          3,
          true);
    }
    Graphics.resetClip();
    Game.resetClip(graphics);
    for (int anchor = 0; anchor < this.anchors.length; ++anchor) {
      graphics.drawImage(
          Resources.slotImage,
          this.anchors[anchor][0],
          this.anchors[anchor][1],
          Graphics.HCENTER | Graphics.VCENTER,
          false);
    }
    if (primaryItem != null) {
      primaryItem.drawWithSlots(graphics, this.anchors[0][0], this.anchors[0][1]);
      Font.countFont.drawString(
          graphics,
          String.valueOf(this.selectedCount),
          this.anchors[0][0] - 2,
          this.anchors[0][1] + 12,
          2,
          false);
    }
    if (secondaryItem != null) {
      secondaryItem.drawWithSlots(graphics, this.anchors[1][0], this.anchors[1][1]);
    }
    if (thirdItem != null) {
      thirdItem.drawWithSlots(graphics, this.anchors[2][0], this.anchors[2][1]);
    }
    if (!Game.touchMode && this.hoverIndex > 0 && this.hoverIndex < 4 && mode == 0) {
      drawIcon(
          graphics,
          (this.anchors[this.hoverIndex - 1][0] - (this.cellSize / 2))
              + (this.cellSize / 2),
          (this.anchors[this.hoverIndex - 1][1] - (this.cellSize / 2))
              + (this.cellSize / 2),
          0,
          true);
    }
    graphics.drawImage(
        Resources.slotImage,
        cursorX,
        cursorY,
        Graphics.HCENTER | Graphics.VCENTER,
        false);
    if (selectedItem != null) {
      selectedItem.drawWithSlots(graphics, cursorX, cursorY);
    }
    if (confirmed && frameSkip != -1) {
      Sprite sprite;
      if ((sprite =
                  ZoneManager.findSprite((short) (frameSkip + app.chat.PanelStyle.iconOffset))) != null
          && sprite.image != null) {
        graphics.drawImage(sprite.image, cursorX, cursorY, 3, true);
      }
    }
    if (this.hoverIndex == 3 && Game.touchMode) {
      drawIcon(
          graphics,
          (cursorX - (this.cellSize / 2)) + (this.cellSize / 2),
          (cursorY - (this.cellSize / 2)) + (this.cellSize / 2),
          0,
          true);
    }
    if (!Game.touchMode && this.hoverIndex == 0 && mode == 0) {
      drawIcon(
          graphics,
          (cursorX - (this.cellSize / 2)) + (this.cellSize / 2),
          (cursorY - (this.cellSize / 2)) + (this.cellSize / 2),
          0,
          true);
    }
    if (!statusText.equals("")) {
      Font.plain.drawString(graphics, Strings.rateLabel, cursorX, cursorY + 13 + 20, 2, false);
      Font.plain.drawString(
          graphics, statusText, cursorX, cursorY + 10 + 13 + 20, 2, false);
    }
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        0,
        16,
        16,
        0,
        panelX,
        panelY,
        Graphics.TOP | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        0,
        16,
        16,
        2,
        panelX + (2 * this.cellSize),
        panelY,
        Graphics.TOP | Graphics.RIGHT,
        false);
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        16,
        16,
        16,
        0,
        panelX,
        panelY + height,
        Graphics.BOTTOM | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        16,
        16,
        16,
        2,
        panelX + (2 * this.cellSize),
        panelY + height,
        Graphics.BOTTOM | Graphics.RIGHT,
        false);
    if (tooltip != null) {
      tooltip.draw(graphics, cursorX, cursorY);
    }
    if (gold > 0) {
      graphics.drawRegion(
          GameScreen.statIcons,
          0,
          goldState == 1 ? 0 : 7,
          9,
          7,
          0,
          this.anchors[1][0] - 15,
          this.anchors[1][1] + 19,
          0,
          false);
      Font.numberFont.drawString(
          graphics,
          MathUtil.formatNumber((long) gold),
          this.anchors[1][0] - 5,
          this.anchors[1][1] + 18,
          0,
          false);
    }
  }

  // Draws the frame, the slot row, the command list and the stat buttons.
  private void drawBody(Graphics graphics, boolean showSlots) {
    int top = this.frameY + 2;
    int left = this.frameX;
    int width = this.frameWidth + 2;
    int height = this.frameHeight - 4 - this.cellSize + (this.extraHeight / 2);
    graphics.setColor(-13232632);
    graphics.fillRect(left, top, width, height, false);
    graphics.setColor(-1596632);
    graphics.fillRect(left + 1, top + 1, width - 2, height - 2, false);
    graphics.setColor(-13232632);
    graphics.fillRect(left + 2, top + 2, width - 4, height - 4, false);
    graphics.setColor(-14864849);
    graphics.fillRect(left + 3, top + 3, width - 6, height - 6, false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        7,
        left + width,
        top + height,
        Graphics.BOTTOM | Graphics.RIGHT,
        false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        1,
        left,
        top + height,
        Graphics.BOTTOM | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        0,
        left,
        top,
        Graphics.TOP | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[6],
        0,
        0,
        9,
        9,
        2,
        left + width,
        top,
        Graphics.TOP | Graphics.RIGHT,
        false);
    int panelX = this.originX + this.cellSize + 8;
    int panelY = top;
    if (Game.screenWidth > 200) {
      graphics.setColor(-9751532);
      graphics.fillRect(panelX + 3, panelY, (2 * this.cellSize) - 6, height, false);
      graphics.fillRect(panelX, panelY + 3, 2 * this.cellSize, height - 6, false);
      graphics.setColor(-4891370);
      graphics.drawLine(panelX + 3, panelY + 3 + height - 6 + 1, (panelX + (2 * this.cellSize)) - 6, panelY + 3 + height - 6 + 1, false);
      if (blinking && ((Game.tick / 4) % 4) != 0) {
        graphics.setColor(-12246258);
      } else {
        graphics.setColor(-14864849);
      }
      graphics.fillRect(panelX + 3, panelY + 3, (2 * this.cellSize) - 6, height - 6, false);
      graphics.setColor(-110);
      graphics.fillRect(panelX + 3, panelY + 1, (2 * this.cellSize) - 6, 1, false);
      graphics.setColor(-4034289);
      graphics.fillRect(panelX + 1, panelY + 16, 1, height - 18, false);
      graphics.fillRect(panelX - 2 + (2 * this.cellSize), panelY + 16, 1, height - 18, false);
    }
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        0,
        16,
        16,
        0,
        panelX,
        panelY,
        Graphics.TOP | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        0,
        16,
        16,
        2,
        panelX + (2 * this.cellSize),
        panelY,
        Graphics.TOP | Graphics.RIGHT,
        false);
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        16,
        16,
        16,
        0,
        panelX,
        panelY + height,
        Graphics.BOTTOM | Graphics.LEFT,
        false);
    graphics.drawRegion(
        Resources.frameImages[4],
        0,
        16,
        16,
        16,
        2,
        panelX + (2 * this.cellSize),
        panelY + height,
        Graphics.BOTTOM | Graphics.RIGHT,
        false);
    Font.numberFont.drawString(
        graphics,
        infoLines[0],
        panelX + this.cellSize,
        this.originY
            + this.panelHeight
            - (2 * this.cellSize)
            - (this.cellSize / 2)
            - (Game.wideLayout ? 24 : 38)
            + this.extraHeight
            + 2,
        2,
        false);
    if (showSlots && cmdContext != null) {
      cmdContext.drawAt(
          graphics,
          panelX + this.cellSize - 1,
          this.originY
              + this.panelHeight
              - (2 * this.cellSize)
              - (this.cellSize / 2)
              - (Game.wideLayout ? 24 : 38)
              + this.extraHeight);
    } else {
      cmdContext.drawAt(
          graphics,
          panelX + this.cellSize - 1,
          this.originY
              + this.panelHeight
              - (3 * this.cellSize)
              - (this.cellSize / 2)
              - (Game.wideLayout ? 24 : 38)
              + this.cellSize
              + this.extraHeight);
    }
    for (int cell = 0; cell < this.slotX.length; ++cell) {
      graphics.drawImage(
          Resources.slotImage,
          this.slotX[cell],
          this.slotY[cell] + (this.cellSize / 2),
          Graphics.HCENTER | Graphics.VCENTER,
          false);
    }
    if (showSlots) {
      if (this.slotOffset <= 0) {
        for (int slot = 0; slot < cmdContext.slots.length; ++slot) {
          if (cmdContext == null
              || cmdContext.items == null
              || this.slotIds[slot] >= cmdContext.items.length
              || cmdContext.items[this.slotIds[slot]] == null) {
            if (Resources.iconImages != null && slot < 12) {
              graphics.drawRegion(
                  Resources.iconImages,
                  0,
                  (slot + 1) * 17,
                  17,
                  17,
                  0,
                  this.slotX[this.slotIds[slot]],
                  this.slotY[this.slotIds[slot]] + (this.cellSize / 2),
                  Graphics.HCENTER | Graphics.VCENTER,
                  false);
            } else if (this.slotIds[slot] != -1) {
              graphics.drawRegion(
                  Resources.iconImages,
                  0,
                  0,
                  17,
                  17,
                  0,
                  this.slotX[this.slotIds[slot]],
                  this.slotY[this.slotIds[slot]] + (this.cellSize / 2),
                  Graphics.HCENTER | Graphics.VCENTER,
                  false);
            }
          }
          if (slot == 2 && Resources.iconImages != null && slot < 12) {
            graphics.drawRegion(
                Resources.iconImages,
                0,
                (slot + 1) * 17,
                17,
                17,
                0,
                this.slotX[4],
                this.slotY[4] + (this.cellSize / 2),
                Graphics.HCENTER | Graphics.VCENTER,
                false);
          }
        }
      }
      for (int slotIdx = 0; slotIdx < this.slotX.length; ++slotIdx) {
        if (cmdContext != null
            && cmdContext.items != null
            && slotIdx + this.slotOffset
                < cmdContext.items.length
            && cmdContext.items[slotIdx + this.slotOffset] != null) {
          cmdContext.items[slotIdx + this.slotOffset].drawWithSlots(
              graphics,
              this.slotX[slotIdx],
              this.slotY[slotIdx] + (this.cellSize / 2));
        }
      }
    }
    if (this.layoutPending) {
      int yOffset = Game.touchMode ? 24 : 0;
      graphics.setColor(-13232632);
      graphics.fillRect(
          this.listX,
          this.listY - yOffset,
          -1,
          this.listHeight + yOffset,
          false);
      graphics.setColor(-3377408);
      graphics.drawRect(
          this.listX,
          this.listY - yOffset,
          -1,
          this.listHeight + yOffset,
          false);
      if (Game.touchMode) {
        // The tab image holds two states stacked vertically.
        int tabHeight = Graphics.imageHeight(GameScreen.buttonImages[4]) / 2;
        int tabWidth = Graphics.getImageWidth(GameScreen.buttonImages[4]);
        graphics.drawRegion(
            GameScreen.buttonImages[4],
            0,
            (this.dismissed ? 1 : 0) * tabHeight,
            tabWidth,
            tabHeight,
            0,
            (0 - tabWidth) - 2,
            this.listY - yOffset + 2,
            0,
            false);
        Font.fonts[0].drawString(
            graphics,
            "Vật phẩm",
            0,
            (this.listY - (yOffset / 2)) - 5,
            2,
            false);
        graphics.fillRect(2, this.listY, -5, 1, false);
      }
      int commandCount = this.commandList.size();
      Game.resetClip(graphics);
      this.headerList.configure(
          commandCount,
          this.cellSize,
          this.listX,
          this.listY,
          this.listWidth,
          this.listHeight,
          false,
          this.columns);
      int viewX = this.headerList.viewX;
      int viewY = this.headerList.viewY;
      int viewWidth = this.headerList.viewWidth;
      int viewHeight = this.headerList.viewHeight;
      this.headerList.drawFrame(
          graphics,
          this.headerList.viewX + 1,
          this.headerList.viewY,
          this.headerList.viewWidth - 2,
          this.headerList.viewHeight);
      if (this.hoverIndex >= 0
          && this.hoverIndex <= this.commandList.size() - 1
          && !blinking
          && !disabled) {
        drawIcon(
            graphics,
            (this.listX + (this.hoverIndex * this.cellSize) - 4)
                + (this.cellSize / 2),
            -2 + (this.cellSize / 2),
            0,
            true);
      }
      Graphics.resetClip();
    }
    if (this.hoverIndex >= 0 && this.hoverIndex < this.slotX.length
        && !blinking
        && !disabled) {
      drawIcon(
          graphics,
          (this.slotX[this.hoverIndex] - (this.cellSize / 2))
              + (this.cellSize / 2),
          this.slotY[this.hoverIndex] + (this.cellSize / 2),
          0,
          true);
    }
    if (!Game.touchMode) {
      Game.resetClip(graphics);
    }
    int labelWidth = Font.labelFonts[0].measure("Điểm: ");
    Font.labelFonts[0].drawString(
        graphics,
        "Điểm: ",
        this.buttonPositions[0][0] - (this.cellSize / 2) + 3,
        (this.originY + this.cellSize + 18 - (this.extraHeight / 3)) - 1,
        0,
        false);
    Font.fonts[1].drawString(
        graphics,
        String.valueOf(Session.points),
        (this.buttonPositions[0][0] - (this.cellSize / 2) + 3) + labelWidth,
        (this.originY + this.cellSize + 18 - (this.extraHeight / 3)) - 1,
        0,
        false);
    String[] statValues = {
      String.valueOf(Session.hp) + "".trim(),
      String.valueOf(Session.mp) + "".trim(),
      String.valueOf(Session.attack) + "".trim(),
      String.valueOf(Session.defense) + "".trim()
    };
    int textShift = 0;
    if (Clock.ticking && Graphics.mode == 3) {
      textShift = 1;
    }
    for (int button = 0; button < 4; ++button) {
      graphics.drawImage(
          Resources.slotImage,
          this.buttonPositions[button][0],
          this.buttonPositions[button][1],
          Graphics.HCENTER | Graphics.VCENTER,
          false);
      graphics.drawRegion(
          Resources.labelIcons,
          0,
          button * 19,
          19,
          19,
          0,
          this.buttonPositions[button][0],
          this.buttonPositions[button][1],
          Graphics.HCENTER | Graphics.VCENTER,
          false);
      if (button < statValues.length) {
        Font.numberFont.drawString(
            graphics,
            statValues[button],
            this.buttonPositions[button][0],
            (this.buttonPositions[button][1] + (this.cellSize / 2) - 2) - textShift,
            2,
            false);
      }
      if (this.hoverIndex == button
          && this.hoverIndex >= 0
          && this.hoverIndex < this.buttonPositions.length
          && disabled) {
        drawIcon(
            graphics,
            (this.buttonPositions[button][0] - (this.cellSize / 2)) + (this.cellSize / 2),
            (this.buttonPositions[button][1] - (this.cellSize / 2))
                + (this.cellSize / 2),
            0,
            true);
      }
    }
  }

}
