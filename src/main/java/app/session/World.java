package app.session;

import app.item.Actor;
import app.item.Session;
import app.item.TileLayers;
import app.item.TileSprite;
import core.Graphics;
import core.ObjectList;
import game.ui.panel.BaseScreen;
import java.io.DataInputStream;
import java.io.IOException;

// The loaded map and the actors on it; the camera is BaseScreen's pan values.
public final class World {
    // the tile sheet's tiles are 16 pixels square
    public static final int TILE = 16;
    // the loaded map's id, -1 before the first
    public int mapId = -1;
    // where the map's view starts, in pixels
    public int mapX, mapY;
    /**
     * The default is 40x30 tiles, 640x480 pixels. On a 640x360 screen that allows 0 horizontal pan
     * and 120 pixels vertically.
     */
    public int tilesWide = 40, tilesHigh = 30;
    // the server's tiles: frames the ground's tile per cell, masks its kind (0 walkable); null: a plain ground
    public TileLayers layers;
    // tiles placed over the ground (TileSprite)
    public ObjectList placed = new ObjectList();
    public ObjectList entities = new ObjectList();
    // killed actors still showing their death
    public ObjectList deadUnits = new ObjectList();
    private final TileSprite brush = new TileSprite();

    // A plain ground until the map's tiles come (message 60)
    public void loadMap(int id) {
        mapId = id;
        layers = null;
        placed.clear();
        entities.clear();
        deadUnits.clear();
        init();
    }

    // Message 60: map id, width, height, the tile of each cell row by row, then each cell's kind, then the placed tiles
    public void readTiles(DataInputStream in) throws IOException {
        // Width and height are unsigned bytes, so 0 to 255 tiles.
        mapId = in.readShort();
        tilesWide = in.readUnsignedByte();
        tilesHigh = in.readUnsignedByte();
        layers = new TileLayers();
        // Indexed [row][column], that is [y][x].
        layers.frames = new byte[tilesHigh][tilesWide];
        layers.masks = new byte[tilesHigh][tilesWide];
        for (int y = 0; y < tilesHigh; y++) {
            // readFully throws EOFException when the message is shorter than the map.
            in.readFully(layers.frames[y]);
        }
        for (int y = 0; y < tilesHigh; y++) {
            in.readFully(layers.masks[y]);
        }
        placed.clear();
        // At most 255 placed tiles. Their positions are cell indexes, like the brush's in
        // drawTiles.
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            TileSprite tile = new TileSprite();
            tile.tileIndex = in.readShort();
            tile.mapX = (short) in.readUnsignedByte();
            tile.mapY = (short) in.readUnsignedByte();
            placed.add(tile);
        }
        // The pan limits must follow the new size.
        init();
    }

    // outside the map, or on a tile whose kind is not 0
    public boolean isBlocked(int x, int y) {
        // The bounds are in pixels. x equal to tilesWide * 16 is already outside.
        if (x < 0 || y < 0 || x >= tilesWide * TILE || y >= tilesHigh * TILE) {
            return true;
        }
        // Pixels map to cells by / 16: (40, 17) reads masks[1][2]. Without layers, every cell
        // inside the map is open.
        return layers != null && layers.masks[y / TILE][x / TILE] != 0;
    }

    // The pan limits for the screen size
    public void init() {
        // 0 when the map is smaller than the screen, so the camera cannot pan.
        BaseScreen.panXMax = Math.max(0, tilesWide * TILE - Game.screenWidth);
        BaseScreen.panYMax = Math.max(0, tilesHigh * TILE - Game.screenHeight);
    }

    // Moves the camera to the pending position, kept inside the map
    public void scroll() {
        BaseScreen.panX = Math.max(0, Math.min(BaseScreen.pendingX, BaseScreen.panXMax));
        BaseScreen.panY = Math.max(0, Math.min(BaseScreen.pendingY, BaseScreen.panYMax));
    }

    // the actor with this id, null if none
    public Actor find(int id) {
        for (int i = 0; i < entities.size(); i++) {
            Actor a = (Actor) entities.get(i);
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    // the living character or monster whose body covers (x, y), map coordinates
    public Actor actorAt(int x, int y) {
        // Walks backward, so when bodies overlap the actor latest in the list wins.
        for (int i = entities.size() - 1; i >= 0; i--) {
            Actor a = (Actor) entities.get(i);
            // The body box is 33 pixels wide around posX, from 40 above posY to 8 below.
            if (a instanceof Session && a.isActive() && Math.abs(a.posX - x) <= 16 && y <= a.posY + 8 && y >= a.posY - 40) {
                return a;
            }
        }
        return null;
    }

    public void clearSprites() {
        entities.clear();
        deadUnits.clear();
    }

    // The ground under the view and the tiles placed on it (g is translated by the camera)
    public void drawTiles(Graphics g) {
        int x0 = BaseScreen.panX / TILE, y0 = BaseScreen.panY / TILE;
        // The + 1 covers a tile cut by the view's edge: panX 8 gives x0 0 and columns up to 41,
        // bounded by tilesWide.
        for (int y = y0; y <= y0 + Game.screenHeight / TILE + 1 && y < tilesHigh; y++) {
            for (int x = x0; x <= x0 + Game.screenWidth / TILE + 1 && x < tilesWide; x++) {
                brush.mapX = (short) x;
                brush.mapY = (short) y;
                // & 0xFF reads the frame bytes as 0..255. With no layers the ground alternates
                // frames 0 and 1 in a checkerboard.
                brush.tileIndex = layers != null ? (short) (layers.frames[y][x] & 0xFF) : (short) ((x + y) % 2);
                brush.draw(g);
            }
        }
        for (int i = 0; i < placed.size(); i++) {
            ((TileSprite) placed.get(i)).draw(g);
        }
    }

    // the dead lie on the ground under the living
    public void drawObjects(Graphics g) {
        for (int i = 0; i < deadUnits.size(); i++) {
            ((Actor) deadUnits.get(i)).draw(g);
        }
    }
}
