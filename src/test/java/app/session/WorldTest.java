package app.session;

import static org.junit.jupiter.api.Assertions.*;

import app.chat.MathUtil;
import app.item.Actor;
import app.item.Combat;
import app.item.Effects;
import app.item.Monster2;
import app.item.MonsterTemplate;
import game.ui.panel.GameScreen;
import org.junit.jupiter.api.Test;

class WorldTest extends GameTestBase {
    private static Monster2 wolf() {
        MonsterTemplate template = new MonsterTemplate();
        template.name = "Sói";
        MonsterTemplate.templates.put("5", template);
        Monster2 wolf = new Monster2(5);
        wolf.lifeTime = 5000;
        wolf.posX = 200;
        wolf.posY = 100;
        return wolf;
    }

    @Test
    void aHitBelowZeroRunsTheDeathRoutineWithTheKillersId() {
        GameScreen.player.id = 9;
        GameScreen.player.posX = 150;
        GameScreen.player.posY = 100;
        Monster2 wolf = wolf();
        wolf.subtractHp(150);
        assertTrue(wolf.getHp() < 0);
        Combat.onDeath(wolf, 9);
        assertEquals(0, wolf.getHp());
        assertEquals(5, wolf.state, "knocked away from the player who killed it");

        Monster2 other = wolf();
        other.subtractHp(150);
        Combat.onDeath(other, 12345);
        assertEquals(8, other.state, "no killer with that id: it dies where it stands");
    }

    @Test
    void directionFromOnePointToAnother() {
        Actor from = new Actor();
        Actor to = new Actor();
        from.posX = 100;
        from.posY = 100;
        int[][] cases = {{150, 110, 3}, {40, 90, 2}, {105, 20, 1}, {95, 180, 0}};
        for (int[] c : cases) {
            to.posX = (short) c[0];
            to.posY = (short) c[1];
            assertEquals(c[2], MathUtil.directionTo(from, to), "towards " + c[0] + "," + c[1]);
        }
    }

    @Test
    void anEffectRunsItsFramesAndIsRemovedWhenDone() {
        Effects.active.clear();
        // effect 399 is a test sheet of four 8x8 frames
        app.battle.effect.Effects.spawn(100, 100, 399);
        assertEquals(1, Effects.active.size());
        for (int frame = 1; frame < 4; frame++) {
            Game.screen.update();
            assertEquals(1, Effects.active.size(), "still playing after frame " + frame);
        }
        Game.screen.update();
        assertEquals(0, Effects.active.size());
    }
}
