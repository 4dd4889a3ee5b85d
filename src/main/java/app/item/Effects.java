package app.item;

import app.battle.effect.EffectAnimation;
import core.Graphics;
import core.ObjectList;

public final class Effects extends ObjectList {
    public static Effects playerSprites = new Effects();
    public static Effects enemySprites = new Effects();

    public final void updateAll() {
        Effect effect;
        for (int i = size() - 1; i >= 0; i--) {
            if ((effect = (Effect) get(i)) != null) {
                effect.update();
                if (effect.removed)
                    remove(i);
            }
        }
    }

    public final void renderAll(Graphics graphics) {
        Effect effect;
        for (int i = 0; i < size(); i++) {
            if ((effect = (Effect) get(i)) != null) {
                if (effect.active) {
                    if (game.ui.panel.GameScreen.isVisible(effect)) {
                        effect.render(graphics);
                    }
                } else {
                    effect.render(graphics);
                }
            }
        }
    }

    public static void addEffect(int hp, int x, int y) {
        EffectAnimation anim = new EffectAnimation(hp, x, y, 0);
        enemySprites.add(anim);
    }

    public static void addPlayerEffect(int cgThisX, int cgThisY, int cgMapX) {
        Skill2 skill = new Skill2(cgThisX, cgThisY, cgMapX, cgThisX);
        playerSprites.add(skill);
    }

    public static void addEnemyEffect(int cgThisX, int cgThisY, int cgMapX) {
        Skill2 skill = new Skill2(cgThisX, cgThisY, cgMapX, cgThisX);
        enemySprites.add(skill);
    }

    public static void addTimedEffect(int id, int x, int y, int duration) {
        Skill2 skill = new Skill2(394, x, y, 394, duration);
        enemySprites.add(skill);
    }

    public static void addCharEffect(int id, int x, int y, Session target) {
        Skill2 skill = new Skill2(55, x, y, 55);
        skill.setMychar(target);
        enemySprites.add(skill);
    }

    public static void addPlayerUnit(Effect effect) {
        enemySprites.add(effect);
    }

    public static void addEnemyUnit(Effect effect) {
        playerSprites.add(effect);
    }

    public static void addFoeEffect(int hp, int x, int y) {
        EffectAnimation anim = new EffectAnimation(hp, x, y, 0);
        playerSprites.add(anim);
    }
}
