package app.item;

import javax.microedition.lcdui.Image;

public final class Assets {
    public static Image logoImage;

    static {
        byte[][] borderFrames = { new byte[1], new byte[1], new byte[1], new byte[1] };
        byte[][] cornerFrames = { new byte[1], new byte[1], new byte[1], new byte[1] };
        byte[][] sideFrames = { new byte[1], new byte[1], new byte[1], new byte[1] };
    }
}
