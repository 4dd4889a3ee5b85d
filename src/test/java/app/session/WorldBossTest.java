package app.session;

import static org.junit.jupiter.api.Assertions.*;

import app.battle.effect.BeamEffect;
import app.chat.Geometry;
import app.item.Effects;
import app.item.Guard;
import app.item.PetController;
import game.ui.panel.GameScreen;
import org.junit.jupiter.api.Test;

// The server's boss uses its skills on the player near it; the pet the server gives follows its master.
class WorldBossTest extends GameTestBase {
    @Test
    void theBossUsesItsSkillsOnThePlayerNearItAndTheirEffectsRun() {
        WorldWalkTest.enterTheMap("Dungsi");
        LoginTest.waitFor(() -> Game.world.find(1100) instanceof Guard);
        Guard guard = (Guard) Game.world.find(1100);
        assertEquals("Thạch vệ", guard.name);
        assertEquals(2000, guard.hp);
        long hp = GameScreen.player.hp;

        // walk near it: it casts on the player, the frames of its skill play, then the skill's effect
        tap(guard.posX - 80 - GameScreen.panX, guard.posY - GameScreen.panY);
        LoginTest.waitFor(() -> guard.state == 3);
        assertTrue(guard.targetList.contains(GameScreen.player));
        assertEquals(10, guard.flyDamage[guard.targetList.indexOf(GameScreen.player)]);
        assertTrue(GameScreen.player.hp < hp, "the server's damage");
        // skill 16: lightning strikes the player, runs to its end and is removed
        LoginTest.waitFor(() -> Effects.active.stream().anyMatch(e -> e instanceof BeamEffect));
        LoginTest.waitFor(() -> Effects.active.stream().noneMatch(e -> e instanceof BeamEffect));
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
        LoginTest.waitFor(() -> GameScreen.player.state == 0);
        LoginTest.waitFor(() -> Geometry.distance(pet, GameScreen.player) <= 64);
        assertTrue(pet.posX - x >= 90, "it came east with him");
    }
}
