/*
 * A ring of twelve sprites expands around a point, then stops drawing while a second sprite moves
 * upward, ending with a floating damage number at a separate position. The frame cycles through 0
 * to 2, and each full cycle widens the ring by 10. After three cycles the ring is hidden and
 * countdown drops on each update. Once countdown is negative, the sprite at posY moves up by a
 * growing amount per update. When countdown passes -15, the effect ends and adds a FloatingText
 * for damage at spawnX and spawnY.
 */
package app.battle.effect;

import app.item.Effect;
import core.Graphics;
import javax.microedition.lcdui.Image;
import app.chat.MathUtil;

public final class RingBlast extends Effect {
   private short step;
   private short radius;
   private int spawnX;
   private int spawnY;
   private int countdown;
   private int fallSpeed;

   private byte frame;
   private int spriteId;
   private boolean spread; // the ring has spread (super.done: the effect is over)

   public RingBlast(int x, int y, int spawnX, int spawnY, int countdown, int damage) {
      this.posX = (short) x;
      this.posY = (short) y;
      this.countdown = countdown;
      this.fallSpeed = 40;
      this.spawnX = spawnX;
      this.spawnY = spawnY;
      this.spriteId = 32;
      this.radius = 20;
      this.damage = damage;
   }

   @Override
   public final void draw(Graphics graphics) {
      int angle;
      Image image;
      if (!this.spread) {
         // Twelve copies placed 30 degrees apart, centred 20 pixels above posY.
         for(angle = 0; angle < 360; angle += 30) {
            if ((image = Effects.getImage(73)) != null) {
               graphics.drawRegion(image, 0, this.frame * Effects.getFrameHeight(73), Effects.getWidth(73), Effects.getFrameHeight(73), 0, MathUtil.cos(angle) * this.radius / 1024 + this.posX, MathUtil.sin(angle) * this.radius / 1024 + this.posY - 20, 3, false);
            }
         }
      }

      if (this.countdown < 0 && (image = Effects.getImage(this.spriteId)) != null) {
         graphics.drawRegion(image, 0, 0, Effects.getWidth(this.spriteId), Effects.getFrameHeight(this.spriteId), 0, this.posX, this.posY, Graphics.HCENTER | Graphics.VCENTER, false);
      }

   }

   @Override
   public final void update() {
      ++this.frame;
      if (this.frame >= 3) {
         this.frame = 0;
         this.radius = (short)(this.radius + 10);
         ++this.step;
      }

      if (this.step >= 3) {
         this.spread = true;
         this.radius -= 20;
         // countdown stops decreasing at -17, and the effect ends at -16. Example: a countdown of
         // 2 ends 18 updates after the ring is hidden.
         if (this.countdown >= -16) {
            --this.countdown;
         }

         if (this.countdown < 0) {
            // posY drops by 40, 41, 42 and so on, so the sprite moves up the screen faster on each
            // update.
            this.posY -= this.fallSpeed;
            this.fallSpeed++;
         }

         if (this.countdown < -15) {
            super.done = true;
            // The number appears at spawnX and spawnY, not at the sprite's position.
            app.item.Effects.active.add(new FloatingText(this.spawnX, this.spawnY, this.damage));
         }
      }

   }
}
