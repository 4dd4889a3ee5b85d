package app.session;

import static org.junit.jupiter.api.Assertions.*;

import app.battle.effect.SkillEffect;
import app.item.Effects;
import app.item.Monster2;
import game.ui.panel.GameScreen;
import org.junit.jupiter.api.Test;
import stub.GameServer;

// The player's skills: a quick-slot key sends the skill, the server's hits play the skill's effect.
class SkillTest extends GameTestBase {
    /**
     * Returns the first SkillEffect among the active effects, or null when there is none.
     */
    static SkillEffect running() {
        for (Object o : Effects.active) {
            if (o instanceof SkillEffect) {
                return (SkillEffect) o;
            }
        }
        return null;
    }

    @Test
    void aSkillUseCreatesItsEffectWhichRunsToItsEndAndIsRemoved() {
        WorldWalkTest.enterTheMap("Kiemthuat");
        // a new character has his first skill in the first quick slot (the phone's key 1)
        Monster2 target = WorldMonstersTest.monsters().get(2);
        // A tap 10 px above the monster makes it the current target.
        tap(target.posX - GameScreen.panX, target.posY - 10 - GameScreen.panY);
        long full = target.hp;
        assertSame(target, Game.screen.currentTarget);
        // the player walks into reach and sends the skill
        int sent = GameServer.received.size();
        press(1);
        LoginTest.waitFor(() -> GameServer.received.lastIndexOf((byte) -52) >= sent);
        int x = GameScreen.player.posX, y = GameScreen.player.posY;
        // the monster stands level with him at his right when the hits come: the dash must still reach it and end
        target.posX = (short) (x + 17);
        target.posY = (short) (y + 5);
        LoginTest.waitFor(() -> running() != null);
        assertEquals(GameServer.monsterHp(target.id), target.hp);
        assertEquals(45, full - target.hp, "40 + 5 a level");

        // the player dashes through the monsters he hits and comes back to where he stood
        SkillEffect effect = running();
        LoginTest.waitFor(() -> GameScreen.player.posX != x || GameScreen.player.posY != y);
        // Waits until the effect is removed, then requires its done flag. Removal must come only
        // after it has finished.
        LoginTest.waitFor(() -> !Effects.active.contains(effect));
        assertTrue(effect.done);
        // Compared as one string, so a failure shows both coordinates.
        assertEquals(x + "," + y, GameScreen.player.posX + "," + GameScreen.player.posY);
        assertTrue(GameScreen.player.canBeTargeted());
    }
}
