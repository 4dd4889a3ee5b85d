/*
 * Holds one image with a frame index, timestamps and a loaded flag. The size getters return 0 when
 * no image is set, including after clearImage.
 */
package app.item;

import javax.microedition.lcdui.Image;

public final class Sprite {
    public Image image;
    public short frameIndex;
    public long lastTick;
    public boolean loaded;
    public long cacheTime;

    public final void clearImage() {
        this.image = null;
    }

    public final int getHeight() {
        if (this.image != null) {
            return this.image.getHeight();
        }
        return 0;
    }

    public final int getWidth() {
        if (this.image != null) {
            return this.image.getWidth();
        }
        return 0;
    }
}
