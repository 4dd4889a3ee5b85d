/*
 * Holds one item stat as sent by the server and turns it into display text. Each lookup fetches
 * the stat's entry from ItemDef.itemRegistry by typeId and reads its kind, color or text, so the
 * registry must hold an entry for that id before any getter or builder runs. The entry's kind
 * chooses how value and extra are formatted, and a positive extra adds a second value or line.
 * buildDisplayLines yields plain strings, while buildRows wraps the same text in MenuLine rows
 * coloured by the entry.
 */
package app.item;

import app.chat.MathUtil;
import game.ui.panel.MenuLine;

/**
 * Runtime item stat instance.
 */
public final class Stat {
    /**
     * Key into ItemDef.itemRegistry, used by every lookup in this class.
     */
    public short typeId;
    public int value;
    /**
     * Only a value above 0 counts: it sizes the line and colour arrays to two and brings in a
     * second placeholder or line.
     */
    public int extra;
    public byte level = 0;
    // colour of its line, sent with the item
    public byte color;

    public final short getTypeColor(boolean byKey) {
        // The colour comes from the registry entry, not from this stat's color field.
        ItemState si = (ItemState) ItemDef.itemRegistry.get(typeId);
        return si.color;
    }

    public final String getLabel() {
        ItemState si = (ItemState) ItemDef.itemRegistry.get(typeId);
        return si.text;
    }

    public final String getValue() {
        // Ids 33 and 34 are scaled by 1000 before conversion, so 5 becomes "5000".
        String result = String.valueOf((typeId == 33 || typeId == 34)
                ? value * 1000 : value);
        ItemState si = (ItemState) ItemDef.itemRegistry.get(typeId);
        // Kind 1 replaces that string with one decimal place, dropping any scaling: 125 gives
        // "12.5".
        if (si.kind == 1) {
            result = (value / 10) + "." + (value % 10);
        }
        return result;
    }

    public final int getValueAtt() {
        return value;
    }

    public final short getID() {
        return typeId;
    }

    // a stat holds what the server last sent: nothing to recompute before it is painted
    public final void refresh() {
    }

    /**
     * Kinds 0 to 5 and 7 each have a predicate here, read from the registry entry on every call.
     */
    public final boolean isSimple() {
        ItemState si = (ItemState) ItemDef.itemRegistry.get(typeId);
        return si.kind == 0;
    }

    public final boolean isDecimal() {
        ItemState si = (ItemState) ItemDef.itemRegistry.get(typeId);
        return si.kind == 1;
    }

    public final boolean isDuration() {
        ItemState si = (ItemState) ItemDef.itemRegistry.get(typeId);
        return si.kind == 2;
    }

    public final boolean hasDecimalBase() {
        ItemState si = (ItemState) ItemDef.itemRegistry.get(typeId);
        return si.kind == 3;
    }

    public final boolean isRange() {
        ItemState si = (ItemState) ItemDef.itemRegistry.get(typeId);
        return si.kind == 4;
    }

    public final boolean isInline() {
        ItemState si = (ItemState) ItemDef.itemRegistry.get(typeId);
        return si.kind == 5;
    }

    public final boolean isDecimalRange() {
        ItemState si = (ItemState) ItemDef.itemRegistry.get(typeId);
        return si.kind == 7;
    }

    public final short[] getColorPaint() {
        // There is one colour per display line, so two when extra is positive, and each holds the
        // entry's colour.
        short[] codes = new short[1];
        if (extra > 0) codes = new short[2];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = getTypeColor(true);
        }
        return codes;
    }

    /**
     * Build display string lines for the stat by filling the "#" placeholders
     * of the stat's text with the value and, if present, the extra value.
     */
    public final String[] buildDisplayLines() {
        // Two slots are made only when extra is positive; inline kinds drop back to one below
        // because both values share the first line.
        String[] lines = new String[1];
        if (extra > 0) lines = new String[2];
        ItemState si = (ItemState) ItemDef.itemRegistry.get(typeId);
        if (si.isSimple() || si.isDecimal() || si.isDuration() || si.isInline()) {
            if (si.isInline()) lines = new String[1];
            // Decimal and decimal-base kinds use MathUtil.formatDecimal, duration kinds use
            // formatDuration, and others give a plain integer.
            String base = (si.isDecimal() || si.hasDecimalBase())
                    ? MathUtil.formatDecimal(value)
                    : (si.isDuration() ? MathUtil.formatDuration(value) : String.valueOf(value));
            lines[0] = MathUtil.fillPlaceholder(si.text, "#", base);
            // With no extra, the single filled line is returned and no second slot exists.
            if (extra <= 0) return lines;
            String plus = String.valueOf(extra);
            if (si.isDecimal()) plus = MathUtil.formatDecimal(extra);
            // Inline kinds fill the remaining placeholder of the first line, while other kinds
            // build a second line from the text followed by Strings.extraLabel.
            if (si.isInline()) lines[0] = MathUtil.fillPlaceholder(lines[0], "#", plus);
            else lines[1] = MathUtil.fillPlaceholder(
                    si.text + " " + Strings.extraLabel, "#",
                    si.isDecimal() ? MathUtil.formatDecimal(value) : String.valueOf(value));
        } else if (si.isDecimalRange()) {
            // Decimal ranges fill the first placeholder with value and the next with extra, both
            // as decimals, on one line.
            lines[0] = MathUtil.fillPlaceholder(si.text, "#", MathUtil.formatDecimal(value));
            lines[0] = MathUtil.fillPlaceholder(lines[0], "#", MathUtil.formatDecimal(extra));
        } else {
            lines[0] = MathUtil.fillPlaceholder(si.text, "#", si.hasDecimalBase() ? MathUtil.formatDecimal(value) : String.valueOf(value));
            // For the remaining kinds, a text ending in "s" formats extra as a duration; otherwise
            // extra follows the same decimal-base rule as value.
            String second = si.text.endsWith("s")
                    ? MathUtil.formatDuration(extra)
                    : (si.hasDecimalBase() ? MathUtil.formatDecimal(extra) : String.valueOf(extra));
            lines[0] = MathUtil.fillPlaceholder(lines[0], "#", second);
        }
        return lines;
    }

    /**
     * Build the stat's display rows as MenuLine entries of an ObjectList.
     */
    public final core.ObjectList buildRows() {
        // Follows buildDisplayLines, but every path adds exactly one MenuLine in the entry's
        // colour.
        String[] lines = new String[1];
        core.ObjectList rows = new core.ObjectList();
        if (extra > 0) lines = new String[2];
        ItemState si = (ItemState) ItemDef.itemRegistry.get(typeId);
        if (si.isSimple() || si.isDecimal() || si.isDuration() || si.isInline()) {
            if (si.isInline()) lines = new String[1];
            String base = (si.isDecimal() || si.hasDecimalBase())
                    ? MathUtil.formatDecimal(value)
                    : (si.isDuration() ? MathUtil.formatDuration(value) : String.valueOf(value));
            lines[0] = MathUtil.fillPlaceholder(si.text, "#", base);
            // When extra is positive and the kind is not inline, only the second line becomes the
            // row.
            if (extra > 0) {
                String plus = String.valueOf(extra);
                if (si.isDecimal()) plus = MathUtil.formatDecimal(extra);
                if (si.isInline()) {
                    lines[0] = MathUtil.fillPlaceholder(lines[0], "#", plus);
                    rows.add(new MenuLine(new String[]{lines[0]}, si.color));
                } else {
                    lines[1] = MathUtil.fillPlaceholder(
                            si.text + " " + Strings.extraLabel, "#",
                            si.isDecimal() ? MathUtil.formatDecimal(value) : String.valueOf(value));
                    rows.add(new MenuLine(new String[]{lines[1]}, si.color));
                }
            } else {
                rows.add(new MenuLine(new String[]{lines[0]}, si.color));
            }
        } else if (si.isDecimalRange()) {
            lines[0] = MathUtil.fillPlaceholder(si.text, "#", MathUtil.formatDecimal(value));
            lines[0] = MathUtil.fillPlaceholder(lines[0], "#", MathUtil.formatDecimal(extra));
            rows.add(new MenuLine(new String[]{lines[0]}, si.color));
        } else {
            lines[0] = MathUtil.fillPlaceholder(si.text, "#", si.hasDecimalBase() ? MathUtil.formatDecimal(value) : String.valueOf(value));
            // Unlike buildDisplayLines, extra is always filled in here as a plain integer.
            lines[0] = MathUtil.fillPlaceholder(lines[0], "#", String.valueOf(extra));
            rows.add(new MenuLine(new String[]{lines[0]}, si.color));
        }
        return rows;
    }
}
