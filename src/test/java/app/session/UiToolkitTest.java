/*
 * Drives two widgets through the game's input entry points. It types into the input dialog and
 * fires its command, with the anonymous callback recording the event type and the field text. It
 * also checks that a scroll list selects a row on a tap but not after a drag.
 */
package app.session;

import static org.junit.jupiter.api.Assertions.*;

import app.item.Callback;
import app.item.ScrollController;
import app.item.Sprite2;
import org.junit.jupiter.api.Test;

class UiToolkitTest extends GameTestBase {
    private String received;

    /**
     * The text is read at event time, so received shows what the field held when the command
     * fired.
     */
    private final Callback callback = new Callback() {
        public void onPaint(core.Graphics g, int slotIndex, int x, int y, Object obj) {
        }

        public void onEvent(int eventType, Object data) {
            received = eventType + ":" + Game.inputDialog.textField.getText();
        }
    };

    @Test
    void textTypedIntoTheInputDialogReachesItsCallback() {
        Game.inputDialog.show("Nhập tên", new Sprite2("OK", callback, 7), 0, false);
        Game.inputDialog.show();
        for (char c : "Bảo1".toCharArray()) {
            Game.keyTyped(c);
        }
        // The typed "Bảo1" loses the 1 to this backspace, and the right soft key then drops the o.
        // The callback sees "Bả" with the 7 given to the Sprite2, so it records "7:Bả".
        Game.keyTyped(8);
        // its right soft key is the field's own command: it clears the last character
        press(13);
        press(5);
        assertEquals("7:Bả", received);
        Game.closeDialog();
    }

    @Test
    void aScrollListSelectsTheTouchedRow() {
        ScrollController list = new ScrollController();
        list.configure(10, 20, 100, 50, 200, 100, true, 1);
        // With the list's top at 50 and rows 20 high, as the expected index implies, y = 95 falls
        // in row 2.
        Game.pointerPress(150, 50 + 2 * 20 + 5);
        // The list reads pointer state only in update, so one update follows each pointer event.
        list.update();
        Game.pointerRelease(150, 50 + 2 * 20 + 5);
        list.update();
        assertEquals(2, list.selectedIndex);
        // a drag is not a tap
        Game.pointerPress(150, 60);
        list.update();
        Game.pointerDrag(150, 120);
        list.update();
        Game.pointerRelease(150, 120);
        list.update();
        assertEquals(-1, list.selectedIndex);
        // Clearing the pointer keeps this test's last state from reaching later tests.
        Game.clearPointer();
    }
}
