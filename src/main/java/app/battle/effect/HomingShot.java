/*
 * Moves a projectile toward a target's current position each tick after an initial delay and
 * resolves the hit on arrival. Each update re-reads the target position, steps along the heading
 * and snaps each axis once it is within one step. When both axes are reached it applies damage,
 * then reports a death or calls onHit, and plays an impact effect. draw shows a head icon, with a
 * tail half a head frame below it, only after the delay.
 */
package app.battle.effect;

import app.chat.MathUtil;
import app.item.Actor;
import app.item.Combat;
import app.item.Effect;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class HomingShot extends Effect {
   private int heading;
   private int frame;
   private int headIcon;
   private int tailIcon;
   private int tailFrame;
   private short targetX;
   private short targetY;
   private short dx;
   private short dy;
   private short stepX;
   private short stepY;
   private short speed;
   private short lastY;
   private boolean reachedX;
   private boolean reachedY;
   private int distX;
   private int distY;
   private byte delay;

   public HomingShot(short x, short y, Actor target, int delay) {
      // The delay is stored as a byte, so values outside -128..127 wrap.
      this.delay = (byte)delay;
      this.posX = x;
      this.posY = y;
      this.target = target;
      this.speed = 15;
      this.headIcon = 25;
      this.tailIcon = 26;
      Effects.spawn(x, y, 67);
   }

   @Override
   public final void draw(Graphics graphics) {
      if (this.delay < 0) {
         Image image;
         if ((image = Effects.getImage(this.headIcon)) != null) {
            graphics.drawRegion(image, 0, this.frame * Effects.getFrameHeight(this.headIcon), Effects.getWidth(this.headIcon), Effects.getFrameHeight(this.headIcon), 0, this.posX, this.posY, Graphics.HCENTER | Graphics.VCENTER, false);
         }

         Image tailImage;
         if ((tailImage = Effects.getImage(this.tailIcon)) != null) {
            graphics.drawRegion(tailImage, 0, this.tailFrame * Effects.getFrameHeight(this.tailIcon), Effects.getWidth(this.tailIcon), Effects.getFrameHeight(this.tailIcon), 0, this.posX, this.posY + Effects.getFrameHeight(this.headIcon) / 2, Graphics.HCENTER | Graphics.VCENTER, false);
         }
      }

   }

   @Override
   public final void update() {
      if (this.delay >= 0) {
         --this.delay;
      }

      if (this.delay < 0) {
         this.tailFrame = (this.tailFrame + 1) % 3;
         this.frame = (this.frame + 1) % 4;
         // A null target ends the shot with no damage.
         if (this.target != null) {
            this.targetX = this.target.posX;
            this.targetY = this.target.posY;
         } else {
            this.done = true;
            return;
         }

         // step towards the target's current position
         this.dx = (short)(this.targetX - this.posX);
         this.dy = (short)(this.targetY - this.posY);
         this.heading = MathUtil.angleOf(this.dx, this.dy);
         // Shifting by 10 treats cos and sin as scaled by 1024, so each step covers about speed
         // (15) pixels along the heading.
         this.stepX = (short)(this.speed * MathUtil.cos(this.heading) >> 10);
         this.stepY = (short)(this.speed * MathUtil.sin(this.heading) >> 10);
         this.posX += this.stepX;
         this.posY += this.stepY;
         this.distX = Math.abs(this.posX - this.targetX);
         this.distY = Math.abs(this.posY - this.targetY);
         // An axis counts as reached once the remaining gap is no larger than the last step on it,
         // and its flag stays set. An axis with a zero step is reached only when the gap is
         // exactly zero.
         if (this.distX <= MathUtil.abs(this.stepX)) {
            this.posX = this.targetX;
            this.reachedX = true;
         }

         if (this.distY <= MathUtil.abs(this.stepY)) {
            this.posY = this.targetY;
            this.reachedY = true;
         }

         // For a target of kind 1 in state 1 or 5, the hit resolves at once wherever the shot is.
         if (this.target.kind == 1 && (this.target.getState() == 1 || this.target.getState() == 5)) {
            this.reachedX = true;
            this.reachedY = true;
         }

         // owner is read here for the knockback sign and the kill credit, so it must be set before
         // arrival. Zero damage marks the shot as missed but still goes through applyDamage.
         if (this.reachedX && this.reachedY) {
            this.posX = this.targetX;
            this.posY = this.targetY;
            this.done = true;
            if (this.damage == 0) {
               this.missed = true;
            }

            this.applyDamage(this.damage, 0, this.targetX, this.targetY, this.owner.posX > this.targetX ? -1 : 1);
            if (this.target.getHp() <= 0L) {
               Combat.onDeath(this.target, this.owner.id);
            } else {
               this.target.onHit(this.owner);
            }

            app.item.Effects.playAt(136, this.targetX, this.targetY);
         }
      }
   }
}
