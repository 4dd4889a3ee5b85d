/*
 * Runs a screen-wide particle layer whose particles are Projectile objects with positions kept in
 * tenths of a pixel. The constructor scatters count particles around the current view and picks a
 * drawing kind and an image id from index. update moves each particle by a kind-specific fall plus
 * a shared horizontal drift, and respawns any that leave a margin around the view. draw renders
 * only particles inside the view. The static tickGlobal varies speedFactor, which every instance
 * adds to its horizontal motion. Once lifeTime seconds pass the layer is marked expired, and
 * particles that leave the view are removed until the list is empty and done is set.
 */
package app.item;

import app.battle.effect.Effects;
import app.session.Game;
import core.Clock;
import core.Graphics;
import core.ObjectList;
import app.chat.RandomUtil;
import game.ui.panel.GameScreen;
import javax.microedition.lcdui.Image;

public final class Particles extends Effect
{
    public Particles(final byte index, final boolean running, final int count, final int lifeTime) {
        this.kind = 0;
        this.count = 0;
        this.particleList = new ObjectList();
        this.lifeTime = lifeTime;
        // Start time in whole seconds, compared with Clock.now() / 1000 in update.
        this.startTime = (int)(Clock.now() / 1000L);
        this.kind = index;
        this.count = count;
        // kind starts equal to index; indexes 3, 4 and 5 all become kind 3 and differ only in
        // image id. Index 0 keeps kind 0, which draws plain rectangles and needs no image.
        switch (index) {
            case 1: {
                this.frameId = 122;
                break;
            }
            case 2: {
                this.frameId = 123;
                break;
            }
            case 3: {
                this.frameId = 121;
                this.kind = 3;
                break;
            }
            case 4: {
                this.frameId = 124;
                this.kind = 3;
                break;
            }
            case 5: {
                this.frameId = 125;
                this.kind = 3;
                break;
            }
            default:
                break;
        }
        for (int i = 0; i < count; ++i) {
            // Coordinates are stored times 10. x spans two screen widths starting centerX to the
            // left of panX; y spans two screen heights starting two screen heights above panY, so
            // particles start above the view and fall in.
            final Projectile particle = new Projectile((GameScreen.panX - Game.centerX + RandomUtil.nextInt(Game.screenWidth << 1)) * 10, (GameScreen.panY - (Game.screenHeight << 1) + RandomUtil.nextInt(Game.screenHeight << 1)) * 10);
            // Index 2 and kind 3 draw their speed from a narrower range than kinds 0 and 1.
            if (index != 2 && this.kind != 3) {
                particle.velocityY = RandomUtil.nextInt(4);
            }
            else {
                particle.velocityY = RandomUtil.nextInt(3);
            }
            // frameCount starts at a random point within lifetime so the particles do not all
            // animate in step.
            particle.lifetime = 16 + (RandomUtil.nextInt(3) << 2);
            particle.velocityX = RandomUtil.between(-1, 1);
            particle.frameCount = RandomUtil.nextInt(particle.lifetime);
            // For kind 2 this picks a 7-pixel cell of the image; for kind 3 it is a counter that
            // draw advances.
            particle.kind = (byte)RandomUtil.nextInt(20);
            this.particleList.add(particle);
        }
    }
    
    @Override
    public final void draw(final Graphics g) {
        Game.resetClip(g);
        // Shifts drawing into world coordinates, so positions divided by 10 can be drawn as they
        // are.
        g.translate(-GameScreen.panX, -GameScreen.panY);
        switch (this.kind) {
            case 0: {
                g.setColor(-2236963);
                for (int index = 0; index < this.count; ++index) {
                    final Projectile particle = (Projectile)this.particleList.get(index);
                    // Only particles strictly inside the view horizontally and below its top edge
                    // are drawn; the bottom edge is not checked.
                    if (particle.posX / 10 > GameScreen.panX && particle.posX / 10 < GameScreen.panX + Game.screenWidth && particle.posY / 10 > GameScreen.panY) {
                        g.fillRect(particle.posX / 10, particle.posY / 10, 1, particle.velocityY + 2, false);
                    }
                }
                break;
            }
            case 1: {
                final Image img = Effects.getImage(this.frameId);
                if (img != null) {
                    for (int index = 0; index < this.count; ++index) {
                        final Projectile particle = (Projectile)this.particleList.get(index);
                        if (particle.posX / 10 > GameScreen.panX && particle.posX / 10 < GameScreen.panX + Game.screenWidth && particle.posY / 10 > GameScreen.panY) {
                            // frameCount / (lifetime / 4) picks one of four 10-pixel rows: with
                            // lifetime 24 the divisor is 6, so frameCount 0..23 maps to rows 0..3.
                            g.drawRegion(img, 0, particle.frameCount / (particle.lifetime / 4) * 10, 16, 10, 0, particle.posX / 10, particle.posY / 10, 3, false);
                        }
                    }
                    break;
                }
                break;
            }
            case 2: {
                final Image img = Effects.getImage(this.frameId);
                if (img != null) {
                    for (int index = 0; index < this.count; ++index) {
                        final Projectile particle = (Projectile)this.particleList.get(index);
                        if (particle.posX / 10 > GameScreen.panX && particle.posX / 10 < GameScreen.panX + Game.screenWidth && particle.posY / 10 > GameScreen.panY) {
                            g.drawRegion(img, 0, 7 * particle.kind, 7, 7, 0, particle.posX / 10, particle.posY / 10, 3, false);
                        }
                    }
                    break;
                }
                break;
            }
            case 3: {
                final Image img = Effects.getImage(this.frameId);
                if (img != null) {
                    for (int index = 0; index < this.count; ++index) {
                        final Projectile particle = (Projectile)this.particleList.get(index);
                        if (particle.posX / 10 > GameScreen.panX && particle.posX / 10 < GameScreen.panX + Game.screenWidth && particle.posY / 10 > GameScreen.panY) {
                            // Row is 3 - velocityY: speeds 0 and 1 give rows 3 and 2. Speed 2
                            // gives 1, which is below 2, so the row comes from kind / 10 instead
                            // and flips between 0 and 1 as kind cycles 0..19.
                            int reverseType = 2 - particle.velocityY + 1;
                            if (reverseType < 2) {
                                reverseType = particle.kind / 10;
                            }
                            g.drawRegion(img, 0, 10 * reverseType, 10, 10, 0, particle.posX / 10, particle.posY / 10, 3, false);
                            // kind advances once per draw and wraps at 20, which sets how often
                            // the two rows alternate.
                            ++particle.kind;
                            if (particle.kind >= 20) {
                                particle.kind = 0;
                            }
                        }
                    }
                    break;
                }
                break;
            }
            default:
                break;
        }
    }
    
    public static void tickGlobal() {
        // length stays 1 except on ticks where tick % 6 == 3, when a fresh random draw can give 0
        // and start a gust.
        int length = 1;
        if (Game.tick % 6 == 3) {
            length = RandomUtil.nextInt(15);
        }
        // A gust starts only when speedFactor is at its resting value of 5. It raises speedFactor
        // and sets globalTimer as the number of ticks to hold it.
        if (length == 0 && Particles.speedFactor == 5) {
            Particles.speedFactor = 5 + RandomUtil.nextInt(20);
            Particles.globalTimer = 50 + RandomUtil.nextInt(100);
        }
        if (Particles.globalTimer > 0) {
            --Particles.globalTimer;
        }
        // After the hold, speedFactor drops by 1 every fourth tick until it is back at 5.
        if (Particles.globalTimer == 0 && Particles.speedFactor > 5 && Game.tick % 4 == 2) {
            --Particles.speedFactor;
        }
    }
    
    @Override
    public final void update() {
        // A lifeTime of 0 or less never expires.
        if (this.lifeTime > 0 && Clock.now() / 1000L - this.startTime > this.lifeTime) {
            this.expired = true;
        }
        switch (this.kind) {
            case 0: {
                // Walks backwards because respawn may remove the current particle from the list
                // once the layer is expired.
                for (int index = this.count - 1; index >= 0; --index) {
                    final Projectile particle = (Projectile)this.particleList.get(index);
                    // Fall per tick is (v + 1) * 15 + (3 - v) * 3 tenths: v = 0 gives 15 + 9 = 24,
                    // and v = 3 gives 60.
                    particle.posY += (particle.velocityY + 1) * 15 + (3 - particle.velocityY) * 3;
                    ++particle.frameCount;
                    // Shift binds looser than + and -, so the first term is (4 - v) * 2. The drift
                    // speedFactor * windFactor is added on top.
                    particle.posX += (3 - particle.velocityY + 1 << 1) + Particles.speedFactor * Particles.windFactor;
                    // Respawn once outside a margin around the view. The bottom limit shrinks by
                    // (4 - v) * 50, so slower particles are recycled higher up.
                    if (particle.posY / 10 < GameScreen.panY - Game.centerX || particle.posY / 10 > GameScreen.panY + Game.screenHeight + Game.centerY - (4 - particle.velocityY) * 50 || particle.posX / 10 < GameScreen.panX - Game.centerX || particle.posX / 10 > GameScreen.panX + Game.screenWidth + Game.centerX) {
                        this.respawn(particle);
                    }
                }
                break;
            }
            case 1: {
                for (int index = this.count - 1; index >= 0; --index) {
                    final Projectile particle = (Projectile)this.particleList.get(index);
                    // Kind 1 falls 1 pixel per tick, and frameCount wraps at lifetime so its
                    // four-row cycle repeats.
                    particle.posY += 10;
                    particle.posX += particle.velocityX * 10 + Particles.speedFactor * Particles.windFactor;
                    ++particle.frameCount;
                    if (particle.frameCount >= particle.lifetime) {
                        particle.frameCount = 0;
                    }
                    if (particle.posY / 10 < GameScreen.panY - Game.centerX || particle.posY / 10 > GameScreen.panY + Game.screenHeight + Game.centerY - (4 - particle.velocityY) * 50 || particle.posX / 10 < GameScreen.panX - Game.centerX || particle.posX / 10 > GameScreen.panX + Game.screenWidth + Game.centerX) {
                        this.respawn(particle);
                    }
                }
                break;
            }
            case 2: {
                for (int index = this.count - 1; index >= 0; --index) {
                    final Projectile particle = (Projectile)this.particleList.get(index);
                    // Kind 2 falls (v + 4) * 3 tenths per tick, for example 12 for v = 0.
                    particle.posY += (particle.velocityY + 4) * 3;
                    particle.posX += (particle.velocityY + 1 << 1) + Particles.speedFactor * Particles.windFactor;
                    if (particle.posY / 10 < GameScreen.panY - Game.centerX || particle.posY / 10 > GameScreen.panY + Game.screenHeight + Game.centerY - (4 - particle.velocityY) * 50 || particle.posX / 10 < GameScreen.panX - Game.centerX || particle.posX / 10 > GameScreen.panX + Game.screenWidth + Game.centerX) {
                        this.respawn(particle);
                    }
                }
                break;
            }
            case 3: {
                for (int index = this.count - 1; index >= 0; --index) {
                    final Projectile particle = (Projectile)this.particleList.get(index);
                    // Kind 3 falls (v + 2) * 5 tenths per tick, for example 20 for v = 0.
                    particle.posY += (particle.velocityY + 2) * 5;
                    particle.posX += (particle.velocityY + 1 << 1) + Particles.speedFactor * Particles.windFactor;
                    if (particle.posY / 10 < GameScreen.panY - Game.centerX || particle.posY / 10 > GameScreen.panY + Game.screenHeight + Game.centerY - (4 - particle.velocityY) * 50 || particle.posX / 10 < GameScreen.panX - Game.centerX || particle.posX / 10 > GameScreen.panX + Game.screenWidth + Game.centerX) {
                        this.respawn(particle);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
    
    // once expired, particles leaving the view are dropped instead of being placed again
    private void respawn(final Projectile particle) {
        if (this.expired) {
            // count is refreshed from the list so the update and draw loops stay within its size.
            this.particleList.remove(particle);
            this.count = this.particleList.size();
            if (this.particleList.size() == 0) {
                this.done = true;
            }
        }
        else {
            // New position covers two screen sizes around the view, starting centerY above panY.
            // This differs from the constructor's start range.
            particle.posY = (GameScreen.panY - Game.centerY + RandomUtil.nextInt(Game.screenHeight << 1)) * 10;
            particle.posX = (GameScreen.panX - Game.centerX + RandomUtil.nextInt(Game.screenWidth << 1)) * 10;
            if (this.kind != 2 && this.kind != 3) {
                particle.velocityY = RandomUtil.nextInt(4);
            }
            else {
                particle.velocityY = RandomUtil.nextInt(3);
            }
        }
    }
    
    private byte kind = 0;
    private int count = 0;
    private int lifeTime;
    private int startTime;
    private ObjectList particleList = new ObjectList();
    /**
     * Set by update once lifeTime has passed; from then on respawn removes particles instead of
     * placing them again.
     */
    public boolean expired;
    /**
     * Shared by every instance. It rests at 5 and is raised and eased back by tickGlobal.
     */
    private static int speedFactor;
    private static int globalTimer;
    /**
     * Chosen once when the class loads; it multiplies speedFactor in each horizontal step.
     */
    private static int windFactor;
    /**
     * Image id passed to Effects.getImage; kind 0 does not use it.
     */
    private short frameId;
    
    static {
        Particles.speedFactor = 5;
        Particles.windFactor = RandomUtil.between(1, -1);
    }
}
