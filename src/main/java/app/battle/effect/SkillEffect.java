/*
 * Plays one of several skill animations, chosen by the kind byte given to a constructor.
 * enterState runs once from the constructor to pick targets and set starting values, update
 * advances one frame and draw paints the current frame. Some kinds only queue screen effects or
 * actor actions and end at construction; others move the effect, the owner or the targets over
 * many frames. The fields are shared scratch state whose meaning depends on the kind: speed, for
 * example, is a travel step in kinds 0, 2 and 3, a lift increment in kind 4 and a rising step in
 * kind 5. The effect keeps its own copy of the targets and consumes it from the front as hops or
 * strikes complete.
 */
package app.battle.effect;

import core.Graphics;
import core.ObjectList;
import app.chat.Geometry;
import app.chat.MathUtil;
import app.chat.RandomUtil;
import app.item.Actor;
import app.item.Animation2;
import app.item.Combat;
import app.item.Effect;
import app.item.Projectile;
import app.item.Session;
import app.session.Game;
import game.ui.panel.GameScreen;

// Skill visual effect: the kind byte selects the setup in enterState and the per-frame behaviour in update.
public final class SkillEffect extends Effect {
    /**
     * Per-frame vector from the effect to its aim point in kinds 0, 2 and 3; its angle drives the
     * fixed-point step.
     */
    private int deltaX;
    private int deltaY;
    /**
     * Caster whose position, facing, lift, fly height, state and paint flag several kinds change
     * directly; kinds 0, 4 and 9 hide it, and update shows it again only in kinds 0 and 4.
     */
    private Session owner;
    private int angle;
    /**
     * Kinds 0, 2 and 3 use this as the travel distance per frame, kind 4 as the lift change per
     * frame, and kind 5 as the rising step that halves each frame.
     */
    private int speed;
    /**
     * Kind 10 adds this to posY each frame as a vertical velocity starting at -15; kind 5 uses it
     * as the height targets drop from, starting at 80.
     */
    private int offsetY;
    /**
     * Growing increment: kind 10 adds it to the fall velocity and raises it by 1 each frame, and
     * kind 5 subtracts it from the drop height and raises it by 5.
     */
    private int accel;
    /**
     * Kind 5: height the targets are raised to, climbing toward 80.
     */
    private int flyHeight;
    /**
     * Row of the vertically stacked image strip to draw; it cycles 0 to 3 in kinds 0 and 3 and 0
     * to 1 in kind 4.
     */
    private int frame;
    /**
     * Countdown: kind 4 counts landed frames down from 10, and kind 5 counts hang frames down from
     * 3 before the drop.
     */
    private int remaining;
    /**
     * Private copy of the caller's list, consumed from index 0; kind 0 sets it to null when it
     * ends.
     */
    private ObjectList targets;
    /**
     * Image id that draw uses in kinds 3, 4 and 10.
     */
    private short animation;
    /**
     * Kind selector, fixed at construction; enterState, draw and update all branch on it.
     */
    private byte state;
    /**
     * Kind 0: damage popups still to show, set to the caller's target count before any duplicates
     * are queued.
     */
    private byte effectCount;
    /**
     * Kind 10: drawing transform, taken from wobbleTable while rising and 0 while falling.
     */
    private int transform;
    private int wobbleIndex;
    /**
     * Kind 0: target positions captured at setup, in the same order as the queued targets, so the
     * dash aims where targets stood at cast time rather than where they move later.
     */
    private ObjectList pathPoints = new ObjectList();
    /**
     * Kind 0: current hop destination; when it is null the dash ends on the next update.
     */
    private Projectile targetPoint;
    /**
     * Kind 1 launch offsets from the effect position, indexed by owner.facing, so facing must be 0
     * to 3.
     */
    private static byte[] DIR_DX = { -2, 2, -8, 8 };
    private static byte[] DIR_DY = { -10, -30, -10, -10 };
    /**
     * Per-slot offsets added on top of the facing offsets in kind 1. Example: facing 3, slot 1
     * gives dx 8 + 20 = 28 and dy -10 + 0 = -10.
     */
    private static byte[] SLOT_DX = { 0, 20, 20, 0, 0, 20, 20, 20, 20 };
    private static byte[] SLOT_DY = { 0, 0, 0, 20, 20, 20, 20, 20, 20 };
    /**
     * Kind 1 launch angles, with one row per facing and one column per volley slot; kind 1 reads
     * columns 0 to 3, so facing 0, slot 0 fires at 90.
     */
    private static short[][] angleTable = {
            { 90, 315, 225, 270, 315, 225, 90, 315, 225, 315, 225, 225 },
            { 270, 135, 45, 90, 135, 45, 270, 135, 45, 135, 45, 45 },
            { 180, 45, 315, 180, 45, 315, 180, 45, 315, 45, 315, 315 },
            { 0, 135, 225, 0, 135, 225, 0, 135, 225, 135, 225, 225 } };
    /**
     * Kind 0 animation, drawn at the effect position while the owner is hidden.
     */
    private Animation2 trail;
    /**
     * Transform values cycled in kind 10 while it rises.
     */
    private int[] wobbleTable = { 0, 5, 3, 6 };
    /**
     * Index into damages for the next kind 0 hit; it wraps to 0 after the last entry.
     */
    private int pathStep;
    /**
     * Kind 0: shifts applied in turn to a lone target's posX while it is queued again; they sum to
     * zero, so its x ends where it began.
     */
    private int[] spreadOffsets = { -10, 0, 10, 0 };
    /**
     * Aim point: kinds 2 and 3 refresh it each frame from the live target, and kind 0 reads it
     * from the captured Projectile.
     */
    private int targetX;
    private int targetY;
    /**
     * Kind 2: frames to wait after a strike before the next one may start.
     */
    private int hitDelay;
    /**
     * Owner position when kind 0 starts, restored when the dash ends.
     */
    private int originX;
    private int originY;
    /**
     * Kind 0: hops landed so far, compared against targetCount as a second end condition.
     */
    private int arrivals;
    private int targetCount;
    /**
     * Kind 2: set once the strikes are over and the owner dives at the last target.
     */
    private boolean flying;
    /**
     * Kind 4: the descent has begun; kind 5: the flash has fired and the hang or drop is running.
     */
    private boolean finished;
    /**
     * Kind 4: the landing effect has already played.
     */
    private boolean finishSent;

    /**
     * Starts at the owner's position and copies the targets, so removals during the effect leave
     * the caller's list as it was; every element must be an Actor or the cast throws. It then runs
     * enterState.
     */
    public SkillEffect(final Session owner, final ObjectList targets, final byte state) {
        this.posX = owner.posX;
        this.posY = owner.posY;
        this.owner = owner;
        this.targets = new ObjectList();
        for (int i = 0; i < targets.size(); ++i) {
            this.targets.add((Actor) targets.get(i));
        }
        this.state = state;
        this.enterState();
    }

    /**
     * Same as the other constructor, but also keeps the given damages array, which only kind 0
     * reads when a hop lands.
     */
    public SkillEffect(final Session owner, final ObjectList targets, final byte state,
            final int[] damages) {
        this.posX = owner.posX;
        this.posY = owner.posY;
        this.owner = owner;
        this.targets = new ObjectList();
        for (int i = 0; i < targets.size(); ++i) {
            this.targets.add((Actor) targets.get(i));
        }
        this.state = state;
        this.damages = damages;
        this.enterState();
    }

    /**
     * Runs once per construction to pick targets and starting values for the kind. Immediate kinds
     * queue their work and set done; kinds with no case, such as 6, return with done left false
     * and do nothing in draw or update.
     */
    private void enterState() {
        switch (this.state) {
            case 0: {
                // A caster that cannot be targeted gets no dash, and the effect ends before the
                // owner is hidden.
                if (!this.owner.canBeTargeted()) {
                    this.done = true;
                    return;
                }
                // Counted before the padding below, so when targets are repeated only the first
                // hits show numbers.
                this.effectCount = (byte) this.targets.size();
                this.originX = this.owner.posX;
                this.originY = this.owner.posY;
                this.trail = new Animation2(127);
                this.animation = 25;
                this.speed = 25;
                // The trail stands in for the hidden owner; each of the three ending paths in
                // update shows it again.
                this.owner.setCanPaint(false);
                Actor target;
                // With a single target, the same actor is queued four more times so the dash
                // passes through it repeatedly.
                if (this.targets.size() == 1) {
                    target = (Actor) this.targets.get(0);
                    if (target != null) {
                        for (int i = 0; i < 4; ++i) {
                            target.posX += this.spreadOffsets[i];
                            this.targets.add(target);
                        }
                    }
                }
                // With two targets, the second is queued twice more, so the passes run first,
                // second, second, second.
                if (this.targets.size() == 2) {
                    target = (Actor) this.targets.get(0);
                    final Actor secondTarget;
                    if ((secondTarget = (Actor) this.targets.get(1)) != null && secondTarget != null) {
                        this.targets.add(secondTarget);
                        this.targets.add(secondTarget);
                    }
                }
                // The first entry becomes the opening hop. Its position is frozen in a Projectile
                // instead of being read live, and it leaves the queue so that pathPoints holds
                // only the later hops.
                target = (Actor) this.targets.get(0);
                if (target != null) {
                    this.targetPoint = new Projectile(target.posX, target.posY);
                    this.targetX = this.targetPoint.posX;
                    this.targetY = this.targetPoint.posY;
                    this.target = target;
                    this.targets.remove(target);
                }
                // Null entries get no point.
                for (int j = 0; j < this.targets.size(); ++j) {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(j)) != null) {
                        final Projectile point = new Projectile(actor.posX, actor.posY);
                        this.pathPoints.add(point);
                    }
                }
                // Example: three distinct targets give effectCount 3, one opening hop and two
                // queued points, so targetCount is 2 and the third arrival empties the queue.
                this.targetCount = this.pathPoints.size();
                return;
            }
            case 1: {
                // Each target gets a four-shot volley: slot k offsets the launch point and takes
                // its angle from the owner's facing row. For facing 2, slot 0 starts at (posX - 8,
                // posY - 10) with angle 180.
                for (int i = 0; i < this.targets.size(); ++i) {
                    final Actor actor = (Actor) this.targets.get(i);
                    for (int k = 0; k < 4; ++k) {
                        GameScreen.queueDirectedEffect(15, this.owner, actor,
                                this.posX + SkillEffect.DIR_DX[this.owner.facing] + SkillEffect.SLOT_DX[k],
                                this.posY + SkillEffect.DIR_DY[this.owner.facing] + SkillEffect.SLOT_DY[k],
                                0, (byte) 0, SkillEffect.angleTable[this.owner.facing][k]);
                    }
                }
                this.done = true;
                return;
            }
            case 2: {
                // The actor selected on screen is used when it is in the list. If an actor is
                // selected but not listed, target stays null and the effect ends below; with
                // nothing selected, the first entry is used.
                if (Game.screen.currentTarget != null) {
                    for (int i = 0; i < this.targets.size(); ++i) {
                        final Actor actor;
                        if ((actor = (Actor) this.targets.get(i)) != null
                                && actor.equals(Game.screen.currentTarget)) {
                            this.target = actor;
                            this.targetX = this.target.posX;
                            this.targetY = this.target.posY;
                            this.targets.remove(actor);
                            break;
                        }
                    }
                } else {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(0)) != null) {
                        this.target = actor;
                        this.targetX = this.target.posX;
                        this.targetY = this.target.posY;
                        this.targets.remove(actor);
                    }
                }
                // The owner moves onto the target's row, 80 px from its own x on the side away
                // from the target, and is raised 60 so the strike loop in update, which needs
                // getYfly above 0, can start. Example: owner at 100 and target at 300 gives owner
                // x 20 and facing 3.
                if (this.target != null) {
                    this.owner.posY = this.target.posY;
                    this.owner.posX = (short) (this.owner.posX + ((this.target.posX > this.owner.posX) ? -80 : 80));
                    this.owner.facing = (short) ((this.target.posX > this.owner.posX) ? 3 : 2);
                    this.owner.setYfly(60);
                    this.speed = 20;
                    return;
                }
                this.done = true;
                return;
            }
            case 3: {
                this.animation = 18;
                this.speed = 20;
                // Picks the target the same way as kind 2; if none is found, update only cycles
                // frames.
                if (Game.screen.currentTarget != null) {
                    for (int i = 0; i < this.targets.size(); ++i) {
                        final Actor actor;
                        if ((actor = (Actor) this.targets.get(i)) != null
                                && actor.equals(Game.screen.currentTarget)) {
                            this.target = actor;
                            this.targetX = this.target.posX;
                            this.targetY = this.target.posY;
                            this.targets.remove(actor);
                            break;
                        }
                    }
                } else {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(0)) != null) {
                        this.target = actor;
                        this.targetX = this.target.posX;
                        this.targetY = this.target.posY;
                        this.targets.remove(actor);
                    }
                }
                return;
            }
            case 4: {
                // Hides the owner and expects 10 landed frames; speed starts at its default 0.
                this.owner.setCanPaint(false);
                this.remaining = 10;
                this.animation = 47;
                return;
            }
            case 5: {
                // The selected-target branch leaves targetX and targetY untouched, and kind 5
                // never reads them.
                if (Game.screen.currentTarget != null) {
                    for (int i = 0; i < this.targets.size(); ++i) {
                        final Actor actor;
                        if ((actor = (Actor) this.targets.get(i)) != null
                                && actor.equals(Game.screen.currentTarget)) {
                            this.target = actor;
                            this.targets.remove(actor);
                            break;
                        }
                    }
                } else {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(0)) != null) {
                        this.target = actor;
                        this.targetX = this.target.posX;
                        this.targetY = this.target.posY;
                        this.targets.remove(actor);
                    }
                }
                // the main target is lifted and struck with the others
                this.targets.add(this.target);
                this.owner.facing = MathUtil.directionTo(this.owner, this.target);
                // The rise starts at 40 and halves each frame, and the drop starts after 3 hang
                // frames with an increment of 10.
                this.speed = 40;
                this.flyHeight = 0;
                this.accel = 10;
                this.remaining = 3;
                return;
            }
            case 7: {
                // Kind 7 sends a flash from the owner to each target and ends at once.
                for (int i = 0; i < this.targets.size(); ++i) {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(i)) != null) {
                        GameScreen.enqueueFlash(this.owner.posX, this.owner.posY, actor.posX, actor.posY,
                                this.owner, actor);
                    }
                }
                this.done = true;
                return;
            }
            case 8: {
                // Each target gets a lightning strike and is set moving toward the owner; one
                // effect then plays at the owner before the switch breaks.
                for (int i = 0; i < this.targets.size(); ++i) {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(i)) != null) {
                        GameScreen.enqueueLightning(actor);
                        actor.setMove2Target(this.owner);
                    }
                }
                app.item.Effects.playAt(33, this.owner.posX, this.owner.posY);
                break;
            }
            case 9: {
                // After the loop the owner stands at the last list entry's position, if that entry
                // is not null, and it is left hidden.
                for (int i = 0; i < this.targets.size(); ++i) {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(i)) != null) {
                        app.item.Effects.addCharEffect(55, actor.posX, actor.posY, this.owner);
                        actor.setMove2Target(this.owner);
                        if (i == this.targets.size() - 1) {
                            this.owner.posX = actor.posX;
                            this.owner.posY = actor.posY;
                        }
                    }
                }
                this.owner.setCanPaint(false);
                break;
            }
            case 10: {
                this.animation = 34;
                // Appears 38 px to one side of the owner, at -38 when the roll is even and +38
                // otherwise, and starts rising 15 px per frame.
                int offsetX = 38;
                if (RandomUtil.between(0, 10) % 2 == 0) {
                    offsetX = -38;
                }
                this.posX = (short) (this.owner.posX + offsetX);
                this.posY = this.owner.posY;
                this.offsetY = -15;
                this.accel = 0;
                return;
            }
            case 11: {
                // Kinds 11 and 13 to 17 pass one action code to each target's performAction and
                // end at once; kind 16 also passes -96 as the first argument.
                for (int i = 0; i < this.targets.size(); ++i) {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(i)) != null) {
                        actor.performAction(9, 0, 0);
                    }
                }
                break;
            }
            case 12: {
                for (int i = 0; i < this.targets.size(); ++i) {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(i)) != null) {
                        // Queues one animation from the owner to each target, then ends.
                        GameScreen.queueAnimation(this.owner.posX, this.owner.posY, this.owner, actor, 0, 80, 81,
                                82, 53, 0, 20);
                    }
                }
                break;
            }
            case 13: {
                for (int i = 0; i < this.targets.size(); ++i) {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(i)) != null) {
                        actor.performAction(76, 0, 0);
                    }
                }
                break;
            }
            case 14: {
                for (int i = 0; i < this.targets.size(); ++i) {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(i)) != null) {
                        actor.performAction(11, 0, 0);
                    }
                }
                break;
            }
            case 15: {
                for (int i = 0; i < this.targets.size(); ++i) {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(i)) != null) {
                        actor.performAction(53, 0, 0);
                    }
                }
                break;
            }
            case 16: {
                for (int i = 0; i < this.targets.size(); ++i) {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(i)) != null) {
                        actor.performAction(13, -96, 0);
                    }
                }
                break;
            }
            case 17: {
                for (int i = 0; i < this.targets.size(); ++i) {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(i)) != null) {
                        actor.performAction(12, 0, 0);
                    }
                }
                break;
            }
            case 18: {
                for (int i = 0; i < this.targets.size(); ++i) {
                    final Actor actor;
                    if ((actor = (Actor) this.targets.get(i)) != null) {
                        // Queues an effect 200 px left of each target's x, then ends.
                        Game.screen.queueEffectAt(actor.posX - 200, actor.posY, this.owner, actor, 0, 20, 0, 73);
                    }
                }
                break;
            }
            default: {
                return;
            }
        }
        // Kinds that break out of the switch are finished right away.
        this.done = true;
    }

    /**
     * Paints only kinds 0, 3, 4 and 10. Strips are stacked vertically, so frame times the frame
     * height picks the source row. Any exception is printed with the kind and trail frame and
     * swallowed, so a failed paint does not leave draw.
     */
    @Override
    public final void draw(final Graphics g) {
        try {
            switch (this.state) {
                case 0: {
                    // The trail is drawn at the effect position, which moves in step with the
                    // hidden owner.
                    if (this.trail != null) {
                        this.trail.draw(g, this.posX, this.posY);
                        break;
                    }
                    break;
                }
                case 4: {
                    // Drawn only while the owner is airborne, and raised by its lift so it follows
                    // the jump.
                    if (this.owner.lift > 0 && Effects.getImage(this.animation) != null) {
                        g.drawRegion(Effects.getImage(this.animation), 0,
                                this.frame * Effects.getFrameHeight(this.animation),
                                Effects.getWidth(this.animation),
                                Effects.getFrameHeight(this.animation), 0, this.posX,
                                this.posY - this.owner.lift, 3, false);
                    }
                    break;
                }
                case 10: {
                    if (Effects.getImage(this.animation) != null) {
                        // Uses the wobble transform that update picks while the effect rises.
                        g.drawRegion(Effects.getImage(this.animation), 0,
                                this.frame * Effects.getFrameHeight(this.animation),
                                Effects.getWidth(this.animation),
                                Effects.getFrameHeight(this.animation), this.transform,
                                this.posX, this.posY, 3, false);
                        break;
                    }
                    break;
                }
                case 3: {
                    if (Effects.getImage(this.animation) != null) {
                        g.drawRegion(Effects.getImage(this.animation), 0,
                                this.frame * Effects.getFrameHeight(this.animation),
                                Effects.getWidth(this.animation),
                                Effects.getFrameHeight(this.animation), 0, this.posX,
                                this.posY, 3, false);
                        break;
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            System.out.println("LOI SKILL new_effect_skill: " + this.state + " >> "
                    + ((this.trail != null) ? this.trail.frameNo : 0));
            ex.printStackTrace();
        }
    }

    /**
     * Advances one frame and does nothing once done. Kinds 0, 2, 3, 4, 5 and 10 animate here; the
     * others finish or idle in enterState.
     */
    @Override
    public final void update() {
        if (this.done) {
            return;
        }
        switch (this.state) {
            case 0: {
                if (this.trail != null) {
                    this.trail.update();
                }
                // With no destination, for example when the first target was null at setup, the
                // dash ends and the owner is put back as it was.
                if (this.targetPoint == null) {
                    this.done = true;
                    this.owner.posX = (short) this.originX;
                    this.owner.posY = (short) this.originY;
                    this.owner.state = 0;
                    this.owner.setCanPaint(true);
                }
                ++this.frame;
                if (this.frame > 3) {
                    this.frame = 0;
                }
                // Aims 5 px above the hop point. The step is speed times the fixed-point cosine or
                // sine, shifted right by 10: with speed 25 and a cosine of 1024 that is 25 * 1024
                // >> 10 = 25 px per frame.
                if (this.targetPoint != null) {
                    this.targetX = this.targetPoint.posX;
                    this.targetY = this.targetPoint.posY;
                    this.deltaX = (short) (this.targetX - this.posX);
                    this.deltaY = (short) (this.targetY - 5 - this.posY);
                    this.angle = (short) MathUtil.angleOf(this.deltaX, this.deltaY);
                    // trig values are fixed-point, scaled by 1024
                    final short stepX = (short) (this.speed * MathUtil.cos(this.angle) >> 10);
                    final short stepY = (short) (this.speed * MathUtil.sin(this.angle) >> 10);
                    this.posX += stepX;
                    this.posY += stepY;
                    // The owner moves with the effect so it ends each hop where the trail does.
                    this.owner.posX += stepX;
                    this.owner.posY += stepY;
                    // An axis counts as reached when the distance left on it is no more than the
                    // step just taken, and the position then snaps; a hit needs both axes. The +5
                    // matches the 5 px aim offset.
                    final short distX = (short) Math.abs(this.posX - this.targetX);
                    final short distY = (short) Math.abs(this.posY - this.targetY + 5);
                    boolean arrivedX = false;
                    boolean arrivedY = false;
                    if (distX <= MathUtil.abs(stepX)) {
                        this.posX = (short) this.targetX;
                        arrivedX = true;
                    }
                    if (distY <= MathUtil.abs(stepY)) {
                        this.posY = (short) this.targetY;
                        arrivedY = true;
                    }
                    if (arrivedX && arrivedY) {
                        ++this.arrivals;
                        this.posX = (short) this.targetX;
                        this.posY = (short) this.targetY;
                        // Damage values are used in turn and wrap: a two-entry array gives
                        // damages[0], [1], [0], [1] over four hits.
                        if (this.damages != null) {
                            if (this.damages.length > 0) {
                                this.damage = this.damages[this.pathStep];
                                ++this.pathStep;
                                if (this.pathStep > this.damages.length - 1) {
                                    this.pathStep = 0;
                                }
                            }
                        }
                        app.item.Effects.playAt(59, this.targetX, this.targetY);
                        // A target with no hp left goes through death handling credited to the
                        // owner's id; otherwise it plays its hit reaction.
                        if (this.target.getHp() <= 0L) {
                            Combat.onDeath(this.target, this.owner.id);
                        } else {
                            this.target.onHit(this.owner);
                        }
                        // Only the first effectCount arrivals show a number. A zero damage is
                        // marked as a miss before the number is shown 10 px above the hit point.
                        if (this.effectCount > 0) {
                            if (this.damage == 0) {
                                this.missed = true;
                            }
                            this.showDamage(this.damage, 0, this.targetX, this.targetY - 10);
                            --this.effectCount;
                        }
                        // pathPoints was filled in the same order as the remaining targets, so
                        // removing index 0 from both keeps each actor paired with its captured
                        // position.
                        if (this.targets.size() > 0) {
                            this.targetPoint = null;
                            this.target = null;
                            this.target = (Actor) this.targets.get(0);
                            this.targetPoint = (Projectile) this.pathPoints.get(0);
                            if (this.targetPoint != null) {
                                this.targetX = this.targetPoint.posX;
                                this.targetY = this.targetPoint.posY;
                            }
                            this.targets.remove(0);
                            this.pathPoints.remove(0);
                        } else {
                            this.done = true;
                            this.owner.posX = (short) this.originX;
                            this.owner.posY = (short) this.originY;
                            this.owner.state = 0;
                            this.target = null;
                            this.targetPoint = null;
                            this.owner.setCanPaint(true);
                            this.pathPoints = null;
                            this.targets = null;
                        }
                    }
                }
                // Second end check: once arrivals exceed the queued hop count the same reset runs.
                // With targetCount 2 this happens on the third arrival.
                if (this.arrivals > this.targetCount) {
                    this.done = true;
                    this.owner.posX = (short) this.originX;
                    this.owner.posY = (short) this.originY;
                    this.owner.state = 0;
                    this.target = null;
                    this.targetPoint = null;
                    this.owner.setCanPaint(true);
                    this.pathPoints = null;
                    this.targets = null;
                }
                break;
            }
            case 2: {
                // With no target, the lift is cleared and the effect ends.
                if (this.target == null) {
                    this.owner.lift = 0;
                    this.done = true;
                    return;
                }
                if (this.hitDelay > 0) {
                    --this.hitDelay;
                }
                // Strikes happen only while the owner hovers, no delay remains and the dive has
                // not started; entering state 7 resets phase once. Phase 0 shows the owner's
                // effects and phase 2 releases a strike.
                if (this.owner.getYfly() > 0 && this.hitDelay <= 0 && !this.flying) {
                    if (this.owner.state != 7) {
                        this.owner.state = 7;
                        this.owner.phase = 0;
                    }
                    if (this.owner.phase == 0) {
                        GameScreen.showEffects(this.owner.facing, this.owner.jobId,
                                this.owner);
                    }
                    if (this.owner.phase == 2) {
                        // The strike is fired at the current target from above the owner, raised
                        // by its fly height plus 40.
                        GameScreen.queueTimedEffect(0, this.owner, this.target, this.owner.posX,
                                this.owner.posY - 40 - this.owner.getYfly(), 0, (byte) 0, 18);
                        this.owner.phase = 0;
                        // While more than one entry remains, the next becomes the strike target
                        // after a 5-frame pause. The second check runs right after this one in the
                        // same frame: once one or none is left, that last entry becomes the dive
                        // target and flying starts.
                        if (this.targets.size() > 1) {
                            this.target = null;
                            this.target = (Actor) this.targets.get(0);
                            this.targetX = this.target.posX;
                            this.targetY = this.target.posY;
                            this.targets.remove(0);
                            this.hitDelay = 5;
                        }
                        if (this.targets.size() <= 1) {
                            this.target = null;
                            this.target = (Actor) this.targets.get(0);
                            if (this.target != null) {
                                this.targetX = this.target.posX;
                                this.targetY = this.target.posY;
                                this.targets.remove(0);
                                this.flying = true;
                            }
                        }
                    }
                }
                // The dive homes on the target's live position and carries owner and effect
                // together.
                if (this.flying && this.target != null) {
                    this.targetX = this.target.posX;
                    this.targetY = this.target.posY;
                    this.deltaX = (short) (this.targetX - this.posX);
                    this.deltaY = (short) (this.targetY - 5 - this.posY);
                    this.angle = (short) MathUtil.angleOf(this.deltaX, this.deltaY);
                    final short stepX = (short) (this.speed * MathUtil.cos(this.angle) >> 10);
                    final short stepY = (short) (this.speed * MathUtil.sin(this.angle) >> 10);
                    this.owner.posX += stepX;
                    this.owner.posY += stepY;
                    this.posX += stepX;
                    this.posY += stepY;
                    // Lift falls by the vertical step each frame and is clamped at 0.
                    if (this.owner.lift > 0) {
                        this.owner.lift = (short) (this.owner.lift - MathUtil.abs(stepY));
                    }
                    if (this.owner.lift < 0) {
                        this.owner.lift = 0;
                    }
                    this.owner.facing = MathUtil.directionTo(this.owner, this.target);
                    final short distX = (short) Math.abs(this.posX - this.targetX);
                    final short distY = (short) Math.abs(this.posY - this.targetY + 5);
                    boolean arrivedX = false;
                    boolean arrivedY = false;
                    if (distX <= MathUtil.abs(stepX)) {
                        this.posX = (short) this.targetX;
                        arrivedX = true;
                    }
                    if (distY <= MathUtil.abs(stepY)) {
                        this.posY = (short) this.targetY;
                        arrivedY = true;
                    }
                    // On arrival the owner snaps onto the target and the impact plays at the
                    // target's mid-height; the effect then ends with the lift cleared.
                    if (arrivedX && arrivedY) {
                        this.posX = (short) this.targetX;
                        this.posY = (short) this.targetY;
                        this.owner.posX = (short) this.targetX;
                        this.owner.posY = (short) this.targetY;
                        app.item.Effects.playAt(55, this.targetX,
                                this.targetY - this.target.getHeight() / 2);
                        this.done = true;
                        this.owner.lift = 0;
                        return;
                    }
                }
                return;
            }
            case 3: {
                // Frame cycles 0 to 3 for the projectile strip.
                ++this.frame;
                if (this.frame > 3) {
                    this.frame = 0;
                }
                // Re-aims at the target's current position each frame, so a moving target is still
                // reached.
                if (this.target != null) {
                    if (this.target != null) {
                        this.targetX = this.target.posX;
                        this.targetY = this.target.posY;
                    }
                    this.deltaX = (short) (this.targetX - this.posX);
                    this.deltaY = (short) (this.targetY - 5 - this.posY);
                    this.angle = (short) MathUtil.angleOf(this.deltaX, this.deltaY);
                    final short stepX = (short) (this.speed * MathUtil.cos(this.angle) >> 10);
                    final short stepY = (short) (this.speed * MathUtil.sin(this.angle) >> 10);
                    this.posX += stepX;
                    this.posY += stepY;
                    final short distX = (short) Math.abs(this.posX - this.targetX);
                    final short distY = (short) Math.abs(this.posY - this.targetY + 5);
                    boolean arrivedX = false;
                    boolean arrivedY = false;
                    if (distX <= MathUtil.abs(stepX)) {
                        this.posX = (short) this.targetX;
                        arrivedX = true;
                    }
                    if (distY <= MathUtil.abs(stepY)) {
                        this.posY = (short) this.targetY;
                        arrivedY = true;
                    }
                    // On impact the effect plays at the target's mid-height. If more targets
                    // remain, the projectile flies on from here to the next queued one; otherwise
                    // it ends.
                    if (arrivedX && arrivedY) {
                        this.posX = (short) this.targetX;
                        this.posY = (short) this.targetY;
                        app.item.Effects.playAt(54, this.targetX,
                                this.targetY - this.target.getHeight() / 2);
                        if (this.targets.size() > 0) {
                            this.target = null;
                            this.target = (Actor) this.targets.get(0);
                            this.targetX = this.target.posX;
                            this.targetY = this.target.posY;
                            this.targets.remove(0);
                            return;
                        }
                        this.done = true;
                        return;
                    }
                }
                return;
            }
            case 4: {
                // Frame alternates between 0 and 1.
                ++this.frame;
                if (this.frame >= 2) {
                    this.frame = 0;
                }
                // Rise: lift grows by speed and speed grows by 5. Starting from lift 0 and speed
                // 0, lift runs 0, 5, 15, 30, 50, 75, 105, 140, passing 120 on the eighth frame.
                if (this.owner.lift < 120 && !this.finished) {
                    this.owner.lift = (short) (this.owner.lift + this.speed);
                    this.speed += 5;
                }
                // In the frame the peak is reached, the fall starts at 5 and speeds up by 15 per
                // frame, giving 135, 115, 80, then a value at or below 10.
                if (this.owner.lift >= 120 && !this.finished) {
                    this.finished = true;
                    this.speed = 5;
                }
                if (this.finished) {
                    this.owner.lift = (short) (this.owner.lift - this.speed);
                    this.speed += 15;
                    // Each frame at or below 10 counts as landed. After 10 such frames the effect
                    // spawns a burst, sets the owner to state 2 with phase 0, sends a shot from 30
                    // px above the owner to each target and shows the owner again.
                    if (this.owner.lift <= 10) {
                        this.owner.lift = 0;
                        --this.remaining;
                        if (this.remaining <= 0) {
                            Effects.spawn(this.owner.posX, this.owner.posY - 30, 4);
                            this.done = true;
                            this.owner.phase = 0;
                            this.owner.state = 2;
                            for (int i = 0; i < this.targets.size(); ++i) {
                                final Actor actor = (Actor) this.targets.get(i);
                                GameScreen.queueTimedEffect(0, this.owner, actor, this.owner.posX,
                                        this.owner.posY - 30, 0, (byte) 0, 48);
                            }
                            this.owner.setCanPaint(true);
                        }
                        // The landing effect plays on the first landed frame only.
                        if (!this.finishSent) {
                            this.finishSent = true;
                            app.item.Effects.playAt(59, this.owner.posX, this.owner.posY);
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            case 5: {
                // While speed is positive, each target below 80 is set to flyHeight, which climbs
                // by the halving speed. The set heights run 0, 40, 60, 70, 75, 77 as speed goes
                // 40, 20, 10, 5, 2, 1, 0.
                if (this.speed > 0) {
                    for (int i = 0; i < this.targets.size(); ++i) {
                        final Actor actor;
                        if ((actor = (Actor) this.targets.get(i)) != null && actor.getYfly() < 80) {
                            actor.setYfly(this.flyHeight);
                        }
                    }
                }
                if (this.flyHeight < 80) {
                    this.flyHeight += this.speed;
                }
                if (this.speed > 0) {
                    this.speed /= 2;
                }
                // When speed reaches 0, a flash runs from 40 px above the owner to each lifted
                // target. finished is set only if at least one target is not null, and the drop
                // height starts at 80.
                if (this.speed <= 0 && !this.finished) {
                    for (int i = 0; i < this.targets.size(); ++i) {
                        final Actor actor;
                        if ((actor = (Actor) this.targets.get(i)) != null) {
                            GameScreen.enqueueFlash(this.owner.posX, this.owner.posY - 40,
                                    actor.posX, actor.posY - actor.getYfly(), this.owner,
                                    actor);
                            this.finished = true;
                        }
                    }
                    Effects.spawn(this.owner.posX, this.owner.posY - 40, 30);
                    this.speed = 0;
                    this.offsetY = 80;
                }
                // The drop starts three frames after the flash, setting each target to offsetY,
                // which runs 80, 70, 55, 35, 10, -20 as accel grows from 10 by 5. At or below 0,
                // targets are grounded and the effect ends.
                if (this.finished) {
                    if (this.remaining >= 0) {
                        --this.remaining;
                    }
                    if (this.remaining < 0) {
                        for (int i = 0; i < this.targets.size(); ++i) {
                            final Actor actor;
                            if ((actor = (Actor) this.targets.get(i)) != null) {
                                actor.setYfly(this.offsetY);
                                if (this.offsetY <= 0) {
                                    actor.setYfly(0);
                                    this.done = true;
                                }
                            }
                        }
                        this.offsetY -= this.accel;
                        this.accel += 5;
                        break;
                    }
                    break;
                }
                break;
            }
            case 10: {
                // Rise: velocity starts at -15 and grows by 1 each frame, lifting posY by 15 + 14
                // + ... + 1 = 120 px. Meanwhile the transform advances one wobble step every third
                // game tick.
                this.posY += this.offsetY;
                if (this.offsetY <= 0) {
                    ++this.offsetY;
                    this.transform = this.wobbleTable[this.wobbleIndex];
                    if (Game.tick % 3 == 0) {
                        ++this.wobbleIndex;
                    }
                    if (this.wobbleIndex > this.wobbleTable.length - 1) {
                        this.wobbleIndex = 0;
                    }
                }
                // Fall: once the velocity is positive it grows by an accel that itself grows by 1,
                // giving steps 1, 2, 4, 7, 11, 16, 22, 29, 37. When it passes 40, the effect ends
                // with two bursts 16 px above where it stopped.
                if (this.offsetY > 0) {
                    this.offsetY += this.accel;
                    ++this.accel;
                    this.transform = 0;
                }
                if (this.offsetY > 40 && !this.finishSent) {
                    this.offsetY = 0;
                    this.done = true;
                    Effects.spawn(this.posX, this.posY - 16, 27);
                    Effects.spawn(this.posX, this.posY - 16, 43);
                    break;
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
