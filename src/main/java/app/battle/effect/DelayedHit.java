/*
 * Drops a sprite from above onto a target actor after a short random delay, then plays impact
 * effects when it lands. Each update either counts the delay down or moves the sprite down by a
 * fall speed that grows by 4 per tick, and draw shows nothing until the delay has run out. On
 * landing, the ending is chosen by which constructor set kind: the 120 ending applies damage
 * through applyDamage, the 47 ending only shows a damage message, and both set done.
 */
package app.battle.effect;

import app.chat.RandomUtil;
import game.ui.panel.GameScreen;
import app.item.Actor;
import app.item.Effect;
import app.session.Game;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class DelayedHit extends Effect {
   /**
    * Read only in the 120 ending, to pick the knockback direction.
    */
   private int targetX;
   private int groundY;
   private int fallSpeed;
   private int kind;
   private int delay;
   private int frame;

   /**
    * Starts 5 pixels above GameScreen.panY; targetX equals the target's x, so this constructor
    * never sets a separate knockback reference.
    */
   public DelayedHit(Actor target, int damage) {
      this.posX = target.posX;
      this.posY = (short) (GameScreen.panY - 5);
      this.groundY = target.posY;
      this.damage = damage;
      this.fallSpeed = 5;
      this.target = target;
      this.targetX = target.posX;
      this.kind = 47;
      this.delay = RandomUtil.nextInt(5);
   }

   /**
    * Starts 170 pixels above the target and keeps the given targetX apart from the target's own x,
    * for the knockback sign.
    */
   public DelayedHit(Actor target, int damage, int targetX) {
      this.posX = target.posX;
      this.posY = (short) (target.posY - 170);
      this.groundY = target.posY;
      this.damage = damage;
      this.fallSpeed = 5;
      this.target = target;
      this.targetX = targetX;
      this.kind = 120;
      this.delay = RandomUtil.nextInt(5);
   }

   @Override
   public final void draw(Graphics graphics) {
      Image image;
      if ((image = Effects.getImage(this.kind)) != null && this.delay <= 0) {
         graphics.drawRegion(image, 0, this.frame * Effects.getFrameHeight(this.kind), Effects.getWidth(this.kind), Effects.getFrameHeight(this.kind), 0, this.posX, this.posY, Graphics.HCENTER | Graphics.VCENTER, false);
      }

   }

   @Override
   public final void update() {
      if (this.delay > 0) {
         --this.delay;
      } else {
         // The speed grows after each move, so the drop accelerates: steps of 5, 9, 13 and so on.
         this.posY += this.fallSpeed;
         this.fallSpeed += 4;
         // Snaps onto the ground once the next step would reach or pass it, so the landing test
         // below fires at exactly groundY. Example: groundY 100, posY 95 after the move, fallSpeed
         // now 13: 95 + 13 >= 100, so posY becomes 100 and the effect lands on this tick.
         if (this.posY + this.fallSpeed >= this.groundY) {
            this.posY = (short) this.groundY;
         }

         if (this.posY >= this.groundY) {
            if (this.kind == 120) {
               GameScreen.spawnEffect(3, this.target.posX, this.target.posY + 10);
               Effects.spawn(this.posX, this.groundY, 14);
               Effects.spawn(this.posX, this.groundY, 54);
               Effects.spawn(this.posX, this.groundY - 10, 120);
               GameScreen.shake = RandomUtil.between(1, 5);
               // The knockback sign is -1 when the target stands right of targetX, and 1
               // otherwise.
               this.applyDamage(this.damage, 0, this.target.posX, this.target.posY, this.target.posX > this.targetX ? -1 : 1);
            }

            if (this.kind == 47) {
               GameScreen.spawnEffect(2, this.target.posX, this.target.posY + 10);
               Effects.spawn(this.posX, this.groundY, 55);
               Effects.spawn(this.posX, this.groundY, 50);
               GameScreen.shake = RandomUtil.between(1, 5);
               // This ending calls no applyDamage; it only floats the "- damage" text at the
               // landing point.
               Game.screen.addMessage("- " + this.damage, 2, this.posX, this.posY, 1, -2, 1);
            }

            this.done = true;
         }

      }
   }
}
