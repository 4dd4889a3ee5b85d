package app.session;

import static org.junit.jupiter.api.Assertions.*;

import app.chat.LoginMenu;
import core.Account;
import core.Client;
import game.app.net.PacketHandler;
import game.ui.panel.CharCreateScreen;
import game.ui.panel.GameScreen;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stub.GameServer;

// The login chain against the stand-in: title menu, login form, loading, character creation, the map.
class LoginTest extends GameTestBase {
    /**
     * Runs before each test and is called again midway through the first test, so it has to work
     * from the map as well as from the title menu.
     */
    @BeforeEach
    void openTheLoginForm() {
        // ClientTest may have taken the connection's handler
        Client.getInstance().setHandler(PacketHandler.getInstance());
        // Any dialog left open is closed first, so the tap reaches the title menu and not a box.
        Game.closeDialog();
        LoginMenu.getInstance().activate();
        // a tap on the second row, "Có tài khoản"
        tap(Game.centerX, titleRow(1));
        assertSame(Game.loginScreen, Game.currentScreen);
    }

    @Test
    void aNewAccountCreatesItsCharacterAndEntersTheMapAndItsSecondLoginGoesStraightThere() {
        fill("hiepkhach");
        // Down moves the focus from the name field to the password field.
        press(8);
        fill("matkhau");
        // The left soft key submits the form.
        press(12);
        waitFor(() -> Game.currentScreen == CharCreateScreen.getInstance());

        fill("TieuPhong");
        press(5);
        waitFor(() -> Game.currentScreen == Game.screen);
        assertEquals("TieuPhong", GameScreen.player.name);
        waitFor(() -> GameServer.received.contains((byte) 12));
        // the player stands on the map: his face is drawn where the camera shows him
        BufferedImage img = new BufferedImage(Game.screenWidth, Game.screenHeight, BufferedImage.TYPE_INT_RGB);
        Game.paint(new core.Graphics(img.createGraphics()));
        // The face is 32 px above the player's position. Map coordinates minus the camera pan give
        // screen pixels: posX 200 with panX 120 is pixel 80.
        int faceX = GameScreen.player.posX - GameScreen.panX, faceY = GameScreen.player.posY - 32 - GameScreen.panY;
        // Only the RGB bits are compared. The alpha byte that getRGB returns is masked off.
        assertEquals(0xE8C090, img.getRGB(faceX, faceY) & 0xFFFFFF);

        // back at the title, the same account logs in again and goes to the map without the creation screen
        openTheLoginForm();
        press(12);
        waitFor(() -> {
            // The assertion inside the condition fails at once if the creation screen shows even
            // for one frame.
            assertNotSame(CharCreateScreen.getInstance(), Game.currentScreen);
            return Game.currentScreen == Game.screen;
        });
        assertEquals("TieuPhong", GameScreen.player.name);
    }

    @Test
    void anEmptyNameOrPasswordShowsTheMessageAndSendsNothing() throws Exception {
        // The connection is dropped first, so the final checks prove that the empty fields never
        // opened one.
        Client.getInstance().disconnect();
        int sent = GameServer.received.size();
        fill("");
        press(8);
        fill("matkhau");
        press(12);
        assertEquals(Account.emptyUserError, shownMessage());
        // Fire closes the message.
        press(5);
        assertNull(Game.activeDialog);

        // Up returns the focus to the name field.
        press(2);
        fill("hiepkhach");
        press(8);
        fill("");
        press(12);
        assertEquals(Account.emptyPasswordError, shownMessage());
        assertSame(Game.loginScreen, Game.currentScreen);
        assertFalse(Client.getInstance().connected);
        assertEquals(sent, GameServer.received.size());
    }

    // clears the focused field as a user would, then types the text
    static void fill(String text) {
        // Twenty backspaces (char 8) empty a field of up to 20 characters. Longer leftovers would
        // stay in front of the new text.
        for (int i = 0; i < 20; i++) {
            Game.keyTyped(8);
        }
        for (char c : text.toCharArray()) {
            Game.keyTyped(c);
        }
    }

    // frames until the condition holds, while the replies arrive
    static void waitFor(BooleanSupplier condition) {
        // There is a 5 s deadline. Each pass runs one frame and then sleeps 5 ms, so the server's
        // replies can arrive.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Game.update();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    static String shownMessage() throws Exception {
        assertSame(Game.activeFrame, Game.activeDialog);
        // Reads the dialog's private "lines" by reflection and joins them with spaces, so a
        // sentence wrapped over several lines compares as one string.
        java.lang.reflect.Field lines = Game.activeFrame.getClass().getDeclaredField("lines");
        lines.setAccessible(true);
        return String.join(" ", (String[]) lines.get(Game.activeFrame));
    }
}
