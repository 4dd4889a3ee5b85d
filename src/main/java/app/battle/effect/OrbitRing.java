/*
 * Damages a single target once, then shows six sprites orbiting it. The first update applies the
 * damage, and the next block resolves a death or a hit once, when owner is set. After a countdown
 * of five updates, the visible height of each sprite grows toward the sprite's frame height, holds
 * there while spinTicks counts, then shrinks by 2 per update once spinTicks passes 20. The effect
 * ends when that height reaches 0. Throughout, the six angles, 60 degrees apart, rotate 36 degrees
 * per update.
 */
package app.battle.effect;

import app.item.Actor;
import app.item.Effect;
import game.ui.panel.GameScreen;
import app.chat.MathUtil;
import app.item.Combat;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class OrbitRing extends Effect {
   private short[] angles;
   private int radius;
   private int spread;
   private int spinTicks;
   private int spriteId;
   private int spreadStep;
   private int lifetime;
   private boolean started;
   private boolean finished;

   /**
    * Spawns its opening effects at construction, before any update.
    */
   public OrbitRing(Actor target) {
      this.angles = new short[]{0, 60, 120, 180, 240, 300};
      this.spread = 0;
      this.lifetime = 5;
      this.target = target;
      this.posX = target.posX;
      this.posY = target.posY;
      this.radius = 13;
      this.spinTicks = 0;
      this.spriteId = 44;
      Effects.spawn(target.posX + 5, target.posY, 14);
      GameScreen.spawnEffect(1, target.posX, target.posY + 10);
      this.spreadStep = 5;
      this.started = false;
      this.finished = false;
   }

   @Override
   public final void draw(Graphics graphics) {
      for(int index = 0; index < this.angles.length; ++index) {
         Image image;
         if ((image = Effects.getImage(this.spriteId)) != null) {
            // Draws only the top spread pixels of the sprite's first frame, anchored at the
            // top-left, so each sprite grows downward from nothing.
            graphics.drawRegion(image, 0, 0, Effects.getWidth(this.spriteId), this.spread, 0, MathUtil.cos(this.angles[index]) * this.radius / 1024 + this.posX, MathUtil.sin(this.angles[index]) * this.radius / 1024 + this.posY, Graphics.TOP | Graphics.LEFT, false);
         }
      }

   }

   @Override
   public final void update() {
      if (!this.started) {
         if (this.damage == 0) {
            this.missed = true;
         }

         // owner is dereferenced here on the first update, so it must be set before then.
         this.applyDamage(this.damage, 0, this.posX, this.posY - 10, this.owner.posX > this.target.posX ? -1 : 1);
         this.started = true;
      }

      if (!this.finished && this.owner != null) {
         this.finished = true;
         if (this.target.getHp() <= 0L) {
            Combat.onDeath(this.target, this.owner.id);
         } else {
            this.target.onHit(this.owner);
         }
      }

      // lifetime steps 5, 4, 3, 2, 1, 0, so the animation below starts on the fifth update;
      // afterward lifetime stays at -1.
      if (this.lifetime >= 0) {
         --this.lifetime;
      }

      if (this.lifetime <= 0) {
         // Growth happens only before spinning starts. spreadStep goes 5, 10, 15 and then stays
         // 15, so spread runs 5, 15, 30, 45 and so on until it is clamped.
         if (this.spread < Effects.getFrameHeight(this.spriteId) && this.spinTicks == 0) {
            this.spread += this.spreadStep;
         }

         // spinTicks counts only while spread exactly equals the frame height; the clamp below
         // ensures that holds after an overshoot.
         if (this.spread == Effects.getFrameHeight(this.spriteId)) {
            ++this.spinTicks;
         }

         if (this.spreadStep < 15) {
            this.spreadStep += 5;
         }

         if (this.spread >= Effects.getFrameHeight(this.spriteId)) {
            this.spread = Effects.getFrameHeight(this.spriteId);
         }

         // After 20 spin ticks, spread falls below the frame height, so spinTicks stops growing,
         // and growth stays blocked because spinTicks is nonzero.
         if (this.spinTicks > 20) {
            this.spread -= 2;
         }

         if (this.spread <= 0) {
            this.done = true;
         }

         for(int index = 0; index < this.angles.length; ++index) {
            // Angles wrap by subtracting 360 once they pass 360.
            this.angles[index] = (short)(this.angles[index] + 36);
            if (this.angles[index] > 360) {
               this.angles[index] = (short)(this.angles[index] - 360);
            }
         }
      }

   }
}
