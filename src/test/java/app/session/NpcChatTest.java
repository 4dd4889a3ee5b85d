package app.session;

import static app.session.ItemsTest.enter;
import static app.session.ItemsTest.paint;
import static app.session.LoginTest.fill;
import static app.session.LoginTest.shownMessage;
import static app.session.LoginTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import app.chat.ChatWindow;
import app.chat.LoginMenu;
import app.item.Actor;
import app.item.ChatPanel;
import app.item.TextBlock;
import game.ui.panel.BaseScreen;
import game.ui.panel.GameScreen;
import game.ui.panel.MenuScreen;
import game.ui.queue.QueuePanel;
import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.time.Duration;
import java.util.Arrays;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;

// NPCs and their menus, the menu strip, the chat (the map's line, private messages) and the PK mode against the stand-in
class NpcChatTest extends GameTestBase {
    /**
     * The counter is shared across tests. Each Peer gets a fresh account and character
     * ("BanChat1", "BanChat2", ...), so it never collides with one created earlier in the run.
     */
    private static int peers;

    /**
     * Runs n frames back to back, without sleeping for the network.
     */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            Game.update();
        }
    }

    // a tap on the NPC talks to him: his menu slides in
    static void talk(String npc) {
        waitFor(() -> WorldWalkTest.named(npc) != null);
        Actor a = WorldWalkTest.named(npc);
        // The tap lands 20 px above his position, on his body, converted to screen pixels by the
        // pan.
        tap(a.posX - BaseScreen.panX, a.posY - 20 - BaseScreen.panY);
        waitFor(() -> Game.menu.active);
        // Thirty frames let the slide-in finish before any row is tapped.
        frames(30);
        paint();
    }

    // the menu's choice at index, tapped
    // a tap on the open menu's row at index; choose waits for the menu to close
    static void tapRow(int index) {
        // Rows lie side by side. Row index is tapped at its centre: startX 10, width 60, index 2
        // gives x 10 + 120 + 30 = 160.
        int width = SocialTest.menu("itemWidth");
        tap(SocialTest.menu("startX") + index * width + width / 2, SocialTest.menu("restY") + SocialTest.menu("itemHeight") / 2);
    }

    static void choose(int index) {
        tapRow(index);
        waitFor(() -> !Game.menu.active);
    }

    // a tap on the NPC, then on his menu's row at index
    static void choose(String npc, int index) {
        talk(npc);
        choose(index);
    }

    // the menu strip's button at index (the left soft key opens it)
    private static void strip(int index) {
        // The left soft key opens the strip, and 100 frames let it open.
        press(12);
        frames(100);
        // The loop runs up to index inclusive. Index + 1 presses of the right key land on button
        // index, so the first press selects button 0.
        for (int i = 0; i <= index; i++) {
            press(6);
        }
        press(5);
    }

    // the NPC's words the server sent, once shown; the box closes
    private static String speech() throws Exception {
        // Waits for the message frame specifically, not just any dialog such as the input form.
        waitFor(() -> Game.activeFrame != null && Game.activeDialog == Game.activeFrame);
        String text = shownMessage();
        paint();
        // Closed so the next tap reaches the map and not the box.
        Game.closeDialog();
        return text;
    }

    // the Peer's next frame of the command (or the test fails after 5 s)
    private static DataInputStream read(Peer peer, int command) {
        // The timeout has to be preemptive because until blocks on the socket read. A plain
        // timeout would never return.
        return assertTimeoutPreemptively(Duration.ofSeconds(5), () -> peer.until(command));
    }

    @Test
    void talkingToAnNpcOpensHisMenuAndItsChoiceShowsHisWords() throws Exception {
        enter();
        talk("Trưởng làng");
        choose(0);
        assertTrue(speech().contains("cấp 1 và có 500 xu"));
    }

    @Test
    void theNicknameFormsOkReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
        enter();
        talk("Trưởng làng");
        choose(1);
        waitFor(() -> Game.activeDialog == Game.inputDialog);
        paint();
        fillForm("");
        assertTrue(speech().startsWith("Biệt danh phải có"));

        talk("Trưởng làng");
        choose(1);
        waitFor(() -> Game.activeDialog == Game.inputDialog);
        fillForm("Hiệp Sĩ");
        assertEquals("Từ nay ngươi là Hiệp Sĩ.", speech());
    }

    @Test
    void theGiftListsChoiceGivesCoinsOnce() throws Exception {
        enter();
        // There are two claims. The gift pays once, so client and server both hold the one-claim
        // total afterwards.
        for (int round = 0; round < 2; round++) {
            talk("Trưởng làng");
            choose(2);
            waitFor(() -> Game.popupMenu.active);
            press(8);
            paint();
            press(5);
            speech();
        }
        assertEquals(600, GameScreen.player.gold);
        assertEquals(600, stub.GameServer.coins(GameScreen.player.name));
    }

    @Test
    void theGiftListsThirdRowTappedAndItsCommandClaimThatGift() throws Exception {
        enter();
        choose("Trưởng làng", 2);
        waitFor(() -> Game.popupMenu.active);
        paint();
        app.item.PopupMenu list = Game.popupMenu;
        // the row where it is painted, under the list's title; then its "Nhận" under the box
        tap(list.posX + 20, list.posY + 26 + 2 * list.rowHeight + 7);
        paint();
        tap(list.extraButton.x + 10, list.extraButton.y + 10);
        assertEquals("Ngươi đã nhận Bộ ngọc.", speech());
        waitFor(() -> app.item.Session.inventoryItems.size() == 7);
    }

    @Test
    void privateMessagesGoBothWays() throws Exception {
        enter();
        // Emptied so entries left by earlier tests don't change which inbox entry comes first.
        QueuePanel.queue.clear();
        String me = GameScreen.player.name, name = "BanChat" + ++peers;
        // Closing the Peer closes its socket. The two inner peers disconnect as soon as their
        // conversation exists.
        try (Peer other = new Peer("banchat" + peers, name)) {
            other.send(-73, w -> {
                w.writeUTF(me);
                w.writeUTF("Chào bạn");
            });
            // Waits for more than one line, because the message is checked as the last line, after
            // what the conversation already holds.
            waitFor(() -> conversation(name) != null && conversation(name).buffer.size() > 1);
            TextBlock last = (TextBlock) conversation(name).buffer.get(conversation(name).buffer.size() - 1);
            assertEquals(name + ": Chào bạn", last.text);
            // two more conversations after it, from two others
            for (int i = 0; i < 2; i++) {
                String more = "BanChat" + ++peers;
                try (Peer another = new Peer("banchat" + peers, more)) {
                    another.send(-73, w -> {
                        w.writeUTF(me);
                        w.writeUTF("Chào");
                    });
                    waitFor(() -> conversation(more) != null);
                }
            }

            // its inbox entry tapped open: the chat window over the map; a tap on it where the entry lay leaves it so
            SocialTest.openInbox();
            paint();
            SocialTest.tapEntry();
            assertSame(Game.chatWindow, Game.currentScreen);
            assertSame(Game.screen, Game.chatWindow.child);
            // the second tab right of the focused one bears its label (white), not left bare by a label drawn on the first
            java.awt.image.BufferedImage shot = paint();
            int row = (int) field(ChatWindow.class, Game.chatWindow, "rowHeight");
            int x = (int) field(ChatWindow.class, Game.chatWindow, "listEnd") + (int) field(ChatWindow.class, Game.chatWindow, "selectedTabWidth") - 1 + row + 4 + row / 2;
            int y = Game.chatWindow.originY + Game.chatWindow.padding + row / 2 - 7, white = 0;
            // Scans a 17 × 14 px patch around the label's centre. A single white pixel counts as
            // the label being drawn.
            for (int i = x - 8; i <= x + 8; i++) {
                for (int j = y; j < y + 14; j++) {
                    white += (shot.getRGB(i, j) & 0xffffff) == 0xffffff ? 1 : 0;
                }
            }
            assertTrue(white > 0);
            // more lines than the window holds: it eases down to the new ones; a tap on the lines stops it there
            for (int i = 0; i < 12; i++) {
                other.send(-73, w -> {
                    w.writeUTF(me);
                    w.writeUTF("Dòng");
                });
            }
            // The two lines seen before plus the twelve new ones make at least 14.
            waitFor(() -> conversation(name).buffer.size() > 13);
            app.item.ScrollInput lines = (app.item.ScrollInput) field(ChatWindow.class, Game.chatWindow, "pixelScroller");
            // Target and position differ, so the scroll is still easing when the tap comes.
            assertNotEquals(lines.scrollTarget, lines.viewPos);
            tap((int) field(app.item.ScrollInput.class, lines, "areaX") + 20, (int) field(app.item.ScrollInput.class, lines, "areaY") + 20);
            // After the tap, the position must stay put through 30 more frames.
            int at = lines.viewPos;
            frames(30);
            assertEquals(at, lines.viewPos);
            // its button opens the entry, the keys typed go in, the same button sends
            java.lang.reflect.Field f = ChatWindow.class.getDeclaredField("cancelButton");
            f.setAccessible(true);
            app.item.Sprite2 button = (app.item.Sprite2) f.get(null);
            tap(button.x + 5, button.y + 5);
            fill("Khỏe không");
            tap(button.x + 5, button.y + 5);
            // The peer gets frame -73 with the program's player as the first string and the text
            // exactly as typed.
            DataInputStream in = read(other, -73);
            assertEquals(me, in.readUTF());
            assertEquals("Khỏe không", in.readUTF());
        }
    }

    private static ChatPanel conversation(String name) {
        // A linear scan by title. It returns null while no conversation has that title, and the
        // waits above rely on that.
        for (Object o : ChatWindow.entries) {
            if (((ChatPanel) o).title.equals(name)) {
                return (ChatPanel) o;
            }
        }
        return null;
    }

    @Test
    void theChatLineReachesTheOthersOnTheMapAndShowsTheirs() throws Exception {
        enter();
        String name = "BanChat" + ++peers;
        try (Peer other = new Peer("banchat" + peers, name)) {
            waitFor(() -> WorldWalkTest.named(name) != null);
            strip(6);
            waitFor(() -> Game.screen.chatOpen && !Game.screen.menuStrip.running);
            // typed as the window passes keys: a space is text
            for (char c : "Xin chào".toCharArray()) {
                // Each character goes in as a key-down built from an AWT key event through
                // Main.code and also as a typed char, with one frame per character.
                Game.keyDown(Main.code(new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c)));
                Game.keyTyped(c);
                Game.update();
            }
            paint();
            press(5);
            DataInputStream in = read(other, 27);
            // The chat frame carries the sender's id as a short before the text.
            assertEquals(GameScreen.player.id, in.readShort());
            assertEquals("Xin chào", in.readUTF());
            // Sending closes the chat line.
            assertFalse(Game.screen.chatOpen);

            other.send(27, w -> w.writeUTF("Chào"));
            waitFor(() -> Arrays.asList(Game.screen.chatLines).contains(name + ": Chào"));
            paint();
        }
    }

    @Test
    void thePkModeChoiceReachesTheServer() {
        enter();
        strip(1);
        waitFor(() -> Game.popupMenu.active && Game.popupMenu.menuType == 1);
        // the second of the five icons (33 px apart from 18 px in), then fire
        tap(Game.popupMenu.posX + 18 + 33, Game.popupMenu.posY + Game.popupMenu.height / 2);
        paint();
        press(5);
        waitFor(() -> GameScreen.player.typePk == 2);
        // Firing the choice also closes the popup.
        assertFalse(Game.popupMenu.active);
    }

    @Test
    void theStripsLogOutReturnsToTheTitle() {
        enter();
        strip(11);
        waitFor(() -> Game.currentScreen == LoginMenu.getInstance());
    }

    // the settings: Up on the first tab, the right key to "Hiển thị", Down and fire check its first row; the music
    // volume shows 50%; the right soft key closes them
    @Test
    void theStripsSettingsKeysMoveAndCheckAndTheRightSoftKeyCloses() {
        enter();
        strip(4);
        frames(30);
        paint();
        assertTrue(Game.screen.menuStrip.running);
        assertEquals(5, Game.screen.menuStrip.musicVolume);
        press(2);
        press(6);
        press(8);
        press(5);
        paint();
        press(2);
        assertTrue(MenuScreen.listChecked[0]);
        press(13);
        waitFor(() -> !Game.screen.menuStrip.running);
        // a tap on the "Hiển thị" tab (the second of four above the 180 x 150 panel) chooses it: fire unchecks the row
        strip(4);
        frames(30);
        tap(Game.screenWidth / 2 - 23, Game.screenHeight / 2 - 64);
        press(8);
        press(5);
        assertFalse(MenuScreen.listChecked[0]);
        paint();
        press(13);
        waitFor(() -> !Game.screen.menuStrip.running);
        // closed, they take no tap: one on the map where that row was closes the strip and checks nothing
        press(12);
        frames(100);
        // A tap where the settings row lay must only close the strip.
        tap(Game.screenWidth / 2, Game.screenHeight / 2 - 35);
        waitFor(() -> !Game.screen.menuStrip.running);
        assertFalse(MenuScreen.listChecked[0]);
    }
}
