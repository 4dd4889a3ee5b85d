/*
 * Grows a ring of twelve points, one every 30 degrees, around a fixed centre, and either draws a
 * sprite at each point or spawns other effects there. Each update advances the sprite frame, adds
 * half the current decay to the radii and then halves the decay, so the ring slows and stops. The
 * listed types finish once decay reaches zero. Type 11 only draws; the other listed types draw
 * nothing here and spawn effects at all or some of the points.
 */
package app.battle.effect;

import app.chat.MathUtil;
import app.item.Effect;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class BurstEffect extends Effect {
    private int frame;
    private int type;
    /**
     * Starting distance of each ring point, paired by index with angles; the values repeat every
     * six entries, so opposite points start at the same distance.
     */
    private int[] radii;
    private int[] angles;
    private int scale;
    private int period;
    /**
     * Growth budget that shrinks each update: 20 adds 10, 5, 2, 1 and 0 over five updates, 18
     * pixels in all, before it reaches zero.
     */
    private int decay;

    public BurstEffect(int x, int y, int type, int decay) {
        this.radii = new int[]{9, 4, 3, 1, 3, 4, 9, 4, 3, 1, 3, 4};
        this.angles = new int[]{0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330};
        this.startX = x;
        this.startY = y;
        this.scale = 1;
        this.type = type;
        this.period = 10;
        this.decay = decay;
    }

    @Override
    public final void draw(Graphics graphics) {
        // Each point is the centre plus cos and sin of its angle times its radius divided by 1024,
        // treating MathUtil's results as 1024-scaled, so with cos(0) at 1024 the first point
        // starts 9 pixels right of startX.
        if (this.type == 11) {
            for (int i = 0; i < this.angles.length; ++i) {
                Image imageData;
                if ((imageData = Effects.getImage(this.type)) != null) {
                    graphics.drawRegion(imageData, 0, this.frame * Effects.getFrameHeight(this.type), Effects.getWidth(this.type), Effects.getFrameHeight(this.type), 0, MathUtil.cos(this.angles[i]) * this.radii[i] / 1024 + this.startX, MathUtil.sin(this.angles[i]) * this.radii[i] / 1024 + this.startY, Graphics.HCENTER | Graphics.VCENTER, false);
                }
            }
        }

    }

    @Override
    public final void update() {
        ++this.frame;
        // Wrapping at the type's frame count keeps the frame a valid row for draw.
        if (this.frame >= Effects.getFrameCount(this.type)) {
            this.frame = 0;
        }

        switch (this.type) {
            case 6:
                for (int i = 0; i < this.radii.length; ++i) {
                    this.radii[i] += this.decay / 2;
                    // Type 6 spawns effect 64 at every point on each update, tracing the ring as
                    // it widens.
                    Effects.spawn(MathUtil.cos(this.angles[i]) * this.radii[i] / 1024 + this.startX, MathUtil.sin(this.angles[i]) * this.radii[i] / 1024 + this.startY, 64);
                }

                this.decay /= 2;
                if (this.decay == 0) {
                    this.done = true;
                    return;
                }
                break;
            case 11:
                // Type 11 spawns nothing; the widening ring is shown only by draw.
                for (int i = 0; i < this.radii.length; ++i) {
                    this.radii[i] += this.decay / 2;
                }

                this.decay /= 2;
                if (this.decay == 0) {
                    this.done = true;
                    return;
                }
                break;
            case 24:
                for (int i = 0; i < this.radii.length; ++i) {
                    // Skips indices 0, 3, 6 and 9, the 0, 90, 180 and 270 degree points, so eight
                    // points grow and spawn this same type while the other four stay put.
                    if (i % 3 != 0) {
                        this.radii[i] += this.decay / 2;
                        Effects.spawn(MathUtil.cos(this.angles[i]) * this.radii[i] / 1024 + this.startX, MathUtil.sin(this.angles[i]) * this.radii[i] / 1024 + this.startY, this.type);
                    }
                }

                this.decay /= 2;
                if (this.decay == 0) {
                    this.done = true;
                }
                break;
            case 28:
                for (int i = 0; i < this.radii.length; ++i) {
                    this.radii[i] += this.decay / 2;
                    Effects.spawn(MathUtil.cos(this.angles[i]) * this.radii[i] / 1024 + this.startX, MathUtil.sin(this.angles[i]) * this.radii[i] / 1024 + this.startY, 28);
                }

                this.decay /= 2;
                if (this.decay == 0) {
                    this.done = true;
                }
                break;
            case 50:
                for (int i = 0; i < this.radii.length; ++i) {
                    if (i % 3 != 0) {
                        this.radii[i] += this.decay / 2;
                        Effects.spawn(MathUtil.cos(this.angles[i]) * this.radii[i] / 1024 + this.startX, MathUtil.sin(this.angles[i]) * this.radii[i] / 1024 + this.startY, this.type);
                    }
                }

                this.decay /= 2;
                if (this.decay == 0) {
                    this.done = true;
                }
                break;
            case 53:
                // Type 53 changes no radius and spawns nothing; it finishes only when decay is
                // zero.
                if (this.decay == 0) {
                    this.done = true;
                }
                break;
            case 54:
                for (int i = 0; i < this.radii.length; ++i) {
                    // The reverse of types 24 and 50: only the four points at 0, 90, 180 and 270
                    // degrees grow and spawn.
                    if (i % 3 == 0) {
                        this.radii[i] += this.decay / 2;
                        Effects.spawn(MathUtil.cos(this.angles[i]) * this.radii[i] / 1024 + this.startX, MathUtil.sin(this.angles[i]) * this.radii[i] / 1024 + this.startY, this.type);
                    }
                }

                this.decay /= 2;
                if (this.decay == 0) {
                    this.done = true;
                }
                break;
            case 58:
                for (int i = 0; i < this.radii.length; ++i) {
                    this.radii[i] += this.decay / 2;
                    // Type 58 spawns effect 57 rather than its own type.
                    Effects.spawn(MathUtil.cos(this.angles[i]) * this.radii[i] / 1024 + this.startX, MathUtil.sin(this.angles[i]) * this.radii[i] / 1024 + this.startY, 57);
                }

                this.decay /= 2;
                if (this.decay == 0) {
                    this.done = true;
                    return;
                }
                break;
            case 61:
                for (int i = 0; i < this.radii.length; ++i) {
                    this.radii[i] += this.decay / 2;
                    // Every radius grows, but only even indices, one point every 60 degrees, spawn
                    // effects.
                    if (i % 2 == 0) {
                        Effects.spawn(MathUtil.cos(this.angles[i]) * this.radii[i] / 1024 + this.startX, MathUtil.sin(this.angles[i]) * this.radii[i] / 1024 + this.startY, this.type);
                    }
                }

                this.decay /= 2;
                if (this.decay == 0) {
                    this.done = true;
                }
        }

    }
}
