/*
 * Boots the client. Every construction sets instance and binds the packet handler and sender to
 * the shared Client, and only the first runs the full setup. That setup creates the Game and its
 * thread, builds the shared screens and the input dialog, lays out whichever screen is current,
 * loads resources, validates the login fields, and restores the saved server address and port.
 * validateLogin reads the selected server entry and the login fields and marks empty fields with
 * error placeholders.
 */
package app.session;

import core.Account;
import core.Client;
import app.battle.effect.Effects;
import app.item.InputDialog;
import core.Options;
import app.item.Sprite2;
import game.app.net.PacketHandler;
import app.net.PacketSender;
import app.chat.LoginMenu;
import app.chat.RandomUtil;
import game.ui.panel.BaseScreen;
import game.ui.panel.CharacterMenu;
import game.ui.panel.GameScreen;
import game.ui.panel.InventoryPanel;
import game.app.ui.panel.LoginScreen;
import game.ui.panel.PartyScreen;
import game.ui.panel.Resources;
import game.ui.panel.ServerSelectScreen;

public final class GameLauncher {
    public static Game game;
    public static GameLauncher instance;
    public static String sessionId = "0";
    public static String lastServerId = "-1";
    public static String lastPortId = "-1";
    private static boolean initialized;
    public static String baseUrl = "http://game-portal.example/";

    public GameLauncher() {
        instance = this;
        Client.getInstance().setHandler(PacketHandler.getInstance());
        PacketSender.getInstance().setConnection(Client.getInstance());
        if (!initialized) {
            game = new Game();
            Game.init();
            // Game.threadStarted keeps a second thread from being started for the same Game
            // runnable.
            if (!Game.threadStarted) {
                new Thread(game).start();
            }
            Game.threadStarted = true;
            Options.enabled = true;
            Game.screen = new GameScreen();
            Game.loginScreen = new LoginScreen();
            Game.inputDialog = new InputDialog();
            Game.itemPanel = new InventoryPanel();
            BaseScreen.loadIcons();
            new Sprite2("", game, 1);
            game.start();
            Game.centerX = Game.screenWidth / 2;
            Game.centerY = Game.screenHeight / 2;
            // Re-lays out the main screen, the current screen, and the input dialog when it is the
            // active dialog, so they match the freshly computed centre.
            if (Game.currentScreen != null) {
                if (Game.currentScreen == Game.loginScreen) {
                    Game.loginScreen.layout();
                }
                Game.screen.layout();
                if (Game.currentScreen == CharacterMenu.getInstance()) {
                    CharacterMenu.getInstance().layout();
                }
                if (Game.currentScreen == PartyScreen.getInstance()) {
                    PartyScreen.getInstance().layout();
                }
                Game.currentScreen.layout();
                if (Game.activeDialog == Game.inputDialog) {
                    Game.inputDialog.updateLayout();
                }
            }
            RandomUtil.init();
            RandomUtil.load();
            RandomUtil.setup();
            Effects.reset();
            InventoryPanel.getInstance();
            InventoryPanel.initTabNames();
            InventoryPanel.getInstance().applyStateData(0, true, new byte[] { 0, 9 });
            RandomUtil.prepare();
            Resources.load();
            // Requires ServerSelectScreen's host and port arrays to be filled and selectedIndex to
            // be in range, because validateLogin indexes both.
            validateLogin();
            Game.needsLogin = false;
            ServerSelectScreen.lastAddress = null;
            ServerSelectScreen.lastPort = -1;
            ServerSelectScreen.lastAddress = Account.readSetting("addressSave");
            String port = Account.readSetting("portSave");
            // The saved port is parsed as a short, so a stored value that is not a number or lies
            // outside the short range throws NumberFormatException.
            if (port != null) {
                ServerSelectScreen.lastPort = Short.parseShort(port);
            }
            // When both an address and a port were saved, the login fields are cleared.
            if (ServerSelectScreen.lastAddress != null && ServerSelectScreen.lastPort != -1) {
                Game.loginScreen.usernameField.setText("");
                Game.loginScreen.passwordField.setText("");
            }
            // The flag is set last, so a failure earlier in setup leaves it false and the next
            // construction repeats the whole setup.
            initialized = true;
        }
    }

    /**
     * Lowercases and trims the username but uses the password as typed. LoginMenu is activated
     * before the checks. Empty fields only get an error placeholder, and nothing is returned to
     * the caller.
     */
    public static void validateLogin() {
        String host = ServerSelectScreen.hostAddresses[ServerSelectScreen.selectedIndex];
        short port = ServerSelectScreen.ports[ServerSelectScreen.selectedIndex];
        String user = Game.loginScreen.usernameField.getText().toLowerCase().trim();
        String pass = Game.loginScreen.passwordField.getText();
        LoginMenu.getInstance().activate();
        if (user.equals("") || pass.equals("")) {
            if (user.equals("")) {
                Game.loginScreen.usernameField.setPlaceholder(Account.emptyUserError);
            }
            if (pass.equals("")) {
                Game.loginScreen.passwordField.setPlaceholder(Account.emptyPasswordError);
            }
        }
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    // Leaves the program (the title menu's "Thoát")
    public static void quit() {
        // System.exit ends the JVM at once.
        System.exit(0);
    }
}
