package app.session;

import static app.session.LoginTest.fill;
import static app.session.LoginTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import app.item.Actor;
import app.item.ScrollController;
import app.item.Session;
import app.item.Sprite2;
import game.client.ui.screen.TradeScreen;
import game.ui.panel.GameScreen;
import game.ui.panel.ItemListPanel;
import game.ui.panel.MenuLine;
import game.ui.panel.PartyScreen;
import game.ui.queue.QueuePanel;
import java.io.DataInputStream;
import org.junit.jupiter.api.Test;

// Party, trade and the inbox between the program and a second player (Peer) on the stand-in.
class SocialTest extends GameTestBase {
    /**
     * Separate from NpcChatTest's counter. The "banbe" account names keep the two sets apart.
     */
    private static int peers;
    private final TradeScreen trade = TradeScreen.getInstance();

    // the menu strip (the left soft key), its button at the index
    private static void strip(int button) {
        press(12);
        for (int i = 0; i < 100; i++) {
            Game.update();
        }
        for (int i = 0; i <= button; i++) {
            press(6);
        }
        press(5);
    }

    // the inbox from the menu strip's first button, its first entry tapped twice: chosen, then opened
    static void openInbox() {
        strip(0);
        // The inbox is Game.pendingScreen.
        waitFor(() -> Game.currentScreen == Game.pendingScreen);
        ItemsTest.paint();
        tapEntry();
        tapEntry();
    }

    // a tap on the inbox's first entry
    static void tapEntry() {
        ScrollController list = (ScrollController) field(QueuePanel.class, Game.pendingScreen, "scrollBar");
        // 17 px below the list's top, horizontally centred, lies inside the first entry.
        tap(list.viewX + list.viewWidth / 2, list.viewY + 17);
    }

    private static Peer peer() throws Exception {
        peers++;
        return new Peer("banbe" + peers, "BanBe" + peers);
    }

    @Test
    void aPartyInviteAcceptedFromTheInboxShowsBothMembers() throws Exception {
        ItemsTest.enter();
        QueuePanel.queue.clear();
        // the empty inbox's message first, its OK (fire)
        strip(0);
        waitFor(() -> Game.activeFrame != null && Game.activeDialog == Game.activeFrame);
        press(5);
        try (Peer leader = peer()) {
            // The peer first creates its own party (49/0) and waits for the reply, so the party
            // exists before it invites the player's id (48/1).
            leader.send(49, w -> w.writeByte(0));
            leader.until(49);
            leader.send(48, w -> {
                w.writeByte(1);
                w.writeShort(GameScreen.player.id);
            });
            waitFor(() -> QueuePanel.queue.size() == 1);
            openInbox();
            // the invitation's dialog: its two buttons alone (not the message's OK), its "Chấp nhận" (66/2)
            assertNull(Game.activeFrame.midButton);
            tap(Game.activeFrame.topButton);
            waitFor(() -> Game.currentScreen == PartyScreen.getInstance() && PartyScreen.members.size() == 2);
            assertEquals("BanBe" + peers, ((Session) PartyScreen.members.get(0)).name);
            assertEquals(GameScreen.player.name, ((Session) PartyScreen.members.get(1)).name);
            // The player's group id is the leader's id, and the leader is listed first.
            assertEquals(((Session) PartyScreen.members.get(0)).id, GameScreen.player.groupId);
            ItemsTest.paint();
            // its button "Rời nhóm": the party closes
            tap(party(0));
            // Leaving the party returns to the inbox, and the right soft key then closes it.
            waitFor(() -> GameScreen.player.groupId == -1 && Game.currentScreen == Game.pendingScreen);
            press(13);
            // the strip's group button without a party: its confirmation creates one (49/0) with the player alone
            strip(2);
            waitFor(() -> Game.activeDialog != null);
            press(5);
            waitFor(() -> Game.currentScreen == PartyScreen.getInstance() && GameScreen.player.groupId == GameScreen.player.id);
            assertEquals(1, PartyScreen.members.size());
            ItemsTest.paint();
            tap(party(0));
            waitFor(() -> GameScreen.player.groupId == -1);
        }
    }

    @Test
    void enterOnTheInboxEmptiedByItsLastEntryLeavesItOpen() throws Exception {
        ItemsTest.enter();
        QueuePanel.queue.clear();
        try (Peer asker = peer()) {
            askFriend(asker);
            // the request's dialog: "Đóng"; the inbox is empty
            tap(Game.activeFrame.bottomButton);
            // Fire on the emptied inbox must leave it open.
            press(5);
            assertSame(Game.pendingScreen, Game.currentScreen);
            // a request and a trade invitation: the first chosen by a tap on the list's right edge, Enter there
            // dismisses it, then the second, and opens neither
            asker.send(101, w -> {
                w.writeByte(3);
                w.writeUTF(GameScreen.player.name);
            });
            asker.send(-77, w -> {
                w.writeByte(-1);
                w.writeUTF(GameScreen.player.name);
            });
            waitFor(() -> QueuePanel.queue.size() == 2);
            ScrollController list = (ScrollController) field(QueuePanel.class, Game.pendingScreen, "scrollBar");
            // A tap 10 px inside the right edge still selects entry 0.
            tap(list.viewX + list.viewWidth - 10, list.viewY + 17);
            assertEquals(0, ((QueuePanel) Game.pendingScreen).selected);
            press(5);
            press(5);
            // Two frames let both fires be handled before the checks.
            NpcChatTest.frames(2);
            assertNull(Game.activeDialog);
            assertEquals(0, QueuePanel.queue.size());
        }
    }

    // the peer's friend request (101/3) arrives; the inbox opens on it
    private void askFriend(Peer asker) throws Exception {
        asker.send(101, w -> {
            w.writeByte(3);
            w.writeUTF(GameScreen.player.name);
        });
        waitFor(() -> QueuePanel.findItem("BanBe" + peers, (byte) 1) != null);
        openInbox();
    }

    // the program taps the peer twice, picks "Giao dịch" in the player menu; the peer accepts; the trade opens
    private void openTrade(Peer other, String otherName) throws Exception {
        waitFor(() -> WorldWalkTest.named(otherName) != null);
        Actor him = WorldWalkTest.named(otherName);
        // The first tap targets him and the second opens the player menu.
        tap(him.posX - GameScreen.panX, him.posY - 10 - GameScreen.panY);
        tap(him.posX - GameScreen.panX, him.posY - 10 - GameScreen.panY);
        assertTrue(Game.menu.active);
        NpcChatTest.frames(30);
        // its third item
        NpcChatTest.choose(2);
        // The peer receives the invitation (101/2) with the player's name, then accepts with 48/2.
        DataInputStream invite = other.until(101);
        assertEquals(2, invite.readByte());
        assertEquals(GameScreen.player.name, invite.readUTF());
        other.send(48, w -> {
            w.writeByte(2);
            w.writeShort(1);
            w.writeUTF(GameScreen.player.name);
        });
        waitFor(() -> Game.currentScreen == trade);
        // Consumes the peer's -77 frame that follows the opening.
        other.until(-77);
    }

    static int menu(String name) {
        return (int) field(game.ui.panel.Carousel.class, Game.menu, name);
    }

    // the party's button at the index
    private static Sprite2 party(int index) {
        return (Sprite2) ((core.ObjectList) field(PartyScreen.class, PartyScreen.getInstance(), "buttons")).get(index);
    }

    // a button tapped at its place
    private static void tap(Sprite2 button) {
        tap(button.x + 5, button.y + 5);
    }

    // the program offers its staff and the coins: "Thêm" under the bag, the "Bản thân" tab, the coin field, "Khóa"
    private void offer(String coins) {
        tap((Sprite2) field(TradeScreen.class, null, "addButton"));
        // The coin field is 125 px right of the trade panel's left edge (centre − 150) and 17 px
        // below its top (centre − 100).
        tap(Game.screenWidth / 2 - 150 + 90 + 35, Game.screenHeight / 2 - 100 + 17);
        // One frame runs between the tap on the field and the typing.
        Game.update();
        fill(coins);
        ItemsTest.paint();
        tap((Sprite2) field(TradeScreen.class, null, "lockButton"));
    }

    // the trade closes: its message, tapped away
    private static String closed() throws Exception {
        waitFor(() -> Game.currentScreen == Game.screen && Game.activeDialog != null);
        String message = LoginTest.shownMessage();
        tap(Game.activeFrame.midButton);
        return message;
    }

    @Test
    void aTradeAcceptedFromTheInboxSwapsOnceBothConfirmThenACancelOrAnOfferBeyondTheCoinsSwapsNothing() throws Exception {
        ItemsTest.enter();
        QueuePanel.queue.clear();
        short mine = ItemsTest.bag(0).id;
        try (Peer other = peer()) {
            String otherName = "BanBe" + peers;
            // his offer: his pet's collar, taken off into his bag (the program's bag holds a staff as his does)
            DataInputStream gear = other.until(-21);
            gear.readShort();
            short his = gear.readShort();
            other.send(-21, w -> {
                w.writeByte(1);
                w.writeShort(his);
            });
            other.until(70);
            // his invitation, opened in the inbox by taps and its "Có"
            other.send(-77, w -> {
                w.writeByte(-1);
                w.writeUTF(GameScreen.player.name);
            });
            waitFor(() -> QueuePanel.queue.size() == 1);
            openInbox();
            tap(Game.activeFrame.topButton);
            waitFor(() -> Game.currentScreen == trade);
            offer("30");
            waitFor(() -> trade.myReady);
            // The partner's offer is 50 coins and one item, his collar.
            other.send(-77, w -> {
                w.writeByte(0);
                w.writeInt(50);
                w.writeShort(1);
                w.writeShort(his);
                w.writeInt(1);
            });
            waitFor(() -> trade.partnerReady);
            assertEquals(50, trade.partnerGold);
            // his tab's first slot tapped: the info is his collar's, not the bag's staff at that place
            tap(trade.tabs.get(2).x + 5, trade.tabs.get(2).y + 5);
            ItemsTest.paint();
            ScrollController grid = (ScrollController) field(TradeScreen.class, trade, "itemGrid");
            tap(grid.viewX + 13, grid.viewY + 13);
            assertEquals("Vòng cổ", ((MenuLine) ((core.ObjectList) field(TradeScreen.class, trade, "infoLines")).get(0)).lines[0]);
            tap((Sprite2) field(TradeScreen.class, null, "acceptButton"));
            other.send(-77, w -> w.writeByte(1));
            assertEquals("Giao dịch thành công.", closed());
            // The player's 520 is 500 − 30 offered + 50 received. The peer's 480 is 500 + 30 − 50.
            waitFor(() -> GameScreen.player.gold == 520);
            assertEquals(his, ItemsTest.bag(0).id);
            // The staff went out and the collar came in, so the bag holds one item.
            assertEquals(1, Session.inventoryItems.size());
            assertEquals(480, stub.GameServer.coins(otherName));
            assertNotEquals(mine, his);

            // a second one, from the player menu: the close button; a third: more coins than he has; nothing moves
            openTrade(other, otherName);
            offer("30");
            waitFor(() -> trade.myReady);
            tap((int) field(TradeScreen.class, trade, "closeX") + 2, (int) field(TradeScreen.class, trade, "closeY") + 2);
            assertEquals("Giao dịch đã bị hủy.", closed());
            openTrade(other, otherName);
            // 521 is one more than the 520 the player holds, so both coin totals must stay
            // unchanged.
            offer("521");
            assertEquals("Không đủ xu hoặc vật phẩm để giao dịch.", closed());
            assertEquals(480, stub.GameServer.coins(otherName));
            assertEquals(520, stub.GameServer.coins(GameScreen.player.name));
        }
    }

    @Test
    void aFriendRequestAcceptedFromTheInboxTellsTheAskerAndItsGiftIsClaimed() throws Exception {
        ItemsTest.enter();
        QueuePanel.queue.clear();
        try (Peer asker = peer()) {
            askFriend(asker);
            // the request's dialog: accept (101/1)
            press(5);
            // Accepting tells the asker with 101/3, the player's name and the text.
            DataInputStream told = asker.until(101);
            assertEquals(3, told.readByte());
            assertEquals(GameScreen.player.name, told.readUTF());
            assertEquals("đã đồng ý kết bạn.", told.readUTF());

            // the gift (type 8): its panel, then confirm (63): it is in the bag
            waitFor(() -> QueuePanel.queue.size() == 1);
            // The gift arrives as a new inbox entry, and fire opens it.
            press(5);
            waitFor(() -> Game.currentScreen == ItemListPanel.getInstance());
            assertEquals("Bình máu", ItemListPanel.itemData.name);
            ItemsTest.paint();
            tap((Sprite2) field(ItemListPanel.class, ItemListPanel.getInstance(), "confirmButton"));
            waitFor(() -> Session.inventoryItems.size() == 2);
            assertEquals("Bình máu", ItemsTest.bag(1).name);
        }
    }
}
