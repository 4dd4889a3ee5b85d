/*
 * Keeps two global effect lists, queued and active, that the game ticks and paints each frame.
 * updateAll runs each effect's update and drops the effect once its done flag is set. renderAll
 * then draws the remaining effects in list order. The static add methods either build animations
 * or take ready-made effects, and append them to one list or the other.
 */
package app.item;

import core.Graphics;
import core.ObjectList;

public final class Effects extends ObjectList {
    // the running effects: queued ones are drawn behind the actors, active ones in front
    public static Effects queued = new Effects();
    public static Effects active = new Effects();

    public final void updateAll() {
        Effect effect;
        // Walks from the end so that removing index i cannot shift an unvisited element into slot
        // i and skip it.
        for (int i = size() - 1; i >= 0; i--) {
            if ((effect = (Effect) get(i)) != null) {
                effect.update();
                // The done flag comes from Actor; a finished effect is removed right after its
                // last update, before it is drawn again.
                if (effect.done)
                    remove(i);
            }
        }
    }

    public final void renderAll(Graphics graphics) {
        Effect effect;
        for (int i = 0; i < size(); i++) {
            if ((effect = (Effect) get(i)) != null) {
                // Effects whose own active flag is set are culled against the visible screen; the
                // rest are drawn unconditionally.
                if (effect.active) {
                    if (game.ui.panel.GameScreen.isVisible(effect)) {
                        effect.draw(graphics);
                    }
                } else {
                    effect.draw(graphics);
                }
            }
        }
    }

    public static void addEffect(int id, int x, int y) {
        // This Effects is the battle package's class of the same name, built with the position
        // first and the id third.
        app.battle.effect.Effects anim = new app.battle.effect.Effects(x, y, id, 0);
        active.add(anim);
    }

    public static void addPlayerEffect(int id, int x, int y) {
        Animation2 skill = new Animation2(id, x, y, id);
        queued.add(skill);
    }

    public static void playAt(int id, int x, int y) {
        Animation2 skill = new Animation2(id, x, y, id);
        active.add(skill);
    }

    public static void addTimedEffect(int id, int x, int y, int duration) {
        Animation2 skill = new Animation2(394, x, y, 394, duration);
        active.add(skill);
    }

    public static void addCharEffect(int id, int x, int y, Session target) {
        Animation2 skill = new Animation2(55, x, y, 55);
        skill.setTarget(target);
        active.add(skill);
    }

    /**
     * Ready-made effects go straight to the active list here; addEnemyUnit sends them to queued
     * instead.
     */
    public static void addPlayerUnit(Effect effect) {
        active.add(effect);
    }

    public static void addEnemyUnit(Effect effect) {
        queued.add(effect);
    }

    public static void addFoeEffect(int id, int x, int y) {
        app.battle.effect.Effects anim = new app.battle.effect.Effects(x, y, id, 0);
        queued.add(anim);
    }
}
