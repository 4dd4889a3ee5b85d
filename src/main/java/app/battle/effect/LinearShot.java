/*
 * A straight-line projectile that moves through a precomputed list of points from its start to its
 * target, one point per update, and applies damage at the end. The constructor splits the line
 * into steps of about 30 pixels of summed x and y distance, with at least 2 steps. It also picks a
 * sprite transform and either the top or bottom half of the image from the travel angle. On the
 * tick the index runs past the last point, the shot pins to the target, applies damage, resolves a
 * death or a hit, and plays one of two end effects chosen through setTypeEnd. owner and target
 * must be set before that tick.
 */
package app.battle.effect;

import app.item.Combat;
import app.item.Effect;
import core.Graphics;
import javax.microedition.lcdui.Image;
import app.chat.MathUtil;

public final class LinearShot extends Effect {
   private int[] pathX;
   private int[] pathY;
   private int targetX;
   private int targetY;
   private int index;
   private int angle;
   private int dx;
   private int dy;
   private byte endType;
   private int transform;
   private byte half;

   /**
    * With endType 0 the shot plays effect 59 at impact; any other value plays 137.
    */
   public final void setTypeEnd(int type) {
      this.endType = (byte)type;
   }

   /**
    * The last int parameter is never read.
    */
   public LinearShot(short x, short y, short targetX, short targetY, int unused) {
      this.endType = 0;
      this.transform = 0;
      this.posX = x;
      this.posY = y;
      this.targetX = targetX;
      this.targetY = targetY;
      this.layer = 4;
      this.dx = this.targetX - this.posX;
      this.dy = this.targetY - this.posY;
      this.angle = MathUtil.angleOf(this.dx, this.dy);
      int steps;
      // Example: dx 90 and dy 30 give 120 / 30 = 4 points, at 0, 1/4, 1/2 and 3/4 of the line. The
      // target itself is written into the last slot only by update. Lines shorter than 60 pixels
      // in summed distance still get 2 points.
      if ((steps = (Math.abs(this.dx) + Math.abs(this.dy)) / 30) < 2) {
         steps = 2;
      }

      this.pathX = new int[steps];
      this.pathY = new int[steps];

      for(int step = 0; step < steps; ++step) {
         // Multiplying before dividing means integer rounding happens only once per point.
         this.pathX[step] = this.posX + step * this.dx / steps;
         this.pathY[step] = this.posY + step * this.dy / steps;
      }

      // pick the sprite transform and half-frame for the travel direction
      if (this.angle >= 0 && this.angle < 30 || this.angle >= 330 && this.angle <= 360) {
         this.transform = 0;
         this.half = 0;
      }

      // The bands centred on 0, 90, 180 and 270 degrees are 60 degrees wide and use half 0. The
      // 30-degree bands between them use half 1 with the same transform as the band before.
      // Example: an angle of 45 gives transform 0 and half 1; an angle of 135 gives transform 5
      // and half 1.
      if (this.angle >= 30 && this.angle < 60) {
         this.transform = 0;
         this.half = 1;
      }

      if (this.angle >= 60 && this.angle < 120) {
         this.transform = 5;
         this.half = 0;
      }

      if (this.angle >= 120 && this.angle < 150) {
         this.transform = 5;
         this.half = 1;
      }

      if (this.angle >= 150 && this.angle < 210) {
         this.transform = 3;
         this.half = 0;
      }

      if (this.angle >= 210 && this.angle < 240) {
         this.transform = 3;
         this.half = 1;
      }

      if (this.angle >= 240 && this.angle < 300) {
         this.transform = 6;
         this.half = 0;
      }

      if (this.angle >= 300 && this.angle < 330) {
         this.transform = 6;
         this.half = 1;
      }

      this.imageId = 65;
   }

   @Override
   public final void draw(Graphics graphics) {
      Image image;
      if ((image = Effects.getImage(this.imageId)) != null) {
         // The source rectangle is the top or bottom half of the image, selected by half.
         graphics.drawRegion(image, 0, this.half * Graphics.imageHeight(image) / 2, Graphics.getImageWidth(image), Graphics.imageHeight(image) / 2, this.transform, this.pathX[this.index], this.pathY[this.index], Graphics.HCENTER | Graphics.VCENTER, false);
      }

   }

   @Override
   public final void update() {
      // The index advances once per update, so it reaches the array length after as many updates
      // as there are points.
      if (this.index < this.pathX.length) {
         ++this.index;
      }

      // The index is pulled back to the last slot so draw never reads past the arrays, and that
      // slot is overwritten with the exact target point.
      if (this.index >= this.pathX.length) {
         this.index = this.pathX.length - 1;
         this.pathX[this.index] = this.targetX;
         this.pathY[this.index] = this.targetY;
         this.done = true;
         if (this.damage == 0) {
            this.missed = true;
         }

         // The knockback sign is -1 when the owner stands right of the impact point.
         this.applyDamage(this.damage, 0, this.targetX, this.targetY, this.owner.posX > this.targetX ? -1 : 1);
         if (this.target.getHp() <= 0L) {
            Combat.onDeath(this.target, this.owner.id);
         } else {
            this.target.onHit(this.owner);
         }

         if (this.endType == 0) {
            app.item.Effects.playAt(59, this.targetX, this.targetY);
         } else {
            app.item.Effects.playAt(137, this.targetX, this.targetY);
         }

      }
   }
}
