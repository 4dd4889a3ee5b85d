package app.item;

import java.util.Hashtable;
import core.ObjectList;

/**
 * Item definition together with the shared static registries.
 */
public class ItemDef {

    public String name = "";
    public String description = "";
    public short type;
    public short rarity;
    private short level = 0;
    private short[] slots;
    public byte tier;
    public String iconName;
    public short cost;
    public short id, iconId;
    // skills: 0 attack, TYPE_TIMED (lasts a while), TYPE_PASSIVE (never cast, no shortcut); by level (0 first):
    // the mana cost, the player level needed, the cooldown and duration (ms) and the lines shown under them
    public static final byte TYPE_TIMED = 1, TYPE_PASSIVE = 2;
    public short[] costs;
    /**
     * Per-level tables are sized for levels 0 to 9; costs stays null until assigned.
     */
    public short[] requiredLevels = new short[10];
    public int[] cooldowns = new int[10], durations = new int[10];
    public ObjectList[] details = new ObjectList[0];
    // how many the definition stands for
    public short amount;
    private byte flags = 0;
    /**
     * Both registries are static, so every definition shares them; a Hashtable accepts no null key
     * or value.
     */
    public static Hashtable<Object, Object> textRegistry = new Hashtable<>();
    /**
     * Indexed by stat type id; Stat casts each entry to ItemState.
     */
    public static ObjectList itemRegistry = new ObjectList();
    private ObjectList entries;

    public ItemDef() {
        entries = new ObjectList();
        slots = new short[10];
    }

    // the effect (an amount) of a level (0 first), 0 past the last
    public final int getEffect(int level) {
        // A level past the last, or negative, yields 0 instead of throwing.
        return level >= 0 && level < entries.size() ? ((Integer) entries.get(level)).intValue() : 0;
    }

    public final ObjectList getDetails(int level) {
        // A missing or null level yields a new empty list, so callers need no null check, but
        // changes to it are not kept.
        return level >= 0 && level < details.length && details[level] != null ? details[level] : new ObjectList();
    }
}
