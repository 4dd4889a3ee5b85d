package app.session;

import static app.session.ItemsTest.bag;
import static app.session.ItemsTest.enter;
import static app.session.ItemsTest.paint;
import static app.session.LoginTest.waitFor;
import static app.session.NpcChatTest.choose;
import static org.junit.jupiter.api.Assertions.*;

import app.item.MenuEntry;
import app.item.Session;
import app.item.Sprite2;
import app.item.Strings;
import game.ui.panel.GameScreen;
import game.ui.panel.InventoryPanel;
import game.ui.panel.WearPreviewPanel;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// The forge's views, the storage, the fashion try-on and the rankings, each reached from its NPC's menu against the
// stand-in (rules in stub.Forge, stub.GameServer and stub.Npc) and used once, by taps and keys.
class CraftingTest extends GameTestBase {
    private final InventoryPanel panel = InventoryPanel.getInstance();

    @AfterEach
    void close() {
        Game.closeDialog();
        // The panel is a shared singleton, so it is reset only when it is still showing, and the
        // next test starts from a clean panel.
        if (Game.currentScreen == panel) {
            // a tap on the list's empty foot ends the press a command standing over the list's scroll area left open
            hold(200, 270);
            panel.resetAll();
        }
    }

    // a press held a few frames at the place, as a finger does
    static void hold(int x, int y) {
        // Eight frames pass between press and release, so the press counts as held. A tap runs
        // only one frame.
        Game.pointerPress(x, y);
        for (int i = 0; i < 8; i++) {
            Game.update();
        }
        Game.pointerRelease(x, y);
        Game.update();
    }

    // the chief's gift of the row (his menu's third row, then the list: down to the row, fire)
    static void gift(int row) throws Exception {
        choose("Trưởng làng", 2);
        waitFor(() -> Game.popupMenu.active);
        // Makes row + 1 presses of key 8; gift(3) presses down four times.
        for (int i = 0; i <= row; i++) {
            press(8);
        }
        press(5);
        // Waits for the gift's message frame, then closes it so the next step starts with no
        // dialog.
        waitFor(() -> Game.activeFrame != null && Game.activeDialog == Game.activeFrame);
        Game.closeDialog();
    }

    // the smith's view of the row, open on its tab
    private void open(int row, int tab) throws Exception {
        choose("Thợ rèn", row);
        waitFor(() -> Game.currentScreen == panel && panel.currentTab == tab);
        paint();
    }

    // a tap on the view's list cell (five a row of 28 px cells from x 178; the upgrade's list stands 10 px higher);
    // the info box beside the list is painted
    private void cell(int i) {
        // Column i % 5, row i / 5, aimed at the cell's middle (178 + 14 = 192). For example, i = 6
        // taps at (220, 228), or at (220, 218) on tab 8.
        hold(192 + i % 5 * 28, (panel.currentTab == 8 ? 190 : 200) + i / 5 * 28);
        // The mask drops the alpha byte, so only the colour is compared.
        assertEquals(0x0A1D16, paint().getRGB(480, 240) & 0xFFFFFF, "the info box");
    }

    // a tap on the panel's command of the label
    private void button(String label) throws Exception {
        Sprite2 b = ItemsTest.command(label);
        // its label is painted: a light pixel in its place
        BufferedImage img = paint();
        boolean lit = false;
        for (int x = b.x; x < b.x + b.width; x++) {
            for (int y = b.y; y < b.y + b.height; y++) {
                // Only the low byte, the blue channel, is tested: one pixel above 0xC0 counts as
                // lit.
                lit |= (img.getRGB(x, y) & 0xFF) > 0xC0;
            }
        }
        assertTrue(lit, label + " is painted");
        // The press lands in the middle of the command.
        hold(b.x + b.width / 2, b.y + b.height / 2);
        paint();
    }

    @Test
    void anUpgradeWithAStoneRaisesTheItemsLevel() throws Exception {
        enter();
        gift(3);
        open(1, 8);
        cell(0);
        cell(1);
        // The status uses a decimal comma.
        waitFor(() -> InventoryPanel.statusText.equals("100,0%"));
        button(Strings.textConfirm);
        waitFor(() -> bag(0).level == 2);
        assertEquals("Cường hóa thành công: cấp 2", InventoryPanel.statusText);
        // 500 - 450: the upgrade took 50 coins.
        assertEquals(450, GameScreen.player.gold);
        assertEquals(5, Session.inventoryItems.size());
    }

    @Test
    void sixItemsCombineIntoOneWhoseLevelIsTheirSum() throws Exception {
        enter();
        gift(3);
        open(2, 9);
        for (int i = 0; i < 6; i++) {
            cell(i);
            button(Strings.addLabel);
        }
        button(Strings.textEnhance);
        // Six items of level 1 sum to level 6, and the bag keeps only the result.
        waitFor(() -> bag(0).level == 6);
        assertEquals(1, Session.inventoryItems.size());
    }

    @Test
    void aFuseRaisesTheHigherItem() throws Exception {
        enter();
        gift(4);
        open(3, 10);
        cell(1);
        // its info: Kiếm bạc needs level 5, unmet at level 1 however many coins the player has
        game.ui.panel.MenuLine need = null;
        for (Object o : (core.ObjectList) field(InventoryPanel.class, panel, "entries")) {
            // Keeps the last line that starts with the level-5 need. If there is none, need stays
            // null and the next line throws.
            need = ((game.ui.panel.MenuLine) o).lines[0].startsWith(Strings.levelLabel + ": 5") ? (game.ui.panel.MenuLine) o : need;
        }
        // 6 is the colour index expected for a need the player doesn't meet.
        assertEquals(6, need.colorIndex);
        button(Strings.addLabel);
        cell(2);
        button(Strings.addLabel);
        button(Strings.textFuse);
        waitFor(() -> InventoryPanel.statusText.equals("Dung hợp thành công: cấp 11"));
        assertEquals(2, Session.inventoryItems.size());
        assertEquals(11, bag(1).level);
    }

    @Test
    void sixGemsOfSixColoursAreSocketedIntoThePickedItem() throws Exception {
        enter();
        gift(2);
        open(5, 11);
        // Seven cells: the picked item and then the six gems.
        for (int i = 0; i < 7; i++) {
            cell(i);
            button(Strings.addLabel);
        }
        button(Strings.textConfirm);
        waitFor(() -> bag(0).level == 2);
        assertEquals(1, Session.inventoryItems.size());
    }

    @Test
    void theStorageShowsItsItems() throws Exception {
        enter();
        choose("Trưởng làng", 3);
        waitFor(() -> Game.currentScreen == panel);
        paint();
        assertEquals("Áo bông", ((app.item.Item) panel.cmdLists.get(0)).name);
        assertEquals("Kho", field(InventoryPanel.class, panel, "title"), "the heading");
    }

    @Test
    void theFashionTryOnShowsTheNextItemOnThePlayerAndBuysIt() throws Exception {
        enter();
        choose("Trưởng làng", 4);
        waitFor(() -> Game.currentScreen == WearPreviewPanel.getInstance());
        press(6);
        // Key 6 puts item 112 on the player only as a preview; nothing is bought yet.
        assertArrayEquals(new short[] {112}, GameScreen.player.wearingItems);
        paint();
        // "Mặc thử", tapped under the panel
        Sprite2 wear = (Sprite2) field(WearPreviewPanel.class, WearPreviewPanel.getInstance(), "wearButton");
        tap(wear.x + 10, wear.y + 10);
        waitFor(() -> Session.inventoryItems.size() == 2);
        assertEquals("Nón rơm", bag(1).name);
        // 500 - 440: the purchase took 60 coins.
        assertEquals(440, GameScreen.player.gold);
    }

    @Test
    void theRankingsTabListsTheRichestCharacters() throws Exception {
        enter();
        choose("Trưởng làng", 5);
        waitFor(() -> Game.currentScreen == panel);
        paint();
        // it opens on the rankings' tab (Top), headed by its name
        assertEquals(7, panel.currentTab);
        assertEquals("Top", field(InventoryPanel.class, panel, "title"), "the heading");
        assertEquals("T.đại gia", InventoryPanel.blankLabels[0]);
        boolean listed = false;
        for (Object entry : InventoryPanel.itemLists[0]) {
            listed |= ((MenuEntry) entry).title.equals(GameScreen.player.name + ": 500 xu");
        }
        assertTrue(listed);
    }
}
