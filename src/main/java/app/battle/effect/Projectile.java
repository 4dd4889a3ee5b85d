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
    private byte spriteWidth;
    public byte type;
    private byte skillType;
    private byte speed;
    private short deltaX;
    private short deltaY;
    private short angle2;
    public short mX;
    public short mY;
    public short myB;
    private short haf;
    private short skillLevel;
    private byte trailSprite;
    public int[] moX;
    public int[] moY;
    private int rrot;

    public Projectile() {
    }

    public Projectile(short srcX, short srcY, Actor target, byte type, byte skillType, byte angle, byte speed, int dame, Actor owner) {
        this.startX = srcX;
        this.startY = srcY;
        this.target = target;
        this.mX = target.posX;
        this.mY = target.posY;
        this.speed = 24;// tốc độ bắn
        this.type = 71;// loại bắn
        this.skillType = -1;
        this.haf = (short) 0;
        setspeed((byte) this.speed);
        this.damage = dame;
        this.owner = owner;
    }

    public Projectile(short srcX, short srcY, Actor target, byte type, byte skillType, byte spriteW, byte speed, int skillLevel) {
        this.startX = srcX;
        this.startY = srcY;
        this.target = target;
        this.mX = target.posX;
        this.mY = target.posY;
        this.speed = speed;// tốc độ bắn
        this.type = type;// loại bắn
        this.skillType = skillType;// loại kỷ năng
        this.haf = (short) spriteW;
        if (type == 46) {
            this.rrot = spriteW;
        }

        this.skillLevel = (short) skillLevel;
        setspeed((byte) speed);
    }

    public Projectile(short srcX, short srcY, Actor target, byte type, byte skillType, byte spriteW, byte speed) {
        this.startX = srcX;
        this.startY = srcY;
        this.target = target;
        this.mX = target.posX;
        this.mY = target.posY;
        this.speed = speed;// tốc độ bắn
        this.type = type;// loại bắn
        this.skillType = skillType;// loại kỷ năng
        this.haf = (short) 0;
        if (type == 46) {
            this.rrot = 0;
        }

        setspeed((byte) speed);
    }

    public Projectile(short srcX, short srcY, short mX, short mY, byte type, byte skillType, byte curhp, byte speed) {
        this.startX = srcX;
        this.startY = srcY;
        this.mX = mX;
        this.mY = mY;
        this.speed = speed;
        this.type = type;
        this.skillType = skillType;
        this.haf = (short) 0;
        if (type == 46) {
            this.rrot = 0;
        }

        setspeed((byte) speed);
    }

    public void setspeed(byte speed) {
        this.deltaX = (short) (this.mX - this.startX);
        this.deltaY = (short) (this.mY - this.startY);
        this.angle2 = (short) MathUtil.angleOf((short) this.deltaX, (short) this.deltaY);
        int tN;
        if ((tN = (Math.abs(this.deltaX) + Math.abs(this.deltaY)) / this.speed) < 2) {
            tN = 2;
        }

        this.moX = new int[tN];
        this.moY = new int[tN];

        // precompute the path points from start to target
        for (int i = 0; i < tN; ++i) {
            this.moX[i] = this.startX + i * this.deltaX / tN;
            this.moY[i] = this.startY + i * this.deltaY / tN;
        }
        if (type == 2 || type == 71) {
            int tdir = game.effect.Projectile.indexForAngle(MathUtil.angleOf(deltaX, -deltaY));
            spriteWidth = game.effect.Projectile.DIR_FRAMES[tdir];
            rrot = game.effect.Projectile.DIR_TRANSFORMS[tdir];
        }
    }

    @Override
    public final void draw(Graphics graphics) {
        if (this.type != 100) {
            Image image;
            if (this.type == 71 || this.type == 2) {
                if ((image = Effects.getImage(this.type)) != null) {

                    graphics.drawRegion(image, 0, this.spriteWidth * Effects.getFrameHeight(this.type), Effects.getWidth(this.type), Effects.getFrameHeight(this.type), this.rrot, this.moX[this.myB], this.moY[this.myB], Graphics.HCENTER | Graphics.VCENTER, false);
                }
            } else if ((image = Effects.getImage(this.type)) != null) {
                graphics.drawRegion(image, 0, this.animFrame * Effects.getFrameHeight(this.type), Effects.getWidth(this.type), Effects.getFrameHeight(this.type), this.haf, this.moX[this.myB], this.moY[this.myB], Graphics.HCENTER | Graphics.VCENTER, false);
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

                if (this.target != null) {
                    this.mX = this.target.posX;
                    this.mY = (short) (this.target.posY - 20);
                } else {
                    this.done = true;
                }

                this.deltaX = (short) (this.mX - this.startX);
                this.deltaY = (short) (this.mY - this.startY);
                this.angle2 = (short) MathUtil.angleOf((short) this.deltaX, (short) this.deltaY);
                short angleCos = (short) (12 * MathUtil.cos((short) this.angle2) >> 10);
                short angleSin = (short) (12 * MathUtil.sin((short) this.angle2) >> 10);
                this.startX += angleCos;
                this.startY += angleSin;
                short myX = (short) Math.abs(this.startX - this.mX);
                short myY = (short) Math.abs(this.startY - this.mY);

                boolean reachedX = false;
                boolean reachedY = false;
                if (this.target.kind == 1 && (this.target.getState() == 1 || this.target.getState() == 5)) {
                    reachedX = true;
                    reachedY = true;
                }

                int distance = Geometry.distance(this.startX, this.startY, this.mX, this.mY);
                if (myX <= angleCos) {
                    this.startX = this.mX;
                    reachedX = true;
                }

                if (myY <= angleSin) {
                    this.startY = this.mY;
                    reachedY = true;
                }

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

                Effects.spawn(this.startX, this.startY, this.trailSprite);
            } else {
                ++this.animFrame;
                if (this.animFrame >= Effects.getFrameCount(this.type)) {
                    this.animFrame = 0;
                }

                if (this.myB < this.moX.length) {
                    ++this.myB;
                }

                if (this.myB >= this.moX.length) {
                    this.myB = (short) (this.moX.length - 1);
                    this.moX[this.myB] = this.mX;
                    this.moY[this.myB] = this.mY;
                    this.done = true;

                    if (this.skillType == -1) {
                        ScatterBlast blast;
                        app.item.Effects.active.add(blast = new ScatterBlast(this.mX, this.mY, this.target, this.owner, this.damage));
                        Effects.spawn(this.mX, this.mY, 42);
                    }

                    if (this.done) {
                        if (this.type == 32) {
                            Effects.spawn(this.mX, this.mY, 50);
                        }

                        if (this.damage == 0) {
                            this.enabled = true;
                        }

                        if (this.skillType != -1) {
                            this.applyDamage(this.damage, 0, this.mX, this.mY, this.owner.posX > this.mX ? -1 : 1);
                        }
                    }

                    switch (this.type) {
                        case 34:
                            Effects.spawn(this.mX, this.mY, 27);
                            Effects.spawn(this.mX, this.mY, 115);
                            break;
                        case 53:
                            Effects.spawn(this.mX, this.mY, this.skillType);
                            Effects.spawn(this.mX, this.mY + Effects.getFrameHeight(this.type) / 3, 84);
                    }

                    if (this.skillType > 0) {
                        if (this.skillType == 68) {
                            app.item.Effects.playAt(136, this.mX, this.mY);
                        } else {
                            Effects.spawn(this.mX, this.mY, this.skillType);
                        }
                    }

                    switch (this.skillType) {
                        case -3:
                            app.item.Effects.playAt(134, this.mX, this.mY);
                            break;
                        case -2:
                            app.item.Effects.playAt(133, this.mX, this.mY);
                    }

                    if (this.target.getHp() <= 0L) {
                        Combat.onDeath(this.target, this.owner.id);
                    } else {
                        this.target.onHit(this.owner);
                    }
                }
            }
        } catch (Exception e) {

            this.done = true;

        }
    }
}
