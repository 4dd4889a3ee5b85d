package app.session;

import static org.junit.jupiter.api.Assertions.*;

import app.chat.Geometry;
import app.item.Player;
import app.item.Monster2;
import game.ui.panel.GameScreen;
import org.junit.jupiter.api.Test;
import stub.GameServer;

// Fighting the map's monsters: the server computes the damage, the client shows what it says.
class FightTest extends GameTestBase {
    @Test
    void anAttackLowersTheMonstersHpByWhatTheServerSaysAndKillsItAtZero() {
        WorldWalkTest.enterTheMap("Kiemkhach");
        // one of the lower row, out of reach however it wanders: a tap on it selects it; fire attacks
        Monster2 target = WorldMonstersTest.monsters().stream().filter(m -> m.spawnY >= GameScreen.player.posY + 150).findFirst().get();
        // World position minus the pan gives the screen point, tapped 10 px above the monster's
        // position.
        tap(target.posX - GameScreen.panX, target.posY - 10 - GameScreen.panY);
        assertSame(target, Game.screen.currentTarget);
        long full = target.hp;
        int sent = GameServer.received.size();
        press(5);
        // out of reach: he walks to it first, and attacks from where he tells the server he stands
        assertEquals(1, GameScreen.player.state);
        // No byte 29 was recorded after this press: the press started the walk, not the attack.
        assertTrue(GameServer.received.lastIndexOf((byte) 29) < sent);
        LoginTest.waitFor(() -> target.hp < full);
        assertEquals(GameScreen.player.posX + "," + GameScreen.player.posY, GameServer.where("Kiemkhach"));
        assertEquals(GameServer.monsterHp(target.id), target.hp);
        // At level 1, 20 + 5 = 25.
        assertEquals(25, full - target.hp, "20 + 5 a level");

        while (target.hp > 0) {
            // A fresh local each round, because the lambda needs an effectively final value.
            long hp = target.hp;
            press(5);
            LoginTest.waitFor(() -> target.hp < hp);
        }
        assertEquals(0, GameServer.monsterHp(target.id));
        assertEquals(5, target.state, "the death routine: knocked away from the player who killed it");
        assertNull(Game.screen.currentTarget);
        press(5);
        // Once the monster is dead and the target cleared, another press leaves its hp at 0.
        assertEquals(0, target.hp);

        // the server brings it back
        LoginTest.waitFor(() -> target.isActive() && target.hp == full);
        assertEquals(full, GameServer.monsterHp(target.id));
    }

    @Test
    void aMonsterNearThePlayerAttacksHimTillHeDiesAndTheServerBringsHimBack() {
        WorldWalkTest.enterTheMap("Moiran");
        Player player = GameScreen.player;
        int startX = player.posX, startY = player.posY;
        Monster2 wolf = WorldMonstersTest.monsters().stream().filter(m -> m.spawnX == startX).findFirst().get();
        // he walks down next to where it lives
        while (player.destY < wolf.spawnY - 40) {
            press(8);
        }
        long full = player.hp;
        LoginTest.waitFor(() -> player.hp < full);
        // Integer division comes first: a full hp of 100 leaves 100 / 4 * 3 = 75.
        assertEquals(full / 4 * 3, player.hp, "a bite takes a quarter");
        assertSame(player, wolf.target);
        LoginTest.waitFor(() -> Geometry.distance(wolf, player) <= 24);

        for (long hp = player.hp; hp > 0; hp = player.hp) {
            // The same capture as above: each wait needs its own final copy of the hp.
            long left = hp;
            LoginTest.waitFor(() -> player.hp < left);
        }
        assertEquals(3, player.state, "dead");
        int x = player.posX;
        press(6);
        press(6);
        assertEquals(x, player.posX, "the dead do not walk");

        // back where he started, with all his hp
        LoginTest.waitFor(() -> player.hp == full);
        assertTrue(player.canAct());
        assertEquals(startX + "," + startY, player.posX + "," + player.posY);
    }
}
