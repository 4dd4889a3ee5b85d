/*
 * Plays one monster attack, either by handing it off to other effects at once or by animating it
 * itself until done is set. The constructor that takes a target list switches on the attack type:
 * most types spawn RingBlast, ShotSpawner, TargetSeeker, ProjectileSkill or SummonEffect objects,
 * or show damage numbers, and finish immediately. Type 14 stays alive: layoutBursts and fillBurst
 * fill bursts with falling projectiles, update moves them and refills the list for ten ticks, then
 * shows the damage. The single-target constructor builds one projectile that either homes on the
 * target (state 0) or follows a straight path precomputed by setspeed (state 2). Both draw and
 * update switch first on type and then on state.
 */
package app.effects;

import app.battle.effect.Effects;
import app.battle.effect.Explosion;
import app.battle.effect.ProjectileSkill;
import app.battle.effect.RingBlast;
import app.battle.effect.ShotSpawner;
import app.battle.effect.SummonEffect;
import app.battle.effect.TargetSeeker;
import app.chat.Geometry;
import app.chat.MathUtil;
import app.chat.RandomUtil;
import app.item.Actor;
import app.item.BossSkill;
import app.item.Effect;
import app.item.Monster2;
import app.item.Projectile;
import app.session.Game;
import game.ui.panel.GameScreen;
import core.Graphics;
import core.ObjectList;

public final class AttackEffect extends Effect {
    /**
     * Attack type codes for the list constructor's switch; types 12 and 15 appear there only as
     * literals.
     */
    private static final int ATTACK_TYPE_RING_BLAST = 7;
    private static final int ATTACK_TYPE_EXPLOSIVE = 6;
    private static final int ATTACK_TYPE_TARGET_SEEKER = 9;
    private static final int ATTACK_TYPE_SUMMON_MONSTER = 11;
    private static final int ATTACK_TYPE_SHOT_SPAWNER = 8;
    private static final int ATTACK_TYPE_SUMMON_MONSTER2 = 13;
    private static final int ATTACK_TYPE_DAMAGE_MULTI = 10;
    private static final int ATTACK_TYPE_BOMB = 14;

    private static final int ATTACK_DAMAGE_ONLY = 0;
    private static final int ATTACK_STAT_BONUS = 5;


    /**
     * Selects the per-state branch in draw and update: 0 and 1 home on the target, 2 walks the
     * pathXs/pathYs array and 3 draws a sprite over each burst that shrinks away; -1 matches none
     * of them.
     */
    private byte state;
    private byte type;
    private byte speed;
    private byte frame;
    private byte dirFrame;
    private int transform;

    private short targetX;
    private short targetY;
    private short deltaX;
    private short deltaY;
    private short heading;
    private short pathIndex;

    private int hitDamage;
    private int spriteId;
    /**
     * Straight-line points from the start to the target, built by setspeed and indexed by
     * pathIndex in state 2.
     */
    private int[] pathXs;
    private int[] pathYs;
    /**
     * Damage per target, read with the same index as targets when the bomb attack finishes.
     */
    private int[] damageValues;
    private ObjectList targets;
    private Actor target;
    private Actor owner;
    /**
     * Bomb projectiles: kind 0 is still falling and kind 1 has landed and is removed two ticks
     * later.
     */
    private ObjectList bursts;

    private Actor anchor;

    private int anchorX, anchorY;
    private int burstBaseY;

    /**
     * Path length per flight tick that fillBurst uses; layoutBursts re-randomises it for every
     * burst.
     */
    private int stepDivisor;
    private int burstIndex;
    private int pauseTicks;

    /**
     * damageArray is read with the same index as list, so it needs at least as many entries as
     * list has.
     */
    public AttackEffect(int type, Monster2 attacker, ObjectList list, int[] damageArray) {
        bursts = new ObjectList();
        targets = new ObjectList();
        this.type = (byte) type;
        owner = attacker;
        // The caller's list is kept by reference, so the bomb branch in update reads the list as
        // it is at that time.
        targets = list;
        switch (type) {
            case ATTACK_DAMAGE_ONLY:
                Actor targetActor;
                // Null entries are skipped, but i still advances so that damageArray stays aligned
                // with targets.
                for (int i = 0; i < targets.size(); i++) {
                    if ((targetActor = (Actor) targets.get(i)) != null) {
                        // Effect 30 is spawned at mid-body height, and the damage text goes 35
                        // pixels above the actor's position.
                        Effects.spawn(targetActor.posX, targetActor.posY - targetActor.getHeight() / 2, 30);
                        Game.screen.addMessage("-" + damageArray[i], 2, targetActor.posX, targetActor.posY - 35, -1, -2);
                    }
                }
                done = true;
                break;
            case ATTACK_STAT_BONUS:
                Actor hitTarget;
                for (int i = 0; i < targets.size(); i++) {
                    if ((hitTarget = (Actor) targets.get(i)) != null) {
                        GameScreen.enqueueBeam(hitTarget, 1);
                        Game.screen.addMessage("-" + damageArray[i], 2, hitTarget.posX, hitTarget.posY - 35, -1, -2);
                        Effects.spawn(hitTarget.posX, hitTarget.posY - hitTarget.getHeight() / 2, 30);
                        Effects.spawn(hitTarget.posX, hitTarget.posY, 55);
                    }
                }
                done = true;
                // return and break end the constructor the same way here, because no code follows
                // the switch.
                return;
            case ATTACK_TYPE_EXPLOSIVE:
                for (int i = 0; i < targets.size(); i++) {
                    // hitTarget is the local declared under ATTACK_STAT_BONUS; a switch body is
                    // one scope, and the variable is assigned here before it is read.
                    if ((hitTarget = (Actor) targets.get(i)) != null) {
                        // Three link effects per target each carry a third of the damage: one from
                        // the attacker's position and two from offsets of a random 32 to 60 pixels
                        // on each axis.
                        GameScreen.queueLinkEffect(17, attacker, hitTarget, attacker.posX, attacker.posY, damageArray[i] / 3, 157);
                        for (int j = 0; j < 2; j++) {
                            GameScreen.queueLinkEffect(17, attacker, hitTarget, attacker.posX + RandomUtil.between(32, 60), attacker.posY + RandomUtil.between(32, 60), damageArray[i] / 3, 157);
                        }
                    }
                }
                done = true;
                return;
            case ATTACK_TYPE_RING_BLAST:
                for (int i = 0; i < targets.size(); i++) {
                    Actor ringTarget = (Actor) targets.get(i);
                    // The fifth RingBlast argument grows by 5 for each target: 0, 5, 10 and so on.
                    app.item.Effects.active.add(new RingBlast(attacker.posX, attacker.posY, ringTarget.posX, ringTarget.posY, i * 5, damageArray[i]));
                }
                done = true;
                break;
            case ATTACK_TYPE_SHOT_SPAWNER:
                ShotSpawner shotSpawner = new ShotSpawner();
                shotSpawner.type = 119;
                shotSpawner.damages = damageArray;
                shotSpawner.targets = targets;
                // The attacker must be a BossSkill at runtime, or this cast throws
                // ClassCastException; the same holds for the TargetSeeker branch.
                shotSpawner.monster = (BossSkill) attacker;
                app.item.Effects.active.add(shotSpawner);
                done = true;
                break;
            case ATTACK_TYPE_TARGET_SEEKER:
                app.item.Effects.active.add(new TargetSeeker(targets, (BossSkill) attacker, damageArray));
                done = true;
                break;
            case ATTACK_TYPE_DAMAGE_MULTI:
                for (int i = 0; i < targets.size(); i++) {
                    Actor target = (Actor) targets.get(i);
                    // Each projectile starts at the top of the attacker (posY minus its height),
                    // and its last argument is two thirds of the target's height.
                    ProjectileSkill skill = new ProjectileSkill(attacker.posX, (short) (attacker.posY - attacker.getHeight()),
                            target, (byte) 96, (byte) 45, (byte) -2, (byte) 30, (target.getHeight() << 1) / 3);
                    skill.damage = damageArray[i];
                    skill.spriteId = 221;
                    skill.setOwner(attacker);
                    app.item.Effects.active.add(skill);
                }
                done = true;
                break;
            case ATTACK_TYPE_SUMMON_MONSTER:
                for (int i = 0; i < targets.size(); i++) {
                    Actor summonTarget = (Actor) targets.get(i);
                    Effect summonEffect = new SummonEffect(summonTarget, 235);
                    summonEffect.damage = damageArray[i];
                    summonEffect.setOwner(attacker);
                    app.item.Effects.active.add(summonEffect);
                }
                done = true;
                break;
            // Type 12 finishes at once and shows nothing.
            case 12:
                done = true;
                break;
            case ATTACK_TYPE_SUMMON_MONSTER2:
                for (int i = 0; i < targets.size(); i++) {
                    Actor summonTarget = (Actor) targets.get(i);
                    Effect summonEffect = new SummonEffect(summonTarget, 4);
                    summonEffect.damage = damageArray[i];
                    summonEffect.setOwner(attacker);
                    app.item.Effects.active.add(summonEffect);
                }
                done = true;
                break;
            case ATTACK_TYPE_BOMB:
                // State -1 keeps the state switches in draw and update idle, so only the bomb
                // branch of the type switch runs.
                state = -1;
                damageValues = damageArray;
                // The first list entry is the anchor; fillBurst uses its centre as the aim point
                // stored on each projectile.
                anchor = (Actor) list.get(0);
                if (anchor != null) {
                    anchorX = anchor.posX;
                    anchorY = anchor.posY;
                }
                // Bursts start a random 10 to 20 pixels above GameScreen.panY.
                burstBaseY = GameScreen.panY - RandomUtil.between(10, 20);
                stepDivisor = 18;
                duration = 20;
                pauseTicks = 11;
                // The first wave is laid out here; tick is then reset to 0 so that update counts
                // ten spawning ticks from zero.
                layoutBursts();
                tick = 0;
                duration = 10;
                break;
            case 15:
                // Type 15 sets state -1 but not done, so it stays alive and shows nothing.
                state = -1;
                break;
            default:
                break;
        }
    }

    // Spawns a few bursts above each target, each heading down toward it.
    private void layoutBursts() {
        Actor player;
        // Clears the old bursts only when tick is -1; otherwise new bursts are added to the ones
        // still in flight.
        if (tick == -1) {
            bursts.clear();
        }
        for (int i = 0; i < targets.size(); i++) {
            if ((player = (Actor) targets.get(i)) != null && player != null) {
                // Adds a random 1 to 4 bursts for each non-null target on every call.
                int count = RandomUtil.between(1, 4);
                for (int j = 0; j < count; j++) {
                    stepDivisor = RandomUtil.between(14, 18);
                    Projectile projBurst = new Projectile();
                    // The start lies left of the target (70 pixels, less a random 0 to 14), and
                    // the horizontal distance adds up to 29 more, so bursts fall down and to the
                    // right.
                    projBurst.posX = player.posX - 70 + RandomUtil.nextInt(15);
                    projBurst.posY = burstBaseY;
                    int dx = (player.posX - projBurst.posX) + RandomUtil.nextInt(30);
                    int dy = ((player.posY - projBurst.posY) + 8) + RandomUtil.nextInt(10);
                    // Raising stepDivisor to dy/8 cuts the number of ticks; for example, dy 200
                    // with divisor 16 gives 12, which is over 8, so the divisor becomes 25.
                    if (dy / stepDivisor > 8) {
                        stepDivisor = dy / 8;
                    }
                    // A scratch Projectile gets the step values; only speedX, speedY and lifetime
                    // are copied onto the burst.
                    Projectile projSteps = fillBurst(dx, dy, new Projectile());
                    projBurst.speedX = projSteps.speedX;
                    projBurst.speedY = projSteps.speedY;
                    projBurst.lifetime = projSteps.lifetime;
                    projBurst.frameCount = 0;
                    bursts.add(projBurst);
                }
            }
        }
    }

    // Splits the path into steps of roughly stepDivisor length each.
    private Projectile fillBurst(int dx, int dy, Projectile projBurst) {
        // Zero components are replaced with 1 so that the path always has some length.
        if (dy == 0) {
            dy = 1;
        }
        if (dx == 0) {
            dx = 1;
        }
        int h = Geometry.hypot(dx, dy);
        // The flight takes hypot divided by stepDivisor ticks, at least 1. For example, dx 60, dy
        // 160 and divisor 16 give a length of about 170, so 10 ticks of 6 by 16 pixels.
        int ticks = h / stepDivisor;
        if (ticks == 0) {
            ticks = 1;
        }
        // Integer division drops the remainder, so the burst can stop a few pixels short of dx,
        // dy.
        int tickX = dx / ticks;
        int tickY = dy / ticks;
        if (MathUtil.abs(tickX) > MathUtil.abs(dx)) {
            tickX = dx;
        }
        if (MathUtil.abs(tickY) > MathUtil.abs(dy)) {
            tickY = dy;
        }
        // The anchor is re-read on every call, so the aim point follows it to its mid-body height.
        if (anchor != null) {
            anchorX = anchor.posX;
            anchorY = anchor.posY - anchor.getHeight() / 2;
        }
        projBurst.speedX = tickX;
        projBurst.speedY = tickY;
        projBurst.targetX = anchorX;
        projBurst.targetY = anchorY;
        projBurst.lifetime = ticks;
        return projBurst;
    }

    /**
     * Single-target projectile from the attacker toward target that deals damage on arrival;
     * variant 2 with a real spriteId uses the precomputed path, and everything else homes.
     */
    public AttackEffect(int variant, int spriteId, Monster2 attacker, Actor target, int damage) {
        this.bursts = new ObjectList();
        this.targets = new ObjectList();
        this.owner = attacker;
        this.target = target;
        this.hitDamage = damage;
        this.posX = attacker.posX;
        this.posY = attacker.posY;
        this.targetX = target.posX;
        if (variant == 2) {
            this.state = 2;
        }
        if (variant == 3) {
            this.state = 0;
        }
        // The first aim point is 40 pixels above the target's position; homing in update later
        // aims at 20 above.
        this.targetY = (short) (target.posY - 40);
        this.spriteId = spriteId;
        // A spriteId of -1 forces homing mode, in which update plays a trail effect instead of a
        // sprite.
        if (this.spriteId == -1) {
            this.state = 0;
        }
        if (this.state == 2) {
            this.speed = 20;
            this.setspeed(this.speed);
        }
    }

    public final void setspeed(int spd) {
        // The path is built from the current position to targetX, targetY and replaces any earlier
        // path.
        this.deltaX = (short) (this.targetX - this.posX);
        this.deltaY = (short) (this.targetY - this.posY);
        this.heading = (short) MathUtil.angleOf(this.deltaX, this.deltaY);
        // One point per 20 pixels of Manhattan distance, at least 2. For example, dx 100 and dy
        // -60 give 8 points; j runs 0 to 7, so the last point is at 7/8 of the way, and update
        // writes the exact target into the last slot.
        int absDist = (Math.abs(this.deltaX) + Math.abs(this.deltaY)) / 20;
        if (absDist < 2) {
            absDist = 2;
        }
        this.pathXs = new int[absDist];
        this.pathYs = new int[absDist];
        for (int j = 0; j < absDist; j++) {
            this.pathXs[j] = this.posX + (j * this.deltaX) / absDist;
            this.pathYs[j] = this.posY + (j * this.deltaY) / absDist;
        }
        // dy is negated before the angle is taken, which converts screen-down y to the convention
        // of indexForAngle; the index then selects both the sprite row and the transform.
        int dirIndex = game.effect.Projectile.indexForAngle(MathUtil.angleOf(this.deltaX, -this.deltaY));
        this.dirFrame = game.effect.Projectile.DIR_FRAMES[dirIndex];
        this.transform = game.effect.Projectile.DIR_TRANSFORMS[dirIndex];
    }

    @Override
    public final void draw(Graphics g) {
        javax.microedition.lcdui.Image img;
        if (this.type != -1) {
            Projectile projBurst;
            switch (this.type) {
                // Falling bursts (kind 0) are drawn as two short lines slanting down and right;
                // landed ones (kind 1) draw nothing.
                case ATTACK_TYPE_BOMB:
                    for (int i = 0; i < this.bursts.size(); i++) {
                        if ((projBurst = (Projectile) this.bursts.get(i)) != null) {
                            boolean drawGem = projBurst.dead;
                            if (projBurst.kind == 0) {
                                g.setColor(10549488);
                                g.drawLine(projBurst.posX, projBurst.posY, projBurst.posX + 6, projBurst.posY + 8, false);
                                g.drawLine(projBurst.posX, projBurst.posY, projBurst.posX + 5, projBurst.posY + 8, false);
                            } else if (projBurst.kind == 1) {
                                int f1 = projBurst.frameCount;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            switch (this.state) {
                case 0:
                case 1:
                    if ((img = Effects.getImage(this.spriteId)) != null) {
                        // Homing mode animates through sprite rows by frame, using the transform
                        // from the last setspeed call.
                        g.drawRegion(img, 0, this.frame * Effects.getFrameHeight(this.spriteId),
                                Effects.getWidth(this.spriteId),
                                Effects.getFrameHeight(this.spriteId), this.transform,
                                this.posX, this.posY, Graphics.VCENTER | Graphics.HCENTER, false);
                        break;
                    }
                    break;
                case 2:
                    if ((img = Effects.getImage(this.spriteId)) != null) {
                        // Path mode keeps one directional row and draws at the current path point.
                        g.drawRegion(img, 0, this.dirFrame * Effects.getFrameHeight(this.spriteId),
                                Effects.getWidth(this.spriteId),
                                Effects.getFrameHeight(this.spriteId), this.transform,
                                this.pathXs[this.pathIndex], this.pathYs[this.pathIndex],
                                Graphics.VCENTER | Graphics.HCENTER, false);
                        break;
                    }
                    break;
                case 3:
                    // Each burst gets a sprite cut to frameHeight/divisor*(multiplier+1). With a
                    // height of 30, that is 30/3*3 = 30 in most ticks; in the last five ticks of
                    // duration it is 30/5*(duration-tick+1), down to 6 at the end. BOTTOM
                    // anchoring keeps its base fixed.
                    int i = 0;
                    while (i < this.bursts.size()) {
                        if (this.tick <= this.duration) {
                            projBurst = (Projectile) this.bursts.get(i);
                            int divisor = 3;
                            if (tick < 2) {
                                int startTick = tick;
                            }
                            int multiplier;
                            if (tick > duration - 5) {
                                multiplier = duration - tick;
                                divisor = 5;
                            } else {
                                multiplier = 2;
                            }
                            if ((img = Effects.getImage(this.spriteId)) != null) {

                                g.drawRegion(img, 0, this.frame * Effects.getFrameHeight(this.spriteId), Effects.getWidth(this.spriteId), Effects.getFrameHeight(this.spriteId) / divisor * (multiplier + 1), 0, projBurst.posX, projBurst.posY, Graphics.BOTTOM | Graphics.HCENTER, false);
                            }
                        }
                        i++;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hit flash 10 pixels below targetY, which is itself above the target's position.
     */
    private void showHitEffect() {
        Effects.spawn(this.targetX, this.targetY + 10, 30);
    }

    @Override
    public final void update() {
        Projectile projBurst;
        switch (this.type) {
            case ATTACK_TYPE_BOMB:
                // tick counts bomb ticks. Falling bursts move until frameCount reaches lifetime,
                // then land (kind 1), with a 1 in 4 chance of an Explosion.
                this.tick++;
                int i = 0;
                while (i < this.bursts.size()) {
                    projBurst = (Projectile) this.bursts.get(i);
                    if (projBurst.kind == 0) {
                        projBurst.update();
                        if (projBurst.frameCount >= projBurst.lifetime) {
                            projBurst.kind = 1;
                            projBurst.frameCount = 0;
                            if (RandomUtil.nextInt(4) == 0) {
                                Explosion explosion = new Explosion(projBurst.posX, projBurst.posY, 24);
                                app.item.Effects.active.add(explosion);
                            }
                        }
                    } else if (projBurst.kind == 1) {
                        projBurst.frameCount++;
                        if (projBurst.frameCount >= 2) {
                            this.bursts.remove(projBurst);
                            // Removing a burst shifts the next one into slot i, so i is stepped
                            // back to avoid skipping it.
                            i--;
                        }
                    }
                    i++;
                }
                // For the first ten ticks (duration is 10), a new wave is laid out from a fresh
                // height on every tick, and finishing is not checked.
                if (this.tick < this.duration) {
                    this.burstBaseY = GameScreen.panY - RandomUtil.between(10, 20);
                    layoutBursts();
                    break;
                }
                // After spawning stops, the effect waits until every burst has landed and been
                // removed, then shows each target's damage once.
                if (this.bursts.size() == 0) {
                    Actor targetActor;
                    for (int j = 0; j < this.targets.size(); j++) {
                        if ((targetActor = (Actor) this.targets.get(j)) != null) {
                            Effects.spawn(targetActor.posX, targetActor.posY - targetActor.getHeight() / 2, 30);
                            Game.screen.addMessage("-" + this.damageValues[j], 2, targetActor.posX, targetActor.posY - 35, -1, -2);
                        }
                    }
                    this.done = true;
                }
                break;
            default:
                break;
        }
        switch (this.state) {
            case 0:
            case 1:
                // frame wraps to 0 after the sprite's last frame.
                this.frame = (byte) (this.frame + 1);
                if (this.frame > Effects.getFrameCount(this.spriteId) - 1) {
                    this.frame = 0;
                }
                // The aim follows the target every tick; if the target is null, the effect ends.
                if (this.target != null) {
                    this.targetX = this.target.posX;
                    this.targetY = (short) (this.target.posY - 20);
                } else {
                    this.done = true;
                }
                this.deltaX = (short) (this.targetX - this.posX);
                this.deltaY = (short) (this.targetY - this.posY);
                this.heading = (short) MathUtil.angleOf(this.deltaX, this.deltaY);
                // Moves 12 units along the heading; shifting right by 10 divides the sin and cos
                // product by 1024.
                short stepX = (short) ((12 * MathUtil.sin(this.heading)) >> 10);
                short stepY = (short) ((12 * MathUtil.cos(this.heading)) >> 10);
                this.posX += stepX;
                this.posY += stepY;
                short dx = (short) Math.abs(this.posX - this.targetX);
                short dy = (short) Math.abs(this.posY - this.targetY);
                boolean xDone = false;
                boolean yDone = false;
                int distance = Geometry.distance(this.posX, this.posY, this.targetX, this.targetY);
                // Each axis snaps to the target once the remaining gap is no more than that axis's
                // step.
                if (dx <= stepX) {
                    xDone = true;
                    this.posX = this.targetX;
                }
                if (dy <= stepY) {
                    yDone = true;
                    this.posY = this.targetY;
                }
                // Arrival is both axes snapped or a distance under 20. It shows the damage 15
                // above the aim point, and if the target still exists, the hit effect and onHit
                // with the owner.
                if ((xDone && yDone) || distance < 20) {
                    this.done = true;
                    Game.screen.addMessage("-" + this.hitDamage, 2, this.targetX, this.targetY - 15, -1, -2);
                    if (this.target != null) {
                        showHitEffect();
                        if (Game.random.nextInt(11) < 12) {
                            this.target.onHit(this.owner);
                        }
                    }
                }
                // Without a sprite, a trail effect is played every third game tick, 3 pixels below
                // the projectile.
                if (this.spriteId == -1 && Game.tick % 3 == 0) {
                    app.item.Effects.playAt(4, this.posX, this.posY + 3);
                }
                if (this.state == 1) {
                    Effects.spawn(this.posX, this.posY - 20, this.spriteId);
                    break;
                }
                break;
            case 2:
                // One path point per tick. Once the index passes the end, it is clamped to the
                // last slot, which is set to the exact target before the hit is applied, so an
                // n-point path lands on update n.
                if (this.pathIndex < this.pathXs.length) {
                    this.pathIndex = (short) (this.pathIndex + 1);
                }
                if (this.pathIndex >= this.pathXs.length) {
                    this.pathIndex = (short) (this.pathXs.length - 1);
                    this.pathXs[this.pathIndex] = this.targetX;
                    this.pathYs[this.pathIndex] = this.targetY;
                    this.done = true;

                    showHitEffect();
                    if (this.target != null) {
                        this.target.onHit(this.owner);
                    }
                    Game.screen.addMessage("-" + this.hitDamage, 2, this.targetX, this.targetY - 15, -1, -2);
                }
                break;
            case 3:
                this.tick++;
                int i = 0;
                while (i < this.bursts.size()) {
                    projBurst = (Projectile) this.bursts.get(i);
                    // Sets the screen shake on tick 1 (once per burst, to the same value), and the
                    // sprites shrink until tick reaches duration.
                    if (this.tick == 1) {
                        GameScreen.shake = 103;
                    }
                    projBurst.frameCount++;
                    i++;
                }
                if (this.tick >= this.duration) {
                    this.done = true;
                    break;
                }
                break;
            default:
                break;
        }
    }
}
