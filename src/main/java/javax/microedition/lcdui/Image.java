package javax.microedition.lcdui;

import java.awt.image.BufferedImage;

// A picture in memory; core.Graphics draws its pixels.
public final class Image {
    public final BufferedImage image;

    public Image(BufferedImage image) {
        this.image = image;
    }

    public final int getWidth() {
        return image.getWidth();
    }

    public final int getHeight() {
        return image.getHeight();
    }
}
