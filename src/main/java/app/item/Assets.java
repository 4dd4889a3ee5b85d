/*
 * Holds one shared logo image in a static field.
 */
package app.item;

import javax.microedition.lcdui.Image;

public final class Assets {
    public static Image logoImage;
}
