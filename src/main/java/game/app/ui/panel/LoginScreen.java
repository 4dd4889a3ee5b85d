/*
 * A login form with a username and a password field, centred on screen and drawn over the
 * server-select background. update() moves focus between the fields on the up/down keys or a tap,
 * and handleKey offers each key to the username field first, then to the password field. The top
 * button (event 0) needs both fields filled, then connects to the server chosen on
 * ServerSelectScreen and sends the login.
 */
package game.app.ui.panel;

import app.chat.LoginMenu;
import app.chat.PanelStyle;
import app.item.Sprite2;
import app.net.PacketSender;
import app.session.Game;
import core.Account;
import core.Client;
import core.Font;
import core.Graphics;
import core.TextField;
import game.ui.panel.BaseScreen;
import game.ui.panel.LoadingScreen;
import game.ui.panel.Resources;
import game.ui.panel.ServerSelectScreen;

// The account form: name and password, sent to the chosen server.
public final class LoginScreen extends BaseScreen {
    public TextField usernameField = new TextField();
    public TextField passwordField = new TextField();

    public LoginScreen() {
        passwordField.setInputType(TextField.PASSWORD);
        topButton = new Sprite2("Đăng nhập", this, 0);
        bottomButton = new Sprite2("Quay lại", this, 1);
        layout();
    }

    @Override
    public final void layout() {
        // The fields are 140 wide at centerX - 70, so the 170-wide panel drawn from centerX - 85
        // leaves 15 px on each side.
        usernameField.x = passwordField.x = Game.centerX - 70;
        usernameField.width = passwordField.width = 140;
        usernameField.y = Game.centerY - 20;
        passwordField.y = Game.centerY + 20;
    }

    // Opens the form
    public final void showForm() {
        activate();
        // The username field always takes focus first when the form opens.
        usernameField.setFocus(true);
        passwordField.setFocus(false);
    }

    public final void clearFields() {
        usernameField.setText("");
        passwordField.setText("");
    }

    // Connects to host:port and sends the login ("-1", "-1" asks for a guest account); the reply saves the account.
    // The port list holds shorts: a port above 32767 comes as its negative
    public final void login(String user, String pass, String host, String port) {
        try {
            // A short port of -25536 parses to -25536, and masking with 0xFFFF gives 40000; a port
            // that is not a number throws here too and gets the same message.
            Client.getInstance().connect(host, Integer.parseInt(port) & 0xFFFF);
        } catch (Exception e) {
            Game.showMessage("Không kết nối được máy chủ");
            return;
        }
        PacketSender.getInstance().sendLogin(user, pass, "");
    }

    @Override
    public final boolean handleKey(int key) {
        return usernameField.handleKey(key) || passwordField.handleKey(key);
    }

    @Override
    public final void update() {
        if (Game.isKeyPressed(2) || Game.isKeyPressed(8)
                || Game.pointerPressed[0] && Game.hitTest(usernameField.x, usernameField.y, usernameField.width, usernameField.height * 3, 0)) {
            // A tap that lands above the password field's top focuses the username field; a key
            // instead toggles focus away from whichever field has it. The hit area is three field
            // heights tall from the username field's y, so it covers both fields.
            boolean first = Game.pointerPressed[0] ? Game.pointerY[0] < passwordField.y : !usernameField.focused;
            usernameField.setFocus(first);
            passwordField.setFocus(!first);
        }
        usernameField.update();
        passwordField.update();
    }

    @Override
    public final void draw(Graphics g) {
        ServerSelectScreen.drawBackground(g);
        Game.resetClip(g);
        PanelStyle.drawPanel(g, Game.centerX - 85, Game.centerY - 50, 170, 110, 60, 60, Resources.backgrounds[2], true);
        Font.fonts[0].drawString(g, "Tên đăng nhập", usernameField.x, usernameField.y - 16, 0, false);
        Font.fonts[0].drawString(g, "Mật khẩu", passwordField.x, passwordField.y - 16, 0, false);
        usernameField.draw(g);
        passwordField.draw(g);
        super.draw(g);
    }

    @Override
    public final void onEvent(int type, Object data) {
        if (type == 0) {
            int i = ServerSelectScreen.selectedIndex;
            // Only the username is trimmed, so a password of spaces counts as filled.
            String user = usernameField.getText().trim(), pass = passwordField.getText();
            // an empty field: the form says which, nothing is sent
            if (user.equals("") || pass.equals("")) {
                Game.showMessage(user.equals("") ? Account.emptyUserError : Account.emptyPasswordError);
                return;
            }
            login(user, pass, ServerSelectScreen.hostAddresses[i], String.valueOf(ServerSelectScreen.ports[i]));
            // login() returns quietly after a failed connect, so this check keeps the form open
            // with its message.
            if (Client.getInstance().connected) {
                LoadingScreen.getInstance().activate();
            }
        } else {
            // Any other event, including the bottom button's 1, returns to the login menu.
            LoginMenu.getInstance().activate();
        }
    }

    @Override
    public final void onPaint(Graphics g, int slotIndex, int x, int y, Object obj) {
    }
}
