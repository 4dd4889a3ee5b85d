/*
 * Holds a code, a label, a kind number and a color for one item state, with boolean checks that
 * turn selected kind numbers into named categories.
 */
package app.item;

public final class ItemState {
    private short code;
    public String text = "";
    public short kind = 0;
    public short color = 0;

    public ItemState(int code, String label, byte kind) { 
        super();
        // The int code is narrowed to short, so values outside -32768..32767 wrap; for example
        // 40000 becomes -25536.
        this.code = (short)code;
        this.text = label;
        this.kind = kind;
    }

    /**
     * Kinds 4 and 6 match none of these checks.
     */
    public final boolean isSimple() { if (kind == 0) return true; return false; }
    public final boolean isDecimal() { if (kind == 1) return true; return false; }
    public final boolean isDuration() { if (kind == 2) return true; return false; }
    public final boolean hasDecimalBase() { if (kind == 3) return true; return false; }
    public final boolean isInline() { if (kind == 5) return true; return false; }
    public final boolean isDecimalRange() { if (kind == 7) return true; return false; }
}
