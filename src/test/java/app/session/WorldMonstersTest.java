/*
 * Enters a map whose server sends monsters, then checks their count, the first one's name and
 * spawn, that they wander only near their spawn, and that they are painted. monsters() is shared
 * with other tests as the way to list ordinary monsters.
 */
package app.session;

import static org.junit.jupiter.api.Assertions.*;

import app.item.Monster2;
import app.item.Boss;
import game.ui.panel.GameScreen;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

// The map comes with the server's monsters; they follow their own rules and are drawn.
class WorldMonstersTest extends GameTestBase {
    /**
     * Bosses are also Monster2 instances, so they are excluded. The list keeps the world's entity
     * order, which makes get(0) the same monster each time.
     */
    static List<Monster2> monsters() {
        List<Monster2> list = new ArrayList<>();
        for (Object o : Game.world.entities) {
            if (o instanceof Monster2 && !(o instanceof Boss)) {
                list.add((Monster2) o);
            }
        }
        return list;
    }

    @Test
    void theMonstersOfTheMapWanderAroundTheirSpawnAndAreDrawn() {
        WorldWalkTest.enterTheMap("Trinhsat");
        List<Monster2> monsters = monsters();
        assertEquals(5, monsters.size());
        assertEquals("Sói xám", monsters.get(0).name);
        assertEquals(120, monsters.get(0).spawnX);

        // The wait ends as soon as any one monster has left its spawn. The bounds after it allow
        // 48 pixels across and 64 up or down.
        LoginTest.waitFor(() -> monsters.stream().anyMatch(m -> m.posX != m.spawnX || m.posY != m.spawnY));
        for (Monster2 m : monsters) {
            assertTrue(Math.abs(m.posX - m.spawnX) <= 48 && Math.abs(m.posY - m.spawnY) <= 64, "near its spawn");
        }

        BufferedImage img = new BufferedImage(Game.screenWidth, Game.screenHeight, BufferedImage.TYPE_INT_RGB);
        Game.paint(new core.Graphics(img.createGraphics()));
        Monster2 wolf = monsters.get(0);
        // The pixel checked lies 9 above the wolf's position, on its body, after converting map
        // coordinates to screen coordinates with the camera pan.
        assertEquals(0x8A5A2B, img.getRGB(wolf.posX - GameScreen.panX, wolf.posY - 9 - GameScreen.panY) & 0xFFFFFF);
    }
}
