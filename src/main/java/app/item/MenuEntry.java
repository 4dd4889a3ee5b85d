package app.item;

public final class MenuEntry {
    public int total;
    public int index;
    public byte rarity = 0;
    public short level = 0;
    public String title;
    public String description;
}
