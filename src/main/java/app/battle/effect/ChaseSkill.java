/*
 * Drives one basic attack by the owner on a target. Without auto-chase the owner enters the attack
 * state at once; with it, update steps the owner towards the target until it is within range, then
 * switches state. Either way the hit resolves only after the owner's action step reaches the
 * class's strike frame: spriteFor picks the sprite and sets attackReady, and a later update
 * applies it, either at once or, for sprite 2, as a queued timed effect. Owner state 3, a hidden
 * owner under auto-chase, or a null target ends the effect.
 */
package app.battle.effect;

public final class ChaseSkill extends app.item.Effect {
    private int dx;
    private int dy;
    private int angle;
    private int speed;
    private int stepX;
    private int stepY;
    private int attackType;
    private boolean attackReady;
    private boolean castDone;
    /**
     * Latched true once the target is in range, so later updates keep attacking even if the target
     * moves away; it starts true when auto-chase is off.
     */
    private boolean chasing;
    private app.item.Session owner;
    private int range;

    public ChaseSkill(app.item.Session attacker, app.item.Actor target) {
        posX = attacker.posX;
        posY = attacker.posY;
        owner = attacker;
        this.target = target;
        range = rangeOf(owner);
        speed = 15;

        owner.facing = app.chat.MathUtil.directionTo(owner, target);
        chasing = true;
        if (game.ui.panel.GameScreen.autoChase) {
            chasing = false;
        }

        // With auto-chase on and a target, puts the owner into state 6, the stepping state used by
        // update. This is skipped if the owner is already in 6 or in state 3, which ends the
        // effect.
        if (!(target == null || !game.ui.panel.GameScreen.autoChase || owner.state == 3 || owner.state == 6)) {
            owner.actionStep = 0;
            owner.state = 6;
        }

        if (!game.ui.panel.GameScreen.autoChase) {
            owner.actionStep = 0;
            owner.state = 7;
        }
    }

    // How far owner's attack reaches: archers shoot from afar
    public static int rangeOf(app.item.Session owner) {
        int range;
        if (owner.jobId == app.item.Session.KIND_RANGED) {
            range = 150;
        } else {
            range = 60;
        }
        return range;
    }

    // Effect sprite for the strike frame of a class's attack, or -1 if this step is not one.
    private static int spriteFor(int kind, int step) {
        // Each kind strikes on a single action step only. For example, a ranged owner at step 1
        // yields 2, which update treats as a queued cast rather than an instant hit.
        if (kind == app.item.Session.KIND_HITS_AT_13 && step == 13) {
            return 136;
        } else if (kind == app.item.Session.KIND_HITS_AT_3 && step == 3) {
            return 134;
        } else if (kind == app.item.Session.KIND_RANGED && step == 1) {
            return 2;
        } else if (kind == app.item.Session.KIND_HITS_AT_4 && step == 4) {
            return 135;
        } else {
            return kind == app.item.Session.KIND_HITS_AT_10 && step == 10 ? 59 : -1;
        }
    }

    @Override
    public final void update() {
        // State 3 ends the attack and drops the target before any hit is applied.
        if (owner.state == 3) {
            done = true;
            target = null;
            return;
        }

        if (game.ui.panel.GameScreen.autoChase && owner.hidden) {
            done = true;
            target = null;
            return;
        }

        if (target != null) {
            int strikeSprite;
            if (!game.ui.panel.GameScreen.autoChase) {
                // attackReady was set on an earlier update when the strike frame was reached, so
                // the hit lands one update after that frame.
                if (attackReady) {
                    if (attackType == 2) {
                        // The cast finishes once the owner's action reaches step 3. castDone
                        // ensures the timed effect is queued only once.
                        if (owner.actionStep == 3) {
                            game.ui.panel.GameScreen.showEffects(owner.getDir(), owner.jobId, owner);
                            done = true;
                        }

                        if (!castDone) {
                            if (damage == 0) {
                                missed = true;
                            }

                            game.ui.panel.GameScreen.queueTimedEffect(80, owner, target, owner.posX, owner.posY - 40, damage, (byte) 0, 80);
                            castDone = true;
                        }
                    } else {
                        game.ui.panel.GameScreen.showEffects(owner.getDir(), owner.jobId, owner);
                        target.setMove2Target(owner);
                        app.item.Effects.playAt(attackType, target.posX, target.posY - target.getHeight() / 2);
                        done = true;
                        // The last argument points the damage text away from the owner: -1 when
                        // the owner is right of the target, else 1.
                        applyDamage(damage, 0, target.posX, target.posY - target.getHeight() / 2, owner.posX > target.posX ? -1 : 1);
                        if (damage == 0) {
                            missed = true;
                        }

                        owner.chaseTarget = null;
                        // A target at zero or fewer hit points goes to the death handler;
                        // otherwise it reacts to the owner.
                        if (target.getHp() <= 0L) {
                            app.item.Combat.onDeath(target, owner.id);
                        } else {
                            target.onHit(owner);
                        }
                    }
                }

                strikeSprite = spriteFor(owner.jobId, owner.actionStep);
                if (strikeSprite != -1) {
                    attackType = strikeSprite;
                    attackReady = true;
                    return;
                }
            } else {
                // True when the target is in range (under 150 for ranged, 60 otherwise) or chasing
                // is already latched. Stepping is zeroed so the owner stands still while
                // attacking.
                if (app.chat.Geometry.distance(owner.posX, owner.posY, target.posX, target.posY) < range || chasing) {
                    chasing = true;
                    owner.targetX = owner.posX;
                    owner.targetY = owner.posY;
                    stepX = 0;
                    stepY = 0;
                    // Enters state 7 only once, resetting the action step so the strike frame is
                    // counted from zero.
                    if (owner.state != 7) {
                        owner.actionStep = 0;
                        owner.state = 7;
                        owner.targetX = target.posX;
                        owner.targetY = target.posY;
                    }

                    if (attackReady) {
                        target.setMove(true);
                        if (attackType == 2) {
                            if (owner.actionStep == 3) {
                                game.ui.panel.GameScreen.showEffects(owner.getDir(), owner.jobId, owner);
                                done = true;
                            }

                            if (!castDone) {
                                game.ui.panel.GameScreen.queueTimedEffect(80, owner, target, owner.posX, owner.posY - 40, damage, (byte) 0, 80);
                                castDone = true;
                            }
                        } else {
                            game.ui.panel.GameScreen.showEffects(owner.getDir(), owner.jobId, owner);
                            target.setMove2Target(owner);
                            target.onHit(owner);
                            app.item.Effects.playAt(attackType, target.posX, target.posY - target.getHeight() / 2);
                            done = true;
                            showDamage(damage, 0, target.posX, target.posY - 40);
                            owner.chaseTarget = null;
                            if (target.getHp() <= 0L) {
                                app.item.Combat.onDeath(target, owner.id);
                            }
                        }
                    }

                    strikeSprite = spriteFor(owner.jobId, owner.actionStep);
                    if (strikeSprite != -1) {
                        attackType = strikeSprite;
                        attackReady = true;
                    }
                }

                if (!chasing) {
                    // Walk the owner one step towards the target.
                    dx = target.posX - owner.posX;
                    dy = target.posY - owner.posY;
                    angle = app.chat.MathUtil.angleOf(dx, dy);
                    // cos and sin are scaled by 1024, so shifting right by 10 gives pixels: a
                    // cosine of 1024 gives 15 * 1024 >> 10 = 15 pixels.
                    stepX = speed * app.chat.MathUtil.cos(angle) >> 10;
                    stepY = speed * app.chat.MathUtil.sin(angle) >> 10;
                    owner.facing = app.chat.MathUtil.directionTo(owner, target);
                    owner.actionStep = 0;
                    owner.state = 6;
                    owner.targetX = target.posX;
                    owner.targetY = target.posY;
                    owner.posX = (short) (owner.posX + stepX);
                    owner.posY = (short) (owner.posY + stepY);
                    owner.move();
                    // Returning skips the attack logic until the target is within range.
                    return;
                }
            }
        } else {
            // With no target, auto-chase also cancels pending movement before the owner returns to
            // state 0.
            if (game.ui.panel.GameScreen.autoChase) {
                stepX = 0;
                stepY = 0;
                owner.targetX = owner.posX;
                owner.targetY = owner.posY;
            }

            owner.state = 0;
            done = true;
        }
    }
}
