/*
 * Wraps an AWT font together with a fixed colour, a shadow or outline mode, and a FontMetrics
 * taken once at construction. drawString turns the top-of-line y into a baseline and shifts x for
 * alignment using measure. It then draws through Graphics.text, dark copies first and the coloured
 * text last. wrap uses the same measure to break text into lines that fit a width.
 */
package core;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

// An AWT font (DejaVu Sans covers Vietnamese) with a colour and an optional 1px dark shadow or outline.
public final class Font {
    /**
     * Effect modes: SHADOW adds one dark copy one pixel down and right; OUTLINE adds four dark
     * copies one pixel up, down, left and right.
     */
    private static final int NONE = 0, SHADOW = 1, OUTLINE = 2;
    /**
     * These are 0xRRGGBB values, and Graphics.setColor draws them opaque.
     */
    private static final int WHITE = 0xFFFFFF, DARK = 0x000000, GRAY = 0x9A9A9A, YELLOW = 0xFFE040, GREEN = 0x40E040,
            BLUE = 0x40A0FF, PURPLE = 0xC060FF, ORANGE = 0xFF9A20, RED = 0xFF4040, CYAN = 0x40FFFF;

    // The named fonts. Their styles are not known from the code: each is chosen from its name and use.
    public static final Font normal = new Font(12, false, WHITE, NONE), font = new Font(12, false, WHITE, NONE),
            TextSplitter = new Font(12, false, WHITE, NONE), defaultFont = new Font(12, false, WHITE, NONE),
            normalFont = new Font(12, false, WHITE, NONE), textFont = new Font(12, false, WHITE, NONE),
            bodyFont = new Font(12, false, WHITE, NONE), plain = new Font(12, false, WHITE, NONE),
            TextPlain = new Font(12, false, WHITE, NONE), TextBasic = new Font(12, false, WHITE, NONE),
            TextSimple = new Font(12, false, WHITE, NONE), TextDrawer = new Font(12, false, WHITE, NONE),
            TextMetrics = new Font(12, false, DARK, NONE), metrics = new Font(12, false, WHITE, NONE),
            splitter = new Font(12, false, WHITE, NONE), instance = new Font(12, false, WHITE, NONE),
            TextWrap = new Font(12, false, WHITE, NONE), TextCenter = new Font(12, false, WHITE, NONE),
            TextLabel = new Font(12, false, WHITE, NONE), LabelDrawer = new Font(12, false, WHITE, NONE),
            ImageDrawer = new Font(12, false, WHITE, NONE);
    public static final Font title = new Font(14, true, YELLOW, SHADOW), titleFont = new Font(14, true, YELLOW, SHADOW),
            headerFont = new Font(14, true, WHITE, SHADOW);
    public static final Font bold = new Font(12, true, WHITE, NONE), TextBold = new Font(12, true, WHITE, NONE),
            nameFont = new Font(12, true, WHITE, NONE), tabFont = new Font(12, true, WHITE, NONE);
    public static final Font small = new Font(10, false, WHITE, NONE), smallFont = new Font(10, false, WHITE, NONE),
            renderer = new Font(10, false, WHITE, NONE), countFont = new Font(10, true, WHITE, OUTLINE),
            numberFont = new Font(10, true, WHITE, OUTLINE), fontU = new Font(10, true, WHITE, OUTLINE);
    public static final Font TextShadow = new Font(12, false, WHITE, SHADOW), TextOutline = new Font(12, true, WHITE, OUTLINE),
            TextBright = new Font(12, true, YELLOW, OUTLINE), CountdownFont = new Font(12, true, YELLOW, SHADOW);
    // The dark fonts callers draw 1px offset under the main text
    public static final Font TextRenderer = new Font(12, false, DARK, NONE), TextRenderer3 = new Font(12, false, DARK, NONE),
            shadowFont = new Font(12, false, DARK, NONE), TextRenderer1 = new Font(12, false, YELLOW, NONE),
            TextRenderer2 = new Font(12, true, WHITE, SHADOW);
    public static final Font grayFont = new Font(12, false, GRAY, NONE), highlightFont = new Font(12, false, YELLOW, NONE),
            accentFont = new Font(12, false, YELLOW, NONE), blinkFont = new Font(12, true, YELLOW, NONE),
            lackFont = new Font(12, false, RED, NONE);
    // Item-name colours: first set (defaultFont, A..F, X) and second set (L, P, M, R, N, Q, O, X)
    public static final Font fontA = new Font(12, false, GREEN, NONE), fontB = new Font(12, false, BLUE, NONE),
            fontC = new Font(12, false, PURPLE, NONE), fontD = new Font(12, false, ORANGE, NONE), fontE = new Font(12, false, RED, NONE),
            fontF = new Font(12, false, YELLOW, NONE), fontX = new Font(12, true, CYAN, NONE), fontL = new Font(12, false, WHITE, NONE),
            fontP = new Font(12, false, GREEN, NONE), fontM = new Font(12, false, BLUE, NONE), fontR = new Font(12, false, PURPLE, NONE),
            fontN = new Font(12, false, ORANGE, NONE), fontQ = new Font(12, false, RED, NONE), fontO = new Font(12, false, YELLOW, NONE);
    public static final Font ImageRenderer = new Font(12, false, WHITE, NONE), TextLayout = new Font(12, false, WHITE, NONE),
            captionFont = new Font(12, true, DARK, NONE), labelFont = new Font(12, true, WHITE, NONE),
            labelDrawer = new Font(12, false, WHITE, NONE), textDrawer = new Font(12, false, WHITE, NONE),
            dimFont = new Font(12, false, GRAY, NONE), outline = new Font(12, true, WHITE, OUTLINE);
    /**
     * Callers index these arrays: fonts holds 0 title, 1 normal, 2 bold, 3 small. Both arrays hold
     * the same objects as the named fields.
     */
    public static final Font[] fonts = {title, normal, bold, small};
    public static final Font[] labelFonts = {bold, normal, small};

    private final java.awt.Font awt;
    /**
     * The metrics come from a throwaway 1x1 image, so measuring and wrapping work before any
     * window has painted.
     */
    private final FontMetrics fm;
    private final int color;
    private final int effect;

    private Font(int size, boolean bold, int color, int effect) {
        // If the DejaVu Sans family is not installed, AWT substitutes its default font, and the
        // metrics follow that substitute.
        awt = new java.awt.Font("DejaVu Sans", bold ? java.awt.Font.BOLD : java.awt.Font.PLAIN, size);
        fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(awt);
        this.color = color;
        this.effect = effect;
    }

    // align 0 = left at x, 1 = right edge at x, 2 = centred about x; y is the top of the line
    public final void drawString(Graphics g, String text, int x, int y, int align, boolean clip) {
        if (text == null) {
            return;
        }
        // Example: a text measuring 40 at x = 100 starts at 60 for align 1 and at 80 for align 2;
        // any other align leaves x unchanged.
        x -= align == 1 ? measure(text) : align == 2 ? measure(text) / 2 : 0;
        // The caller's y is the top of the line, but Graphics.text needs the baseline, which is
        // one ascent lower.
        y += fm.getAscent();
        if (effect == SHADOW) {
            g.text(text, awt, DARK, x + 1, y + 1, clip);
        } else if (effect == OUTLINE) {
            for (int d = -1; d <= 1; d += 2) {
                g.text(text, awt, DARK, x + d, y, clip);
                g.text(text, awt, DARK, x, y + d, clip);
            }
        }
        // Drawn last so the coloured text covers its shadow or outline.
        g.text(text, awt, color, x, y, clip);
    }

    public final int measure(String text) {
        return text == null ? 0 : fm.stringWidth(text);
    }

    public final int getHeight() {
        // The font's ascent plus descent plus leading, in pixels.
        return fm.getHeight();
    }

    // Lines no wider than maxWidth, broken at spaces and '\n'; a word wider than maxWidth gets its own line.
    // Empty or null text gives one empty line.
    public final String[] wrap(String text, int maxWidth) {
        ArrayList<String> lines = new ArrayList<>();
        // The -1 limit keeps trailing empty pieces, so "a\n" gives the lines "a" and "", and
        // "\n\n" gives three empty lines.
        for (String para : (text == null ? "" : text).split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ")) {
                // Repeated spaces split into empty words, which are skipped here. Runs of spaces
                // therefore become one space, and leading spaces vanish.
                if (word.isEmpty()) {
                    continue;
                }
                String next = line.isEmpty() ? word : line + " " + word;
                // An empty line accepts any word, so a word wider than maxWidth is never dropped.
                // Example with maxWidth 50: if "aa bb" measures 48 it fits, but if "aa bb cc"
                // measures 70 it does not. Then "aa bb" is emitted and "cc" starts the next line.
                if (line.isEmpty() || measure(next) <= maxWidth) {
                    line = next;
                } else {
                    lines.add(line);
                    line = word;
                }
            }
            // Each paragraph emits its last line, even when it is empty, so every '\n' yields its
            // own line.
            lines.add(line);
        }
        return lines.toArray(new String[0]);
    }
}
