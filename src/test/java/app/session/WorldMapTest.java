package app.session;

import static org.junit.jupiter.api.Assertions.*;

import game.ui.panel.GameScreen;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;
import stub.GameServer;

// The server's map: its tiles are painted under the actors, its pond and trees cannot be walked on.
class WorldMapTest extends GameTestBase {
    @Test
    void theServersTilesArePaintedAndThePondStopsTheWalk() {
        WorldWalkTest.enterTheMap("Dialy");
        // The tile layers come from the server after the map screen opens.
        LoginTest.waitFor(() -> Game.world.layers != null);
        assertEquals(48, Game.world.tilesWide);
        assertEquals(36, Game.world.tilesHigh);
        int x = GameScreen.player.posX;

        // the pond is north of the start (rows 4 to 6): the arrows walk up to its shore and no further
        for (int i = 0; i < 8; i++) {
            press(2);
            // Each step waits for the walk to end, so that every press is a separate move.
            LoginTest.waitFor(() -> GameScreen.player.state == 0);
        }
        // Eight presses reach only row 7, the shore. The arrows leave him 8 pixels into that tile.
        assertEquals(7 * World.TILE + 8, GameScreen.player.posY);
        LoginTest.waitFor(() -> (x + "," + (7 * World.TILE + 8)).equals(GameServer.where("Dialy")));
        // a tap in the pond walks until the water
        tap(x - GameScreen.panX, 4 * World.TILE - GameScreen.panY);
        LoginTest.waitFor(() -> GameScreen.player.state == 0);
        // A tap stops at the top edge of row 7, not at the arrows' offset of 8.
        assertEquals(7 * World.TILE, GameScreen.player.posY);

        // the camera follows the player; water (the pond's tile, 129, is past a signed byte), the sand path and a tree
        // are drawn in their colours
        assertEquals(Math.max(0, Math.min(GameScreen.player.posY - Game.centerY, GameScreen.panYMax)), GameScreen.panY);
        BufferedImage img = new BufferedImage(Game.screenWidth, Game.screenHeight, BufferedImage.TYPE_INT_RGB);
        Game.paint(new core.Graphics(img.createGraphics()));
        // The centre of tile (13, 5), counted in 16-pixel tiles. Row 5 lies within the pond's rows
        // 4 to 6.
        assertEquals(0x3A6EA5, pixel(img, 13 * 16 + 8, 5 * 16 + 8), "water");
        assertEquals(0xB89B62, pixel(img, 2 * 16 + 8, 16 * 16 + 8), "sand");
        assertEquals(0x2E5A27, pixel(img, 8 * 16 + 8, 6 * 16 + 8), "a tree placed on the grass");
    }

    // the colour painted at map position (x, y)
    private static int pixel(BufferedImage img, int x, int y) {
        // The alpha byte is masked off so that only RGB is compared.
        return img.getRGB(x - GameScreen.panX, y - GameScreen.panY) & 0xFFFFFF;
    }
}
