package app.session;

import java.nio.file.Files;
import org.junit.jupiter.api.BeforeAll;

// Starts the stand-in game server and the program headless as Main does, without the loop thread:
// each test runs Game.update() itself.
public abstract class GameTestBase {
    @BeforeAll
    static void start() throws Exception {
        // One launcher is shared by every test class in the JVM, so it is started only once.
        if (GameLauncher.instance == null) {
            System.setProperty("program.data", Files.createTempDirectory("program").toString());
            // the server list is the stand-in, started in-process on a free loopback port
            System.setProperty("program.servers", "Test:127.0.0.1:" + stub.GameServer.start(0));
            // Set before the launcher is built, so no loop thread runs and the tests drive the
            // frames.
            Game.threadStarted = true;
            new GameLauncher();
        }
    }

    // one frame with a key held
    static void press(int key) {
        Game.keyDown(key);
        Game.update();
    }

    static void tap(int x, int y) {
        Game.pointerPress(x, y);
        Game.update();
        Game.pointerRelease(x, y);
        Game.update();
    }

    // the middle of the title menu's word on row i (0 play, 1 the account, 2 the server), as LoginMenu draws it
    static int titleRow(int i) {
        int row = core.Graphics.imageHeight(game.ui.panel.GameScreen.cursorImage) / 2;
        // Rows are spaced half the cursor's height plus 5. For example, a cursor 20 px high gives
        // row = 10, and row 1 sits at centerY + 15 - 5 + 17 = centerY + 27.
        return Game.centerY + i * (row + 5) - row / 2 + 10 + 7;
    }

    // the form (the input dialog's fields): its first field tapped, the text typed, its OK tapped
    static void fillForm(String text) throws Exception {
        core.TextField field = ((core.TextField[]) form("fields"))[0];
        tap(field.x + 5, field.y + 5);
        LoginTest.fill(text);
        app.item.Sprite2 ok = (app.item.Sprite2) form("leftButton");
        tap(ok.x + 5, ok.y + 5);
    }

    private static Object form(String name) {
        return field(app.item.InputDialog.class, Game.inputDialog, name);
    }

    // a layout field of a panel, read
    static Object field(Class<?> type, Object owner, String name) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            // Private layout fields are read this way. Any reflection failure becomes an
            // AssertionError, so the test fails rather than erroring.
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
