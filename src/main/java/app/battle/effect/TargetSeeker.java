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
   private BossSkill sprite;
   private ObjectList targets;
   private int pathIndex;
   private int cooldown;

   public TargetSeeker(ObjectList targets, BossSkill sprite, int[] damages) {
      this.targets = targets;
      this.sprite = sprite;
      this.damages = damages;
      this.origin = new int[]{sprite.posX, sprite.posY};
      this.pathIndex = 0;
   }

   @Override
   public final void update() {
      if (this.sprite == null) {
         this.done = true;
      } else {
         --this.cooldown;
         int[] position;
         // {-100, -100} means no target is left
         if ((position = this.getPositionTo())[0] == -100 && position[1] == -100) {
            if (this.cooldown <= 0) {
               this.sprite.state = 0;
               this.sprite.posX = (short)this.origin[0];
               this.sprite.posY = (short)this.origin[1];
               this.sprite.lastX = this.sprite.posX;
               this.sprite.lastY = this.sprite.posY;
               if (this.sprite.followUp != null) {
                  (this.sprite.followUp).done = true;
               }

               this.done = true;
            }
         } else {
            this.targetX = position[0];
            this.targetY = position[1];
            if ((this.sprite.posX != this.targetX || this.sprite.posY != this.targetY) && this.cooldown <= 0) {
               this.sprite.posX = (short)this.targetX;
               this.sprite.posY = (short)this.targetY;
               this.targetX = -1;
               this.targetY = -1;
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
               if (this.pathIndex <= this.damages.length - 1) {
                  this.damage = this.damages[this.pathIndex];
               }

               ++this.pathIndex;
               new StringBuilder("Index Dame>> : ").append(this.pathIndex);
               this.targets.remove(index);
               this.cooldown = 5;
               break;
            }

            this.targets.remove(index--);
            --count;
            ++this.pathIndex;
         }
      }

      return position;
   }
}
