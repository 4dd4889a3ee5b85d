package app.session;

import static app.session.LoginTest.fill;
import static app.session.LoginTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import app.chat.LoginMenu;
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
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

// The bag, the equipment and the shop against the stand-in: a new character has 500 coins and a staff in his bag.
class ItemsTest extends GameTestBase {
    private static int accounts;
    private final InventoryPanel panel = InventoryPanel.getInstance();

    // a new account and character on the map, his bag from the server
    static void enter() {
        Client.getInstance().setHandler(PacketHandler.getInstance());
        Game.closeDialog();
        Session.inventoryItems = new ObjectList();
        GameScreen.player.gold = -1;
        LoginMenu.getInstance().activate();
        tap(Game.centerX, Game.centerY + 2);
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

    static void select(int cell) throws Exception {
        Field f = InventoryPanel.class.getDeclaredField("cursor");
        f.setAccessible(true);
        f.setInt(null, cell);
    }

    static void paint() {
        BufferedImage img = new BufferedImage(Game.screenWidth, Game.screenHeight, BufferedImage.TYPE_INT_RGB);
        Game.paint(new core.Graphics(img.createGraphics()));
    }

    // the shop (id 39) from the menu strip (the left soft key), its tenth button: Kiếm gỗ 100, Áo vải 150, Nón lá 80, Bình máu 20
    private void openShop() {
        press(12);
        for (int i = 0; i < 100; i++) {
            Game.update();
        }
        for (int i = 0; i < 10; i++) {
            press(6);
        }
        press(5);
        waitFor(() -> Game.currentScreen == panel && panel.cmdLists.size() == 4);
        assertEquals(0, panel.currentTab);
        paint();
    }

    // buys amount of the shop's cell through the amount dialog and its confirmation
    private void buySeveral(int cell, int amount) throws Exception {
        select(cell);
        panel.onEvent(72, null);
        fill(String.valueOf(amount));
        press(5);
        press(12);
    }

    @Test
    void theBagComesFromTheServerAndEquipAndUnequipMoveTheItem() throws Exception {
        enter();
        InventoryPanel.needsReset = true;
        panel.openChild(Game.screen);
        assertEquals(1, panel.currentTab);
        select(0);
        paint();
        panel.onEvent(108, null);
        waitFor(() -> GameScreen.player.items[0] != null);
        assertEquals("Gậy tre", GameScreen.player.items[0].name);
        assertEquals(0, Session.inventoryItems.size());

        panel.currentTab = 2;
        panel.setSelectTab("");
        select(0);
        paint();
        panel.onEvent(50, null);
        waitFor(() -> GameScreen.player.items[0] == null && Session.inventoryItems.size() == 1);
        assertEquals("Gậy tre", bag(0).name);
        panel.resetAll();
    }

    @Test
    void buyingOneAndThenTwoLowersTheCoinsAndFillsTheBag() throws Exception {
        enter();
        openShop();
        select(1);
        panel.onEvent(5, null);
        press(12);
        waitFor(() -> Session.inventoryItems.size() == 2);
        assertEquals("Áo vải", bag(1).name);
        assertEquals(350, GameScreen.player.gold);

        buySeveral(2, 2);
        waitFor(() -> Session.inventoryItems.size() == 4);
        assertEquals("Nón lá", bag(3).name);
        assertEquals(190, GameScreen.player.gold);
        panel.resetAll();
    }

    @Test
    void aBuyWithTooFewCoinsShowsTheServersRefusal() throws Exception {
        enter();
        openShop();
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
        panel.currentTab = 1;
        panel.setSelectTab("");
        select(0);
        paint();
        panel.onEvent(102, null);
        panel.onEvent(102, null);
        waitFor(() -> Session.inventoryItems.size() == 0);
        assertEquals(520, GameScreen.player.gold);
        panel.resetAll();
    }

    @Test
    void usingAPotionRaisesTheHpAndTakesItFromTheBag() throws Exception {
        enter();
        openShop();
        select(3);
        panel.onEvent(5, null);
        press(12);
        waitFor(() -> Session.inventoryItems.size() == 2);
        assertEquals("Bình máu", bag(1).name);
        panel.currentTab = 1;
        panel.setSelectTab("");
        GameScreen.player.hp = 40;
        select(1);
        panel.onEvent(-3, bag(1));
        waitFor(() -> Session.inventoryItems.size() == 1);
        assertEquals(GameScreen.player.maxHp, GameScreen.player.hp);
        assertEquals("Gậy tre", bag(0).name);
        panel.resetAll();
    }

    @Test
    void lookingAtAnotherPlayerOpensCharacterMenuWithHisNameAndWornItem() throws Exception {
        enter();
        try (Peer other = new Peer("nguoikhac" + accounts, "NguoiKhac" + accounts)) {
            // he wears the staff of his bag (its id is the bag's first item)
            DataInputStream bag = other.until(70);
            bag.readInt();
            bag.readShort();
            short staff = bag.readShort();
            other.send(28, w -> {
                w.writeByte(1);
                w.writeShort(staff);
            });
            other.until(28);
            String name = "NguoiKhac" + accounts;
            waitFor(() -> WorldWalkTest.named(name) != null);
            Game.screen.currentTarget = WorldWalkTest.named(name);
            panel.onEvent(110, null);
            waitFor(() -> Game.currentScreen == CharacterMenu.getInstance());
            assertEquals(name, CharacterMenu.focusChar.name);
            assertEquals("Gậy tre", CharacterMenu.focusChar.items[0].name);
            paint();
            Game.screen.currentTarget = null;
        }
    }

    @Test
    void thePetTabOpensOnThePlayersPetAndTakingOffItsCollarPutsItInTheBag() throws Exception {
        InventoryPanel.bagItems = new ObjectList();
        enter();
        waitFor(() -> InventoryPanel.bagItems.size() == 1);
        openShop();
        // down the tab strip past the mount's: the pet's
        tabsDown(4);
        assertEquals(12, panel.currentTab);
        assertEquals(60, ((app.item.PetController) field("petController")).getIDTem());
        assertEquals("Vòng cổ", ((Item) InventoryPanel.bagItems.get(0)).name);
        paint();
        select(0);
        panel.onEvent(39, null);
        waitFor(() -> InventoryPanel.bagItems.size() == 0 && Session.inventoryItems.size() == 2);
        assertEquals("Vòng cổ", bag(1).name);
        panel.resetAll();
    }

    // the shop's bag tab
    private void bagTab() {
        panel.currentTab = 1;
        panel.setSelectTab("");
    }

    @Test
    void usingSeveralOfAStackTakesThatManyFromIt() throws Exception {
        enter();
        openShop();
        buySeveral(3, 3);
        waitFor(() -> Session.inventoryItems.size() == 2 && bag(1).count == 3);
        bagTab();
        select(1);
        // the hp is full: the amount dialog
        panel.onEvent(-3, bag(1));
        fill("2");
        press(5);
        waitFor(() -> bag(1).count == 1);
        panel.resetAll();
    }

    @Test
    void anItemDroppedAfterTheWarningLeavesTheBag() throws Exception {
        enter();
        openShop();
        bagTab();
        select(0);
        SlotInfo staff = new SlotInfo();
        staff.image = bag(0);
        panel.onEvent(92, staff);
        press(12);
        waitFor(() -> Session.inventoryItems.size() == 0);
        panel.resetAll();
    }

    @Test
    void aPotionPutOnAHotKeyIsUsedByThatKeyOnTheGameScreen() throws Exception {
        enter();
        openShop();
        buySeveral(3, 2);
        waitFor(() -> Session.inventoryItems.size() == 2);
        bagTab();
        select(1);
        // its "Gán phím" button, then the menu's first slot (the key 3)
        panel.onEvent(40, null);
        for (int i = 0; i < 30; i++) {
            Game.update();
        }
        press(5);
        waitFor(() -> !Game.menu.active);
        panel.resetAll();
        assertSame(Game.screen, Game.currentScreen);
        GameScreen.player.hp = 40;
        press(3);
        waitFor(() -> bag(1).count == 1);
        assertEquals(GameScreen.player.maxHp, GameScreen.player.hp);
    }

    // from the shop's bag tab down the tab strip: 1 the equipment, 2 the skills
    private void tabsDown(int n) {
        bagTab();
        for (int i = 0; i < n; i++) {
            press(8);
        }
    }

    @Test
    void aStatPointRaisesTheStatAndLowersThePoints() throws Exception {
        enter();
        openShop();
        tabsDown(1);
        assertEquals(2, panel.currentTab);
        waitFor(() -> Session.potentialPoints == 5);
        // the first stat (max hp), its "Mua" button
        select(0);
        panel.onEvent(19, null);
        waitFor(() -> Session.potentialPoints == 4);
        assertEquals(110, GameScreen.player.maxHp);
        paint();
        panel.resetAll();
    }

    // the skills tab's skill at cell, its "Mua" button and the confirmation's
    private void learn(int cell) throws Exception {
        select(cell);
        panel.onEvent(334, null);
        panel.onEvent(334, null);
    }

    @Test
    void learningSkillsSpendsTheSkillPointsAndWithoutOneIsRefused() throws Exception {
        enter();
        openShop();
        tabsDown(2);
        paint();
        learn(1);
        waitFor(() -> Session.skillLevels[1] == 1);
        assertEquals(1, Session.skillPoints);
        learn(1);
        waitFor(() -> Session.skillLevels[1] == 2);
        assertEquals(0, Session.skillPoints);
        panel.onEvent(334, null);
        assertEquals("Bạn không đủ điểm.", LoginTest.shownMessage());
        Game.closeDialog();
        panel.resetAll();
    }

    @Test
    void theServerRefusesASkillAboveThePlayersLevel() throws Exception {
        enter();
        openShop();
        tabsDown(2);
        learn(2);
        waitFor(() -> Game.activeFrame != null && Game.activeDialog == Game.activeFrame);
        assertEquals("Cần đạt cấp 3 để học.", LoginTest.shownMessage());
        assertEquals(0, Session.skillLevels[2]);
        assertEquals(2, Session.skillPoints);
        Game.closeDialog();
        panel.resetAll();
    }

    @Test
    void acceptingAQuestMakesItTaken() throws Exception {
        enter();
        openShop();
        // the quest view's opening (nothing in the program sets needsInit)
        InventoryPanel.needsReset = false;
        InventoryPanel.needsInit = true;
        panel.openChild(Game.screen);
        InventoryPanel.needsInit = false;
        paint();
        app.item.MenuEntry wolves = (app.item.MenuEntry) InventoryPanel.itemLists[0].get(0);
        assertEquals("Diệt sói", wolves.title);
        // its button, then the menu's "Thêm"
        panel.onEvent(15, null);
        for (int i = 0; i < 30; i++) {
            Game.update();
        }
        press(5);
        waitFor(() -> ((app.item.MenuEntry) InventoryPanel.itemLists[0].get(0)).type == 1);
        panel.resetAll();
    }

    @Test
    void theMountTabTappedInTheTabStripShowsTheMountWhichEatsAndTakesOffItsGear() throws Exception {
        enter();
        // the bag, from the game screen's right soft key
        press(13);
        assertSame(panel, Game.currentScreen);
        Game.touchMode = true;
        try {
            int cell = (int) field("cellSize");
            tap((int) field("originX") + 5, (int) field("originY") + (int) field("headerHeight") + 10 + 4 * cell + cell / 2);
            assertEquals(4, panel.currentTab);
            waitFor(() -> InventoryPanel.extraItems.size() == 1 && GameScreen.player.mountSlots[0] != null);
            Item grass = (Item) InventoryPanel.extraItems.get(0);
            assertEquals(2, grass.count);
            paint();
            // the food's button, then the saddle's "Tháo"
            select(6);
            panel.onEvent(61, null);
            waitFor(() -> ((Item) InventoryPanel.extraItems.get(0)).count == 1);
            select(0);
            panel.onEvent(60, null);
            waitFor(() -> GameScreen.player.mountSlots[0] == null && Session.inventoryItems.size() == 2);
            assertEquals("Yên ngựa", bag(1).name);
        } finally {
            panel.resetAll();
        }
    }

    private Object field(String name) throws Exception {
        Field f = InventoryPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(panel);
    }
}
