/*
 * Drops an animated sprite from 250 px above a ground line with rising speed. On landing it shakes
 * the screen, spawns impact effects and finishes; nothing is drawn until the delay has run out.
 */
package app.battle.effect;

import app.chat.RandomUtil;
import game.ui.panel.GameScreen;
import app.item.Effect;
import app.session.Game;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class FallingDrop extends Effect {
   private int speed;
   private int delay;
   private int groundY;

   public FallingDrop(int x, int groundY, int delay) {
      this.posX = (short) x;
      this.groundY = groundY;
      this.posY = (short) (groundY - 250);
      this.imageId = 129;
      this.delay = delay;
      this.speed = 10;
   }

   @Override
   public final void draw(Graphics graphics) {
      if (this.delay <= 0) {
         Image image;
         if ((image = Effects.getImage(this.imageId)) != null) {
            graphics.drawRegion(image, 0, this.frameNo * Effects.getFrameHeight(this.imageId), Effects.getWidth(this.imageId), Effects.getFrameHeight(this.imageId), 0, this.posX, this.posY, Graphics.HCENTER | Graphics.VCENTER, false);
         }
      }
   }

   @Override
   public final void update() {
      // draw shows the drop from delay 0, but motion starts only once delay is negative, so it
      // appears for one tick at its start height.
      if (this.delay >= 0) {
         --this.delay;
      } else {
         ++this.frameNo;
         if (this.frameNo > 2) {
            this.frameNo = 0;
         }

         // accelerate downwards until the ground line is reached
         this.posY += this.speed;
         ++this.speed;
         // The drop lands when the next step would reach the ground. Falls are 10, 11, 12 and so
         // on, so after 14 moving updates it has fallen 231 px with speed 24; 231 + 24 = 255 ≥ 250
         // snaps it to groundY.
         if (this.posY + this.speed >= this.groundY) {
            this.posY = (short) this.groundY;
            GameScreen.shake = RandomUtil.between(1, 5);
            Effects.spawn(this.posX, this.posY, 32);
            GameScreen.spawnEffect(4, this.posX, this.posY);
            Effects.spawn(this.posX, this.posY, 32);
            this.done = true;
         }
      }
   }
}
