/*
 * Models a game item that is read from a network packet, drawn at several sizes, and described as
 * tooltip text or popup menu lines. readFrom fills the fields in a fixed stream order. The two
 * text builders and getColorPaint then walk the attributes list of Stat entries. Each drawing
 * method looks up the icon sprite by iconId plus PanelStyle.iconOffset and shows an animated
 * loading frame while that sprite or its image is absent. update moves a world item toward the
 * point given to moveTo and marks it done when it expires or arrives, clearing the screen's
 * current target if that target is this item. The static FlashEffect renderer and the typeNames
 * array are shared by every item.
 */
package app.item;

import core.ObjectList;
import core.Clock;
import core.Graphics;
import core.Font;
import core.Packet;
import app.session.Game;
import app.chat.MathUtil;
import app.chat.PanelStyle;
import game.ui.panel.GameScreen;
import game.ui.panel.InventoryPanel;
import game.ui.panel.LoadingScreen;
import game.ui.panel.MenuLine;
import app.chat.panel.SpriteCache;
import java.io.IOException;

/**
 * An Actor whose position (posX, posY), kind, id and done flag are read and written here, while
 * the game loop calls draw and update.
 */
public class Item extends Actor {

    // Item object fields
    public static byte maxTier = 14;
    public static byte maxLevel = 15;
    public int count = 1;                  // stack count
    public int price;                      // shop price
    public int buyCoin, buyGold;           // buy prices in coins and in gold
    /**
     * Turned into its decimal string to look up the template, so 42 becomes the key "42".
     */
    private short templateId = 0;          // reference to ItemDef database entry
    private byte defaultType = 2;
    private byte defaultColor = 5;
    public byte typeItem;                  // item type classification
    public byte flags;
    public ObjectList attributes = new ObjectList(); // stat list
    public int iconId;
    /**
     * Shown after the time label, followed by typeNames[ownerIndex] as its unit word.
     */
    public int timeOrValue;                // timer or custom value
    public byte colorItem;                 // color tier
    /**
     * Every drawing method overlays the lock image when this is 1, the same value as LOCKED_CODE.
     */
    public byte state = 0;                 // 0=normal, 1=locked
    /**
     * The target point and speed below are set only by moveTo and read by update.
     */
    private short targetX;
    private short targetY;
    public short level;
    private boolean moving;
    public byte ownerIndex;
    private int speed;
    public String name = "";
    /**
     * Indexed directly by ownerIndex when a timer or expiry line is built, so it must be filled
     * and long enough before then.
     */
    public static String[] typeNames;
    public boolean hasTimer = false;
    /**
     * update marks the item done once Clock.now() reaches this value. With the default 0, any
     * non-negative clock reading already counts as expired, so setTimelive should come before the
     * first update.
     */
    private long expireTime;
    public short[] slots;
    private Animation2 effPhatSang = null;
    private Animation2 effIcon = null;

    // Color ring effect renderer (shared static)
    public static FlashEffect renderer = new FlashEffect();

    private ObjectList extraList = new ObjectList();
    public boolean flagY;
    public boolean flagZ;
    /**
     * The ring effect value read from the packet. drawLarge treats values above 15 as the
     * alternate palette.
     */
    public byte paintColor;
    /**
     * Only 0 to 4 select a label in Strings.infoLabels. buildInfoList also compares it with the
     * player's jobId.
     */
    public int infoIndex;
    /**
     * Holds the number of entries read into effectColors.
     */
    public byte effect;
    public int[] effectColors;
    // the currency of a shop item's price (an index of typeNames)
    public byte currency;
    // state of an item that cannot be traded: locked, bound to its owner
    public static final byte LOCKED_CODE = 1, BOUND_CODE = 2;
    // typeItem of the gems and jewels set into other items
    public static final byte KIND_GEM = 16, KIND_JEWEL = 17;

    /**
     * Takes an absolute time on the Clock.now() scale, not a duration.
     */
    @Override
    public void setTimelive(long time) {
        this.expireTime = time;
    }

    /**
     * Starts a glide at base speed 15. update adds up to 4 per tick depending on how far away the
     * target is.
     */
    @Override
    public final void moveTo(int x, int y) {
        targetX = (short) x;
        targetY = (short) y;
        speed = 15;
        moving = true;
    }

    @Override
    public void setColorname(byte colorId) {
        colorItem = colorId;
    }

    /**
     * A missing key yields null. An entry of another type would make the cast throw
     * ClassCastException.
     */
    public ItemDef getItemTemplate() {
        return (ItemDef) ItemDef.textRegistry.get(String.valueOf(templateId));
    }

    public Animation2 getEffPhatSang() {
        return null;
    }

    public Animation2 getEffIcon() {
        return null;
    }

    // Returns tooltip info string for this item (used for simple text tooltips)
    public String getInfoItem() {
        String tooltip = name;
        int idx = infoIndex;

        // append info description based on index
        if (idx < 5 && idx >= 0) {
            // Any other index, including a negative signed byte, adds no info line.
            tooltip += "\n" + Strings.infoLabels[idx];
        }

        // append level requirement
        short lvl = level;
        // A level of zero or less leaves out the requirement line.
        if (lvl > 0) {
            tooltip += "\n" + Strings.levelLabel + ": " + lvl;
        }

        // append each attribute line
        for (int i = 0; i < attributes.size(); i++) {
            // readFrom adds only Stat objects to this list, so the cast holds for packet-built
            // items.
            Stat stat = (Stat) attributes.get(i);
            String label = stat.getLabel();
            String valStr;

            // These four flags choose the single-value layout. Every other stat is a pair whose
            // label is filled twice.
            boolean simpleStat = stat.isSimple() || stat.isDecimal() || stat.isDuration() || stat.isInline();

            if (simpleStat) {
                // format the first value
                String base = String.valueOf(stat.value);
                // The duration check comes first, so a stat that is both duration and decimal
                // shows as a duration.
                if (stat.isDuration()) {
                    base = MathUtil.formatDuration(stat.value);
                } else {
                    if (stat.isDecimal() || stat.hasDecimalBase()) {
                        base = MathUtil.formatDecimal(stat.value);
                    }
                }
                // The label carries # marks. The pair branch below fills it twice in a row, with
                // value first and extra second.
                valStr = MathUtil.fillPlaceholder(label, "#", base);

                // A second value appears only when extra is positive. Zero or negative extra gives
                // a single value.
                if (stat.extra > 0) {
                    String maxStr = String.valueOf(stat.extra);
                    if (stat.isDecimal()) {
                        maxStr = MathUtil.formatDecimal(stat.extra);
                    }
                    // This runs after the isDecimal check, so duration formatting overrides
                    // decimal formatting when both apply.
                    if (stat.hasDecimalBase() || stat.isRange() || stat.isDuration()) {
                        maxStr = MathUtil.formatDuration(stat.extra);
                    }
                    // Inline stats put the second value into the next # of the same line. Other
                    // stats get an extra line using the label plus the max label.
                    if (stat.isInline()) {
                        valStr = MathUtil.fillPlaceholder(valStr, "#", maxStr);
                    } else {
                        valStr += "\n" + MathUtil.fillPlaceholder(label + " " + Strings.maxLabel, "#", maxStr);
                    }
                }
            } else {
                // two-value stats
                if (stat.isDecimalRange()) {
                    // Both halves are decimal-formatted: value fills the first #, then extra fills
                    // the second.
                    valStr = MathUtil.fillPlaceholder(stat.getLabel(), "#", MathUtil.formatDecimal(stat.value));
                    valStr = MathUtil.fillPlaceholder(valStr, "#", MathUtil.formatDecimal(stat.extra));
                } else {
                    // Although named min, this is extra and fills the second #. The first # takes
                    // value.
                    String minVal = String.valueOf(stat.extra);
                    if (stat.hasDecimalBase()) {
                        minVal = MathUtil.formatDuration(stat.extra);
                    }
                    String levelOrAdd = stat.hasDecimalBase()
                            ? MathUtil.formatDecimal(stat.value)
                            : String.valueOf(stat.value);
                    valStr = MathUtil.fillPlaceholder(label, "#", levelOrAdd);
                    valStr = MathUtil.fillPlaceholder(valStr, "#", minVal);
                }
            }

            // Each stat adds one line, or two for a non-inline stat that has a positive extra.
            tooltip += "\n" + valStr;
        }

        if (this.hasTimer) {
            // The raw number is used here, whereas buildInfoList formats it with formatNumber.
            tooltip += "\n" + Strings.timeLabel + this.timeOrValue + " " + typeNames[this.ownerIndex];
        }

        return tooltip;
    }

    // Builds a rich menu list for the item detail popup panel
    public final ObjectList buildInfoList(boolean showTimer) {
        // Lines are added in this order: name header, info line, level line, sorted attribute
        // lines, then a timer or expiry line.
        ObjectList result = new ObjectList();

        // header: item name in its quality color
        result.add(new MenuLine(new String[]{name}, colorItem));

        // info description line
        int idx = infoIndex;
        if (idx < 5 && idx >= 0) {
            // Colour 0 when the info index matches the player's jobId, otherwise 6. The level line
            // below uses the same two colours.
            int infoColor = (idx == GameScreen.player.jobId) ? 0 : 6;
            result.add(new MenuLine(new String[]{Strings.infoLabels[idx]}, infoColor));
        }

        // level requirement line
        short lvl = level;
        // Kind 6 items skip the level line and get a count line in the attribute group instead.
        if (lvl > 0 && kind != 6) {
            int playerLevel = GameScreen.player.level;
            // Colour 0 when the player's level meets the requirement, for example level 30 against
            // a requirement of 25.
            int levelColor = (playerLevel >= lvl) ? 0 : 6;
            result.add(new MenuLine(new String[]{Strings.levelLabel + ": " + lvl}, levelColor));
        }

        // collect attribute lines into a local list for sorting
        ObjectList attrLines = new ObjectList();

        // kind 6: first name line plus count
        if (kind == 6) {
            // Uses only the first line of the name, uppercased. A name "Gold\nShop coin" with
            // count 1500 gives "GOLD: " followed by formatNumber(1500).
            String currencyName = name.split("\n")[0].toUpperCase();
            String countStr = currencyName + ": " + MathUtil.formatNumber(count);
            // This line goes into attrLines rather than result, so it is sorted together with the
            // stat lines. It carries no typeId.
            attrLines.add(new MenuLine(new String[]{countStr}, 4));
        }

        // format and add each attribute
        for (int i = 0; i < attributes.size(); i++) {
            Stat stat = (Stat) attributes.get(i);
            String label = stat.getLabel();
            String valStr;
            MenuLine line = null;

            // Uses the same single-value and pair rules as getInfoItem. The differences are that
            // each piece becomes a coloured MenuLine and is collected for sorting.
            boolean simpleStat = stat.isSimple() || stat.isDecimal() || stat.isDuration() || stat.isInline();

            if (simpleStat) {
                // first value, with an optional second one
                String base = String.valueOf(stat.value);
                if (stat.isDuration()) {
                    base = MathUtil.formatDuration(stat.value);
                } else {
                    if (stat.isDecimal() || stat.hasDecimalBase()) {
                        base = MathUtil.formatDecimal(stat.value);
                    }
                }
                valStr = MathUtil.fillPlaceholder(label, "#", base);

                if (stat.extra > 0) {
                    String maxStr = String.valueOf(stat.extra);
                    if (stat.isDecimal()) {
                        maxStr = MathUtil.formatDecimal(stat.extra);
                    }
                    if (stat.hasDecimalBase() || stat.isRange() || stat.isDuration()) {
                        maxStr = MathUtil.formatDuration(stat.extra);
                    }

                    if (stat.isInline()) {
                        valStr = MathUtil.fillPlaceholder(valStr, "#", maxStr);
                        line = new MenuLine(new String[]{valStr}, stat.getTypeColor(false));
                        // The stat's typeId is copied onto the line, and the line is then handed
                        // to sortByGroup.
                        line.typeId = stat.typeId;
                        attrLines.add(line);
                    } else {
                        line = new MenuLine(new String[]{valStr}, stat.getTypeColor(false));
                        line.typeId = stat.typeId;
                        attrLines.add(line);
                        // add a secondary line showing the count label
                        valStr = MathUtil.fillPlaceholder(label + " " + Strings.maxLabel, "#", maxStr);
                        // The secondary max line gets the stat's colour but no typeId, unlike the
                        // primary line above.
                        line = new MenuLine(new String[]{valStr}, stat.getTypeColor(false));
                        attrLines.add(line);
                    }
                } else {
                    line = new MenuLine(new String[]{valStr}, stat.getTypeColor(false));
                    line.typeId = stat.typeId;
                    attrLines.add(line);
                }
            } else {
                // two-value attribute
                String minVal = String.valueOf(stat.extra);
                if (stat.hasDecimalBase()) {
                    minVal = MathUtil.formatDuration(stat.extra);
                }

                if (stat.isDecimalRange()) {
                    valStr = MathUtil.fillPlaceholder(stat.getLabel(), "#", MathUtil.formatDecimal(stat.value));
                    valStr = MathUtil.fillPlaceholder(valStr, "#", MathUtil.formatDecimal(stat.extra));
                } else {
                    String levelOrAdd = stat.hasDecimalBase()
                            ? MathUtil.formatDecimal(stat.value)
                            : String.valueOf(stat.value);
                    valStr = MathUtil.fillPlaceholder(label, "#", levelOrAdd);
                    valStr = MathUtil.fillPlaceholder(valStr, "#", minVal);
                }
                line = new MenuLine(new String[]{valStr}, stat.getTypeColor(false));
                line.typeId = stat.typeId;
                attrLines.add(line);
            }
        }

        // sortByGroup returns a list that replaces attrLines. The header, info and level lines
        // stay above it because they are already in result.
        attrLines = InventoryPanel.sortByGroup(attrLines);

        // copy sorted attribute lines into result
        for (int i = 0; i < attrLines.size(); i++) {
            result.add(attrLines.get(i));
        }

        // timer / expiry line
        if (this.hasTimer) {
            // hasTimer takes precedence, and then the showTimer argument is ignored.
            String timeStr = Strings.timeLabel + MathUtil.formatNumber(timeOrValue)
                    + " " + typeNames[this.ownerIndex];
            result.add(new MenuLine(new String[]{timeStr}, 0));
        } else if (showTimer) {
            // Reached only when the item has no timer and the caller asked for one. It uses the
            // expiry label with the raw value.
            String expireStr = Strings.expireLabel + timeOrValue + " " + typeNames[this.ownerIndex];
            result.add(new MenuLine(new String[]{expireStr}, 0));
        }

        return result;
    }

    // not worn (no equipment slot): used up by upgrades and crafting
    public final boolean isMaterial() {
        // Checked in this order so that a negative or too-large typeItem is treated as a material
        // before it can index wearSlotOfType.
        return typeItem < 0 || typeItem >= InventoryPanel.wearSlotOfType.length || InventoryPanel.wearSlotOfType[typeItem] < 0;
    }

    public int getPriceSellShop() {
        // For example, level 20 with colour 3 and 4 attributes gives 10 * 27 = 270.
        return 10 * (this.level + this.colorItem + this.attributes.size());
    }

    // Builds paint-color byte array (quality color + attribute colors)
    public byte[] getColorPaint() {
        // Layout: index 0 holds the item colour, 1 to n hold the stat colours, and the last slot
        // is 2 when there is a timer. For 3 stats with a timer the size is 5 and paint[4] is 2.
        int size = 1 + attributes.size();
        if (hasTimer) {
            size++;
        }

        byte[] paint = new byte[size];
        paint[0] = colorItem;

        if (hasTimer) {
            // The stat loop writes only indexes 1 to n, so it never overwrites this timer slot.
            paint[size - 1] = 2;
        }

        for (int i = 0; i < attributes.size(); i++) {
            Stat stat = (Stat) attributes.get(i);
            if (stat != null) {
                // A null stat leaves its slot at 0.
                paint[i + 1] = stat.color;
            }
        }

        return paint;
    }

    // Draws item centred at (x, y) with colour frame, ring effect and stack count
    public final void drawLarge(Graphics g, int x, int y, boolean selected) {
        // colorItem 1 to 5 pick rows 0 to 4 of the 25-pixel frame strip. 0 and any other value
        // draw no frame.
        int colorRow = -1;

        // map colorItem to palette row index
        if (colorItem == 0) colorRow = -1;
        else if (colorItem == 1) colorRow = 0;
        else if (colorItem == 2) colorRow = 1;
        else if (colorItem == 3) colorRow = 2;
        else if (colorItem == 4) colorRow = 3;
        else if (colorItem == 5) colorRow = 4;

        if (colorRow >= 0) {
            // The source row starts at colorRow * 25, so colorItem 3 reads from y 50.
            g.drawRegion(GameScreen.colorImage, 0, colorRow * 25, 25, 25, 0, x - 1, y, 3, true);
        }

        Sprite sprite = SpriteCache.get((short) (iconId + PanelStyle.iconOffset));
        byte paintVal = paintColor;

        // Colour 0 hands the ring to the renderer at size 24. Every other colour draws the ring
        // inline at size 22.
        if (colorItem == 0) {
            // colour 0: ring effect at size 24
            renderer.draw(x, y + 1, paintVal, 24, g, 1);
        } else {
            // draw ring color effect at size 22
            int ringValue = paintVal;
            int centerX = x;
            int centerY = y + 1;
            // A paint value of zero or less draws no ring at all.
            if (ringValue > 0) {
                // Sets the palette on the shared static renderer, so the choice stays in place for
                // later users of renderer.
                renderer.palette = renderer.defaultPalette;
                // Values above 15 switch to the alternate palette after subtracting 15. For
                // example, 18 becomes 3 on the alternate palette.
                if (ringValue > 15) {
                    ringValue -= 15;
                    renderer.palette = renderer.altPalette;
                }
                // Rows repeat every five values: 3, 8 and 13 all use row 2. Values 1 to 5 get one
                // dot trail, 6 to 10 get two, and 11 and up get three.
                int paletteRow = (ringValue - 1) % 5;
                // Entry 6 of the row fills a 22 by 23 background square. Entries from 0 up colour
                // the dots.
                g.setColor(renderer.palette[paletteRow][6]);
                g.fillRect(centerX - 22 / 2 - 1, centerY - 22 / 2 - 1, 22, 23, true);
                for (int i = 0; i < renderer.dotSizes.length; i++) {
                    // Dot i runs i * step ticks behind the head along the square path, so the dots
                    // form a trail.
                    int dotX = centerX - 22 / 2 + FlashEffect.offsetX(Game.tick - i * renderer.step, 22);
                    int dotY = centerY - 22 / 2 + FlashEffect.offsetY(Game.tick - i * renderer.step, 22);
                    int shift = 0;
                    // Dots on the bottom edge, where the offset equals the full size 22, are
                    // nudged down one pixel.
                    if (FlashEffect.offsetY(Game.tick - i * renderer.step, 22) == 22) {
                        shift = 1;
                    }
                    g.setColor(renderer.palette[paletteRow][i]);
                    g.fillOval(dotX - renderer.dotSizes[i] / 2 - 1, dotY - renderer.dotSizes[i] / 2 - 1 + shift,
                            renderer.dotSizes[i], renderer.dotSizes[i], true);
                }
                if (ringValue >= 6 && ringValue < 11) {
                    for (int i = 0; i < renderer.dotSizes.length; i++) {
                        // The second trail runs 44 ticks behind the first.
                        int dotX = centerX - 22 / 2 + FlashEffect.offsetX(Game.tick - 44 - i * renderer.step, 22);
                        int dotY = centerY - 22 / 2 + FlashEffect.offsetY(Game.tick - 44 - i * renderer.step, 22);
                        int shift = 0;
                        if (FlashEffect.offsetY(Game.tick - 44 - i * renderer.step, 22) == 22) {
                            shift = 1;
                        }
                        g.setColor(renderer.palette[paletteRow][i]);
                        g.fillOval(dotX - renderer.dotSizes[i] / 2 - 1, dotY - renderer.dotSizes[i] / 2 - 1 + shift,
                                renderer.dotSizes[i], renderer.dotSizes[i], true);
                    }
                }
                if (ringValue >= 11) {
                    for (int i = 0; i < renderer.dotSizes.length; i++) {
                        int dotX = centerX - 22 / 2
                                + FlashEffect.offsetX(Game.tick - 286 / 10 - i * renderer.step, 22);
                        int dotY = centerY - 22 / 2
                                + FlashEffect.offsetY(Game.tick - 286 / 10 - i * renderer.step, 22);
                        int shift = 0;
                        if (FlashEffect.offsetY(Game.tick - 286 / 10 - i * renderer.step, 22) == 22) {
                            shift = 1;
                        }
                        g.setColor(renderer.palette[paletteRow][i]);
                        g.fillOval(dotX - renderer.dotSizes[i] / 2 - 1, dotY - renderer.dotSizes[i] / 2 - 1 + shift,
                                renderer.dotSizes[i], renderer.dotSizes[i], true);
                    }
                    for (int i = 0; i < renderer.dotSizes.length; i++) {
                        int dotX = centerX - 22 / 2
                                + FlashEffect.offsetX(Game.tick - 286 / 5 - i * renderer.step, 22);
                        int dotY = centerY - 22 / 2
                                + FlashEffect.offsetY(Game.tick - 286 / 5 - i * renderer.step, 22);
                        int shift = 0;
                        if (FlashEffect.offsetY(Game.tick - 286 / 5 - i * renderer.step, 22) == 22) {
                            shift = 1;
                        }
                        g.setColor(renderer.palette[paletteRow][i]);
                        g.fillOval(dotX - renderer.dotSizes[i] / 2 - 1, dotY - renderer.dotSizes[i] / 2 - 1 + shift,
                                renderer.dotSizes[i], renderer.dotSizes[i], true);
                    }
                }
            }
        }

        // Shows loading frame tick % 12. At tick 30 that is frame 6, read from y = 6 *
        // loadingHeight.
        if (sprite == null || sprite.image == null) {
            g.drawRegion(GameScreen.loadingImage, 0, Game.tick % 12 * LoadingScreen.loadingHeight,
                    LoadingScreen.loadingWidth, LoadingScreen.loadingHeight, 0, x, y, 3, true);
        } else {
            g.drawImage(sprite.image, x, y, 3, true);
            // A count of 1 or less shows no number.
            if (count > 1) {
                String countStr = MathUtil.formatNumber(count);
                Font.outline.drawString(g, countStr, x + 13 - 3, y + 13 - Font.outline.getHeight(), 1, true);
            }
        }

        // Drawn last so the lock sits over the icon and the count.
        if (state == 1) {
            g.drawImage(GameScreen.lockImage, x - 13, y + 6, 0, true);
        }
    }

    // Draws item icon from its top-left corner with stack count
    public final void drawSmall(Graphics g, int x, int y) {
        // Anchored at the top-left: the icon is offset by 5 and 3 pixels. No frame or ring is
        // drawn.
        Sprite sprite = SpriteCache.get((short) (iconId + PanelStyle.iconOffset));
        if (sprite == null || sprite.image == null) {
            g.drawRegion(GameScreen.loadingImage, 0, Game.tick % 12 * LoadingScreen.loadingHeight,
                    LoadingScreen.loadingWidth, LoadingScreen.loadingHeight, 0, x + 5, y + 5, 0, true);
        } else {
            g.drawImage(sprite.image, x + 5, y + 3, 0, false);
            // Like drawLarge, the count is shown only for stacks above 1.
            if (count > 1) {
                String countStr = MathUtil.formatNumber(count);
                Font.outline.drawString(g, countStr, x + 23, y + 20 - Font.fontU.getHeight(), 1, false);
            }
        }
        if (state == 1) {
            g.drawImage(GameScreen.lockImage, x - 13, y + 6, 0, true);
        }
    }

    // Draws item icon from its top-left corner with colour frame
    public final void drawMedium(Graphics g, int x, int y) {
        // Uses the smaller 19-pixel frame rows, so colorItem 5 reads from y 76.
        int colorRow = -1;
        if (colorItem == 0) colorRow = -1;
        else if (colorItem == 1) colorRow = 0;
        else if (colorItem == 2) colorRow = 1;
        else if (colorItem == 3) colorRow = 2;
        else if (colorItem == 4) colorRow = 3;
        else if (colorItem == 5) colorRow = 4;

        if (colorRow >= 0) {
            // The frame is inset 3 pixels from the corner to sit behind the icon, which is drawn
            // at an offset of 5 and 3.
            g.drawRegion(GameScreen.smallColorImage, 0, colorRow * 19, 20, 19, 0, x + 3, y + 3, 0, true);
        }

        Sprite sprite = SpriteCache.get((short) (iconId + PanelStyle.iconOffset));
        if (sprite == null || sprite.image == null) {
            g.drawRegion(GameScreen.loadingImage, 0, Game.tick % 12 * LoadingScreen.loadingHeight,
                    LoadingScreen.loadingWidth, LoadingScreen.loadingHeight, 0, x + 5, y + 5, 0, true);
        } else {
            g.drawImage(sprite.image, x + 5, y + 3, 0, false);
        }

        if (state == 1) {
            g.drawImage(GameScreen.lockImage, x - 13, y + 6, 0, true);
        }
    }

    // Draws item centred at (x, y) with colour frame and ring effect
    public final void drawWithSlots(Graphics g, int x, int y) {
        // The centred counterpart of drawMedium, with the same frame mapping.
        int colorRow = -1;
        if (colorItem == 0) colorRow = -1;
        else if (colorItem == 1) colorRow = 0;
        else if (colorItem == 2) colorRow = 1;
        else if (colorItem == 3) colorRow = 2;
        else if (colorItem == 4) colorRow = 3;
        else if (colorItem == 5) colorRow = 4;

        if (colorRow >= 0) {
            g.drawRegion(GameScreen.smallColorImage, 0, colorRow * 19, 20, 19, 0, x, y, 3, true);
        }

        Sprite sprite = SpriteCache.get((short) (iconId + PanelStyle.iconOffset));
        if (sprite == null || sprite.image == null) {
            g.drawRegion(GameScreen.loadingImage, 0, Game.tick % 12 * LoadingScreen.loadingHeight,
                    LoadingScreen.loadingWidth, LoadingScreen.loadingHeight, 0, x, y, 3, true);
        } else {
            g.drawImage(sprite.image, x, y, 3, true);
        }

        if (state == 1) {
            // The lock is moved 3 pixels right and up compared with the other drawing methods.
            g.drawImage(GameScreen.lockImage, x - 13 + 3, y + 6 - 3, 0, true);
        }

        // draw ring effect
        int radius = Clock.compactMode ? 20 : 21;
        renderer.draw(x, y, paintColor, radius, g, 1);
    }

    // Main paint call: draws the item's name and icon at its position
    @Override
    public final void draw(Graphics g) {
        // draw shadow outline
        Font.shadowFont.drawString(g, name, posX + 1, posY - 30 + 1, 2, false);

        // draw name in quality color
        Font nameFont = fontForName(colorItem);
        // Drawn after the one-pixel shadow pass so the coloured text covers it, 30 pixels above
        // posY.
        nameFont.drawString(g, name, posX, posY - 30, 2, false);

        // While the sprite loads, the animated frame is drawn at the item's own position in its
        // place.
        Sprite sprite = SpriteCache.get((short) (iconId + PanelStyle.iconOffset));
        if (sprite == null || sprite.image == null) {
            g.drawRegion(GameScreen.loadingImage, 0, Game.tick % 12 * LoadingScreen.loadingHeight,
                    LoadingScreen.loadingWidth, LoadingScreen.loadingHeight, 0, posX, posY, 3, true);
        } else {
            g.drawImage(sprite.image, posX, posY, 3, false);
        }
    }

    @Override
    public final void update() {
        long now = Clock.now();

        // check expiry
        if (this.expireTime - now <= 0L) {
            // Clears the screen's current target so it does not keep pointing at an item that is
            // done.
            if (Game.screen.currentTarget != null && Game.screen.currentTarget.equals(this)) {
                Game.screen.currentTarget = null;
            }
            // Setting done does not stop the movement step below in the same call.
            this.done = true;
        }

        if (this.moving) {
            int dx = MathUtil.abs(this.posX - this.targetX);
            int dy = MathUtil.abs(this.posY - this.targetY);
            // For example, dx 80 and dy 20 fail the 70 test and pass the 100 test, so the step is
            // 15 + 3 = 18.
            int step = this.speed;

            // slow down as item approaches target
            if (dx <= 100 && dy <= 100) {
                if (dx <= 70 && dy <= 70) {
                    if (dx <= 50 && dy <= 50) {
                        if (dx <= 30 && dy <= 30) {
                            // base speed
                        } else {
                            step = step + 1;
                        }
                    } else {
                        step = step + 2;
                    }
                } else {
                    step = step + 3;
                }
            } else {
                step = step + 4;
            }

            // snap to target if near enough on each axis
            boolean snapX = false;
            // An axis closer than one step jumps to the target, for example dx 10 against a step
            // of 15.
            if (dx < step) {
                this.posX = this.targetX;
                snapX = true;
            }

            boolean snapY = false;
            if (dy < step) {
                this.posY = this.targetY;
                snapY = true;
            }

            // arrived at target: remove
            if (snapX && snapY) {
                // Reaching the target on both axes ends the item in the same way as expiry.
                if (Game.screen.currentTarget != null && Game.screen.currentTarget.equals(this)) {
                    Game.screen.currentTarget = null;
                }
                this.done = true;
            }

            // move toward target
            if (this.posX < this.targetX) {
                // After a snap the position already equals the target, so no further step is taken
                // on that axis.
                this.posX += step;
            } else if (this.posX > this.targetX) {
                this.posX -= step;
            }

            if (this.posY > this.targetY) {
                this.posY -= step;
            } else if (!(this.posY >= this.targetY)) {
                this.posY += step;
            }
        }
    }

    @Override
    public void setName(String n) {
        name = n;
    }

    @Override
    public final boolean isSpecial() {
        // Kind 4 is what makes an item special here.
        return kind == 4;
    }

    @Override
    public int getLevel() {
        return level;
    }

    // Maps an index to a font from the first set (used for the name colour)
    public static Font fontForName(int idx) {
        // Indexes 0 to 7 select a font, and anything else falls back to the default font. Used for
        // the world name by colorItem.
        Font def = Font.defaultFont;
        if (idx == 0) {
            return def;
        } else if (idx == 1) {
            return Font.fontA;
        } else if (idx == 2) {
            return Font.fontB;
        } else if (idx == 3) {
            return Font.fontC;
        } else if (idx == 4) {
            return Font.fontD;
        } else if (idx == 5) {
            return Font.fontE;
        } else if (idx == 6) {
            return Font.fontF;
        } else if (idx == 7) {
            return Font.fontX;
        }
        return def;
    }

    // Maps an index to a font from the second set
    public static Font fontForLine(int colorIdx) {
        // Same mapping over a second set of fonts, and index 7 shares fontX with fontForName.
        Font def = Font.fontL;
        if (colorIdx == 0) {
            return def;
        } else if (colorIdx == 1) {
            return Font.fontP;
        } else if (colorIdx == 2) {
            return Font.fontM;
        } else if (colorIdx == 3) {
            return Font.fontR;
        } else if (colorIdx == 4) {
            return Font.fontN;
        } else if (colorIdx == 5) {
            return Font.fontQ;
        } else if (colorIdx == 6) {
            return Font.fontO;
        } else if (colorIdx == 7) {
            return Font.fontX;
        }
        return def;
    }

    @Override
    public void setTypeItem(byte type) {
        this.typeItem = type;
    }

    @Override
    public int getTypeItem() {
        return this.typeItem;
    }

    @Override
    public int getTimeLive() {
        // Returns -1 whatever setTimelive stored. Expiry is tracked in expireTime instead.
        return -1;
    }

    @Override
    public int getColorItem() {
        return colorItem;
    }

    @Override
    public String getName() {
        return name;
    }

    // Deserialize item from network binary packet stream
    public final void readFrom(Packet p) throws IOException {
        // Fields are read in a fixed order that the sender must match. Reading one out of place
        // shifts every later field.
        this.id = p.stream().readShort();
        this.kind = p.stream().readByte();
        this.level = p.stream().readShort();
        this.infoIndex = p.stream().readByte();
        this.name = p.stream().readUTF();
        this.state = p.stream().readByte();
        this.paintColor = p.stream().readByte();
        this.iconId = p.stream().readShort();
        this.colorItem = p.stream().readByte();
        this.flagY = p.stream().readBoolean();
        this.flagZ = p.stream().readBoolean();
        this.timeOrValue = p.stream().readInt();
        this.count = p.stream().readInt();

        // A signed count: a negative value reads no stats. Stats are appended to the existing
        // list, so a second readFrom call on the same item adds to it.
        byte attrCount = p.stream().readByte();
        for (int i = 0; i < attrCount; i++) {
            Stat stat = new Stat();
            stat.typeId = p.stream().readShort();
            stat.color = p.stream().readByte();
            stat.value = p.stream().readInt();
            stat.extra = p.stream().readInt();
            this.attributes.add(stat);
        }

        this.typeItem = p.stream().readByte();

        // A negative count makes new int[] throw NegativeArraySizeException. Zero leaves an empty
        // array.
        byte extraCnt = p.stream().readByte();
        this.effect = extraCnt;
        this.effectColors = new int[extraCnt];

        for (int i = 0; i < this.effect; i++) {
            this.effectColors[i] = p.stream().readInt();
        }
    }
}
