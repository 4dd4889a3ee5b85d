package app.session;

import static app.session.ItemsTest.bag;
import static app.session.ItemsTest.enter;
import static app.session.ItemsTest.paint;
import static app.session.LoginTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import app.item.Item;
import app.item.MenuEntry;
import app.item.Session;
import app.item.Strings;
import app.net.PacketSender;
import game.ui.panel.GameScreen;
import game.ui.panel.InventoryPanel;
import game.ui.panel.WearPreviewPanel;
import java.lang.reflect.Field;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import stub.Forge;
import stub.GameServer;

// The crafting views, the storage, the fashion try-on and the world chat against the stand-in (rules in stub.Forge).
class CraftingTest extends GameTestBase {
    private final InventoryPanel panel = InventoryPanel.getInstance();

    @AfterEach
    void close() {
        Game.closeDialog();
        if (Game.currentScreen == panel) {
            panel.resetAll();
        }
    }

    // the NPC's view (-30), the panel open on the tab
    private void open(int npc, int tab) {
        PacketSender.getInstance().sendDirection((short) npc, (byte) 0, (byte) 0);
        waitFor(() -> Game.currentScreen == panel && panel.currentTab == tab);
    }

    // the view's list item the view's event acts on
    private void pick(int index, int event) throws Exception {
        Field f = InventoryPanel.class.getDeclaredField("selectedIndex");
        f.setAccessible(true);
        f.setInt(panel, index);
        panel.onEvent(event, null);
    }

    private void give(int n, String name, int kind, int level) {
        for (int i = 0; i < n; i++) {
            Forge.give(GameScreen.player.name, n == 6 ? Forge.COLOURS[i] : name, kind, level);
        }
    }

    @Test
    void sixItemsCombineIntoOneWhoseLevelIsTheirSum() throws Exception {
        enter();
        give(5, "Đá luyện", 0, 1);
        open(Forge.COMBINE, 9);
        for (int i = 0; i < 6; i++) {
            pick(i, 29);
        }
        panel.onEvent(31, null);
        waitFor(() -> bag(0).level == 6);
        assertEquals(1, Session.inventoryItems.size());
        assertEquals(1, InventoryPanel.auxList.size());
        paint();
    }

    @Test
    void fiveItemsAreRefusedBeforeTheServer() throws Exception {
        enter();
        give(4, "Đá luyện", 0, 1);
        open(Forge.COMBINE, 9);
        for (int i = 0; i < 5; i++) {
            pick(i, 29);
        }
        int sent = GameServer.received.size();
        panel.onEvent(31, null);
        assertEquals(Strings.notEnoughItems, LoginTest.shownMessage());
        assertFalse(GameServer.received.subList(sent, GameServer.received.size()).contains((byte) 68));
    }

    @Test
    void aFuseSendsTheThreeItemsAndItsResultReachesThePanel() throws Exception {
        enter();
        Forge.give(GameScreen.player.name, "Kiếm bạc", 0, 5);
        Forge.give(GameScreen.player.name, "Kiếm vàng", 0, 10);
        Forge.give(GameScreen.player.name, "Đá dung hợp", 20, 1);
        open(Forge.FUSE, 10);
        for (int i = 1; i < 4; i++) {
            pick(i, 32);
        }
        panel.onEvent(33, null);
        waitFor(() -> InventoryPanel.statusText.equals("Dung hợp thành công: cấp 11"));
        waitFor(() -> InventoryPanel.auxList.size() == 2);
        assertEquals("Kiếm vàng", ((Item) InventoryPanel.auxList.get(1)).name);
        assertEquals(11, ((Item) InventoryPanel.auxList.get(1)).level);
        assertEquals(2, Session.inventoryItems.size());
        paint();
    }

    @Test
    void sixGemsOfSixColoursAreSocketedIntoThePickedItem() throws Exception {
        enter();
        give(6, null, Forge.GEM, 1);
        open(Forge.GEMS, 11);
        assertEquals(1, panel.activeTab);
        for (int i = 0; i < 7; i++) {
            pick(i, 35);
        }
        panel.onEvent(37, null);
        waitFor(() -> bag(0).level == 2);
        assertEquals(1, Session.inventoryItems.size());
        paint();
    }

    @Test
    void theUpgradeViewShowsTheServersSuccessRate() throws Exception {
        enter();
        InventoryPanel.statusText = "";
        open(40, 8);
        pick(0, 2);
        pick(0, 13);
        waitFor(() -> InventoryPanel.statusText.equals("100,0%"));
    }

    @Test
    void theStorageOpensWithItsItemsAndTheBag() throws Exception {
        enter();
        open(Forge.STORAGE, 0);
        Field tabs = InventoryPanel.class.getDeclaredField("tabNames");
        tabs.setAccessible(true);
        assertArrayEquals(new String[] {"Kho", "Hành trang"}, (String[]) tabs.get(null));
        assertEquals("Áo bông", ((Item) panel.cmdLists.get(0)).name);
        paint();
        panel.currentTab = 1;
        panel.setSelectTab("");
        paint();
        assertEquals("Gậy tre", bag(0).name);
    }

    @Test
    void theRankingsTabListsTheRichestCharacters() {
        enter();
        open(Forge.RANKS, 0);
        for (int i = 0; i < 7; i++) {
            press(8);
        }
        assertEquals(7, panel.currentTab);
        paint();
        assertEquals("T.đại gia", InventoryPanel.blankLabels[0]);
        boolean listed = false;
        for (Object entry : InventoryPanel.itemLists[0]) {
            listed |= ((MenuEntry) entry).title.equals(GameScreen.player.name + ": 500 xu");
        }
        assertTrue(listed);
    }

    @Test
    void theFashionTryOnShowsTheNextItemOnThePlayerAndBuysIt() {
        enter();
        PacketSender.getInstance().sendDirection((short) Forge.FASHION, (byte) 0, (byte) 0);
        waitFor(() -> Game.currentScreen == WearPreviewPanel.getInstance());
        press(6);
        assertArrayEquals(new short[] {112}, GameScreen.player.wearingItems);
        paint();
        press(5);
        waitFor(() -> Session.inventoryItems.size() == 2);
        assertEquals("Nón rơm", bag(1).name);
        assertEquals(440, GameScreen.player.gold);
    }

    @Test
    void theWorldChannelsMessageIsSentOnceConfirmed() {
        enter();
        int sent = GameServer.received.size();
        Game.inputDialog.textField.setText("Xin chào cả server");
        panel.onEvent(11, null);
        press(12);
        waitFor(() -> GameServer.received.subList(sent, GameServer.received.size()).contains((byte) 71));
    }
}
