/*
 * Moves a BossSkill monster from target to target: it jumps next to each one after a 5-tick
 * cooldown, plays an animation on it and applies its damage. getPositionTo takes targets off the
 * list in order, pairing each with the next entry of damages through a running index. When no
 * targets remain and the cooldown has expired, the monster returns to its starting position and
 * state 0, and its follow-up effect is marked done. A targetX and targetY of -1 mean no position
 * is pending.
 */
package app.battle.effect;

import app.item.Actor;
import app.item.Animation2;
import app.item.BossSkill;
import app.item.Effect;
import core.ObjectList;

public final class TargetSeeker extends Effect {
   private int[] origin;
   private int targetX = -1;
   private int targetY = -1;
   private BossSkill monster;
   private ObjectList targets;
   private int damageIndex;
   private int cooldown;

   /**
    * origin keeps the start position for the return. The caller's targets list is the one that
    * getPositionTo empties.
    */
   public TargetSeeker(ObjectList targets, BossSkill monster, int[] damages) {
      this.targets = targets;
      this.monster = monster;
      this.damages = damages;
      this.origin = new int[]{monster.posX, monster.posY};
      this.damageIndex = 0;
   }

   @Override
   public final void update() {
      if (this.monster == null) {
         this.done = true;
      } else {
         // The cooldown drops on every update and may go below zero.
         --this.cooldown;
         int[] position;
         // {-100, -100} means no target is left
         if ((position = this.getPositionTo())[0] == -100 && position[1] == -100) {
            if (this.cooldown <= 0) {
               this.monster.state = 0;
               this.monster.posX = (short)this.origin[0];
               this.monster.posY = (short)this.origin[1];
               this.monster.lastX = this.monster.posX;
               this.monster.lastY = this.monster.posY;
               if (this.monster.followUp != null) {
                  (this.monster.followUp).done = true;
               }

               this.done = true;
            }
         } else {
            this.targetX = position[0];
            this.targetY = position[1];
            // The monster jumps only once the cooldown has expired; until then the pending
            // position is kept, so getPositionTo returns it again.
            if ((this.monster.posX != this.targetX || this.monster.posY != this.targetY) && this.cooldown <= 0) {
               this.monster.posX = (short)this.targetX;
               this.monster.posY = (short)this.targetY;
               this.targetX = -1;
               this.targetY = -1;
               // After a jump, the next update picks a new target, and getPositionTo resets the
               // cooldown to 5 once more, so each target waits about five updates.
               this.cooldown = 5;
               if (this.target != null) {
                  Animation2 animation;
                  (animation = new Animation2(230, this.posX, this.posY, 0L)).posX = this.target.posX;
                  animation.posY = this.target.posY;
                  this.target.playAnimation(animation, this.target.posX, this.target.posY);
                  if (this.damage == 0) {
                     this.missed = true;
                  }

                  this.applyDamage(this.damage, 0, this.target.posX, this.target.posY, this.target.posX > this.targetX ? -1 : 1);
               }

            }
         }
      }
   }

   /**
    * Returns the pending position if there is one. Otherwise it takes the first non-null target,
    * removes it from the list, sets target and damage, and returns a point 32 pixels left of that
    * target. Null entries are removed and still advance damageIndex, so damages stays aligned with
    * the list as given. Example: targets [null, A] with damages {10, 20}: the null is dropped, and
    * A gets 20.
    */
   public final int[] getPositionTo() {
      int count = this.targets.size();
      int[] position = new int[]{-100, -100};
      if (this.targetX != -1 && this.targetY != -1) {
         position = new int[]{this.targetX, this.targetY};
      } else if (count > 0) {
         for(int index = 0; index < count; ++index) {
            Actor actor;
            if ((actor = (Actor)this.targets.get(index)) != null) {
               position[0] = actor.posX - 32;
               position[1] = actor.posY;
               this.target = actor;
               // Past the end of damages, damage keeps its previous value.
               if (this.damageIndex <= this.damages.length - 1) {
                  this.damage = this.damages[this.damageIndex];
               }

               ++this.damageIndex;
               new StringBuilder("Index Dame>> : ").append(this.damageIndex);
               this.targets.remove(index);
               this.cooldown = 5;
               break;
            }

            this.targets.remove(index--);
            --count;
            ++this.damageIndex;
         }
      }

      return position;
   }
}
