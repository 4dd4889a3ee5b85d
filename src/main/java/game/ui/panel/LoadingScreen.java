/*
 * Shows the logo, the version and a five-layer spinner while the client waits, then hands over to
 * the screen passed to openChild. Each update moves five cursors through the step tables to pick
 * spinner frames, and while connected it either proceeds or waits. Proceeding needs openChild
 * after activate, canProceed set and one second elapsed; it then sends packet 12 and activates the
 * child. A wait of over 20 seconds offers the stop action once, whose callback disconnects and
 * returns to the login menu. A pending retryTime counts down and then calls
 * GameLauncher.validateLogin.
 */
package game.ui.panel;

import core.SoundManager;
import core.Client;
import core.Clock;
import core.Graphics;

import app.chat.LoginMenu;
import app.item.Callback;
import app.item.Sprite2;
import app.item.Strings;
import app.net.PacketSender;
import app.session.Game;
import app.session.GameLauncher;
import core.Font;
import core.Packet;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends BaseScreen implements Callback {

    private static LoadingScreen instance;

    /**
     * Set from outside; together with opened and the one-second delay, it gates the hand-over.
     */
    public boolean canProceed;

    private int frame;
    private int frameIndexA, frameIndexB, frameIndexC, frameIndexD, frameIndexE;
    private int cursorA, cursorB, cursorC, cursorD, cursorE;

    /**
     * loadingHeight is a twelfth of the image height, matching frame's 0–11 cycle.
     */
    public static int loadingWidth, loadingHeight;
    private Sprite2 loadingAction;

    /**
     * Absolute times from Clock.now(), compared by subtracting now and testing the sign.
     */
    private long loadDeadline;

    private long hintDeadline;

    private boolean opened;
    private boolean redirected;

    /**
     * Shared retry moment in Clock time; 0 means no retry is pending.
     */
    public static long retryTime;

    private long secondsLeft;

    public static Image[] spinnerFrames1, spinnerFrames2, spinnerFrames3, spinnerFrames4, spinnerFrames5;

    public static LoadingScreen getInstance() {
        if (instance == null) {
            instance = new LoadingScreen();
            return instance;
        }
        return instance;
    }

    /**
     * Frame index per tick, each value held for 2–4 ticks. A through D reach 5 with 6 images each;
     * E reaches 6 with 7 images.
     */
    public static byte[] stepTableA = {1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 0, 0, 0};
    public static byte[] stepTableB = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5};
    public static byte[] stepTableC = {2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 0, 0, 0, 1, 1, 1};
    public static byte[] stepTableD = {0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5};
    public static byte[] stepTableE = {4, 4, 5, 5, 6, 6, 0, 0, 1, 1, 2, 2, 3, 3};

    public static void loadImages()
    {
        spinnerFrames1 = new Image[6];
        for (int i = 0; i < spinnerFrames1.length; i++) {
            // The path joins the set number and the frame, e.g. set 3, frame 4 loads
            // /loading/34.png.
            spinnerFrames1[i] = Game.loadImage("/loading/1" + i + ".png");
        }
        // Sizes are the table length divided by ticks per frame: 12 >> 1, 18 / 3, 24 >> 2 and 14
        // >> 1 give 6, 6, 6 and 7.
        spinnerFrames2 = new Image[stepTableB.length >> 1];
        for (int i = 0; i < spinnerFrames2.length; i++) {
            spinnerFrames2[i] = Game.loadImage("/loading/2" + i + ".png");
        }
        spinnerFrames3 = new Image[stepTableC.length / 3];
        for (int i = 0; i < spinnerFrames3.length; i++) {
            spinnerFrames3[i] = Game.loadImage("/loading/3" + i + ".png");
        }
        spinnerFrames4 = new Image[stepTableD.length >> 2];
        for (int i = 0; i < spinnerFrames4.length; i++) {
            spinnerFrames4[i] = Game.loadImage("/loading/4" + i + ".png");
        }
        spinnerFrames5 = new Image[stepTableE.length >> 1];
        for (int i = 0; i < spinnerFrames5.length; i++) {
            spinnerFrames5[i] = Game.loadImage("/loading/5" + i + ".png");
        }
    }

    @Override
    public final void openChild(BaseScreen child) {
        // Opening a child restarts both timers, and opened arms the hand-over in update.
        this.loadDeadline = Clock.now() + 20000L;

        this.hintDeadline = Clock.now() + 1000L;
        this.child = child;
        this.opened = true;
        super.openChild(child);
    }

    @Override
    public final void activate() {
        super.activate();
        this.loadDeadline = Clock.now() + 20000L;

        this.hintDeadline = Clock.now() + 1000L;
        // Disarms the hand-over and allows the too-long dialog again, so openChild has to follow
        // activate.
        this.opened = false;
        this.redirected = false;
    }

    public LoadingScreen() {
        if (GameScreen.loadingImage != null) {
            loadingWidth = Graphics.getImageWidth(GameScreen.loadingImage);
            loadingHeight = Graphics.imageHeight(GameScreen.loadingImage) / 12;
        }
        this.loadingAction = new Sprite2(Strings.stopLoading, this, 0);
        loadImages();
    }

    @Override
    public final void update() {
        // the connection is gone (refused, closed): back to the title menu
        if (!Client.getInstance().connected) {
            // Lost connection: drops the pending child and returns to the login menu.
            this.child = null;
            LoginMenu.getInstance().activate();
            return;
        } else {
            // Cursors wrap at their own table lengths, so each layer loops independently.
            this.cursorA = (this.cursorA + 1) % stepTableA.length;
            this.cursorB = (this.cursorB + 1) % stepTableB.length;
            this.cursorC = (this.cursorC + 1) % stepTableC.length;
            this.cursorD = (this.cursorD + 1) % stepTableD.length;
            this.cursorE = (this.cursorE + 1) % stepTableE.length;
            this.frameIndexA = stepTableA[this.cursorA];
            this.frameIndexB = stepTableB[this.cursorB];
            this.frameIndexC = stepTableC[this.cursorC];
            this.frameIndexD = stepTableD[this.cursorD];
            this.frameIndexE = stepTableE[this.cursorE];
            this.frame++;
            if (this.frame > 11) {
                this.frame = 0;
            }


            // Waits while the screen is not opened, canProceed is false, or less than one second
            // has passed.
            if (!this.opened || !this.canProceed || this.hintDeadline - Clock.now() >= 0L) {
                // After 20 s the dialog appears once per activation; redirected then sends later
                // ticks to the retry countdown.
                if (!redirected && this.loadDeadline - Clock.now() < 0L) {
                    redirected = true;
                    Game.showConfirm(Strings.loadingTooLong, this.loadingAction);
                } else {
                    boolean retryDue = false;
                    if (retryTime - Clock.now() > 0L) {
                        // Whole seconds left, e.g. 4500 ms gives 4.
                        this.secondsLeft = (retryTime - Clock.now()) / 1000L;
                    }
                    if (retryTime - Clock.now() <= 0L && retryTime > 0L) {
                        retryDue = true;
                    }
                    // The retry fires once, since retryTime is zeroed before validateLogin.
                    if (retryDue) {
                        this.secondsLeft = 0L;
                        retryTime = 0L;
                        GameLauncher.validateLogin();
                    }
                }
            } else {
                // Packet 12 has no payload.
                PacketSender sender = PacketSender.getInstance();
                Packet packet = PacketSender.newPacket((byte) 12);
                sender.connection.send(packet);
                packet.release();
                this.child.activate();
                // Music track 0 starts only when the world's mapId is 0.
                if (Game.world.mapId != 0) {
                } else {
                    SoundManager.play(0, SoundManager.musicVolume, true);
                    return;
                }
            }
        }
        return;
    }

    @Override
    public final void draw(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight, false);
        g.drawImage(Game.getLogo(), Game.centerX, Game.centerY - 25, 3, false);
        Font.ImageRenderer.drawString(g, Resources.version, Game.centerX + (Graphics.getImageWidth(Game.getLogo()) / 2), Game.centerY, 0, false);
        g.drawImage(spinnerFrames1[frameIndexA], Game.screenWidth / 2, Game.screenHeight / 2 + Graphics.imageHeight(Game.getLogo()) / 2 + 10, 0x3, false);
        g.drawImage(spinnerFrames2[frameIndexB], Game.screenWidth / 2, Game.screenHeight / 2 + Graphics.imageHeight(Game.getLogo()) / 2 + 10, 0x3, false);
        g.drawImage(spinnerFrames3[frameIndexC], Game.screenWidth / 2, Game.screenHeight / 2 + Graphics.imageHeight(Game.getLogo()) / 2 + 10, 0x3, false);
        g.drawImage(spinnerFrames4[frameIndexD], Game.screenWidth / 2, Game.screenHeight / 2 + Graphics.imageHeight(Game.getLogo()) / 2 + 10, 0x3, false);
        g.drawImage(spinnerFrames5[frameIndexE], Game.screenWidth / 2, Game.screenHeight / 2 + Graphics.imageHeight(Game.getLogo()) / 2 + 10, 0x3, false);
        // The countdown shows only while secondsLeft is positive.
        if (secondsLeft > 0) {
            Font.TextSplitter.drawString(g, String.valueOf(this.secondsLeft), Game.screenWidth / 2, Game.screenHeight / 2 + Graphics.imageHeight(Game.getLogo()) / 2 + 40, 0, false);
        }
    }

    @Override
    public final void onEvent(int eventType, Object data) {
        switch (eventType) {
            case 0: {
                // Stop action from loadingAction, event id 0.
                this.child = null;
                LoginMenu.getInstance().activate();
                Game.clearState();
                Client.getInstance().disconnect();
                break;
            }
        }
    }

    @Override
    public final void onPaint(Graphics g, int slotIndex, int x, int y, Object data) {
    }
}
