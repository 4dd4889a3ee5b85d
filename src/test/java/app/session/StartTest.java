package app.session;

import static org.junit.jupiter.api.Assertions.*;

import app.chat.LoginMenu;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class StartTest extends GameTestBase {
    @Test
    void startReachesTheTitleMenuWhoseArrowKeysMoveTheSelection() {
        // The title menu is opened directly, so the test starts from a known screen whatever an
        // earlier test left.
        LoginMenu.getInstance().activate();
        assertSame(LoginMenu.getInstance(), Game.currentScreen);
        BufferedImage img = new BufferedImage(Game.screenWidth, Game.screenHeight, BufferedImage.TYPE_INT_RGB);
        Game.update();
        Game.paint(new core.Graphics(img.createGraphics()));
        // the menu's labels are drawn in yellow over the middle of the screen
        int yellow = 0;
        // The sampled box is 120 by 80 pixels (9600). Asking for more than 50 yellow ones only
        // shows that labels were drawn, not where.
        for (int x = Game.centerX - 60; x < Game.centerX + 60; x++) {
            for (int y = Game.centerY - 20; y < Game.centerY + 60; y++) {
                int rgb = img.getRGB(x, y);
                // Counted as yellow: red above 200, green above 180, blue below 120. For example,
                // 0xFFE040 counts and 0xFFFFFF does not.
                yellow += (rgb >> 16 & 255) > 200 && (rgb >> 8 & 255) > 180 && (rgb & 255) < 120 ? 1 : 0;
            }
        }
        assertTrue(yellow > 50, "menu labels painted");

        // a tap on the second row, "have an account", opens the login form, whose right soft key comes back
        tap(Game.centerX, titleRow(1));
        assertSame(Game.loginScreen, Game.currentScreen);
        press(13);
        assertSame(LoginMenu.getInstance(), Game.currentScreen);
        // so does a quick click: its press and release come between two frames
        Game.pointerPress(Game.centerX, titleRow(1));
        Game.pointerRelease(Game.centerX, titleRow(1));
        Game.update();
        assertSame(Game.loginScreen, Game.currentScreen);
        press(13);
        // up from the top wraps to the last row, the server choice
        press(2);
        press(2);
        // The two ups only move the selection. The server menu opens only on fire (5).
        assertFalse(Game.menu.active);
        press(5);
        assertTrue(Game.menu.active);
        // Closed by hand so that later tests do not start with the server menu open.
        Game.menu.active = false;
    }

    @Test
    void aTapOnTheTitlesWordChoiMoiPlaysAsANewGuest() {
        // Empty fields and no saved account make the first row a new guest game.
        Game.loginScreen.clearFields();
        core.Account.clearSaved();
        LoginMenu.getInstance().activate();
        assertEquals("Chơi mới", ((String[]) field(LoginMenu.class, LoginMenu.getInstance(), "menuItems"))[0]);
        tap(Game.centerX, titleRow(0));
        game.ui.panel.CharCreateScreen create = game.ui.panel.CharCreateScreen.getInstance();
        LoginTest.waitFor(() -> Game.currentScreen == create);
        // the first tab's third choice, then the help icon (the title) and "Chơi mới" again, until the screen
        // opens on the second tab (chosen at random), which has two choices
        for (int i = 0; i < 30 && (i == 0 || (int) field(create.getClass(), create, "selectedTab") == 0); i++) {
            if ((int) field(create.getClass(), create, "selectedTab") == 1) {
                // Only the first pass can find the second tab. Left goes back to the first tab, so
                // that the two downs reach its third choice.
                press(4);
            }
            press(8);
            press(8);
            ItemsTest.paint();
            // The help icon sits 15 pixels in from the top right corner, offset by its image
            // height.
            tap(Game.screenWidth - core.Graphics.imageHeight(game.ui.panel.Resources.helpIcon) - 15, 15);
            assertSame(LoginMenu.getInstance(), Game.currentScreen);
            tap(Game.centerX, titleRow(0));
            LoginTest.waitFor(() -> Game.currentScreen == create);
        }
        assertEquals(1, field(create.getClass(), create, "selectedTab"));
        ItemsTest.paint();
    }
}
