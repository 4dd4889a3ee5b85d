/*
 * Holds one line of typed text. Each frame `update` advances the caret blink and focuses the field
 * on a tap inside its box. `handleKey` then filters typed keys by input type and length, and
 * `draw` shows the box with a placeholder, the text or its mask, and a blinking caret. The field
 * is also its own command button's callback, so pressing that button removes the last character.
 */
package core;

import app.item.Callback;
import app.item.Sprite2;
import app.session.Game;

// A one-line text input: typed characters go in while it has the focus; its command clears the last one.
public final class TextField implements Callback {
    // setInputType: 0 any text, 1 digits, 2 password (shown as *), 3 letters and digits
    public static final int ANY = 0, NUMERIC = 1, PASSWORD = 2, ALPHANUMERIC = 3;
    public int x, y, width, height;
    public String text = "";
    public boolean visible = true;
    public boolean focused;
    /**
     * The button's callback is this field, so its `onEvent` runs `deleteLast`.
     */
    public Sprite2 commandButton = new Sprite2("Xóa", this, 0);
    private int type;
    private int maxLength = 500;
    private String placeholder;
    /**
     * Counts `update` calls: the caret shows while blink/10 is even, e.g. calls 0–9 shown, 10–19
     * hidden.
     */
    private int blink;

    public TextField() {
        // Only the height is set here; x, y and width stay 0 until assigned.
        this.height = getHeight();
    }

    public TextField(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static int getHeight() {
        return Font.textFont.getHeight() + 10;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public final void setFocus(boolean focus) {
        this.focused = focus;
    }

    public final void setInputType(int type) {
        this.type = type;
    }

    public final void setMaxTextLength(int length) {
        // Only `handleKey` checks this limit; `setText` stores a longer text as given.
        this.maxLength = length;
    }

    // shown while the field is empty
    public final void setPlaceholder(String text) {
        this.placeholder = text;
    }

    // no on-screen keyboard on the desktop: the field takes the typed keys
    public final void openKeyboard() {
        this.focused = true;
    }

    // a typed character, or 8 (backspace); true when the field took it
    public final boolean handleKey(int key) {
        if (!this.focused) {
            return false;
        }
        // Backspace counts as taken even when the text is already empty.
        if (key == 8) {
            deleteLast();
            return true;
        }
        char c = (char) key;
        // Rejects control keys, DEL, a full field (maxLength 5 with "abcde" refuses 'f') and
        // characters the type forbids; ANY and PASSWORD take any other character.
        if (key < 32 || key == 127 || this.text.length() >= this.maxLength
                || this.type == NUMERIC && !Character.isDigit(c)
                || this.type == ALPHANUMERIC && !Character.isLetterOrDigit(c)) {
            return false;
        }
        this.text += c;
        return true;
    }

    public final void update() {
        this.blink++;
        // a tap on the field opens its entry
        if (Game.pointerReleased[0] && Game.hitTest(this.x, this.y, this.width, this.height, 0)) {
            openKeyboard();
        }
    }

    public final void draw(Graphics g) {
        draw(g, false);
    }

    public final void draw(Graphics g, boolean clip) {
        if (!this.visible) {
            return;
        }
        g.setColor(0x2B1A0E);
        g.fillRect(this.x, this.y, this.width, this.height, clip);
        g.setColor(this.focused ? 0xFFA500 : 0x6B3414);
        g.drawRect(this.x, this.y, this.width, this.height, clip);
        Font font = Font.textFont;
        // Centres the font vertically: height 30 with font height 20 gives y + 5.
        int textY = this.y + (this.height - font.getHeight()) / 2;
        // The placeholder shows only when the field is empty and unfocused, and no caret is drawn
        // then.
        if (this.text.length() == 0 && !this.focused && this.placeholder != null) {
            Font.grayFont.drawString(g, this.placeholder, this.x + 5, textY, 0, clip);
            return;
        }
        // A password "abc" is drawn as "***", and the caret is placed after the masked width.
        String shown = this.type == PASSWORD ? "*".repeat(this.text.length()) : this.text;
        font.drawString(g, shown, this.x + 5, textY, 0, clip);
        if (this.focused && this.blink / 10 % 2 == 0) {
            int caretX = this.x + 5 + font.measure(shown);
            g.setColor(0xFFFFFF);
            g.drawLine(caretX, textY, caretX, textY + font.getHeight(), clip);
        }
    }

    private void deleteLast() {
        if (this.text.length() > 0) {
            this.text = this.text.substring(0, this.text.length() - 1);
        }
    }

    /**
     * Cells draw nothing for this callback.
     */
    public final void onPaint(Graphics g, int slotIndex, int x, int y, Object obj) {
    }

    // the field's command: delete the last character
    public final void onEvent(int eventType, Object data) {
        // Every event, whatever its type or data, removes one character.
        deleteLast();
    }
}
