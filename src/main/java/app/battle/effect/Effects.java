package app.battle.effect;

import app.item.Effect;
import app.session.Game;
import core.Graphics;
import javax.microedition.lcdui.Image;

// The effect sprite sheet: one image per effect id ("/effect/<id>.png", a blank placeholder when
// missing), its frames stacked top to bottom, each as high as the image is wide.
// An instance plays an id's frames once at a point of the map.
public final class Effects extends Effect {
    private static final Image[] images = new Image[400];
    // order in which an effect's frames are played (one frame until its image is loaded)
    public static final byte[][] frameTable = new byte[400][];

    static {
        for (int i = 0; i < frameTable.length; i++) {
            frameTable[i] = new byte[1];
        }
    }

    private final int id;
    private int frame;

    public Effects(int x, int y, int id, int delay) {
        this.posX = (short) x;
        this.posY = (short) y;
        this.id = id;
        this.delay = delay;
    }

    public Effects(int x, int y, int id) {
        this(x, y, id, 0);
    }

    // plays effect id once at (x, y)
    public static void spawn(int x, int y, int id) {
        app.item.Effects.active.add(new Effects(x, y, id));
    }

    public static Image getImage(int id) {
        if (id < 0 || id >= images.length) {
            return null;
        }
        if (images[id] == null) {
            Image image = Game.loadImage("/effect/" + id + ".png");
            int h = Graphics.imageHeight(image);
            byte[] order = new byte[h / Math.min(Graphics.getImageWidth(image), h)];
            for (int i = 0; i < order.length; i++) {
                order[i] = (byte) i;
            }
            frameTable[id] = order;
            images[id] = image;
        }
        return images[id];
    }

    public static int getWidth(int id) {
        Image image = getImage(id);
        return image == null ? 0 : Graphics.getImageWidth(image);
    }

    public static int getFrameHeight(int id) {
        Image image = getImage(id);
        return image == null ? 0 : Math.min(Graphics.getImageWidth(image), Graphics.imageHeight(image));
    }

    public static int getFrameCount(int id) {
        return getImage(id) == null ? 0 : frameTable[id].length;
    }

    // drops the loaded images; they load again on use
    public static void reset() {
        for (int i = 0; i < images.length; i++) {
            images[i] = null;
        }
    }

    @Override
    public final void update() {
        if (delay > 0) {
            delay--;
        } else if (++frame >= getFrameCount(id)) {
            done = true;
        }
    }

    @Override
    public final void draw(Graphics g) {
        Image image = getImage(id);
        if (delay <= 0 && image != null && frame < getFrameCount(id)) {
            int h = getFrameHeight(id);
            g.drawRegion(image, 0, frameTable[id][frame] * h, getWidth(id), h, 0, posX, posY, Graphics.HCENTER | Graphics.VCENTER, false);
        }
    }
}
