/*
 * Fires one directed projectile from a player in the direction the player faces, then finishes.
 * Each update queues the shot through the game screen from a per-facing offset at an angle picked
 * by facing and step, and resets the player's action step while more steps remain.
 */
package app.battle.effect;

import app.item.Actor;
import app.item.Effect;
import app.item.Session;
import app.session.Game;

public final class AngleSpray extends Effect {
   private Session player;
   private int tick = 0;
   private int lvSkill;
   private int spin;
   private byte[] offsetX = new byte[]{-2, 2, -8, 8};
   private byte[] offsetY = new byte[]{-10, -30, -10, -10};
   private byte step = 0;

   public AngleSpray(Session player, Actor target) {
      this.player = player;
      this.target = target;
   }

   public final void setLvSkill(int lvSkill) {
      this.lvSkill = lvSkill;
   }

   private byte stepLimit = 1;

   @Override
   public final void update() {
      // launch angles per facing direction (rows) and step (columns)
      short[][] angles = new short[][]{{90, 315, 225, 270, 315, 225, 90, 315, 225, 315, 225}, {270, 135, 45, 90, 135, 45, 270, 135, 45, 135, 45}, {180, 45, 315, 180, 45, 315, 180, 45, 315, 45, 315}, {0, 135, 225, 0, 135, 225, 0, 135, 225, 135, 225}};
      // facing indexes both four-entry offset arrays, so it must be 0 to 3. Power is split evenly
      // over stepLimit shots. The angle row is the facing and the column the step, so facing 1 at
      // step 0 fires at 270 from 2 px right of and 30 px above the player.
      Game.screen.queueDirectedEffect(3, this.player, this.target, this.player.posX + this.offsetX[this.player.facing], this.player.posY + this.offsetY[this.player.facing], this.player.power / this.stepLimit, (byte)0, angles[this.player.facing][this.step]);
      ++this.step;
      if (this.step < this.stepLimit) {
         this.player.actionStep = 0;
      }

      this.done = true;
   }
}
