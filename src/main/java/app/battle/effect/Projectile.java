/*
 * Moves a shot from a source point toward a target actor or point and applies its hit results on
 * arrival. Most types follow a straight path precomputed by setspeed, one point per update, and
 * finish at its last point; type 100 instead homes on its target's moving position. On arrival the
 * code spawns impact effects chosen by type and skill type, applies damage and reports death or a
 * hit to the target. setspeed needs the start, target, speed and type fields set first, so each
 * constructor with arguments calls it last.
 */
package app.battle.effect;

import app.chat.Geometry;
import app.chat.MathUtil;
import app.item.Actor;
import app.item.Combat;
import app.item.Effect;
import core.Graphics;
import javax.microedition.lcdui.Image;

public class Projectile extends Effect {

    public byte animFrame;
    private byte dirFrame;
    public byte type;
    private byte skillType;
    private byte speed;
    private short deltaX;
    private short deltaY;
    private short heading;
    public short targetX;
    public short targetY;
    public short pathIndex;
    private short transform;
    private short skillLevel;
    private byte trailSprite;
    public int[] pathX;
    public int[] pathY;
    private int dirTransform;

    public Projectile() {
    }

    /**
     * Fixes type 71, speed 24 and skill type -1 regardless of the matching arguments; skill type
     * -1 makes arrival hand the damage and owner to a ScatterBlast.
     */
    public Projectile(short srcX, short srcY, Actor target, byte type, byte skillType, byte angle, byte speed, int dame, Actor owner) {
        this.startX = srcX;
        this.startY = srcY;
        this.target = target;
        this.targetX = target.posX;
        this.targetY = target.posY;
        this.speed = 24;// tốc độ bắn
        this.type = 71;// loại bắn
        this.skillType = -1;
        this.transform = 0;
        setspeed(this.speed);
        this.damage = dame;
        this.owner = owner;
    }

    public Projectile(short srcX, short srcY, Actor target, byte type, byte skillType, byte transform, byte speed, int skillLevel) {
        this.startX = srcX;
        this.startY = srcY;
        this.target = target;
        this.targetX = target.posX;
        this.targetY = target.posY;
        this.speed = speed;// tốc độ bắn
        this.type = type;// loại bắn
        this.skillType = skillType;// loại kỷ năng
        this.transform = transform;
        if (type == 46) {
            this.dirTransform = transform;
        }

        this.skillLevel = (short) skillLevel;
        setspeed(speed);
    }

    public Projectile(short srcX, short srcY, Actor target, byte type, byte skillType, byte transform, byte speed) {
        this.startX = srcX;
        this.startY = srcY;
        this.target = target;
        this.targetX = target.posX;
        this.targetY = target.posY;
        this.speed = speed;// tốc độ bắn
        this.type = type;// loại bắn
        this.skillType = skillType;// loại kỷ năng
        this.transform = 0;
        if (type == 46) {
            this.dirTransform = 0;
        }

        setspeed(speed);
    }

    /**
     * Aims at a fixed point with no target actor.
     */
    public Projectile(short srcX, short srcY, short targetX, short targetY, byte type, byte skillType, byte curhp, byte speed) {
        this.startX = srcX;
        this.startY = srcY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.speed = speed;
        this.type = type;
        this.skillType = skillType;
        this.transform = 0;
        if (type == 46) {
            this.dirTransform = 0;
        }

        setspeed(speed);
    }

    /**
     * Builds the straight path. steps is the Manhattan distance divided by the speed field, at
     * least 2, and point i lies i/steps of the way along, so update writes the target itself. For
     * start (0,0), target (100,44) and speed 24, steps is 144/24 = 6 and pathX is 0, 16, 33, 50,
     * 66, 83.
     */
    public void setspeed(byte speed) {
        this.deltaX = (short) (this.targetX - this.startX);
        this.deltaY = (short) (this.targetY - this.startY);
        this.heading = (short) MathUtil.angleOf(this.deltaX, this.deltaY);
        int steps;
        if ((steps = (Math.abs(this.deltaX) + Math.abs(this.deltaY)) / this.speed) < 2) {
            steps = 2;
        }

        this.pathX = new int[steps];
        this.pathY = new int[steps];

        // precompute the path points from start to target
        for (int i = 0; i < steps; ++i) {
            this.pathX[i] = this.startX + i * this.deltaX / steps;
            this.pathY[i] = this.startY + i * this.deltaY / steps;
        }
        // Types 2 and 71 show one fixed direction frame. The sector comes from the angle with
        // deltaY negated, so it is measured with y pointing up, and it picks both the frame row
        // and the image transform.
        if (type == 2 || type == 71) {
            int sector = game.effect.Projectile.indexForAngle(MathUtil.angleOf(deltaX, -deltaY));
            dirFrame = game.effect.Projectile.DIR_FRAMES[sector];
            dirTransform = game.effect.Projectile.DIR_TRANSFORMS[sector];
        }
    }

    @Override
    public final void draw(Graphics graphics) {
        // Type 100 draws nothing here; the trail effects it spawns in update are what is seen.
        if (this.type != 100) {
            Image image;
            if (this.type == 71 || this.type == 2) {
                if ((image = Effects.getImage(this.type)) != null) {

                    graphics.drawRegion(image, 0, this.dirFrame * Effects.getFrameHeight(this.type), Effects.getWidth(this.type), Effects.getFrameHeight(this.type), this.dirTransform, this.pathX[this.pathIndex], this.pathY[this.pathIndex], Graphics.HCENTER | Graphics.VCENTER, false);
                }
            } else if ((image = Effects.getImage(this.type)) != null) {
                // Other types cycle animFrame rows and use the constructor's transform, drawn at
                // the current path point.
                graphics.drawRegion(image, 0, this.animFrame * Effects.getFrameHeight(this.type), Effects.getWidth(this.type), Effects.getFrameHeight(this.type), this.transform, this.pathX[this.pathIndex], this.pathY[this.pathIndex], Graphics.HCENTER | Graphics.VCENTER, false);
            }
        }

    }

    @Override
    public void update() {
        try {
            if (this.type == 100) {
                // homing projectile that follows its target
                ++this.animFrame;
                if (this.animFrame >= 4) {
                    this.animFrame = 0;
                }

                // The aim is re-read each update from the target, 20 pixels above posY, so a
                // moving target is followed.
                if (this.target != null) {
                    this.targetX = this.target.posX;
                    this.targetY = (short) (this.target.posY - 20);
                } else {
                    this.done = true;
                }

                this.deltaX = (short) (this.targetX - this.startX);
                this.deltaY = (short) (this.targetY - this.startY);
                this.heading = (short) MathUtil.angleOf(this.deltaX, this.deltaY);
                // Moves 12 pixels along the heading with 1024-scaled cos and sin: at heading 0
                // with cos 1024, stepX is 12*1024 >> 10 = 12.
                short stepX = (short) (12 * MathUtil.cos(this.heading) >> 10);
                short stepY = (short) (12 * MathUtil.sin(this.heading) >> 10);
                this.startX += stepX;
                this.startY += stepY;
                short distX = (short) Math.abs(this.startX - this.targetX);
                short distY = (short) Math.abs(this.startY - this.targetY);

                boolean reachedX = false;
                boolean reachedY = false;
                // A kind-1 target in state 1 or 5 counts as reached at once.
                if (this.target.kind == 1 && (this.target.getState() == 1 || this.target.getState() == 5)) {
                    reachedX = true;
                    reachedY = true;
                }

                int distance = Geometry.distance(this.startX, this.startY, this.targetX, this.targetY);
                if (distX <= stepX) {
                    this.startX = this.targetX;
                    reachedX = true;
                }

                if (distY <= stepY) {
                    this.startY = this.targetY;
                    reachedY = true;
                }

                // Arrival means both axes are within a step or the shot is under 20 pixels away.
                // If hp is already at or below zero it reports the death, then still spawns effect
                // 24 and calls onHit.
                if (reachedX && reachedY || distance < 20) {
                    if (this.target.getHp() <= 0L) {
                        Combat.onDeath(this.target, this.owner.id);
                    }

                    this.done = true;
                    if (this.target != null) {
                        Effects.spawn(this.startX, this.startY, 24);
                        this.target.onHit(this.owner);
                    }
                }

                // The trail sprite is spawned on every update, including the arrival one.
                Effects.spawn(this.startX, this.startY, this.trailSprite);
            } else {
                ++this.animFrame;
                if (this.animFrame >= Effects.getFrameCount(this.type)) {
                    this.animFrame = 0;
                }

                // pathIndex moves one point per update, so a six-point path arrives on the sixth
                // update, when the index reaches 6 and is clamped back to 5.
                if (this.pathIndex < this.pathX.length) {
                    ++this.pathIndex;
                }

                if (this.pathIndex >= this.pathX.length) {
                    this.pathIndex = (short) (this.pathX.length - 1);
                    // Overwriting the last point with the exact target makes the final draw land
                    // on it, not one step short.
                    this.pathX[this.pathIndex] = this.targetX;
                    this.pathY[this.pathIndex] = this.targetY;
                    this.done = true;

                    // Skill type -1 passes the damage to a ScatterBlast at the target instead of
                    // to applyDamage below.
                    if (this.skillType == -1) {
                        app.item.Effects.active.add(new ScatterBlast(this.targetX, this.targetY, this.target, this.owner, this.damage));
                        Effects.spawn(this.targetX, this.targetY, 42);
                    }

                    if (this.done) {
                        if (this.type == 32) {
                            Effects.spawn(this.targetX, this.targetY, 50);
                        }

                        if (this.damage == 0) {
                            this.enabled = true;
                        }

                        if (this.skillType != -1) {
                            // The last argument is -1 when the owner's posX is greater than
                            // targetX, else 1.
                            this.applyDamage(this.damage, 0, this.targetX, this.targetY, this.owner.posX > this.targetX ? -1 : 1);
                        }
                    }

                    switch (this.type) {
                        case 34:
                            Effects.spawn(this.targetX, this.targetY, 27);
                            Effects.spawn(this.targetX, this.targetY, 115);
                            break;
                        case 53:
                            Effects.spawn(this.targetX, this.targetY, this.skillType);
                            Effects.spawn(this.targetX, this.targetY + Effects.getFrameHeight(this.type) / 3, 84);
                    }

                    // Positive skill types also name the effect to spawn, except 68, which plays
                    // effect 136 instead.
                    if (this.skillType > 0) {
                        if (this.skillType == 68) {
                            app.item.Effects.playAt(136, this.targetX, this.targetY);
                        } else {
                            Effects.spawn(this.targetX, this.targetY, this.skillType);
                        }
                    }

                    // Skill types -3 and -2 play effects 134 and 133.
                    switch (this.skillType) {
                        case -3:
                            app.item.Effects.playAt(134, this.targetX, this.targetY);
                            break;
                        case -2:
                            app.item.Effects.playAt(133, this.targetX, this.targetY);
                    }

                    // Reports onDeath with the owner's id if the target has no hp left, otherwise
                    // onHit.
                    if (this.target.getHp() <= 0L) {
                        Combat.onDeath(this.target, this.owner.id);
                    } else {
                        this.target.onHit(this.owner);
                    }
                }
            }
        } catch (Exception e) {

            // Any exception thrown while updating ends the projectile instead of propagating to
            // the caller.
            this.done = true;

        }
    }
}
