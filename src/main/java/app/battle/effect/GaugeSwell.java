/*
 * Shows a glowing column rising from a point, with a sprite at its base, sparks and repeated
 * screen shake. The constructor spawns an opening effect and a shake. After the delay, update
 * grows barHeight, sends one ring of effects at the target on the first active tick and keeps
 * spawning random sparks. It ends after 26 active ticks. draw paints six nested rectangles centred
 * on posX that grow upward from posY.
 */
package app.battle.effect;

import app.chat.Geometry;
import app.chat.MathUtil;
import app.chat.RandomUtil;
import game.ui.panel.GameScreen;
import app.item.Actor;
import app.item.Effect;
import app.session.Game;
import core.Graphics;
import javax.microedition.lcdui.Image;

public final class GaugeSwell extends Effect {
   private int barHeight;
   private int age;
   private short[] angles = new short[]{0, 30, 90, 120, 180, 220, 270};
   private int delay;
   private boolean started;

   public GaugeSwell(int x, int y, Actor target, int delay) {
      this.posX = (short) x;
      // posY sits 4 px below the given y and is the column's base.
      this.posY = (short) (y + 4);
      this.target = target;
      this.delay = delay;
      Effects.spawn(x, y, 126);
      GameScreen.shake = RandomUtil.between(1, 5);
   }

   @Override
   public final void draw(Graphics graphics) {
      if (this.delay <= 0) {
         // inner columns flicker sideways every other tick
         int shift = Game.tick % 2 << 1;
         graphics.setColor(-54784);
         // Each layer's left edge plus half its width equals posX (here posX - 16 with width 32),
         // so all layers stay centred.
         graphics.fillRect(this.posX - 20 - -4, this.posY - this.barHeight, 32, this.barHeight, false);
         graphics.setColor(-31744);
         graphics.fillRect(this.posX - 18 - -4, this.posY - this.barHeight, 28, this.barHeight, false);
         graphics.setColor(-12032);
         graphics.fillRect(this.posX - 16 - -4, this.posY - this.barHeight, 24, this.barHeight, false);
         graphics.setColor(-31744);
         // The inner three layers move right by shift and narrow by twice that, so they stay
         // centred but are 4 px thinner on odd ticks.
         graphics.fillRect(this.posX - 14 - -4 + shift, this.posY - this.barHeight, 20 - (shift << 1), this.barHeight, false);
         graphics.setColor(-12032);
         graphics.fillRect(this.posX - 12 - -4 + shift, this.posY - this.barHeight, 16 - (shift << 1), this.barHeight, false);
         graphics.setColor(-131);
         graphics.fillRect(this.posX - 10 - -4 + shift, this.posY - this.barHeight, 12 - (shift << 1), this.barHeight, false);
         Image image;
         if ((image = Effects.getImage(59)) != null) {
            graphics.drawRegion(image, 0, this.frameNo * Effects.getFrameHeight(59), Effects.getWidth(59), Effects.getFrameHeight(59), 0, this.posX - 1, this.posY - 17, Graphics.HCENTER | Graphics.VCENTER, false);
         }
      }

   }

   @Override
   public final void update() {
      if (this.delay > 0) {
         --this.delay;
      } else {
         if (Game.tick % 2 == 0) {
            // Each coordinate uses its own random angle and a random signed radius, so sparks
            // scatter around the base.
            GameScreen.spawnEffect(2, MathUtil.cos(this.angles[RandomUtil.nextInt(this.angles.length - 1)]) * RandomUtil.between(-100, 100) / 1024 + this.posX, MathUtil.sin(this.angles[RandomUtil.nextInt(this.angles.length - 1)]) * RandomUtil.between(-100, 100) / 1024 + this.posY);
         }

         this.frameNo = (this.frameNo + 1) % 3;
         // started makes the ring of seven target effects fire once; the ring is centred 200 px
         // above the base with a radius of 80 to 100.
         if (!this.started) {
            Effects.spawn(this.posX, this.posY - 18, 126);

            for(int i = 0; i < this.angles.length; ++i) {
               GameScreen.spawnFor(21, this.target, MathUtil.cos(this.angles[i]) * RandomUtil.between(80, 100) / 1024 + this.posX, MathUtil.sin(this.angles[i]) * RandomUtil.between(80, 100) / 1024 + this.posY - 200, 0);
            }

            this.started = true;
         }

         // The column grows 60 px per tick and stops at 480, which it reaches on the 8th active
         // tick.
         this.barHeight += 60;
         if (Game.tick % 3 == 0) {
            GameScreen.shake = RandomUtil.between(1, 5);
         }

         if (this.barHeight > 480) {
            this.barHeight = 480;
         }

         ++this.age;
         // age counts only active ticks, so the effect lasts 26 of them after the delay.
         if (this.age > 25) {
            this.done = true;
         }
      }
   }
}
