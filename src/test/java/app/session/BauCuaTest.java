/*
 * Each test enters the game, opens the NPC's menu through choose, then drives the screen by key
 * presses and waits on its state. The first test seats the player and places two 20-coin bets. It
 * then recomputes the expected coins from the rolled dice. The second answers the card flip's
 * count dialog and checks the coins, the bag and the HUD timer.
 */
package app.session;

import static app.session.LoginTest.fill;
import static app.session.LoginTest.shownMessage;
import static app.session.LoginTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import app.game.baucua.model.PlayerInfo;
import app.game.baucua.ui.BauCuaScreen;
import app.item.Session;
import app.item.TimedMessage;
import game.ui.panel.GameScreen;
import org.junit.jupiter.api.Test;
import stub.BauCuaRoom;
import stub.GameServer;

// The mini-games NPC (36) against the stand-in: its Bau Cua table and its card flip (rules atop stub.BauCuaRoom).
class BauCuaTest extends GameTestBase {
    // the NPC's menu (a tap on him); the choice at index
    private static void choose(int index) {
        NpcChatTest.choose("Chủ sòng", index);
    }

    @Test
    void aRoundWithTwoBetsSettlesTheCoinsByTheDice() {
        ItemsTest.enter();
        // Set before the NPC is chosen, so the table that choose(0) opens uses these timings.
        BauCuaRoom.times = new int[] {0, 3000, 300, 2000};
        choose(0);
        waitFor(() -> Game.currentScreen instanceof BauCuaScreen);
        BauCuaScreen table = (BauCuaScreen) Game.currentScreen;
        waitFor(() -> table.room.phase == 1 && table.seats[0] != null);
        // no bet before a seat
        press(5);
        // A bet key pressed without a seat only yields this message.
        waitFor(() -> table.message.equals("Hãy ngồi vào bàn trước."));
        press(12);
        waitFor(() -> table.mySeat() >= 0);
        // the stake, then 20 on Bầu and 20 on Tôm
        press(12);
        // Fills the stake dialog that the second press of 12 opened.
        fill("20");
        press(5);
        waitFor(() -> table.message.equals("Mức cược: 20 xu."));
        press(5);
        // Each press of 6 moves the bet cursor one face, so two presses go from Bầu (face 0) to
        // Tôm (face 2).
        press(6);
        press(6);
        press(5);
        waitFor(() -> table.bets.size() == 2);
        waitFor(() -> table.room.phase == 3);
        ItemsTest.paint();
        long coins = 500;
        // A face wins 20 for each die showing it (dice hold face + 1) and loses 20 if none does.
        // For example, dice 1, 1, 4 give Bầu +40 and Tôm -20, so 500 becomes 520.
        for (int face : new int[] {0, 2}) {
            int k = 0;
            for (int d : table.room.dice) {
                k += d == face + 1 ? 1 : 0;
            }
            coins += k > 0 ? 20 * k : -20;
        }
        // get() throws if the player's name is missing from the room, which fails the test.
        PlayerInfo me = table.room.players.stream().filter(p -> p.name.equals(GameScreen.player.name)).findFirst().get();
        assertEquals(coins, me.score);
        assertEquals(coins, GameServer.coins(GameScreen.player.name));
        // Key 13 leaves the table and returns to the main screen.
        press(13);
        assertSame(Game.screen, Game.currentScreen);
    }

    @Test
    void theCardFlipSendsTheCountShowsTheAnswerAndItsTimerGoesWhenItRunsOut() throws Exception {
        ItemsTest.enter();
        choose(2);
        assertSame(Game.inputDialog, Game.activeDialog);
        fillForm("3");
        // Both conditions are needed: the answer frame on top and the flip's single HUD timer.
        waitFor(() -> Game.activeDialog == Game.activeFrame && GameScreen.hudTimers.size() == 1);
        String answer = shownMessage();
        assertTrue(answer.startsWith("Lật 3 lá: "), answer);
        // each Bầu won a Bình máu into the bag, and the first shows its tooltip
        int gourds = answer.split("Bầu", -1).length - 1;
        assertEquals(500 - 30, GameServer.coins(GameScreen.player.name));
        waitFor(() -> Session.inventoryItems.size() == 1 + gourds);
        assertEquals(gourds > 0, Game.screen.tooltip != null);
        press(5);
        assertEquals("Lật hình", ((TimedMessage) GameScreen.hudTimers.get(0)).text);
        ItemsTest.paint();
        waitFor(() -> GameScreen.hudTimers.size() == 0);
    }
}
