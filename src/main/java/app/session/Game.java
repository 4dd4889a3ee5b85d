package app.session;

import app.chat.ChatWindow;
import app.item.Assets;
import app.item.ButtonBar;
import app.item.Callback;
import app.item.InputDialog;
import app.item.Player;
import app.item.PopupMenu;
import app.item.Sprite2;
import core.Account;
import core.Graphics;
import core.ObjectList;
import core.Random;
import game.app.ui.panel.LoginScreen;
import game.app.net.PacketHandler;
import game.app.web.HttpUtil;
import game.app.web.ServerListParser;
import game.app.ui.panel.MonsterFrame;
import game.ui.panel.BaseScreen;
import game.ui.panel.Carousel;
import game.ui.panel.GameScreen;
import game.ui.panel.InventoryPanel;
import game.ui.panel.ServerSelectScreen;
import game.ui.panel.Widget;
import game.ui.queue.QueuePanel;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

// The game's canvas and loop: screen size and layout, the key and pointer state the platform fills,
// the frame counter, image loading and the dialogs over the current screen.
public final class Game implements Runnable, Callback {
    /**
     * The same "name:host:port" form as a program.servers entry. It is used when no list is set or
     * stored, and when a list yields no server.
     */
    private static final String LOCAL_SERVER = "Máy chủ 1:127.0.0.1:19155";
    // layout, set by init()
    public static int screenWidth, screenHeight, centerX, centerY;
    public static int margin, lineHeight, titleBarHeight, rowHeight, listItemHeight, padding, topMargin, textOffsetY, chatFooter;
    public static boolean touchMode, landscape, narrow, wideLayout, noMargin, showButtonFrame;
    // a modal box other than activeDialog is open
    public static boolean dialogOpen;

    // the loop
    public static int tick;
    public static boolean threadStarted, needsLogin;
    /**
     * Seeded from the clock, so each run gets a different sequence.
     */
    public static Random random = new Random(System.currentTimeMillis());
    // called after each frame to show it (the window sets it)
    public static Runnable repaint;
    /**
     * volatile because start() is called from the launcher's thread while run() loops on its own;
     * the loop thread must see the write.
     */
    private static volatile boolean started;

    // input, indexed by J2ME key code (2 up, 4 left, 5 fire, 6 right, 8 down, 12/13 soft keys) and by pointer
    public static boolean[] keyPressed = new boolean[32], keyReleased = new boolean[32];
    /**
     * Only pointer 0 exists, so the pointer argument of hitTest must be 0.
     */
    public static int[] pointerX = new int[1], pointerY = new int[1];
    public static boolean[] pointerDown = new boolean[1], pointerPressed = new boolean[1], pointerReleased = new boolean[1];
    // a press released before any frame saw it stays down for that one frame (a quick click is a tap)
    private static boolean pressSeen, lifted;
    // a pointer moved farther than this from where it went down is a drag, not a tap
    private static final int DRAG_DISTANCE = 10;
    private static int pressX, pressY;
    private static boolean dragged;

    // screens, dialogs and overlays
    public static BaseScreen currentScreen;
    public static Widget activeDialog;
    public static MonsterFrame activeFrame;
    public static GameScreen screen;
    public static InputDialog inputDialog;
    // the second item panel
    public static InventoryPanel itemPanel;
    public static Carousel menu;
    public static PopupMenu popupMenu;
    public static ChatWindow chatWindow;
    // the queue of notifications, opened over the game screen
    public static QueuePanel pendingScreen;
    // the account form and the map the screens show
    public static LoginScreen loginScreen;
    public static World world = new World();

    // the saved settings and the slot table
    public static boolean[] settingFlags = new boolean[8];
    public static int primaryLevel, secondaryLevel;
    public static int[][] slotData;

    // A desktop window the size of a landscape phone screen
    public static void init() {
        screenWidth = 640;
        screenHeight = 360;
        // At 640x360 the centre is (320, 180).
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        touchMode = true;
        // the soft keys' places along the bottom in touch mode, where ButtonBar draws their labels
        ButtonBar.topY = ButtonBar.midY = ButtonBar.bottomY = screenHeight - ButtonBar.marginY;
        // The middle button is centred: its left edge is 320 - buttonWidth / 2.
        ButtonBar.midX = centerX - ButtonBar.buttonWidth / 2;
        ButtonBar.bottomX = screenWidth - ButtonBar.buttonWidth;
        landscape = screenWidth > screenHeight;
        narrow = screenWidth <= 176;
        wideLayout = landscape;
        noMargin = false;
        showButtonFrame = true;
        margin = 10;
        lineHeight = 20;
        titleBarHeight = 25;
        rowHeight = 20;
        listItemHeight = 28;
        padding = 5;
        topMargin = 10;
        textOffsetY = 0;
        chatFooter = 30;
        // This runs before the screens below are made. It reads and fills ServerSelectScreen's
        // list.
        loadServers();
        menu = new Carousel();
        popupMenu = new PopupMenu();
        chatWindow = new ChatWindow();
        pendingScreen = new QueuePanel();
        // the quick slots and the saved settings
        Player.initSlots();
        Player.loadSettings();
    }

    // The server list, one for the server choice and the login: the setting program.servers ("name:host:port" entries
    // joined by commas, or an http(s) URL serving such lines) replaces the built-in list and the stored one ("ipnqsh");
    // without the setting a stored list stands. A list that cannot be read, or holds no entry, is this machine's.
    static void loadServers() {
        ServerSelectScreen.getInstance(); // reads the stored list first
        String servers = System.getProperty("program.servers");
        // A stored list counts only when no setting is given. serverIds gets one entry per stored
        // host.
        if (servers == null && Account.loadData("ipnqsh") != null) {
            GameScreen.serverIds = new byte[ServerSelectScreen.hostAddresses.length];
            return;
        }
        servers = servers == null ? LOCAL_SERVER : servers;
        try {
            // matches() needs the whole text to fit the pattern, so only a value that starts with
            // the scheme is fetched. Commas become newlines so the parser sees one entry per line.
            ServerListParser.parse(servers.matches("https?://.*") ? HttpUtil.httpGet(servers) : servers.replace(',', '\n'));
        } catch (IOException e) {
            System.err.println(servers + ": " + e);
            // A failed read parses empty text. If that leaves no names, the check below falls back
            // to the local server.
            ServerListParser.parse("");
        }
        if (ServerSelectScreen.serverNames.length == 0) {
            ServerListParser.parse(LOCAL_SERVER);
        }
    }

    // The loop starts updating once the launcher has made the screens
    public void start() {
        started = true;
    }

    // The game loop: about 30 frames a second
    @Override
    public void run() {
        while (true) {
            // The deadline is taken before the frame, so the frame's own time counts toward the 33
            // ms. 1000 / 33 gives about 30 frames a second.
            long next = System.currentTimeMillis() + 33;
            if (started) {
                update();
                if (repaint != null) {
                    repaint.run();
                }
            }
            long wait = next - System.currentTimeMillis();
            try {
                // A late frame still sleeps 1 ms so the loop gives up the processor.
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
                // An interrupt ends the loop and the thread.
                return;
            }
        }
    }

    // One frame: the dialog on top, else an open menu, else the screen takes the input
    public static synchronized void update() {
        // An int: at 30 frames a second it wraps to negative after about 800 days.
        tick++;
        PacketHandler.getInstance().handleAll();
        // Only one layer takes input in a frame. The others see none of it.
        if (activeDialog != null) {
            activeDialog.update();
        } else if (menu != null && menu.active) {
            menu.update();
            menu.animate();
        } else if (popupMenu != null && popupMenu.active) {
            popupMenu.update();
        } else if (currentScreen != null) {
            currentScreen.handleClick();
            currentScreen.update();
        }
        // key presses and a finished tap last one frame
        clearKeys();
        // Pressed stays set from the press until the end of the frame that saw the release.
        for (int i = 0; i < pointerReleased.length; i++) {
            if (pointerReleased[i]) {
                pointerReleased[i] = false;
                pointerPressed[i] = false;
            }
        }
        // From now on this press has been seen, so a release clears pointerDown at once. If the
        // release came first, it is cleared here after this one frame.
        pressSeen = true;
        if (lifted) {
            pointerDown[0] = false;
        }
    }

    /**
     * Layers are drawn in the reverse of the input order, so the one that takes input is on top.
     * Synchronized with update, so a frame is never drawn half-updated.
     */
    public static synchronized void paint(Graphics g) {
        resetClip(g);
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight, false);
        if (currentScreen != null) {
            currentScreen.draw(g);
        }
        if (menu != null && menu.active) {
            // Each layer starts from the origin and the full screen, whatever translation or clip
            // the one below left.
            resetClip(g);
            menu.render(g);
        }
        if (popupMenu != null && popupMenu.active) {
            resetClip(g);
            popupMenu.render(g);
        }
        if (activeDialog != null) {
            resetClip(g);
            activeDialog.draw(g);
        }
    }

    // Input entry points for the platform
    public static synchronized void keyDown(int code) {
        if (code >= 0 && code < keyPressed.length) {
            keyPressed[code] = true;
        }
    }

    // A typed character (8 = backspace) for the text fields of the dialog or the screen
    public static synchronized void keyTyped(int c) {
        if (activeDialog != null) {
            activeDialog.onKey(c);
        } else if (currentScreen != null) {
            currentScreen.handleKey(c);
        }
    }

    public static synchronized void keyUp(int code) {
        if (code >= 0 && code < keyReleased.length) {
            keyReleased[code] = true;
        }
    }

    public static synchronized void pointerPress(int x, int y) {
        // The press point is kept to measure the drag distance from.
        pointerX[0] = pressX = x;
        pointerY[0] = pressY = y;
        pointerDown[0] = true;
        pointerPressed[0] = true;
        pointerReleased[0] = false;
        pressSeen = lifted = false;
        dragged = false;
    }

    public static synchronized void pointerDrag(int x, int y) {
        pointerX[0] = x;
        pointerY[0] = y;
        // Either axis over 10 pixels counts: a press at (100, 100) moved to (111, 100) is a drag.
        // It stays a drag until the next press.
        if (Math.abs(x - pressX) > DRAG_DISTANCE || Math.abs(y - pressY) > DRAG_DISTANCE) {
            dragged = true;
        }
    }

    public static synchronized void pointerRelease(int x, int y) {
        // The release point counts toward the drag distance too.
        pointerDrag(x, y);
        pointerDown[0] = !pressSeen;
        lifted = true;
        pointerReleased[0] = true;
    }

    public static boolean isKeyPressed(int code) {
        return keyPressed[code];
    }

    public static void clearKey(int code) {
        keyPressed[code] = false;
    }

    public static void clearKeys() {
        for (int i = 0; i < keyPressed.length; i++) {
            keyPressed[i] = false;
            keyReleased[i] = false;
        }
    }

    // Is the pointer inside the rectangle?
    public static boolean hitTest(int x, int y, int w, int h, int pointer) {
        // The right and bottom edges are outside: x must be at least x and less than x + w.
        return pointerX[pointer] >= x && pointerX[pointer] < x + w && pointerY[pointer] >= y && pointerY[pointer] < y + h;
    }

    // A tap is in progress: the pointer is down or lifted this frame, and not dragged
    public static boolean isPointerActive() {
        return !dragged && (pointerDown[0] || pointerReleased[0]);
    }

    public static void clearPointer() {
        for (int i = 0; i < pointerDown.length; i++) {
            pointerDown[i] = false;
            pointerPressed[i] = false;
            pointerReleased[i] = false;
        }
    }

    // Back to the origin, clipped to the screen
    public static void resetClip(Graphics g) {
        // Translating by minus the current offset brings the origin back to (0, 0).
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // A PNG from the classpath; no art ships, so a missing one is a blank 16x16 image
    public static Image loadImage(String path) {
        // A missing resource gives a null stream. Any read error is swallowed and ends in the
        // blank image.
        try (InputStream in = Game.class.getResourceAsStream(path)) {
            BufferedImage img = in == null ? null : ImageIO.read(in);
            if (img != null) {
                return new Image(img);
            }
        } catch (Exception e) {
        }
        // A new transparent image on each call. Only the logo is cached.
        return new Image(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }

    public static Image getLogo() {
        if (Assets.logoImage == null) {
            Assets.logoImage = loadImage("/mainImage/logo.png");
        }
        return Assets.logoImage;
    }

    // The message box, made on first use
    private static MonsterFrame box() {
        // One shared box: each show replaces what it held.
        if (activeFrame == null) {
            activeFrame = new MonsterFrame();
        }
        return activeFrame;
    }

    // A command that closes the dialog
    private static Sprite2 closeCommand(String label) {
        // The target is a new Game. Its onEvent only touches static state, so any instance closes
        // the dialog.
        return new Sprite2(label, new Game(), 0);
    }

    public static void showMessage(String text) {
        showMessage(text, (byte) 0);
    }

    /**
     * type is not used. Every message gets the same single OK.
     */
    public static void showMessage(String text, byte type) {
        MonsterFrame box = box();
        box.showWithButtons(text, null, closeCommand("OK"), null);
        box.show();
    }

    // The text with one command and a close command
    public static void showConfirm(String text, Sprite2 ok) {
        // a nameless OK (the bag's buy and drop warnings) is the dialog's yes
        if (ok.label.equals("")) {
            // ok must not be null. Its label is changed in place.
            ok.label = app.item.Strings.yesLabel;
        }
        MonsterFrame box = box();
        box.showWithButtons(text, ok, null, closeCommand("Đóng"));
        box.show();
    }

    public static void showYesNo(String text, Sprite2 yes, Sprite2 no) {
        MonsterFrame box = box();
        box.showWithTwoButtons(text, yes, no);
        box.show();
    }

    // The text with up to three commands
    public static void showMenuDialog(String text, ObjectList commands) {
        MonsterFrame box = box();
        box.showWithItems(text, commands);
        box.show();
    }

    // An NPC's words: his name, the text typed out, his portrait, a close command
    public static void showSpeech(String name, String text, int npcId) {
        MonsterFrame box = box();
        box.showNpcSpeech(name, text, null, closeCommand("Đóng"), false, npcId);
        box.show();
    }

    // A title and a body, closable or not
    public static void showDialog(String title, String body, boolean closable) {
        MonsterFrame box = box();
        // trim drops the joining space when title or body is empty: "" and "Hi" give "Hi". A box
        // that cannot be closed has no command at all.
        box.showWithButtons((title + " " + body).trim(), null, closable ? closeCommand("OK") : null, null);
        box.show();
    }

    public static void closeDialog() {
        if (activeDialog != null) {
            // onHide runs while activeDialog still points at the dialog.
            activeDialog.onHide();
            activeDialog = null;
        }
    }

    // Opens the chat window over the game screen, on the conversation in focus (ChatWindow.setIndexFocus): not over
    // the inbox it is opened from, which would take the window's taps (and open it again over itself)
    public static void showChat() {
        chatWindow.layout();
        chatWindow.openChild(screen);
    }

    // Back at the login: no dialog, no pending input
    public static void clearState() {
        closeDialog();
        clearKeys();
        clearPointer();
    }

    // The close command's target
    @Override
    public void onEvent(int type, Object data) {
        // Every event, whatever its type, closes the dialog.
        closeDialog();
    }

    @Override
    public void onPaint(Graphics g, int slotIndex, int x, int y, Object obj) {
    }
}
