package app.item;

import app.chat.RandomUtil;

/**
 * Public fields are set directly by callers. label and hint start as empty strings, not null.
 */
public final class ItemData {
    public byte kind;
    private String label = "";
    private String hint = "";
    public short width;
    public short height;
    private byte level = 0;
    public boolean visible;
    private int count = 0;
    public byte slot = -1;
    public int price = RandomUtil.nextInt(68);
    // the glow drawn around its slot: a colour of colors (-1 none) and how far it has run round
    public byte colorIndex = -1;
    public int phase;
    public static int[] colors = { -9109773, -13442560, -72192 };
}
