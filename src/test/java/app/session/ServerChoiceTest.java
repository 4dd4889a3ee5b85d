/*
 * Serves a two-entry server list from a local HTTP server and points the program.servers setting
 * at its URL. It then checks that the loaded names fill the server choice, picks the second entry
 * by tapping the title menu, and logs in through it as far as character creation. The finally
 * block stops the HTTP server, restores the original setting and reloads the list, so later tests
 * connect to the usual server again.
 */
package app.session;

import static app.session.LoginTest.fill;
import static app.session.LoginTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import app.chat.LoginMenu;
import app.item.Sprite2;
import com.sun.net.httpserver.HttpServer;
import core.Client;
import core.Graphics;
import core.ObjectList;
import game.app.net.PacketHandler;
import game.ui.panel.CharCreateScreen;
import game.ui.panel.Carousel;
import game.ui.panel.GameScreen;
import game.ui.panel.ServerSelectScreen;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

// The server list the setting names (here an http URL on this machine) is the one the title menu offers and the login uses.
class ServerChoiceTest extends GameTestBase {
    @Test
    void theServerListReadFromTheSettingsUrlIsTheOneTheChoiceShowsAndTheLoginUses() throws Exception {
        String standIn = System.getProperty("program.servers");
        // Each line reads name:host:port. The first entry uses port 1 and the second reuses the
        // port taken from the original setting.
        byte[] list = ("Xa:127.0.0.1:1\nGần:127.0.0.1:" + standIn.substring(standIn.lastIndexOf(':') + 1) + "\n").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/servers", exchange -> {
            // The length is the UTF-8 byte count, not the character count, because "Gần" takes
            // more bytes than characters.
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        http.start();
        try {
            System.setProperty("program.servers", "http://127.0.0.1:" + http.getAddress().getPort() + "/servers");
            Game.loadServers();
            assertArrayEquals(new String[] {"Xa", "Gần"}, ServerSelectScreen.serverNames);

            // the title menu's third row opens the choice of these servers; a tap takes the second
            Client.getInstance().setHandler(PacketHandler.getInstance());
            Game.closeDialog();
            Game.menu.hide();
            LoginMenu.getInstance().activate();
            // Rows are row + 5 apart from centerY - 15, so this targets the middle of the third
            // row. For example, with row 10 the tap lands at centerY - 15 + 30 + 5 = centerY + 20.
            int row = Graphics.imageHeight(GameScreen.cursorImage) / 2;
            tap(Game.centerX, Game.centerY - 15 + 2 * (row + 5) + row / 2);
            assertTrue(Game.menu.active);
            // The carousel's item list is private, so it is read through reflection to check the
            // labels the choice shows.
            Field items = Carousel.class.getDeclaredField("items");
            items.setAccessible(true);
            ObjectList shown = (ObjectList) items.get(Game.menu);
            assertEquals("Xa", ((Sprite2) shown.get(0)).label);
            assertEquals("Gần", ((Sprite2) shown.get(1)).label);
            BufferedImage img = new BufferedImage(Game.screenWidth, Game.screenHeight, BufferedImage.TYPE_INT_RGB);
            // Twenty frames are painted before tapRow, so the opened menu has laid out its rows
            // before the tap.
            for (int i = 0; i < 20; i++) {
                frame(img);
            }
            NpcChatTest.tapRow(1);
            waitFor(() -> {
                frame(img);
                return !Game.menu.active;
            });
            assertEquals(1, ServerSelectScreen.selectedIndex);

            // the login form connects to the chosen server (the first would refuse: nothing listens on port 1)
            tap(Game.centerX, titleRow(1));
            assertSame(Game.loginScreen, Game.currentScreen);
            fill("khachxa");
            press(8);
            fill("matkhau");
            press(12);
            // The connection must already be up right after the submit key, before the screen
            // change is awaited.
            assertTrue(Client.getInstance().connected);
            waitFor(() -> Game.currentScreen == CharCreateScreen.getInstance());
        } finally {
            http.stop(0);
            System.setProperty("program.servers", standIn);
            Game.loadServers();
            Client.getInstance().disconnect();
            LoginMenu.getInstance().activate();
        }
    }

    private static void frame(BufferedImage img) {
        Game.update();
        Game.paint(new Graphics(img.createGraphics()));
    }
}
