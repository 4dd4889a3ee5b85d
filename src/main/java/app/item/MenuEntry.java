package app.item;

/**
 * Plain holder; unset fields stay zero or null until a caller fills them.
 */
public final class MenuEntry {
    public int total;
    public int index;
    public byte rarity = 0;
    public short level = 0;
    public String title;
    public String description;
    // 0 not open yet (drawn grey), 1, 2 and 4 blink; type 2 can be added
    public byte state;
    public byte type;
    public int targetId;
}
