package app.session;

import static org.junit.jupiter.api.Assertions.*;

import app.battle.effect.BeamEffect;
import app.chat.Geometry;
import app.battle.effect.DelayedHit;
import app.battle.effect.ShotSpawner;
import app.battle.effect.SummonEffect;
import app.battle.effect.TargetSeeker;
import app.item.Boss;
import app.item.BossSkill;
import app.item.Effects;
import app.item.Monster2;
import app.item.Monster3;
import app.item.Totem;
import app.item.Guard;
import app.item.PetController;
import game.ui.panel.GameScreen;
import org.junit.jupiter.api.Test;

// The server's boss uses its skills on the player near it; the pet the server gives follows its master.
class WorldBossTest extends GameTestBase {
    @Test
    void theBossUsesItsSkillsOnThePlayerNearItAndTheirEffectsRun() {
        WorldWalkTest.enterTheMap("Dungsi");
        // The guard arrives from the server some time after the map is entered.
        LoginTest.waitFor(() -> Game.world.find(1100) instanceof Guard);
        Guard guard = (Guard) Game.world.find(1100);
        assertEquals("Thạch vệ", guard.name);
        assertEquals(2000, guard.hp);
        long hp = GameScreen.player.hp;

        // walk near it: it casts on the player, the frames of its skill play, then the skill's effect
        tap(guard.posX - 80 - GameScreen.panX, guard.posY - GameScreen.panY);
        LoginTest.waitFor(() -> guard.state == 3);
        assertTrue(guard.targetList.contains(GameScreen.player));
        // flyDamage is indexed like targetList.
        assertEquals(10, guard.flyDamage[guard.targetList.indexOf(GameScreen.player)]);
        assertTrue(GameScreen.player.hp < hp, "the server's damage");
        // skill 16: lightning strikes the player, runs to its end and is removed
        LoginTest.waitFor(() -> Effects.active.stream().anyMatch(e -> e instanceof BeamEffect));
        LoginTest.waitFor(() -> Effects.active.stream().noneMatch(e -> e instanceof BeamEffect));

        // each boss class the server sends (61's class byte 0 to 3) is that class here and runs one of its skills,
        // whose effect is added and later removed; a fresh character (all his hp) walks near each
        Object[][] bosses = {{1101, BossSkill.class, ShotSpawner.class}, {1102, Monster3.class, SummonEffect.class},
            {1100, Guard.class, BeamEffect.class}, {1103, Totem.class, DelayedHit.class}};
        for (Object[] row : bosses) {
            // Each boss has its own map: its id minus 1100 picks the letter, so 1103 enters
            // "Dungsid".
            WorldWalkTest.enterTheMap("Dungsi" + (char) ('a' + (int) row[0] - 1100));
            Boss boss = (Boss) Game.world.find((int) row[0]);
            assertSame(row[1], boss.getClass());
            tap(boss.posX - 80 - GameScreen.panX, boss.posY - GameScreen.panY);
            // Monster3's effects end in the frame they start: its fired flag says one went in
            LoginTest.waitFor(() -> boss.fired || Effects.active.stream().anyMatch(((Class<?>) row[2])::isInstance));
            LoginTest.waitFor(() -> Effects.active.stream().noneMatch(((Class<?>) row[2])::isInstance));
            if (boss instanceof BossSkill) {
                // its next skill (9) leaps beside him, level with it, strikes and ends; once played, the skill holds
                // the last frame of its last row (7, the alternate's 3)
                LoginTest.waitFor(() -> Effects.active.stream().anyMatch(e -> e instanceof TargetSeeker));
                LoginTest.waitFor(() -> Effects.active.stream().noneMatch(e -> e instanceof TargetSeeker));
                LoginTest.waitFor(() -> boss.state == 3 && boss.getIDSkillBoss() == 9);
                NpcChatTest.frames(30);
                assertEquals(boss.variant == 1 ? 3 : 7, boss.frame);
            }
        }
    }

    @Test
    void thePetTheServerGivesFollowsItsMaster() {
        WorldWalkTest.enterTheMap("Chunuoi");
        // his pet's id is his plus 2000
        LoginTest.waitFor(() -> Game.world.find(GameScreen.player.id + 2000) instanceof PetController);
        PetController pet = (PetController) Game.world.find(GameScreen.player.id + 2000);
        assertEquals(12, pet.kind);
        int x = pet.posX;

        // ten tiles east: the pet follows him and wanders about him, within about its range (48)
        for (int i = 0; i < 10; i++) {
            press(6);
        }
        // The distance is checked only once his walk has ended (state 0).
        LoginTest.waitFor(() -> GameScreen.player.state == 0);
        // 64 allows some slack over the pet's range of 48 while it wanders.
        LoginTest.waitFor(() -> Geometry.distance(pet, GameScreen.player) <= 64);
        assertTrue(pet.posX - x >= 90, "it came east with him");

        // he attacks a monster: the server orders his pet to attack it too (64), and its hit lowers the monster's hp
        Monster2 target = WorldMonstersTest.monsters().stream().filter(m -> m.hp == m.maxHp).findFirst().get();
        tap(target.posX - GameScreen.panX, target.posY - 10 - GameScreen.panY);
        // Read after the tap and before the attack (5).
        long full = target.hp;
        press(5);
        LoginTest.waitFor(() -> pet.state == 2);
        assertEquals(full - 25 - 10, target.hp, "his 25, then his pet's 10");
    }
}
