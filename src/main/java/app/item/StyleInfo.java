/*
 * Both getters return a fixed zero, whatever the object holds.
 */
package app.item;

public final class StyleInfo {
    public final short getStyle() { return 0; }
    public final int getType() { return 0; }
}
