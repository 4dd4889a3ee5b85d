package app.session;

import app.item.Actor;
import core.Graphics;
import core.ObjectList;
import game.ui.panel.BaseScreen;

// The loaded map and the actors on it; the camera is BaseScreen's pan values.
public final class World {
    public static final int TILE = 24;
    // the loaded map's id, -1 before the first
    public int mapId = -1;
    // where the map's view starts, in pixels
    public int mapX, mapY;
    public int tilesWide = 40, tilesHigh = 30;
    public ObjectList entities = new ObjectList();
    // killed actors still showing their death
    public ObjectList deadUnits = new ObjectList();

    // No map data ships: a map is a plain ground of a fixed size
    public void loadMap(int id) {
        mapId = id;
        entities.clear();
        deadUnits.clear();
        init();
    }

    // The pan limits for the screen size
    public void init() {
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

    // the living actor whose body covers (x, y), map coordinates
    public Actor actorAt(int x, int y) {
        for (int i = entities.size() - 1; i >= 0; i--) {
            Actor a = (Actor) entities.get(i);
            if (a.isActive() && Math.abs(a.posX - x) <= 16 && y <= a.posY + 8 && y >= a.posY - 40) {
                return a;
            }
        }
        return null;
    }

    public void clearSprites() {
        entities.clear();
        deadUnits.clear();
    }

    // The ground under the view (g is translated by the camera)
    public void drawTiles(Graphics g) {
        int x0 = BaseScreen.panX / TILE, y0 = BaseScreen.panY / TILE;
        for (int y = y0; y <= y0 + Game.screenHeight / TILE + 1 && y < tilesHigh; y++) {
            for (int x = x0; x <= x0 + Game.screenWidth / TILE + 1 && x < tilesWide; x++) {
                g.setColor((x + y) % 2 == 0 ? 0x4E7A3A : 0x567F40);
                g.fillRect(x * TILE, y * TILE, TILE, TILE, false);
            }
        }
    }

    // the dead lie on the ground under the living
    public void drawObjects(Graphics g) {
        for (int i = 0; i < deadUnits.size(); i++) {
            ((Actor) deadUnits.get(i)).draw(g);
        }
    }
}
