/*
 * A Projectile subclass that follows a BossSkill monster's head point and, when that monster
 * finishes while in state 3, launches one ProjectileSkill at each stored target. The caller must
 * fill in monster, targets and damages, with one damages entry per target. If the monster leaves
 * state 3 first, the effect ends without firing.
 */
package app.battle.effect;

import app.item.Actor;
import app.item.BossSkill;
import core.ObjectList;

public final class ShotSpawner extends Projectile {
   public BossSkill monster;
   public ObjectList targets = new ObjectList();

   /**
    * The one-point path is kept by update at the monster's position, raised by the monster's
    * height.
    */
   public ShotSpawner() {
      this.pathX = new int[1];
      this.pathY = new int[1];
   }

   @Override
   public final void update() {
      // The animation frame wraps at the frame count of type.
      ++this.animFrame;
      if (this.animFrame >= Effects.getFrameCount(this.type)) {
         this.animFrame = 0;
      }

      if (this.monster != null) {
         this.pathX[0] = this.monster.posX;
         this.pathY[0] = this.monster.posY - this.monster.getHeight();
         if (this.monster.state != 3) {
            this.done = true;
         } else if (this.monster.finished) {
            this.done = true;
            // Each shot takes damages[index], so damages must be at least as long as targets.
            int count = this.targets.size();

            for(int index = 0; index < count; ++index) {
               Actor target = (Actor)this.targets.get(index);
               ProjectileSkill shot;
               (shot = new ProjectileSkill(this.monster.posX, (short)(this.monster.posY - this.monster.getHeight()), target, (byte)119, (byte)45, (byte)-2, (byte)32, (-target.getHeight() << 1) / 3)).damage = this.damages[index];
               shot.setOwner(this.monster);
               shot.spriteId = 233;
               app.item.Effects.active.add(shot);
            }

         }
      }
   }

   /**
    * The empty override means speed changes have no effect on this shot.
    */
   @Override
   public final void setspeed(byte speed) {
   }
}
