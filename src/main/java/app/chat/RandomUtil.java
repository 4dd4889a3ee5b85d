package app.chat;

import app.item.CharacterRecord;
import app.session.Game;
import core.Font;
import core.Graphics;
import javax.microedition.lcdui.Image;

// Random numbers for the effects, and the small tables and drawing helpers the old code kept beside them.
public final class RandomUtil {
    // The map tile sheet: 16 tiles of 16x16 a row
    public static Image tileImage;
    // The largest icon drawn so far
    public static int maxIconWidth, maxIconHeight;
    // Monster templates by type (Monster2.setType asks the server for a missing one); sized by the server
    public static app.item.MonsterTemplate[] monsterTemplates;
    // the shop counters' item templates (ItemData)
    public static core.ObjectList items = new core.ObjectList();

    private static final java.util.Random random = new java.util.Random();

    // 0..n-1 (0 when n <= 0)
    public static int nextInt(int n) {
        // random.nextInt throws for a bound of 0 or less, so such n gives 0 instead.
        return n > 0 ? random.nextInt(n) : 0;
    }

    // a..b-1; when b < a, b+1..a
    public static int between(int a, int b) {
        // between(3, 7) gives 3..6 and between(7, 3) gives 4..7. When a == b the result is a.
        return b >= a ? a + nextInt(b - a) : a - nextInt(a - b);
    }

    // -n..n
    public static int jitter(int n) {
        // jitter(2) is nextInt(5) - 2, so -2..2. A negative n returns -n, because the bound is
        // then 0 or less.
        return nextInt(2 * n + 1) - n;
    }

    // The start's hooks: the template table is sized here, the server fills it
    public static void init() {
        monsterTemplates = new app.item.MonsterTemplate[256];
    }

    // nothing to set up or prepare on the desktop: the data comes from the server
    public static void setup() {
    }

    public static void prepare() {
    }

    public static void load() {
        tileImage = Game.loadImage("/tile/tiles.png");
    }

    // Puts character record id into CharacterRecord.cache; no record data ships, so the record is empty
    public static void loadRecord(int id) {
        CharacterRecord record = new CharacterRecord();
        record.id = (short) id;
        // The cache is keyed by the id as a string. A second call for the same id replaces the
        // entry with a new empty record.
        CharacterRecord.cache.put(String.valueOf(id), record);
    }

    // Whether (x, y) is inside the size x size square at left, top
    public static boolean isInBox(int left, int top, int x, int y, int size) {
        return x >= left && x < left + size && y >= top && y < top + size;
    }

    // A title plate centred on cx, cy
    public static void drawTitle(Graphics g, int cx, int cy, Font font, String text) {
        int w = font.measure(text) + 20, h = font.getHeight() + 6;
        g.setColor(0x6B3414);
        g.fillRect(cx - w / 2, cy - h / 2, w, h, false);
        g.setColor(PanelStyle.colors[1]);
        g.drawRect(cx - w / 2, cy - h / 2, w, h, false);
        font.drawString(g, text, cx, cy - font.getHeight() / 2, 2, false);
    }

    // A w x h outline in color with a short run of runColor going round it; phase is the run's place
    // on the perimeter (0..2(w+h))
    public static void drawRunningOutline(Graphics g, int x, int y, int w, int h, int phase, int color, int runColor) {
        g.setColor(color);
        g.drawRect(x, y, w - 1, h - 1, true);
        g.setColor(runColor);
        for (int i = 0; i < 6; i++) {
            // The modulo wraps the six-pixel run past its start, so it keeps going round the
            // corner where it began.
            int p = (phase + i) % (2 * (w + h));
            // The perimeter goes along the top left to right, down the right side, along the
            // bottom right to left, then up the left side. With w = 10 and h = 5 the perimeter is
            // 30, and p = 12 lands at (x + 9, y + 2).
            int px = p < w ? x + p : p < w + h ? x + w - 1 : p < 2 * w + h ? x + 2 * w + h - 1 - p : x;
            int py = p < w ? y : p < w + h ? y + p - w : p < 2 * w + h ? y + h - 1 : y + 2 * (w + h) - 1 - p;
            g.fillRect(px, py, 1, 1, true);
        }
    }
}
