/*
 * Tests walking on a map against the test server, and gives other tests shared helpers.
 * enterTheMap drives the real login form and character creation until the game screen shows. named
 * looks up another player's actor by name. frame writes one request in the wire layout: a command
 * byte, a four-byte length, then the payload built by a Payload. Positions are checked through
 * GameServer.where, which reports the server's own record of the player as "x,y".
 */
package app.session;

import static org.junit.jupiter.api.Assertions.*;

import app.chat.LoginMenu;
import app.item.Actor;
import app.item.Session;
import core.Client;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import game.app.net.PacketHandler;
import game.ui.panel.CharCreateScreen;
import game.ui.panel.GameScreen;
import org.junit.jupiter.api.Test;
import stub.GameServer;

// Walking on the map: the arrows and taps move the player, the server learns where he stands.
class WorldWalkTest extends GameTestBase {
    // a new account logs in and creates its character: the game screen shows the map
    static void enterTheMap(String name) {
        // The packet handler is set so the server's replies reach the game, since other tests may
        // leave a different handler in place.
        Client.getInstance().setHandler(PacketHandler.getInstance());
        Game.closeDialog();
        LoginMenu.getInstance().activate();
        // The second title row opens the login form. The account is the lowercase name, and key 8
        // between the fills takes the form to its second field.
        tap(Game.centerX, titleRow(1));
        LoginTest.fill(name.toLowerCase());
        press(8);
        LoginTest.fill("matkhau");
        // Key 12 submits the login. On the creation screen, the name is typed and key 5 confirms
        // it.
        press(12);
        LoginTest.waitFor(() -> Game.currentScreen == CharCreateScreen.getInstance());
        LoginTest.fill(name);
        press(5);
        LoginTest.waitFor(() -> Game.currentScreen == Game.screen);
    }

    @Test
    void theArrowsWalkTileByTileATapWalksThereAndTheServerReceivesTheMoves() {
        enterTheMap("Buoc");
        int x = GameScreen.player.posX, y = GameScreen.player.posY;
        press(6);
        // One press of 6 moves exactly one tile east. The wait lasts until the server has received
        // the move.
        LoginTest.waitFor(() -> (x + World.TILE + "," + y).equals(GameServer.where("Buoc")));
        press(8);
        LoginTest.waitFor(() -> (x + World.TILE + "," + (y + World.TILE)).equals(GameServer.where("Buoc")));
        assertEquals(x + World.TILE, GameScreen.player.posX);
        assertEquals(y + World.TILE, GameScreen.player.posY);

        // a tap on the ground walks there (above him: the monsters wander below)
        int toX = Game.centerX - 40 + GameScreen.panX, toY = Game.centerY - 20 + GameScreen.panY;
        // The target's map position is computed before the tap, because the camera pan changes
        // once the walk begins.
        tap(Game.centerX - 40, Game.centerY - 20);
        LoginTest.waitFor(() -> (toX + "," + toY).equals(GameServer.where("Buoc")));
    }

    @Test
    void anotherPlayerEntersTheMapAndIsSeenWalking() throws Exception {
        enterTheMap("Quansat");
        String servers = System.getProperty("program.servers");
        // This socket plays a second player. Closing it at the end of the try removes that player,
        // which the last wait checks.
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(servers.substring(servers.lastIndexOf(':') + 1)))) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            frame(out, 1, w -> {
                w.writeUTF("khac");
                w.writeUTF("matkhau");
            });
            frame(out, 14, w -> {
                w.writeUTF("Khach");
                w.writeByte(0);
                w.writeByte(0);
            });
            LoginTest.waitFor(() -> named("Khach") != null);
            Actor other = named("Khach");
            // Command 4 carries the new position as two shorts, here 30 pixels east of where the
            // other player stands.
            frame(out, 4, w -> {
                w.writeShort(other.posX + 30);
                w.writeShort(other.posY);
            });
            int toX = other.posX + 30;
            LoginTest.waitFor(() -> other.posX == toX);
        }
        LoginTest.waitFor(() -> named("Khach") == null);
    }

    /**
     * Only Session entities are matched by name. The first match is returned, or null when none is
     * present.
     */
    static Actor named(String name) {
        for (Object o : Game.world.entities) {
            if (o instanceof Session && ((Session) o).name.equals(name)) {
                return (Actor) o;
            }
        }
        return null;
    }

    interface Payload {
        void write(DataOutputStream w) throws IOException;
    }

    /**
     * The payload is buffered first so its length is known for the header. For example, two
     * writeUTF strings of two ASCII letters each make 8 bytes, giving command 1 then the length
     * 0,0,0,8. The flush sends the frame at once.
     */
    static void frame(DataOutputStream out, int command, Payload payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        payload.write(new DataOutputStream(bytes));
        out.writeByte(command);
        out.writeInt(bytes.size());
        bytes.writeTo(out);
        out.flush();
    }
}
