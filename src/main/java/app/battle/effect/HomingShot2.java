/*
 * A projectile that steers toward a moving target every tick, then stays on it for several ticks
 * before it deals damage. update re-reads the target's position and moves speed pixels along the
 * angle from MathUtil.angleOf, using cos and sin scaled by 1024. Each axis snaps to the target
 * once it is within one step, and ticks spent on the target are counted; on the fifth tick the
 * effect applies damage and resolves a death or a hit through Combat and the target. draw shows
 * four copies of the sprite around the target only after the hit flag is set. owner and target
 * must be set before update reaches the damage step.
 */
package app.battle.effect;

import app.item.Actor;
import app.item.Effect;
import app.chat.MathUtil;
import app.item.Combat;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class HomingShot2 extends Effect {
   private int targetX;
   private int targetY;
   private short speed;
   private short speedY;
   private int distX;
   private int distY;
   private int dx;
   private int dy;
   private int angle;
   private int spriteId;
   private int hitCount;
   private short stepX;
   private short stepY;
   private boolean reachedX;
   private boolean reachedY;
   private int frame = 3;
   private boolean hit;

   /**
    * The aim point starts 5 pixels below the target, but update replaces targetX and targetY with
    * the target's current position on every tick.
    */
   public HomingShot2(short x, short y, Actor target) {
      this.posX = x;
      this.posY = y;
      this.target = target;
      this.targetX = target.posX;
      this.targetY = target.posY;
      this.spriteId = 16;
      this.speed = 15;
      this.targetY += 5;
   }

   /**
    * Adds an app.item.Effects instance, with 4 as its fourth argument, to the shared active list.
    */
   private static void addEffectAt(int x, int y, int id) {
      app.item.Effects.active.add(new Effects(x, y, id, 4));
   }

   @Override
   public final void draw(Graphics graphics) {
      Image image;
      if (this.hit && (image = Effects.getImage(this.spriteId)) != null) {
         try {
            // The four copies sit 15 pixels right and left of, and 10 pixels below and above, the
            // point (targetX, targetY - 5).
            graphics.drawRegion(image, 0, this.frame * Effects.getFrameHeight(this.spriteId), Effects.getWidth(this.spriteId), Effects.getFrameHeight(this.spriteId), 0, this.targetX + 15, this.targetY - 5, Graphics.HCENTER | Graphics.VCENTER, false);
            graphics.drawRegion(image, 0, this.frame * Effects.getFrameHeight(this.spriteId), Effects.getWidth(this.spriteId), Effects.getFrameHeight(this.spriteId), 0, this.targetX - 15, this.targetY - 5, Graphics.HCENTER | Graphics.VCENTER, false);
            graphics.drawRegion(image, 0, this.frame * Effects.getFrameHeight(this.spriteId), Effects.getWidth(this.spriteId), Effects.getFrameHeight(this.spriteId), 0, this.targetX, this.targetY + 10 - 5, Graphics.HCENTER | Graphics.VCENTER, false);
            graphics.drawRegion(image, 0, this.frame * Effects.getFrameHeight(this.spriteId), Effects.getWidth(this.spriteId), Effects.getFrameHeight(this.spriteId), 0, this.targetX, this.targetY - 10 - 5, Graphics.HCENTER | Graphics.VCENTER, false);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   @Override
   public final void update() {
      if (this.target != null) {
         this.targetX = this.target.posX;
         this.targetY = this.target.posY;
      }

      this.dx = (short)(this.targetX - this.posX);
      this.dy = (short)(this.targetY - this.posY);
      this.angle = MathUtil.angleOf(this.dx, this.dy);
      // cos and sin return values scaled by 1024, and the shift by 10 divides that back out.
      // Example: with speed 15 and a cosine of 1024, stepX is 15 pixels.
      this.stepX = (short)(this.speed * MathUtil.cos(this.angle) >> 10);
      this.stepY = (short)(this.speed * MathUtil.sin(this.angle) >> 10);
      this.posX += this.stepX;
      this.posY += this.stepY;
      this.distX = Math.abs(this.posX - this.targetX);
      this.distY = Math.abs(this.posY - this.targetY);
      // Snaps when the remaining gap is no larger than one step, so the shot does not overshoot
      // and swing back. Example: a gap of 10 with stepX of 15 lands exactly on targetX.
      if (this.distX <= MathUtil.abs(this.stepX)) {
         this.posX = (short)this.targetX;
         this.reachedX = true;
      }

      if (this.distY <= MathUtil.abs(this.stepY)) {
         this.posY = (short)this.targetY;
         this.reachedY = true;
      }

      // A target of kind 1 in state 1 or 5 counts as reached at once, whatever the distance.
      if (this.target.kind == 1 && (this.target.getState() == 1 || this.target.getState() == 5)) {
         this.reachedX = true;
         this.reachedY = true;
      }

      if (this.reachedX && this.reachedY) {
         this.posX = (short) this.targetX;
         this.posY = (short) this.targetY;
         // The impact effect spawns only on the first tick on target.
         if (this.hitCount <= 0) {
            addEffectAt(this.posX, this.posY, 54);
         }

         ++this.hitCount;
         this.hit = true;
      }

      // Because hitCount only grows, it equals 5 on exactly one tick, so the damage is applied
      // once.
      if (this.hitCount == 5) {
         this.done = true;
         if (this.damage == 0) {
            this.missed = true;
         }

         // The knockback sign is -1 when the owner stands right of the target.
         this.applyDamage(this.damage, 0, this.target.posX, this.target.posY, this.owner.posX > this.target.posX ? -1 : 1);
         if (this.target.getHp() <= 0L) {
            Combat.onDeath(this.target, this.owner.id);
         } else {
            this.target.onHit(this.owner);
         }
      }

      // Trail effects spawn only while both axes still differ from the target; once either axis
      // lines up, no trail is added.
      if (this.posX != this.targetX && this.posY != this.targetY) {
         addEffectAt(this.posX, this.posY, 19);
         addEffectAt(this.posX, this.posY, 16);
      }

   }
}
