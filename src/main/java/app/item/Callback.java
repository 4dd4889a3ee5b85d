/*
 * Contract for objects that paint a slot at a position and receive typed events.
 */
package app.item;

import core.Graphics;

public interface Callback {
    void onPaint(Graphics g, int slotIndex, int x, int y, Object obj);
    void onEvent(int eventType, Object data);
}
