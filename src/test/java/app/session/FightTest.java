package app.session;

import static org.junit.jupiter.api.Assertions.*;

import app.item.Monster2;
import game.ui.panel.GameScreen;
import org.junit.jupiter.api.Test;
import stub.GameServer;

// Fighting the map's monsters: the server computes the damage, the client shows what it says.
class FightTest extends GameTestBase {
    @Test
    void anAttackLowersTheMonstersHpByWhatTheServerSaysAndKillsItAtZero() {
        WorldWalkTest.enterTheMap("Kiemkhach");
        Monster2 target = WorldMonstersTest.monsters().get(2);
        // a tap on it selects it; fire attacks
        tap(target.posX - GameScreen.panX, target.posY - 10 - GameScreen.panY);
        assertSame(target, Game.screen.currentTarget);
        long full = target.hp;
        press(5);
        LoginTest.waitFor(() -> target.hp < full);
        assertEquals(GameServer.monsterHp(target.id), target.hp);
        assertEquals(25, full - target.hp, "20 + 5 a level");

        while (target.hp > 0) {
            long hp = target.hp;
            press(5);
            LoginTest.waitFor(() -> target.hp < hp);
        }
        assertEquals(0, GameServer.monsterHp(target.id));
        assertEquals(5, target.state, "the death routine: knocked away from the player who killed it");
        assertNull(Game.screen.currentTarget);
        press(5);
        assertEquals(0, target.hp);

        // the server brings it back
        LoginTest.waitFor(() -> target.isActive() && target.hp == full);
        assertEquals(full, GameServer.monsterHp(target.id));
    }
}
