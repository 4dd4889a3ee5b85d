/*
 * Spins six sprites evenly spaced around a fixed centre while the ring widens, shaking the screen
 * and spawning effects at the points. Each update turns every point 3 degrees and grows the radius
 * by 2 from 40. The ring finishes once the radius passes 140, on the 51st update.
 */
package app.battle.effect;

import app.chat.MathUtil;
import app.chat.RandomUtil;
import game.ui.panel.GameScreen;
import app.item.Animation2;
import app.item.Effect;
import app.session.Game;
import core.Graphics;

public final class RotatingRing extends Effect {
   private int[] angles = new int[]{0, 60, 120, 180, 240, 300};
   private Animation2 sprite = new Animation2(392);
   private int centerX;
   private int centerY;
   private int radius;

   public RotatingRing(int centerX, int centerY) {
      this.centerX = centerX;
      this.centerY = centerY;
      this.radius = 40;
   }

   @Override
   public final void draw(Graphics graphics) {
      for(int i = 0; i < this.angles.length; ++i) {
         this.sprite.draw(graphics, this.centerX + MathUtil.cos(this.angles[i]) * this.radius / 1024, this.centerY + MathUtil.sin(this.angles[i]) * this.radius / 1024);
         this.sprite.draw(graphics, this.centerX + MathUtil.cos(this.angles[i]) * this.radius / 1024, this.centerY + MathUtil.sin(this.angles[i]) * this.radius / 1024);
      }

   }

   @Override
   public final void update() {
      this.sprite.update();

      // rotate each point of the ring by 3 degrees per tick
      for(int i = 0; i < this.angles.length; ++i) {
         // A full turn takes 120 updates, so over its 51 updates the ring turns 153 degrees.
         this.angles[i] += 3;
         if (this.angles[i] >= 360) {
            this.angles[i] -= 360;
         }

         // Every 12th game tick, an effect is dropped at each of the six points.
         if (Game.tick % 12 == 0) {
            Effects.spawn(this.centerX + MathUtil.cos(this.angles[i]) * this.radius / 1024, this.centerY + MathUtil.sin(this.angles[i]) * this.radius / 1024, 14);
         }
      }

      if (Game.tick % 5 == 0) {
         GameScreen.shake = RandomUtil.between(1, 5);
      }

      this.radius += 2;
      if (this.radius > 140) {
         this.done = true;
      }
   }
}
