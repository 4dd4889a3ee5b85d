package app.item;

import core.Config2;
import core.ObjectList;

/**
 * Item definition together with the shared static registries.
 */
public class ItemDef {

    public String name = "";
    public String description = "";
    public short category;
    public short rarity;
    private short level = 0;
    private short[] slots;
    public byte tier;
    public String iconName;
    public short cost;
    public short id, iconId;
    private byte flags = 0;
    public static Config2 textRegistry = new Config2();
    public static ObjectList itemRegistry = new ObjectList();
    private ObjectList entries;

    public ItemDef() {
        entries = new ObjectList();
        slots = new short[10];
    }

    // the amount the entry gives at a level (0 first), 0 past the last
    public final int amountAt(int level) {
        return level >= 0 && level < entries.size() ? ((Integer) entries.get(level)).intValue() : 0;
    }
}
