package app.session;

import static app.session.LoginTest.fill;
import static app.session.LoginTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import app.chat.LoginMenu;
import app.item.Actor;
import app.item.Item;
import app.item.Session;
import app.net.PacketSender;
import core.Client;
import core.ObjectList;
import game.app.net.PacketHandler;
import game.ui.panel.CharCreateScreen;
import game.ui.panel.GameScreen;
import game.ui.panel.InventoryPanel;
import game.ui.panel.SlotInfo;
import java.awt.image.BufferedImage;
import game.ui.panel.CharacterMenu;
import java.io.DataInputStream;
import org.junit.jupiter.api.Test;

// The bag, the equipment and the shop against the stand-in: a new character has 500 coins and a staff in his bag.
class ItemsTest extends GameTestBase {
    /**
     * Pre-incremented, so the first account is dovat1 and every name in a run is new.
     */
    private static int accounts;
    private final InventoryPanel panel = InventoryPanel.getInstance();

    // a new account and character on the map, his bag from the server
    static void enter() {
        // Restores the packet handler in case an earlier test replaced it.
        Client.getInstance().setHandler(PacketHandler.getInstance());
        Game.closeDialog();
        Game.menu.hide();
        // The bag is cleared and the gold set to -1, so the wait below passes only once the server
        // has sent the new character's 500.
        Session.inventoryItems = new ObjectList();
        GameScreen.player.gold = -1;
        LoginMenu.getInstance().activate();
        tap(Game.centerX, titleRow(1));
        // Types the account name, moves down to the password, and submits with key 12.
        fill("dovat" + ++accounts);
        press(8);
        fill("matkhau");
        press(12);
        waitFor(() -> Game.currentScreen == CharCreateScreen.getInstance());
        fill("ThuongNhan" + accounts);
        press(5);
        waitFor(() -> Game.currentScreen == Game.screen && GameScreen.player.gold == 500);
        assertEquals("Gậy tre", bag(0).name);
    }

    static Item bag(int i) {
        return (Item) Session.inventoryItems.get(i);
    }

    // the screen as the window paints it
    static BufferedImage paint() {
        BufferedImage img = new BufferedImage(Game.screenWidth, Game.screenHeight, BufferedImage.TYPE_INT_RGB);
        Game.paint(new core.Graphics(img.createGraphics()));
        return img;
    }

    // the shop (id 39) from the menu strip (the left soft key), its tenth button: Kiếm gỗ 100, Áo vải 150, Nón lá 80, Bình máu 20
    private void openShop() {
        press(12);
        // A hundred idle frames let the menu strip open before the arrow keys move through it.
        for (int i = 0; i < 100; i++) {
            Game.update();
        }
        for (int i = 0; i < 10; i++) {
            press(6);
        }
        press(5);
        // The shop is ready once its four wares are listed.
        waitFor(() -> Game.currentScreen == panel && panel.cmdLists.size() == 4);
        assertEquals(0, panel.currentTab);
        paint();
    }

    // taps the grid's cell (the shop's wares or the bag's items); the button of that label; a tab of the strip
    private void tapCell(int cell) throws Exception {
        paint();
        app.item.ScrollController grid = (app.item.ScrollController) field("scrollBar");
        int size = (int) field("cellSize");
        // Five cells to a row, each tapped in its middle: cell 6 is column 1, row 1.
        tap(grid.viewX + cell % 5 * size + size / 2, grid.viewY + cell / 5 * size + size / 2);
    }

    private void tapButton(String label) throws Exception {
        paint();
        app.item.Sprite2 b = command(label);
        tap(b.x + 10, b.y + 10);
    }

    // the panel's command of the label
    static app.item.Sprite2 command(String label) {
        String seen = "";
        for (Object o : (ObjectList) field("buttons")) {
            app.item.Sprite2 b = (app.item.Sprite2) o;
            if (b != null && b.label.equals(label)) {
                return b;
            }
            // Collects every label seen, null entries included, so the failure names what the
            // panel did have.
            seen += b == null ? " null" : " " + b.label;
        }
        // fail always throws; the return only satisfies the compiler.
        return fail("no button " + label + ":" + seen);
    }

    private void tapTab(int tab) throws Exception {
        tabTapped(tab);
        assertEquals(tab, panel.currentTab);
    }

    // buys amount of the shop's cell through its "Mua nhiều" button, the amount dialog and its confirmation
    private void buySeveral(int cell, int amount) throws Exception {
        tapCell(cell);
        tapButton("Mua nhiều");
        fill(String.valueOf(amount));
        press(5);
        press(12);
    }

    @Test
    void anItemIsWornFromTheBagAndTakenOffOnTheEquipmentTab() throws Exception {
        enter();
        // the right soft key, "Hành trang", tapped where it is drawn
        tap(Game.screenWidth - 39, Game.screenHeight - 15);
        assertEquals(1, panel.currentTab);
        tapCell(0);
        paint();
        tapButton("Mặc");
        waitFor(() -> GameScreen.player.items[0] != null);
        assertEquals("Gậy tre", GameScreen.player.items[0].name);
        assertEquals(0, Session.inventoryItems.size());

        tapTab(2);
        // no slot chosen yet: its "Quay lại" takes nothing off and the game goes on
        tapButton("Quay lại");
        int[] x = (int[]) field("wearSlotX"), y = (int[]) field("wearSlotY");
        tap(x[0], y[0] + 5);
        // frames run between the taps, as in the window
        NpcChatTest.frames(10);
        tapButton("Quay lại");
        waitFor(() -> GameScreen.player.items[0] == null && Session.inventoryItems.size() == 1);
        assertEquals("Gậy tre", bag(0).name);
        panel.resetAll();
    }

    @Test
    void buyingOneAndThenTwoLowersTheCoinsAndFillsTheBag() throws Exception {
        enter();
        openShop();
        tapCell(1);
        // its button, then the confirmation's
        tapButton("Chọn");
        tapButton("Thực hiện");
        waitFor(() -> Session.inventoryItems.size() == 2);
        assertEquals("Áo vải", bag(1).name);
        // 500 - 150 for the Áo vải.
        assertEquals(350, GameScreen.player.gold);

        buySeveral(2, 2);
        waitFor(() -> Session.inventoryItems.size() == 4);
        assertEquals("Nón lá", bag(3).name);
        // 350 - 2 × 80 for two Nón lá.
        assertEquals(190, GameScreen.player.gold);
        panel.resetAll();
    }

    @Test
    void aBuyWithTooFewCoinsShowsTheServersRefusal() throws Exception {
        enter();
        openShop();
        // 6 × 100 = 600 is more than the 500 coins, so the server refuses, and the coins and bag
        // stay as they were.
        buySeveral(0, 6);
        waitFor(() -> Game.activeDialog == Game.activeFrame);
        assertEquals("Không đủ xu để mua.", LoginTest.shownMessage());
        assertEquals(500, GameScreen.player.gold);
        assertEquals(1, Session.inventoryItems.size());
        Game.closeDialog();
        panel.resetAll();
    }

    @Test
    void anItemSoldBackAtTheShopLeavesTheBagForHalfItsPrice() throws Exception {
        enter();
        openShop();
        tapTab(1);
        tapCell(0);
        // "Bán 1", then the confirmation's
        tapButton("Bán 1");
        assertTrue(((String) field("confirmText")).endsWith("giá 20 xu"), "the price the sale pays");
        tapButton("Đồng ý");
        waitFor(() -> Session.inventoryItems.size() == 0);
        // 500 + 20 from the sale.
        assertEquals(520, GameScreen.player.gold);
        panel.resetAll();
    }

    @Test
    void usingAPotionRaisesTheHpAndTakesOneFromTheStack() throws Exception {
        enter();
        openShop();
        buySeveral(3, 2);
        waitFor(() -> Session.inventoryItems.size() == 2);
        assertEquals("Bình máu", bag(1).name);
        tapTab(1);
        tapCell(1);
        // The hp is lowered so the potion has something to restore. With hp below full, "Dùng"
        // uses one at once instead of opening the amount dialog.
        GameScreen.player.hp = 40;
        tapButton("Dùng");
        waitFor(() -> bag(1).count == 1);
        assertEquals(GameScreen.player.maxHp, GameScreen.player.hp);
        panel.resetAll();
    }

    @Test
    void lookingAtAnotherPlayerOpensCharacterMenuWithHisNameAndWornItem() throws Exception {
        enter();
        try (Peer other = new Peer("nguoikhac" + accounts, "NguoiKhac" + accounts)) {
            // he wears the staff of his bag (its id is the bag's first item)
            DataInputStream bag = other.until(70);
            // Skips an int and a short; the next short is the first bag item's id.
            bag.readInt();
            bag.readShort();
            short staff = bag.readShort();
            // The other player puts the staff on through a packet 28, and the test waits for its
            // reply so he is seen wearing it.
            other.send(28, w -> {
                w.writeByte(1);
                w.writeShort(staff);
            });
            other.until(28);
            String name = "NguoiKhac" + accounts;
            waitFor(() -> WorldWalkTest.named(name) != null);
            // he is tapped twice: the player menu, its first item "Xem thông tin"
            Actor him = WorldWalkTest.named(name);
            tap(him.posX - GameScreen.panX, him.posY - 10 - GameScreen.panY);
            // The first tap selects him; the second opens the player menu.
            tap(him.posX - GameScreen.panX, him.posY - 10 - GameScreen.panY);
            NpcChatTest.frames(30);
            NpcChatTest.choose(0);
            waitFor(() -> Game.currentScreen == CharacterMenu.getInstance());
            assertEquals(name, CharacterMenu.focusChar.name);
            assertEquals("Gậy tre", CharacterMenu.focusChar.items[0].name);
            paint();
            // his staff's slot tapped, then the tab under the panel: the second page (past his 15 slots) is empty,
            // so the slot still under the cursor shows his stats, and a tap on the next slot shows nothing
            CharacterMenu menu = CharacterMenu.getInstance();
            int[] xs = (int[]) field(CharacterMenu.class, menu, "slotXs"), ys = (int[]) field(CharacterMenu.class, menu, "slotYs");
            int half = (int) field(CharacterMenu.class, menu, "rowHeight") / 2;
            tap(xs[0] - half + 5, ys[0] + 5);
            app.item.Sprite2 tab = (app.item.Sprite2) field(CharacterMenu.class, menu, "activeButton");
            tap(tab.x + 5, tab.y + 5);
            NpcChatTest.frames(2);
            assertEquals(15, field(CharacterMenu.class, menu, "pageOffset"));
            assertTrue((boolean) field(CharacterMenu.class, menu, "popupVisible"));
            tap(xs[1] - half + 5, ys[1] + 5);
            paint();
            // Clears the target so later taps don't act on a player who leaves when the peer
            // closes.
            Game.screen.currentTarget = null;
        }
    }

    @Test
    void thePetTabOpensOnThePlayersPetAndTakingOffItsCollarPutsItInTheBag() throws Exception {
        enter();
        // The pet's collar must be listed before the panel is opened.
        waitFor(() -> InventoryPanel.bagItems.size() == 1);
        press(13);
        tabTapped(5);
        assertEquals(12, panel.currentTab);
        assertEquals(60, ((app.item.PetController) field("petController")).getIDTem());
        assertEquals("Vòng cổ", ((Item) InventoryPanel.bagItems.get(0)).name);
        // the collar in the pet's grid, then its "Bỏ"
        tapInList("scrollBar");
        tapButton("Bỏ");
        waitFor(() -> InventoryPanel.bagItems.size() == 0 && Session.inventoryItems.size() == 2);
        assertEquals("Vòng cổ", bag(1).name);
        panel.resetAll();
    }

    @Test
    void usingSeveralOfAStackTakesThatManyFromIt() throws Exception {
        enter();
        openShop();
        buySeveral(3, 3);
        waitFor(() -> Session.inventoryItems.size() == 2 && bag(1).count == 3);
        tapTab(1);
        tapCell(1);
        // the hp is full: its "Dùng" opens the amount dialog
        tapButton("Dùng");
        fillForm("2");
        waitFor(() -> bag(1).count == 1);
        panel.resetAll();
    }

    @Test
    void anItemDroppedAfterTheWarningLeavesTheBag() throws Exception {
        enter();
        press(13);
        tapCell(0);
        tapButton("Vứt bỏ");
        // the warning's OK, tapped where it is drawn
        Game.update();
        paint();
        app.item.Sprite2 ok = Game.activeFrame.topButton;
        assertEquals("Có", ok.label);
        tap(ok.x + 10, ok.y + 10);
        waitFor(() -> Session.inventoryItems.size() == 0);
        panel.resetAll();
    }

    @Test
    void aPotionPutOnAHotKeyIsUsedByThatKeyOnTheGameScreen() throws Exception {
        enter();
        openShop();
        buySeveral(3, 2);
        waitFor(() -> Session.inventoryItems.size() == 2);
        tapTab(1);
        tapCell(1);
        // its "Gán phím" button, then the menu's first slot (the key 3)
        tapButton("Gán phím");
        NpcChatTest.frames(30);
        NpcChatTest.choose(0);
        // the right soft key hides the item's info, then closes
        press(13);
        press(13);
        assertSame(Game.screen, Game.currentScreen);
        GameScreen.player.hp = 40;
        press(3);
        waitFor(() -> bag(1).count == 1);
        assertEquals(GameScreen.player.maxHp, GameScreen.player.hp);
    }

    @Test
    void aStatPointRaisesTheStatAndLowersThePoints() throws Exception {
        enter();
        press(13);
        tapTab(2);
        // The points arrive from the server after the tab opens.
        waitFor(() -> Session.potentialPoints == 5);
        // the first stat (max hp), its "Mua" button
        int[][] stats = (int[][]) field("buttonPositions");
        tap(stats[0][0], stats[0][1]);
        tapButton("Mua");
        waitFor(() -> Session.potentialPoints == 4);
        assertEquals(110, GameScreen.player.maxHp);
        paint();
        panel.resetAll();
    }

    @Test
    void thePanelClosesByItsCornerAndByTheRightSoftKey() throws Exception {
        enter();
        press(13);
        assertSame(panel, Game.currentScreen);
        // The close box sits 21 px in from the box's right edge and 20 px above the header's
        // bottom. The tap lands 4 px inside it.
        int corner = (int) field("boxX") + (int) field("boxWidth") - 21, x = GameScreen.player.posX, y = GameScreen.player.posY;
        tap(corner + 4, (int) field("originY") + (int) field("headerHeight") - 20 + 4);
        assertSame(Game.screen, Game.currentScreen);
        // the tap that closed it does not walk the player there
        NpcChatTest.frames(30);
        assertEquals(x, GameScreen.player.posX);
        assertEquals(y, GameScreen.player.posY);
        press(13);
        tapCell(0);
        // the first key hides the item's info, the second closes
        press(13);
        press(13);
        assertSame(Game.screen, Game.currentScreen);
    }

    @Test
    void aSkillTappedIsLearnedByItsBuyButtonAndTheRefusalsShow() throws Exception {
        enter();
        press(13);
        tabTapped(3);
        // the second skill, then Right: the third (it needs level 3), its "Mua" and the confirmation's
        int[] x = (int[]) field("wearSlotX"), y = (int[]) field("wearSlotY");
        // Two cells below the second skill's slot position.
        tap(x[1] + 5, y[1] + 2 * (int) field("cellSize"));
        Game.update();
        press(6);
        tapButton("Mua");
        tapButton("Đồng ý");
        waitFor(() -> Game.activeFrame != null && Game.activeDialog == Game.activeFrame);
        assertEquals("Cần đạt cấp 3 để học.", LoginTest.shownMessage());
        Game.closeDialog();
        // Left: the second, learned twice with the two points; a third time is refused
        press(4);
        for (int level = 1; level <= 2; level++) {
            tapButton("Mua");
            tapButton("Đồng ý");
            // Copied so the lambda sees this round's level.
            int learned = level;
            waitFor(() -> Session.skillLevels[1] == learned);
        }
        assertEquals(0, Session.skillPoints);
        tapButton("Mua");
        assertEquals("Bạn không đủ điểm.", LoginTest.shownMessage());
        Game.closeDialog();
        panel.resetAll();
    }

    @Test
    void theMountTabTappedInTheTabStripShowsTheMountWhichEatsItsFood() throws Exception {
        enter();
        press(13);
        assertSame(panel, Game.currentScreen);
        tabTapped(4);
        assertEquals(4, panel.currentTab);
        waitFor(() -> InventoryPanel.extraItems.size() == 1 && GameScreen.player.mountSlots[0] != null);
        assertEquals(2, ((Item) InventoryPanel.extraItems.get(0)).count);
        // the food, then its button
        tapInList("scrollBar");
        tapButton("Bỏ");
        waitFor(() -> ((Item) InventoryPanel.extraItems.get(0)).count == 1);
        panel.resetAll();
    }

    // a tap on the tab strip's row, down the panel's left edge (3 the skills, 4 the mount, 5 the pet), painted as the
    // window paints
    static void tabTapped(int row) {
        paint();
        int cell = (int) field("cellSize");
        // Row centres run down from the header. For example, with 30 px cells, row 4 is tapped 10
        // + 120 + 15 = 145 px below the header's bottom.
        tap((int) field("originX") + 5, (int) field("originY") + (int) field("headerHeight") + 10 + row * cell + cell / 2);
        paint();
    }

    // a tap on the first cell of the panel's list
    private void tapInList(String list) throws Exception {
        paint();
        app.item.ScrollController view = (app.item.ScrollController) field(list);
        // 10 px in from the view's corner lands in its first cell.
        tap(view.viewX + 10, view.viewY + 10);
        Game.update();
    }

    private static Object field(String name) {
        return field(InventoryPanel.class, InventoryPanel.getInstance(), name);
    }
}
