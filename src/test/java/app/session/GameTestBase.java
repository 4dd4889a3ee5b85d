package app.session;

import java.nio.file.Files;
import org.junit.jupiter.api.BeforeAll;

// Starts the program headless as Main does, without the loop thread: each test runs Game.update() itself.
public abstract class GameTestBase {
    @BeforeAll
    static void start() throws Exception {
        if (GameLauncher.instance == null) {
            System.setProperty("program.data", Files.createTempDirectory("program").toString());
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
}
