/*
 * Builds and runs the hero-creation screen: a name field, two selectable tab boxes, each with a
 * list of options, an info panel with wrapped text and option descriptions, and two player models
 * whose outfits follow the current choice. The constructor computes the layout from Game's
 * orientation and size flags. draw and update each re-derive the same box coordinates from
 * cellSize and margin, so pointer hit tests line up with what is painted. Keys and taps change
 * selectedTab and selectedIndex, draw pushes these into the models every frame, and the confirm
 * button calls back into onEvent, which sends the name, index and tab.
 */
package game.ui.panel;

import app.chat.LoginMenu;
import app.chat.RandomUtil;
import app.item.Callback;
import app.item.Player;
import app.item.Session;
import app.item.Sprite2;
import app.item.Strings;
import app.net.PacketSender;
import app.session.Game;
import core.Font;
import core.Packet;
import core.TextField;
import core.Clock;
import core.Graphics;

//「创建英雄」界面
public final class CharCreateScreen extends BaseScreen implements Callback {

    /**
     * Created on first use by getInstance, so the field, models and layout persist between
     * activations.
     */
    private static CharCreateScreen instance;
    // 屏幕布局尺寸参数
    private int panelX, panelY, sliderX, bodyHeight, listX, listY, listHeight, panelHeight, cellSize, rows,
            headerHeight, inputHeight, inputY;

    // 当前选中的标签，当前选择项，动画帧计数
    private int selectedTab;
    private int frame;
    /**
     * Indexes Strings.choiceNames[selectedTab]; every tab change resets it to 0, which keeps it in
     * range of the new tab's list.
     */
    private int selectedIndex;

    // 用户交互状态
    private boolean enabled = true;

    private TextField nameField;

    private Sprite2 confirmButton;

    // 模型显示信息
    private Player modelA;
    private Player modelB;

    /**
     * Runs 0, -1 … -6 with Game.tick, shifting the help icon left a little each frame.
     */
    private int scrollOffset;
    /**
     * 20 by default, 5 in portrait, 0 with Game.noMargin; noMargin is applied after the portrait
     * check, so it wins.
     */
    private int margin = 20;
    /**
     * Top of the name area: the hint is drawn at nameTop + 15, the field at nameTop + 30 and the
     * button at nameTop + 72.
     */
    private int nameTop;

    private byte[] choiceIndicesA = {0, 1, 3, 4};
    private byte[] choiceIndicesB = {2, 1, 3, 4};

    // 单例模式
    public static CharCreateScreen getInstance() {
        if (instance == null) {
            return instance = new CharCreateScreen();
        }
        return instance;
    }

    @Override
    public final void activate() {
        super.activate();
        if (this.nameField != null) this.nameField.setText(""); //不显示原先已输入的名称
        if (this.nameField != null) this.nameField.setFocus(true); // the desktop's typed keys go to the name on both layouts
        // The starting tab comes from RandomUtil.nextInt(2), and the option goes back to the first
        // entry so an index left from an earlier visit cannot exceed the new list.
        this.selectedTab = RandomUtil.nextInt(2);
        this.selectedIndex = 0;
    }

    public CharCreateScreen() {
        if (!Game.landscape) this.margin = 5;
        if (Game.noMargin) this.margin = 0;
        this.selectedTab = 0;
        // listX, listHeight, rows and cellSize all still hold 0 here, so buttonY is -7, and panelX
        // below becomes -7 + 52 - 15 = 30.
        int buttonY = this.listX + this.listHeight - 7 - this.rows * this.cellSize;
        this.cellSize = 26;
        this.rows = 5;
        this.headerHeight = this.cellSize;
        // Uses the 26 set just above, before the orientation branch may change cellSize: 26 * 8 =
        // 208.
        this.panelHeight = this.cellSize * (this.rows + 3);

        if (Game.screenHeight > 200) {
            this.headerHeight = 35;
        }

        this.panelX = buttonY + 2 * this.cellSize - 15;
        // listY is never assigned, so it stays 0 and panelY equals headerHeight (26, or 35 on
        // screens taller than 200).
        this.panelY = this.listY + this.headerHeight;
        this.sliderX = 3 * this.cellSize + 5;
        // Example with headerHeight 35: bodyHeight = 208 - 35 - 52 = 121, then nameTop = 121 - 26
        // + 30 = 125, or 110 with noMargin.
        this.bodyHeight = this.panelHeight - this.headerHeight - 2 * this.cellSize;
        this.nameTop = this.bodyHeight - this.cellSize + 30;

        if (Game.noMargin) {
            this.nameTop -= 15;
        }
        // Portrait uses a smaller cell, 24 or 22 on narrow screens. With 24, listHeight is 170 and
        // listX = screenWidth / 2 - 85, clamped to at least 2.
        if (!Game.landscape) {
            this.cellSize = 24;
            if (Game.narrow) {
                this.cellSize = 22;
            }
            this.listHeight = this.cellSize * (this.rows + 2) + 2;
            this.listX = Game.screenWidth / 2 - this.listHeight / 2;
            if (this.listX < 2) {
                this.listX = 2;
            }
        } else {
            // Landscape: listHeight 182 and listX = screenWidth / 2 - 182.
            this.cellSize = 26;
            this.listHeight = this.cellSize * (this.rows + 2);
            this.listX = Game.screenWidth / 2 - this.listHeight;
        }
        if (Game.landscape) {
            this.inputY = this.listX + this.listHeight - 15;
            this.inputHeight = this.listHeight - 4;
            // Clamps so that the input area ends at least 2 px inside the right edge.
            if (this.inputY + this.inputHeight > Game.screenWidth - 2) {
                this.inputHeight = Game.screenWidth - this.inputY - 2;
            }
        }
        int buttonShift = 0;
        int fieldHeightAdjust = 0;
        int fieldYAdjust = 0;
        // The landscape touch layout on graphics mode 3 lifts the button 22 px and makes the field
        // 5 px shorter and 8 px higher.
        if (Game.landscape && Clock.touchMode && Graphics.mode == 3) {
            buttonShift = 22;
            fieldHeightAdjust = -5;
            fieldYAdjust = -8;
        }
        // The field's width is 4 * cellSize + margin, e.g. 4 * 26 + 20 = 124 in landscape.
        this.nameField = new TextField(margin, nameTop + 30 + fieldYAdjust, ((2 * this.cellSize) << 1) + margin, fieldHeightAdjust + 30);

        if (Game.landscape) {
            // Inside this branch the ternary always yields 8, so the height becomes lineHeight +
            // 8.
            this.nameField.height = BaseScreen.lineHeight + (Game.landscape ? 8 : 2);
        }
        this.nameField.setInputType(3);
        if (!Game.landscape) {
            // Portrait focuses the field at once so that typed keys reach the name.
            this.nameField.setFocus(true);
        }
        // Event id 0 is the case that onEvent handles as confirm.
        this.confirmButton = new Sprite2(Strings.confirmLabel, this, 0);
        // Centres the button under the field (margin + fieldWidth / 2 - BUTTON_WIDTH / 2), 72 px
        // below nameTop, or 50 with the touch shift.
        this.confirmButton.setPosition(margin + (((2 * this.cellSize) << 1) + margin) / 2 - Sprite2.BUTTON_WIDTH / 2,
                nameTop + 35 + 37 - buttonShift);

        if (Clock.demoMode || Clock.touchMode) {
            this.nameField.setPlaceholder(Strings.nameHint);
        }

        if (!Game.landscape) {
            // In portrait, draw does not paint the button; it becomes the middle soft button
            // instead. The field's command button takes the bottom slot only when the field
            // reports focus.
            this.midButton = this.confirmButton;
        }
        if (!Game.landscape && this.nameField.focused) {
            this.bottomButton = this.nameField.commandButton;
        }

        // Caps the name at 16 characters.
        this.nameField.setMaxTextLength(16);

        // Initial models. draw overwrites the jobId and outfit of the selected tab's model every
        // frame, and the other model keeps whatever it last received.
        this.modelA = new Player();
        this.modelA.jobId = Session.indexB;
        this.modelA.setInfoWearingShopModel(Session.infoTable[Session.indexC][0]);

        this.modelB = new Player();
        this.modelB.jobId = Session.indexD;
        this.modelB.setInfoWearingShopModel(Session.infoTable[Session.indexD][0]);

        this.modelA.state = 0;
        this.modelB.state = 0;
    }

    @Override
    public final boolean handleKey(int keyCode) {
        // The focused name field sees keys first; only keys that it does not consume fall through
        // to the base screen.
        if (this.nameField.focused && this.nameField.handleKey(keyCode)) {
            return true;
        }
        return super.handleKey(keyCode);
    }

    // 主绘制方法
    @Override
    public final void draw(Graphics g) {
        // 填充背景
        g.setColor(0xFF000000);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight, false);
        app.chat.PanelStyle.drawPanel(g, 0, 0, Game.screenWidth, Game.screenHeight - 5, 60, 60, Resources.backgrounds[0], false); //使用第一张背景图

        //边框
        g.setColor(0xFF6B3414);
        // Header band: two outlines, then one 8x8 region of frameImages[1] placed at each corner
        // with a different fifth argument.
        g.drawRect(0, listY, Game.screenWidth, headerHeight - 3, false);
        g.drawRect(0, 1, Game.screenWidth, headerHeight - 5, false);

        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, Game.screenWidth, listY + headerHeight - 2, Graphics.BOTTOM | Graphics.RIGHT, false);
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, 0, listY + headerHeight - 2, Graphics.BOTTOM | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, 0, listY, Graphics.TOP | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, Game.screenWidth, listY, Graphics.TOP | Graphics.RIGHT, false);
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, Game.screenWidth, Game.screenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT, false);
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, 0, Game.screenHeight - 5, Graphics.BOTTOM | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, 0, listY + headerHeight - 3, Graphics.TOP | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, Game.screenWidth, listY + headerHeight - 3, Graphics.TOP | Graphics.RIGHT, false);

        // Title bar: seven 12 px tiles span centerX - 42 to centerX + 42, with end caps from the
        // top of frameImages[5] at ±44.
        for (int i = 0; i < 7; i++) {
            g.drawRegion(Resources.frameImages[5], 0, 25, 12, 25, 0, Game.centerX - 42 + i * 12, listY + headerHeight / 2, Graphics.VCENTER | Graphics.LEFT, false);
        }

        g.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 0, Game.centerX - 44, listY + headerHeight / 2, Graphics.VCENTER | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 2, Game.centerX + 44, listY + headerHeight / 2 + 1 - 1, Graphics.VCENTER | Graphics.RIGHT, false);
        Font.LabelDrawer.drawString(g, Strings.heading, Game.screenWidth / 2, listY + headerHeight / 2 - 6, 2, false);
        int startX;
        startX = margin;
        // offsetB = margin + 2 * cellSize is the second tab box's extra x offset. The info box
        // starts past both boxes at margin + 3 + 2 * offsetB, e.g. 20 + 3 + 144 = 167 for margin
        // 20 and cellSize 26. update repeats these formulas for its hit tests.
        int offsetB = startX + 2 * cellSize;
        int boxX = startX + 3 + (offsetB << 1);
        int boxY = panelY + 2 + 5;
        int textX = boxX;
        int boxW = Game.screenWidth - boxX - margin + 2;
        int innerH = bodyHeight - 4 - cellSize;
        // Portrait trims 20 px more from the bottom of the box.
        int boxH = Game.screenHeight - boxY - 15 - (Game.landscape ? 0 : 20);
        g.setColor(0xFF361608);
        // Four stacked fills, each inset by 1 px, form the bordered info box.
        g.fillRect(boxX - 2, boxY, boxW, boxH, false);
        g.setColor(0xFFE7A328);
        g.fillRect(boxX + 1 - 2, boxY + 1, boxW - 2, boxH - 2, false);
        g.setColor(0xFF361608);
        g.fillRect(boxX + 2 - 2, boxY + 2, boxW - 4, boxH - 4, false);
        g.setColor(0xFF572B04);
        g.fillRect(boxX + 3 - 2, boxY + 3, boxW - 6, boxH - 6, false);
        g.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 7, boxX + boxW - 2, boxY + boxH, Graphics.BOTTOM | Graphics.RIGHT, false);
        g.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 1, boxX - 2, boxY + boxH, Graphics.BOTTOM | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 0, boxX - 2, boxY, Graphics.TOP | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 2, boxX + boxW - 2, boxY, Graphics.TOP | Graphics.RIGHT, false);
        g.setColor(0xFF6B3414);
        // First tab box at startX; the second box below repeats the same shapes shifted by
        // offsetB.
        g.fillRect(startX + 3, boxY, 2 * cellSize - 6, innerH, false);
        g.fillRect(startX, boxY + 3, 2 * cellSize, innerH - 6, false);
        g.setColor(0xFF45230E);
        g.fillRect(startX + 3, boxY + 3, 2 * cellSize - 6, innerH - 6, false);
        g.setColor(0xFFFFFF92);
        g.fillRect(startX + 3, boxY + 1, 2 * cellSize - 6, 1, false);
        g.setColor(0xFFC2710F);
        g.fillRect(startX + 1, boxY + 16, 1, innerH - 18, false);
        g.fillRect(startX - 2 + 2 * cellSize, boxY + 16, 1, innerH - 18, false);

        if (this.selectedTab == 0) {
            g.setColor(0xFF995533);
            g.fillRect(startX + 1 + 2, boxY + 3, 2 * cellSize - 2 - 4, innerH - 6, false);
        }

        g.setColor(0xFFB75E15);
        g.fillRect(startX + 1 + cellSize / 2, innerH - 6 + boxY + 4, this.cellSize, 1, false);
        g.drawRegion(Resources.frameImages[4], 0, 0, 16, 16, 0, startX, boxY, Graphics.TOP | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[4], 0, 0, 16, 16, 2, startX + 2 * cellSize, boxY, Graphics.TOP | Graphics.RIGHT, false);
        int lowerY = boxY + innerH;
        g.drawRegion(Resources.frameImages[4], 0, 16, 16, 16, 0, startX, lowerY, Graphics.BOTTOM | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[4], 0, 16, 16, 16, 2, startX + 2 * cellSize, lowerY, Graphics.BOTTOM | Graphics.RIGHT, false);
        // lowerY and upperY step by innerH and come back to boxY, so both boxes share the same
        // top.
        int upperY = lowerY - innerH;
        g.setColor(0xFF6B3414);
        g.fillRect(startX + 3 + offsetB, upperY, 2 * cellSize - 6, innerH, false);
        g.fillRect(startX + offsetB, upperY + 3, 2 * cellSize, innerH - 6, false);
        g.setColor(0xFF45230E);
        g.fillRect(startX + 3 + offsetB, upperY + 3, 2 * cellSize - 6, innerH - 6, false);
        g.setColor(0xFFFFFF92);
        g.fillRect(startX + 3 + offsetB, upperY + 1, 2 * cellSize - 6, 1, false);
        g.setColor(0xFFC2710F);
        g.fillRect(startX + 1 + offsetB, upperY + 16, 1, innerH - 18, false);
        g.fillRect(startX - 2 + 2 * cellSize + offsetB, upperY + 16, 1, innerH - 18, false);

        if (this.selectedTab == 1) {
            g.setColor(0xFF995533);
            g.fillRect(startX + offsetB + 1 + 2, upperY + 3, 2 * cellSize - 2 - 4, innerH - 6, false);
        }

        g.setColor(0xFFB75E15);
        g.fillRect(startX + offsetB + 1 + cellSize / 2, innerH - 6 + upperY + 4, this.cellSize, 1, false);
        g.drawRegion(Resources.frameImages[4], 0, 0, 16, 16, 0, startX + offsetB, upperY, Graphics.TOP | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[4], 0, 0, 16, 16, 2, startX + 2 * cellSize + offsetB, upperY, Graphics.TOP | Graphics.RIGHT, false);
        lowerY = upperY + innerH;
        g.drawRegion(Resources.frameImages[4], 0, 16, 16, 16, 0, startX + offsetB, lowerY, Graphics.BOTTOM | Graphics.LEFT, false);
        g.drawRegion(Resources.frameImages[4], 0, 16, 16, 16, 2, startX + 2 * cellSize + offsetB, lowerY, Graphics.BOTTOM | Graphics.RIGHT, false);
        upperY = lowerY - innerH;
        String[] infoLines = Font.TextLayout.wrap(Strings.infoText, boxW);

        for (int line = 0; line < infoLines.length; ++line) {
            // Info lines are 12 px apart.
            Font.LabelDrawer.drawString(g, infoLines[line], textX + 5, boxY + 10 + line * 12, 0, false);
        }

        if (this.selectedTab != -1) {
            // Options start at boxY + 10 + 15 per info line and step by 15 px. update's tap test
            // uses the same formula, so the two must change together. The selected entry is drawn
            // with Font.ImageDrawer.
            for (int option = 0; option < Strings.choiceNames[this.selectedTab].length; ++option) {
                Font font = Font.TextSplitter;

                if (this.selectedIndex == option) {
                    font = Font.ImageDrawer;
                }
                font.drawString(g, "- " + Strings.choiceNames[this.selectedTab][option], textX + 5, boxY + 10 + infoLines.length * 15 + option * 15, 0, false);
            }
        }
        int iconX1 = startX + 2 * this.cellSize / 2;
        int iconX2 = startX + offsetB + 2 * this.cellSize / 2;
        // Pushes the choice into the tab's model. On tab 0, index 0 maps to Session.indexA, 1 to
        // indexB and any other to indexC. On tab 1, index 0 maps to indexD and any other to
        // indexE. jobId takes the raw index.
        if (this.selectedTab == 0) {
            this.modelA.jobId = (byte) this.selectedIndex;
            this.modelA.setInfoWearingShopModel(Session.infoTable[this.selectedIndex == 0 ? Session.indexA : this.selectedIndex == 1 ? Session.indexB : Session.indexC][0]);
        } else {
            this.modelB.jobId = (byte) this.selectedIndex;
            this.modelB.setInfoWearingShopModel(Session.infoTable[this.selectedIndex == 0 ? Session.indexD : Session.indexE][0]);
        }

        // Portraits are centred in their boxes (startX + cellSize), 15 px above the box bottom.
        this.modelA.drawPortrait(g, iconX1, upperY + innerH - 15);
        this.modelB.drawPortrait(g, iconX2, upperY + innerH - 15);
        g.setColor(0xFFEEAA22);
        // The separator sits at boxY + 59 + 20 per info line; description rows start 4 px below it
        // and are 12 px apart.
        g.fillRect(textX + 5, boxY + 17 + infoLines.length * 20 + 36 + 6, boxW - 14, 1, false);

        if (this.selectedTab != -1) {
            // Needs selectedIndex within this tab's choiceDescs; the key and tap handlers keep it
            // within the choiceNames length.
            String[] descLines = Font.LabelDrawer.wrap(Strings.choiceDescs[this.selectedTab][this.selectedIndex], boxW - 20);

            for (int row = 0; row < descLines.length; ++row) {
                Font.LabelDrawer.drawString(g, descLines[row], textX + 5, boxY + 15 + infoLines.length * 20 + 48 + row * 12, 0, false);
            }
        }
        this.nameField.draw(g);
        int hintShift = 0;
        if (Game.landscape && Clock.touchMode && Graphics.mode == 3) {
            hintShift = -5;
        }
        // The hint is centred over the field, 15 px below nameTop, or 10 px with the touch layout.
        Font.TextLayout.drawString(g, Strings.nameHint, margin + (((2 * this.cellSize) << 1) + margin) / 2, nameTop + 15 + hintShift, 2, false);

        if (this.confirmButton != null && Game.landscape) {
            this.confirmButton.paint(g);
        }
        // Help icon near the top right, moved left by scrollOffset. update's 30x30 hit box starts
        // 8 px further left, at y 3.
        g.drawRegion(Resources.helpIcon, 0, 0, Graphics.getImageWidth(Resources.helpIcon), Graphics.imageHeight(Resources.helpIcon), 5, Game.screenWidth - Graphics.imageHeight(Resources.helpIcon) - 22 + this.scrollOffset, 10, 0, false);
        super.draw(g);
    }

    @Override
    public final void update() {
        this.scrollOffset = -(Game.tick % 7);
        // A tap on the help icon consumes the press and opens the login menu.
        if (Game.pointerPressed[0] && Game.hitTest(Game.screenWidth - Graphics.imageHeight(Resources.helpIcon) - 30, 3, 30, 30, 0)) {
            Game.pointerPressed[0] = false;
            LoginMenu.getInstance().activate();
        }
        // Only the selected tab's model animates.
        if (this.selectedTab == 0) {
            this.modelA.update();
        } else if (this.selectedTab == 1) {
            this.modelB.update();
        }
        this.nameField.update();

        frame++;
        int offsetB;
        int boxX;
        int boxY;
        int textX;
        int boxW;
        // Landscape only: rebuilds draw's layout so that a tap on an option row selects it and
        // consumes the press.
        if (Game.landscape) {
            int startX;
            startX = margin;
            offsetB = startX + 2 * this.cellSize;
            boxX = startX + 3 + (offsetB << 1);
            boxY = panelY + 2 + 5;
            textX = boxX;
            boxW = Game.screenWidth - boxX - margin + 2;
            String infoLines[] = Font.TextLayout.wrap(Strings.infoText, boxW);

            if (this.selectedTab != -1) {
                for (int k = 0; k < Strings.choiceNames[this.selectedTab].length; k++) {
                    if (Game.pointerPressed[0] && Game.hitTest(textX + 5, boxY + 10 + 15 * infoLines.length + k * 15, boxW, 15, 0)) {
                        if (this.selectedIndex != k) {
                            this.selectedIndex = k;
                        }
                        Game.pointerPressed[0] = false;
                    }
                }
            }
        }

        // A landscape tap on the button clears pointerReleased[0] before confirming.
        if (this.confirmButton != null && Game.landscape && prepareButton(this.confirmButton)) {
            Game.pointerReleased[0] = false;
            this.confirmButton.onAction();
        }
        // fire confirms too (the middle soft key already did in portrait)
        if (Game.isKeyPressed(5)) {
            this.confirmButton.onAction();
        }

        // Any landscape press still unconsumed ends here. It may switch tab, which resets the
        // option, and is then cleared, so super.update never sees it. A press already used by an
        // option row or the help icon was cleared above and cannot switch tabs.
        if (Game.landscape && Game.pointerPressed[0]) {
            if (Game.hitTest(20, panelY + 2 + 5, 2 * cellSize - 6, bodyHeight - 4 - cellSize, 0)) {
                this.selectedTab = 0;
                this.selectedIndex = 0;
            }
            if (Game.hitTest(20 + 3 * cellSize - 6, panelY + 2 + 5, 2 * cellSize - 6, bodyHeight - 4 - cellSize, 0)) {
                this.selectedTab = 1;
                this.selectedIndex = 0;
            }
            Game.pointerPressed[0] = false;
        }
        // Keys 4 and 6 both toggle between the two tabs.
        if (Game.isKeyPressed(4)) {
            if (this.selectedTab == 0) {
                this.selectedTab = 1;
            } else {
                this.selectedTab = 0;
            }
            this.selectedIndex = 0;
        }
        if (Game.isKeyPressed(6)) {
            if (this.selectedTab == 0) {
                this.selectedTab = 1;
            } else {
                this.selectedTab = 0;
            }
            this.selectedIndex = 0;
        }
        // Key 8 advances and wraps, e.g. with three options index 2 goes to 0. Key 2 goes back and
        // wraps 0 to the last entry.
        if (Game.isKeyPressed(8)) {
            ++this.selectedIndex;
            if (this.selectedIndex > Strings.choiceNames[this.selectedTab].length - 1) {
                this.selectedIndex = 0;
            }
        }
        if (Game.isKeyPressed(2)) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = Strings.choiceNames[this.selectedTab].length - 1;
            }
        }
        super.update();
    }

    // 按钮事件回调
    @Override
    public final void onEvent(int eventId, Object data) {
        switch (eventId) {
            case 0: {
                // 确认按钮：发送名称与所选项
                PacketSender sender = PacketSender.getInstance();
                final String name = this.nameField.getText();
                final byte index = (byte) this.selectedIndex;
                final byte tab = (byte) this.selectedTab;
                // Packet 14 carries the name via writeUTF, then the option index byte, then the
                // tab byte; the receiver has to read them in this order.
                Packet packet = PacketSender.newPacket((byte) 14);
                try {
                    packet.getStream().writeUTF(name);
                    packet.getStream().writeByte(index);
                    packet.getStream().writeByte(tab);
                    sender.connection.send(packet);
                    packet.release();
                } catch (Exception e) {
                }
                Player.resetSlots();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Required by Callback; this screen has no slots to paint.
     */
    @Override
    public final void onPaint(Graphics g, int slotIndex, int x, int y, Object data) {
    }
}
