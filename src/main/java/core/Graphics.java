package core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import javax.microedition.lcdui.Image;

// J2ME-style drawing on an AWT surface: anchors, region transforms, a translate and a clip.
public final class Graphics {
    public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32;
    // Client type sent at login: 4 = desktop
    public static byte platform = 4;
    // Zoom level; layouts compare it with 3
    public static int mode = 1;
    // The last one created, for resetClip()
    static Graphics current;

    // Sprite.TRANS_* 0..7 as the matrix {m00, m10, m01, m11} mapping the region onto its drawn box
    private static final int[][] TRANS = {{1, 0, 0, 1}, {1, 0, 0, -1}, {-1, 0, 0, 1}, {-1, 0, 0, -1},
            {0, 1, 1, 0}, {0, 1, -1, 0}, {0, -1, 1, 0}, {0, -1, -1, 0}};

    private final Graphics2D g;
    private int tx, ty;

    public Graphics(Graphics2D g) {
        this.g = g;
        current = this;
    }

    // Runs a draw inside the current clip, or with the clip lifted; restores clip and colour after
    private void paint(boolean clip, Runnable draw) {
        Shape saved = g.getClip();
        Color c = g.getColor();
        if (!clip) {
            g.setClip(null);
        }
        draw.run();
        g.setClip(saved);
        g.setColor(c);
    }

    // Moves p so the anchor point of a box of the given size sits at p
    private static int align(int p, int size, int anchor, int center, int end) {
        return (anchor & center) != 0 ? p - size / 2 : (anchor & end) != 0 ? p - size : p;
    }

    public final void drawRegion(Image img, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor, boolean clip) {
        if (img == null) {
            return;
        }
        // Only the part of the source inside the image is drawn; the box keeps its place
        int x0 = Math.max(srcX, 0), y0 = Math.max(srcY, 0);
        int x1 = Math.min(srcX + w, img.getWidth()), y1 = Math.min(srcY + h, img.getHeight());
        if (x1 <= x0 || y1 <= y0) {
            return;
        }
        int[] m = TRANS[transform & 7];
        boolean swap = m[0] == 0;
        int dx = align(x, swap ? h : w, anchor, HCENTER, RIGHT), dy = align(y, swap ? w : h, anchor, VCENTER, BOTTOM);
        AffineTransform at = new AffineTransform(m[0], m[1], m[2], m[3],
                dx + (m[0] < 0 ? w : 0) + (m[2] < 0 ? h : 0), dy + (m[1] < 0 ? w : 0) + (m[3] < 0 ? h : 0));
        at.translate(x0 - srcX, y0 - srcY);
        paint(clip, () -> g.drawImage(img.image.getSubimage(x0, y0, x1 - x0, y1 - y0), at, null));
    }

    public final void drawImage(Image img, int x, int y, int anchor, boolean clip) {
        if (img != null) {
            drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor, clip);
        }
    }

    public final void fillRect(int x, int y, int w, int h, boolean clip) {
        paint(clip, () -> g.fillRect(x, y, w, h));
    }

    // Outline covering w+1 x h+1 pixels
    public final void drawRect(int x, int y, int w, int h, boolean clip) {
        paint(clip, () -> g.drawRect(x, y, w, h));
    }

    public final void drawLine(int x1, int y1, int x2, int y2, boolean clip) {
        paint(clip, () -> g.drawLine(x1, y1, x2, y2));
    }

    public final void fillOval(int x, int y, int w, int h, boolean clip) {
        paint(clip, () -> g.fillOval(x, y, w, h));
    }

    // Dims the rectangle with translucent black
    public final void clearRect(int x, int y, int w, int h, boolean clip) {
        paint(clip, () -> {
            g.setColor(new Color(0, 0, 0, 0x80));
            g.fillRect(x, y, w, h);
        });
    }

    // Draws text for Font: baseline at baselineY, in the given 0xRRGGBB colour
    final void text(String s, java.awt.Font f, int color, int x, int baselineY, boolean clip) {
        paint(clip, () -> {
            setColor(color);
            g.setFont(f);
            g.drawString(s, x, baselineY);
        });
    }

    // 0xRRGGBB; the top byte is ignored
    public final void setColor(int rgb) {
        g.setColor(new Color(rgb & 0xFFFFFF));
    }

    public final void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public final void clipRect(int x, int y, int w, int h) {
        g.clipRect(x, y, w, h);
    }

    public final void translate(int dx, int dy) {
        tx += dx;
        ty += dy;
        g.translate(dx, dy);
    }

    public final int getTranslateX() {
        return tx;
    }

    public final int getTranslateY() {
        return ty;
    }

    // Back to the origin with no clip
    public static void resetClip() {
        if (current != null) {
            current.translate(-current.tx, -current.ty);
            current.g.setClip(null);
        }
    }

    public static int getImageWidth(Image img) {
        return img == null ? 0 : img.getWidth();
    }

    public static int imageHeight(Image img) {
        return img == null ? 0 : img.getHeight();
    }
}
