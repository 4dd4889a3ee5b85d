package app.battle.effect;

import app.item.Actor;
import app.item.BossSkill;
import app.item.EffectManager;
import core.ObjectList;

public final class ShotSpawner extends Projectile {
   public BossSkill monster;
   public ObjectList targets = new ObjectList();

   public ShotSpawner() {
      this.trailX = new int[1];
      this.trailY = new int[1];
   }

   @Override
   public final void update() {
      ++this.frame;
      if (this.frame >= Effects.getFrameCount(this.spriteId)) {
         this.frame = 0;
      }

      if (this.monster != null) {
         this.trailX[0] = this.monster.posX;
         this.trailY[0] = this.monster.posY - this.monster.getHeight();
         if (this.monster.skillState != 3) {
            this.removed = true;
         } else if (this.monster.attackReady) {
            this.removed = true;
            int count = this.targets.size();

            for(int index = 0; index < count; ++index) {
               Actor target = (Actor)this.targets.get(index);
               ProjectileSkill shot;
               (shot = new ProjectileSkill(this.monster.posX, (short)(this.monster.posY - this.monster.getHeight()), target, (byte)119, (byte)45, (byte)-2, (byte)32, (-target.getHeight() << 1) / 3)).damage = this.damages[index];
               shot.setOwner(this.monster);
               shot.hitEffectId = 233;
               EffectManager.addActor(shot);
            }

         }
      }
   }

   @Override
   public final void setspeed(byte speed) {
   }
}
