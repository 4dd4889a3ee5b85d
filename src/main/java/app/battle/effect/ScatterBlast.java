/*
 * Drops a projectile along a straight path that starts 40 px right of and 100 px above the impact
 * point, after a random wait, then detonates at the impact point. The constructor builds the path
 * points. update idles through the cooldown, then steps along the path, faster in its second half.
 * At the end it spawns impact effects and a burst, applies damage, checks for death and adds three
 * explosions. draw shows the icon at the current path point.
 */
package app.battle.effect;

import app.chat.MathUtil;
import app.item.Actor;
import app.item.Combat;
import app.item.Effect;
import app.session.Game;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class ScatterBlast extends Effect {
   private int startX;
   private int startY;
   private int frame;
   private int cooldown;
   private int[] hitDelays;
   private int iconId;
   private int[] pathX;
   private int[] pathY;
   private int dxTotal;
   private int dyTotal;
   private int angle;
   private int segment;

   public ScatterBlast(int x, int y, Actor target, Actor attacker, int damage) {
      this.hitDelays = new int[]{5, 10, 15, 8, 20, 18};
      this.posX = (short) (x + 40);
      this.posY = (short) (y - 100);
      this.startX = x;
      this.startY = y;
      // With the fixed spawn offset, dx is always -40 and dy is 100, giving 140 / 15 = 9 points,
      // so the minimum of 2 never applies.
      this.dxTotal = this.startX - this.posX;
      this.dyTotal = this.startY - this.posY;
      this.angle = MathUtil.angleOf(this.dxTotal, this.dyTotal);
      int count;
      if ((count = (Math.abs(this.dxTotal) + Math.abs(this.dyTotal)) / 15) < 2) {
         count = 2;
      }

      this.pathX = new int[count];
      this.pathY = new int[count];

      // straight path from the spawn point down to the impact point
      for(int i = 0; i < count; ++i) {
         // Points run from the spawn point toward (x, y) but stop short of it; with 9 points,
         // index 8 sits 8/9 of the way. That last point is replaced by the impact point on
         // arrival.
         this.pathX[i] = this.posX + i * this.dxTotal / count;
         this.pathY[i] = this.posY + i * this.dyTotal / count;
      }

      this.iconId = 22;
      // The remainder can be negative, so Math.abs keeps the index in 0..5.
      this.cooldown = this.hitDelays[Math.abs(Game.random.nextInt() % this.hitDelays.length)];
      this.owner = attacker;
      this.damage = damage;
      this.target = target;
   }

   @Override
   public final void draw(Graphics graphics) {
      Image image;
      if ((image = Effects.getImage(this.iconId)) != null) {
         graphics.drawRegion(image, 0, this.frame * Effects.getFrameHeight(this.iconId), Effects.getWidth(this.iconId), Effects.getFrameHeight(this.iconId), 0, this.pathX[this.segment], this.pathY[this.segment], Graphics.HCENTER | Graphics.VCENTER, false);
      }
   }

   @Override
   public final void update() {
      if (this.cooldown >= 0) {
         --this.cooldown;
      }

      // During the cooldown, the icon animates only on even ticks.
      if (Game.tick % 2 == 0 && this.cooldown >= 0) {
         this.frame = (this.frame + 1) % Effects.getFrameCount(this.iconId);
      }

      if (this.cooldown < 0) {
         if (this.frame == 0) {
            this.frame = 2;
         }

         this.frame = (this.frame + 1) % Effects.getFrameCount(this.iconId);
         if (this.segment < this.pathX.length) {
            // From the midpoint on, the shot moves two points per update. With 9 points, segment
            // goes 0, 1, 2, 3, 4, 6, 8, 10, so it arrives on the 7th update after the cooldown.
            if (this.segment >= this.pathX.length / 2) {
               this.segment += 2;
            } else {
               ++this.segment;
            }
         }

         // Clamping in the same update keeps segment at most length - 1, so draw never indexes
         // past the path.
         if (this.segment >= this.pathX.length) {
            this.segment = this.pathX.length - 1;
            this.pathX[this.segment] = this.startX;
            this.pathY[this.segment] = this.startY;
            this.done = true;
            Effects.spawn(this.pathX[this.segment], this.pathY[this.segment], 5);
            Effects.spawn(this.pathX[this.segment], this.pathY[this.segment], 8);
            // The burst is placed half a frame of icon 18 below the impact point.
            BurstEffect burst = new BurstEffect(this.startX, this.startY + Effects.getFrameHeight(18) / 2, 61, 20);
            app.item.Effects.active.add(burst);
            if (this.damage > 0) {
               // Damage is reported at posX, posY, which is the spawn point. The knockback sign is
               // -1 when the owner is right of it.
               this.applyDamage(this.damage, 0, this.posX, this.posY, this.owner.posX > this.posX ? -1 : 1);
            }

            if (this.target.getHp() <= 0L) {
               Combat.onDeath(this.target, this.owner.id);
            }

            for(int i = 0; i < 3; ++i) {
               Explosion explosion = new Explosion(this.startX, this.startY, 39);
               app.item.Effects.active.add(explosion);
            }
         }
      }
   }
}
