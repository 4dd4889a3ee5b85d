/*
 * Animates a shot that swings in an arc around the midpoint between a start point and a
 * destination, then strikes the destination. The constructor derives an even segment count, the
 * arc radius and a signed angular step. After an optional delay, update advances the angle; once
 * enough degrees are swept it spawns hit effects, applies damage and checks for death. draw places
 * the icon on the circle of radius amplitude around (midX, midY).
 */
package app.battle.effect;

import app.chat.MathUtil;
import app.item.Actor;
import app.item.Combat;
import app.item.Effect;
import app.item.Session;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class CurvedShot extends Effect {
   private int startX;
   private int startY;
   private int amplitude;
   private int dx;
   private int dy;
   private int angle;
   private int segments;
   private int midX = 0;
   private int midY = 0;
   private int delay;
   private int frame;
   private int travelled;
   private int angleStep;
   private int[] pathXs;
   private int[] pathYs;
   private int hitEffect;
   private int iconId;

   public CurvedShot(int startX, int startY, int x, int y, int delay, int option, Session target, Actor attacker) {
      this.posX = (short) x;
      this.posY = (short) y;
      this.startX = startX;
      this.startY = startY;
      this.delay = delay;
      this.angleStep = 15;
      // dx and dy point from the destination (posX, posY) back to the start, so path index 0 is
      // the destination.
      this.dx = this.startX - this.posX;
      this.dy = this.startY - this.posY;
      this.angle = MathUtil.angleOf(this.dx, this.dy);
      // There is one segment per 20 px of Manhattan distance, rounded up to an even count with a
      // minimum of 2; for example dx 100, dy 0 gives 5, then 6.
      this.segments = (Math.abs(this.dx) + Math.abs(this.dy)) / 20;
      if (this.segments % 2 != 0) {
         ++this.segments;
      }

      if (this.segments < 2) {
         this.segments = 2;
      }

      // The arc radius is half the Manhattan distance, reduced by 20 above 90 and by 13 strictly
      // between 40 and 90; 100 px gives 50, then 37. Exactly 90, and 40 or less, are kept.
      this.amplitude = (Math.abs(this.dx) + Math.abs(this.dy)) / 2;
      if (this.amplitude > 90) {
         this.amplitude -= 20;
      }

      if (this.amplitude < 90 && this.amplitude > 40) {
         this.amplitude -= 13;
      }

      this.pathXs = new int[this.segments];
      this.pathYs = new int[this.segments];

      for(int i = 0; i < this.segments; ++i) {
         this.pathXs[i] = this.posX + i * this.dx / this.segments;
         this.pathYs[i] = this.posY + i * this.dy / this.segments;
      }

      // the shot circles around the middle of the path
      if (this.segments >= 3) {
         this.midX = this.pathXs[this.segments / 2];
         this.midY = this.pathYs[this.segments / 2];
      } else {
         this.amplitude = 20;
         this.midX = this.pathXs[this.segments / 2];
         this.midY = this.pathYs[this.segments / 2];
         this.amplitude += 3;
         this.angleStep = 30;
      }

      // The step is negated for angles in 0..70 or 271..359, so those shots sweep the other way
      // round.
      if (this.angle <= 70 && this.angle >= 0 || this.angle > 270 && this.angle < 360) {
         this.angleStep = -this.angleStep;
      }

      this.iconId = 18;
      this.hitEffect = 13;
      this.target = target;
      this.owner = attacker;
   }

   @Override
   public final void setDame(int dame) {
      super.setDame(dame);
   }

   @Override
   public final void draw(Graphics graphics) {
      Image image;
      if (this.delay < 0 && (image = Effects.getImage(this.iconId)) != null) {
         // cos and sin are divided by 1024, which treats them as fixed-point values scaled by
         // 1024.
         graphics.drawRegion(image, 0, this.frame * Effects.getFrameHeight(this.iconId), Effects.getWidth(this.iconId), Effects.getFrameHeight(this.iconId), 0, this.midX + this.amplitude * MathUtil.cos(this.angle) / 1024, this.midY + this.amplitude * MathUtil.sin(this.angle) / 1024, Graphics.HCENTER | Graphics.VCENTER, false);
      }

   }

   @Override
   public final void update() {
      ++this.frame;
      if (this.frame >= Effects.getFrameCount(this.iconId)) {
         this.frame = 0;
      }

      if (this.delay >= 0) {
         --this.delay;
      }

      if (this.delay < 0) {
         // travelled sums the absolute degrees swept, and the angle is kept in 1..360.
         if (this.travelled <= 180) {
            this.travelled += Math.abs(this.angleStep);
            this.angle += this.angleStep;
            if (this.angle <= 0) {
               this.angle = 360 - -this.angle;
            }

            if (this.angle > 360) {
               this.angle -= 360;
            }
         }

         // Slow 15-degree arcs end once more than 180 degrees are swept, which happens at 195 on
         // the 13th active update. The knockback sign is -1 when the owner is right of the target.
         if (this.travelled > 180 && Math.abs(this.angleStep) <= 20) {
            this.done = true;
            Effects.spawn(this.posX, this.posY, 1);
            Effects.spawn(this.posX, this.posY, 57);
            if (this.hitEffect != 0) {
               Effects.spawn(this.posX, this.posY, this.hitEffect);
            }

            if (this.damage > 0) {
               this.applyDamage(this.damage, 0, this.posX, this.posY, this.owner.posX > this.target.posX ? -1 : 1);
            }

            if (this.target.getHp() <= 0L) {
               Combat.onDeath(this.target, this.owner.id);
            }
         }
      }

      // short paths with a fast step finish earlier
      if (this.travelled > 130 && Math.abs(this.angleStep) > 20) {
         if (this.damage > 0) {
            this.applyDamage(this.damage, 0, this.posX, this.posY, this.owner.posX > this.target.posX ? -1 : 1);
         }

         if (this.target.getHp() <= 0L) {
            Combat.onDeath(this.target, this.owner.id);
         }

         this.done = true;
         Effects.spawn(this.posX, this.posY, 1);
         Effects.spawn(this.posX, this.posY, 57);
         if (this.hitEffect != 0) {
            Effects.spawn(this.posX, this.posY, this.hitEffect);
         }
      }

   }
}
