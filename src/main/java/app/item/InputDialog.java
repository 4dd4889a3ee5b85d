/*
 * A modal text-input dialog with two modes, chosen by which setup method runs. show() builds a
 * one-line prompt with a single field near the bottom of the screen. setupOptions() builds a
 * titled form of labelled fields, which scrolls when there are more than three. Layout is computed
 * once in setup, and draw, update and onKey branch on optionsMode to use it. Buttons call back
 * through onEvent: event 0 closes the dialog, and event 1 either gives the first field's text to a
 * local panel for certain command codes or sends every field value in one packet, then closes.
 */
package app.item;

import core.Clock;
import core.Graphics;
import app.net.PacketSender;
import app.session.Game;
import app.chat.RandomUtil;
import game.ui.panel.BaseScreen;
import game.ui.panel.GameScreen;
import game.ui.panel.InventoryPanel;
import core.Font;
import game.ui.panel.Widget;
import game.ui.panel.Resources;
import core.Packet;
import core.TextField;

public final class InputDialog extends Widget {
    private String text;
    public TextField textField = new TextField();
    private Sprite2 confirmButton;
    private int width;
    private int height;
    private int x;
    private int y;
    private int topPadding;
    private int contentTop;
    private int labelWidth;
    private int itemSpacing;
    private boolean singleMode = false;
    private boolean scrollable;
    private boolean optionsMode;
    private short cmdA;
    private short cmdB;
    private ScrollController scroller = new ScrollController();
    private String titleText;
    private String tag;
    private TextField[] fields;
    private String[] fieldLabels;
    private Sprite2 leftButton;
    private Sprite2 rightButton;
    /**
     * Index into fields of the field that receives keys; the wrap logic in update keeps it within
     * 0..fields.length-1.
     */
    private byte focusIndex;

    /**
     * Places the single-line field 76 px above the screen bottom, 25 px tall and focused, which
     * matches the prompt panel drawn in draw.
     */
    public InputDialog() {
        this.textField.height = 25;
        this.textField.y = Game.screenHeight - 76;
        this.textField.setFocus(true);
    }

    /**
     * Used for the single-prompt mode. Width is the measured prompt plus a 100 px margin; a prompt
     * wider than the screen is truncated, and otherwise width is widened to the screen minus 30
     * unless singleMode is set. In touch mode the inherited buttons are moved to the ButtonBar
     * positions.
     */
    public final void updateLayout() {
        this.width = Font.renderer.measure(this.text) + 100;
        // shorten the prompt with "..." when it does not fit the screen
        if (this.width > Game.screenWidth) {
            String shortText = "";
            // Builds a prefix one character at a time until it measures at least the screen width
            // minus 50, then appends "..." and resizes to text plus 30. The loop never reaches the
            // last character, and if no prefix reaches the limit the text and the oversized width
            // are left unchanged.
            for (int i = 0; i < this.text.length() - 1; i++) {
                shortText = shortText + this.text.substring(i, i + 1);
                if (Font.renderer.measure(shortText) >= Game.screenWidth - 50) {
                    this.text = shortText + "...";
                    this.width = Font.renderer.measure(this.text) + 30;
                    break;
                }
            }
        } else if (!this.singleMode) {
            this.width = Game.screenWidth - 30;
        }
        if (this.textField != null) {
            this.textField.y = Game.screenHeight - 76;
            this.textField.setFocus(true);
            // A 110 px minimum keeps the field, at width minus 40, at least 70 px wide.
            if (this.width < 110) {
                this.width = 110;
            }
            this.textField.width = this.width - 40;
            this.textField.x = Game.centerX - this.textField.width / 2;
        }
        if (Game.touchMode) {
            if (this.topButton != null) {
                this.topButton.x = ButtonBar.topX;
                this.topButton.y = ButtonBar.topY;
            }
            if (this.bottomButton != null) {
                this.bottomButton.x = ButtonBar.bottomX;
                this.bottomButton.y = ButtonBar.bottomY;
            }
            if (this.midButton != null) {
                // The middle button shifts 38 px right when a top button exists, so the two do not
                // overlap.
                this.midButton.x = ButtonBar.midX + (this.topButton != null && Game.touchMode ? 38 : 0);
                this.midButton.y = ButtonBar.midY;
            }
        }
    }

    /**
     * Prepares the single-prompt mode. It clears the field, sets its input type, relabels the
     * caller's button as the confirm button, and outside touch mode adds a top button that sends
     * event 0, which closes the dialog. The bottom soft key becomes the field's own command
     * button, and layout runs last, so text must be set before updateLayout measures it.
     */
    public final void show(String msg, Sprite2 btn, int type, boolean flag) {
        this.singleMode = true;
        this.topButton = null;
        this.textField.setText("");
        this.textField.setInputType(type);
        this.text = msg;
        this.confirmButton = btn;
        this.confirmButton.label = "OK";
        if (!Game.touchMode) {
            this.topButton = new Sprite2("Đóng", this, 0);
        }
        this.midButton = this.confirmButton;
        super.bottomButton = this.textField.commandButton;
        this.optionsMode = false;
        this.updateLayout();
    }

    /**
     * labels and types are parallel, and types needs at least labels.length entries because it is
     * indexed per field. cmdA and cmdB are written into the submit packet, and cmdB also selects a
     * local handler in onEvent.
     */
    public final void setupOptions(String[] labels, String confirmText, byte[] types, boolean flag,
            int cmdA, int cmdB, String title, String tag) {
        this.fields = null;
        this.titleText = title;
        this.cmdA = (short) cmdA;
        this.cmdB = (short) cmdB;
        this.singleMode = false;
        this.contentTop = 15;
        if (Game.touchMode) {
            this.topPadding = Sprite2.BUTTON_HEIGHT + 5;
        }
        this.width = Game.screenWidth - 30;
        if (this.width > 140) {
            this.width = 140;
        }
        // Width settles at 170 in both layouts, whatever the clamp above computed.
        this.width = 170;
        this.fieldLabels = labels;
        this.fields = new TextField[labels.length];
        // More than three fields switches drawing and input to the scroller instead of laying out
        // every field on screen.
        if (this.fields.length > 3) {
            this.scrollable = true;
        }
        this.optionsMode = true;
        if (this.scrollable) {
            this.width = Game.screenWidth / 4 * 3;
            // Height is four fifths of the screen, kept between 210 and 280. For example, a 320 px
            // screen gives 64 shifted left by 2, which is 256, centred at y 32. y is held at 20 or
            // more, or 0 in landscape.
            this.height = Game.screenHeight / 5 << 2;
            this.width = Game.screenWidth - 30;
            if (this.width > 140) {
                this.width = 140;
            }
            if (this.height < 210) {
                this.height = 210;
            } else if (this.height > 280) {
                this.height = 280;
            }
            if (this.height < 210) {
                this.height = 210;
            } else if (this.height > 280) {
                this.height = 280;
            }
            this.width = 170;
            this.x = Game.screenWidth / 2 - this.width / 2;
            this.y = Game.screenHeight / 2 - this.height / 2;
            if (this.y < 20) {
                this.y = 20;
            }
            if (Game.landscape) {
                this.y = 0;
            }
        } else {
            // Each row takes a field height plus 18 px (touch) or 25 px (keys). The panel is then
            // raised by half a button height, leaving room for the touch buttons placed under it.
            this.height = (TextField.getHeight() + (Game.touchMode ? 18 : 25)) * labels.length + Game.topMargin;
            this.height += this.topPadding;
            this.x = Game.centerX - this.width / 2;
            this.y = Game.screenHeight / 2 - this.height / 2 - Sprite2.BUTTON_HEIGHT / 2;
        }
        // Fields are stacked every field height plus 18 px, starting 8 px plus contentTop plus
        // topMargin below the panel top, with a 10 px inset on each side.
        for (int i = 0; i < this.fields.length; i++) {
            this.fields[i] = new TextField(this.x + 10,
                    this.y + 8 + (TextField.getHeight() + 18) * i + this.contentTop + Game.topMargin,
                    this.width - 20, BaseScreen.lineHeight + (Game.touchMode ? 8 : 2));
            this.fields[i].setText("");
            // Labels become placeholders only when one of the two clock flags is set.
            if (Clock.debug || Clock.fixedStep) {
                this.fields[i].setPlaceholder(labels[i]);
            }
            this.fields[i].setInputType(types[i]);
        }
        // leftButton sends event 1 (submit) and rightButton sends event 0 (close). In touch mode
        // they sit just under the panel's left and right edges. Otherwise they become the middle
        // and top soft keys.
        this.leftButton = new Sprite2(confirmText, this, 1);
        if (Game.touchMode) {
            this.leftButton.setPosition(this.x, this.y + this.height + 2);
        } else {
            this.midButton = this.leftButton;
        }
        this.rightButton = new Sprite2("", this, 0);
        if (Game.touchMode) {
            this.rightButton.label = Strings.closeLabel;
            this.rightButton.setPosition(this.x + this.width - Sprite2.BUTTON_WIDTH, this.y + this.height + 2);
        } else {
            this.rightButton.setPosition(0, Game.screenHeight - 20);
        }
        this.focusIndex = 0;
        // itemSpacing is the row pitch given to the scroller: 50 px for touch and 40 px for keys.
        this.labelWidth = Font.titleFont.measure(this.titleText);
        this.itemSpacing = 50;
        if (!Game.touchMode) {
            this.itemSpacing = 40;
            this.topButton = this.rightButton;
            this.topButton.label = Strings.closeLabel;
            // With keys, the first field takes focus, and the bottom soft key is that field's
            // command button.
            this.fields[this.focusIndex].setFocus(true);
            super.bottomButton = this.fields[this.focusIndex].commandButton;
        }
        this.tag = tag;
    }

    @Override
    public final void draw(Graphics g) {
        // The single-prompt panel is 69 px tall and starts 110 px above the bottom; the field
        // drawn inside it sits 76 px above the bottom.
        if (!this.optionsMode) {
            Game.resetClip(g);
            app.chat.PanelStyle.drawPanel(g, Game.centerX - this.width / 2, Game.screenHeight - 110, this.width, 69, 60, 60,
                    Resources.backgrounds[2], true);
            Font.renderer.drawString(g, this.text, Game.centerX, Game.screenHeight - 100, 2, false);
            this.textField.draw(g);
            super.draw(g);
            return;
        }
        if (Clock.debug) {
            g.fillRect(0, 0, Game.screenWidth, Game.screenHeight, false);
        }
        app.chat.PanelStyle.drawPanel(g, this.x, this.y, this.width, this.height, 60, 60,
                Resources.backgrounds[0], false);
        int cx = this.x + this.width / 2;
        int cy = this.y + 15;
        RandomUtil.drawTitle(g, cx, cy, Font.titleFont, this.titleText);
        if (!this.scrollable) {
            for (int i = 0; i < this.fields.length; i++) {
                this.fields[i].draw(g);
            }
        } else {
            // The scroller is configured every frame over the area from 30 px below the top to 30
            // px above the bottom of the panel.
            Game.resetClip(g);
            this.scroller.configure(this.fields.length, this.itemSpacing, this.x, this.y + 30,
                    this.width, this.height - 60, true, 1);
            this.scroller.drawFrame(g, this.x, this.y + 30, this.width, this.height - 60);
            Game.resetClip(g);
        }
        if (Game.touchMode) {
            this.leftButton.paint(g);
            this.rightButton.paint(g);
        } else {
            super.draw(g);
        }
        // Each label is centred 12 px above its field.
        for (int i = 0; i < this.fields.length; i++) {
            GameScreen.drawText(g, this.fieldLabels[i], this.fields[i].x + this.fields[i].width / 2,
                    this.fields[i].y - 12, 2, Font.titleFont, true);
            this.fields[i].draw(g, true);
        }
    }

    /**
     * Keys go only to the active field: the prompt field in single mode, otherwise the focused
     * form field. When that field reports it handled the key, Game.keyPressed[5] is cleared.
     */
    @Override
    public final void onKey(int key) {
        if (!this.optionsMode) {
            if (this.textField.handleKey(key)) {
                Game.keyPressed[5] = false;
            }
        } else {
            if (this.fields[this.focusIndex].handleKey(key)) {
                Game.keyPressed[5] = false;
            }
        }
    }

    @Override
    public final void update() {
        if (!this.optionsMode) {
            this.textField.update();
        } else {
            if (Game.touchMode) {
                // When a touch button fires, the pointer release is cleared first, so later tap
                // checks in the same update do not see it again.
                if (prepareButton(this.rightButton)) {
                    Game.pointerReleased[0] = false;
                    if (this.rightButton != null) {
                        this.rightButton.onAction();
                    }
                }
                if (prepareButton(this.leftButton)) {
                    Game.pointerReleased[0] = false;
                    if (this.leftButton != null) {
                        this.leftButton.onAction();
                    }
                }
            }
            this.scroller.update();
            // A scroller selection moves the focus, and a release inside the list area opens the
            // keyboard on that field.
            if (this.scroller.selectedIndex != -1 && this.scrollable) {
                this.focusIndex = (byte) this.scroller.selectedIndex;
                if (Game.pointerReleased[0]
                        && Game.hitTest(this.x, this.y + 30, this.width, this.height - 60, 0)) {
                    this.fields[this.scroller.selectedIndex].openKeyboard();
                    this.fields[this.scroller.selectedIndex].setFocus(true);
                    Game.pointerReleased[0] = false;
                }
            }
            // Keys 2 and 8 step the focus up and down with wrap-around; for example, three fields
            // with focus 0 go up to 2. The scroller then centres on focusIndex times itemSpacing,
            // which is 80 px in key mode, and the bottom soft key follows the new field.
            if (Game.isKeyPressed(2)) {
                this.focusIndex--;
                if (this.focusIndex < 0) {
                    this.focusIndex = (byte) (this.fields.length - 1);
                }
                this.scroller.centerOn(this.focusIndex * this.itemSpacing);
                super.bottomButton = this.fields[this.focusIndex].commandButton;
            }
            if (Game.isKeyPressed(8)) {
                this.focusIndex++;
                if (this.focusIndex > this.fields.length - 1) {
                    this.focusIndex = 0;
                }
                this.scroller.centerOn(this.focusIndex * this.itemSpacing);
                super.bottomButton = this.fields[this.focusIndex].commandButton;
            }
            // In scroll or key mode, focus is enforced by clearing any other field that claims it.
            // In touch mode without scrolling, focus follows whichever field became focused, and
            // the last one wins.
            if (this.scrollable || !Game.touchMode) {
                for (int i = 0; i < this.fields.length; i++) {
                    this.fields[i].update();
                    if (i != this.focusIndex && this.fields[i].focused) {
                        this.fields[i].setFocus(false);
                    }
                }
            }
            if (!this.scrollable && Game.touchMode) {
                for (int i = 0; i < this.fields.length; i++) {
                    this.fields[i].update();
                    if (this.fields[i].focused) {
                        this.focusIndex = (byte) i;
                    }
                }
            }
            this.scroller.animate();
            if (!Game.touchMode) {
                super.update();
            }
        }
        // In single mode, the first tap while the field is unfocused opens the keyboard with the
        // prompt as placeholder and consumes the tap. A later tap outside the same rectangle that
        // draw uses for the panel closes the dialog.
        if (!this.optionsMode) {
            super.update();
            if (Game.touchMode && Game.pointerReleased[0] && !this.textField.focused) {
                this.textField.setPlaceholder(this.text);
                this.textField.openKeyboard();
                Game.pointerReleased[0] = false;
            }
            // a touch outside the input box closes the dialog
            if (Game.touchMode && Game.pointerReleased[0]
                    && !Game.hitTest(Game.centerX - this.width / 2, Game.screenHeight - 110,
                            this.width, 69, 0)) {
                Game.closeDialog();
                Game.pointerReleased[0] = false;
            }
        }
    }

    @Override
    public final void onEvent(int event, Object data) {
        switch (event) {
            case 0:
                Game.closeDialog();
                return;
            case 1:
                // Command codes 2704, 9998 and 9999 pass the first field's text to local panels
                // with no network send. Each requires at least one field.
                if (this.cmdB == 2704 && this.fields.length > 0) {
                    InventoryPanel.getInstance();
                    InventoryPanel.buyAmount(this.fields[0].getText());
                } else if (this.cmdB == 9998 && this.fields.length > 0) {
                    GameScreen.getInstance().setInputLatHinh(this.fields[0].getText());
                } else if (this.cmdB == 9999 && this.fields.length > 0) {
                    GameScreen.getInstance();
                    GameScreen.setTimeLatHinh(this.fields[0].getText());
                } else {
                    // Empty fields are sent as empty strings.
                    String[] values = new String[this.fields.length];
                    for (int j = 0; j < values.length; j++) {
                        values[j] = "";
                        if (this.fields[j].getText().length() > 0) {
                            values[j] = this.fields[j].getText();
                        }
                    }
                    PacketSender sender = PacketSender.getInstance();
                    // Packet layout: type -31, then short cmdB, short cmdA, a byte count, and each
                    // value as UTF. The count is a byte, so it holds at most 127 values.
                    Packet packet = PacketSender.newPacket((byte) -31);
                    try {
                        packet.getStream().writeShort(this.cmdB);
                        packet.getStream().writeShort(this.cmdA);
                        byte count = (byte) values.length;
                        packet.getStream().writeByte(count);
                        for (int i = 0; i < count; i++) {
                            packet.getStream().writeUTF(values[i]);
                        }
                        sender.connection.send(packet);
                        // Any exception while writing or sending is caught and ignored, and the
                        // dialog still closes below.
                        packet.release();
                    } catch (Exception e) {
                    }
                }
                Game.closeDialog();
                break;
        }
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onPaint(Graphics g, int slotIndex, int x, int y, Object obj) {
    }
}
