package app.session;

import static org.junit.jupiter.api.Assertions.*;

import app.item.Item;
import app.item.Session;
import core.ObjectList;
import game.ui.panel.GameScreen;
import game.ui.panel.InventoryPanel;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

class InventoryPanelTest extends GameTestBase {
    private static int cursor() throws Exception {
        Field f = InventoryPanel.class.getDeclaredField("cursor");
        f.setAccessible(true);
        return f.getInt(null);
    }

    private static Item item() {
        Item item = new Item();
        item.setTypeItem((byte) 1);
        return item;
    }

    @Test
    void bagEquipmentAndShopTabsOpenAndTheArrowKeysMoveTheSelection() throws Exception {
        InventoryPanel panel = InventoryPanel.getInstance();
        for (int i = 0; i < 10; i++) {
            Session.inventoryItems.add(item());
        }
        for (int i = 0; i < 4; i++) {
            GameScreen.player.items[i] = item();
        }
        ObjectList shop = new ObjectList();
        for (int i = 0; i < 10; i++) {
            shop.add(item());
        }
        panel.setWindow(shop);
        panel.applyStateData(0, true, new byte[] {10});
        panel.openChild(Game.screen);
        assertSame(panel, Game.currentScreen);
        BufferedImage img = new BufferedImage(Game.screenWidth, Game.screenHeight, BufferedImage.TYPE_INT_RGB);
        for (int tab = 0; tab < 3; tab++) {
            panel.currentTab = tab;
            panel.setSelectTab("");
            Game.paint(new core.Graphics(img.createGraphics()));
            press(6);
            int first = cursor();
            press(6);
            assertEquals(first + 1, cursor(), "right moves to the next cell on tab " + tab);
            press(4);
            assertEquals(first, cursor(), "left moves back on tab " + tab);
            Game.paint(new core.Graphics(img.createGraphics()));
        }
        panel.resetAll();
    }

    // the bag from the right soft key: into the grid, the left key hides the item's info, the left soft key shows it again
    @Test
    void theLeftSoftKeyShowsTheSelectedItemsInfoInTheBag() throws Exception {
        ItemsTest.enter();
        BufferedImage img = new BufferedImage(Game.screenWidth, Game.screenHeight, BufferedImage.TYPE_INT_RGB);
        try {
            press(13);
            press(6);
            press(4);
            Game.paint(new core.Graphics(img.createGraphics()));
            assertEquals(0, img.getRGB(480, 240) & 0xFFFFFF, "the info pane is empty");
            press(12);
            Game.paint(new core.Graphics(img.createGraphics()));
            assertEquals(0x0A1D16, img.getRGB(480, 240) & 0xFFFFFF, "the info pane shows the staff");
        } finally {
            press(4);
            InventoryPanel.getInstance().resetAll();
        }
    }

    // down the bag's tab strip to the skills tab (3): fire runs the tab's middle command, the game goes on
    @Test
    void fireOnTheSkillsTabRunsItsMiddleCommand() {
        ItemsTest.enter();
        try {
            press(13);
            press(8);
            press(8);
            assertEquals(3, InventoryPanel.getInstance().currentTab);
            press(5);
            assertSame(InventoryPanel.getInstance(), Game.currentScreen);
        } finally {
            InventoryPanel.getInstance().resetAll();
        }
    }
}
