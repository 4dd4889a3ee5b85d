/*
 * Scatters timed effects of one kind over a group of actors in waves. The constructor marks each
 * actor at once and takes the first actor's position as the centre. update adds a wave near each
 * actor at tick 5. It adds growing clusters around the centre at ticks 10 and 15, then a last
 * cluster at tick 20 before finishing.
 */
package app.battle.effect;

import app.chat.RandomUtil;
import app.item.Actor;
import app.item.Effect;
import app.item.Effects;
import core.ObjectList;

public final class SparkBurst extends Effect {
   private int tick;
   private ObjectList targets = new ObjectList();

   public SparkBurst(ObjectList targets) {
      this.targets = targets;

      for(int i = 0; i < targets.size(); ++i) {
         Actor actor;
         if ((actor = (Actor)targets.get(i)) != null) {
            // Each effect's delay is its index times a random factor, so later actors tend to
            // light up later.
            Effects.addTimedEffect(394, actor.posX, actor.posY, i * RandomUtil.nextInt(5));
         }
      }

      Actor first;
      // The first list entry sets the centre used by later waves; if it is null, the position is
      // left unchanged.
      if ((first = (Actor)targets.get(0)) != null) {
         this.posX = first.posX;
         this.posY = first.posY;
      }

   }

   @Override
   public final void update() {
      ++this.tick;

      int i;
      Actor actor;
      int count;
      if (this.tick == 5) {
         for(i = 0; i < this.targets.size(); ++i) {
            if ((actor = (Actor)this.targets.get(i)) != null) {
               Effects.addTimedEffect(394, actor.posX + RandomUtil.between(10, 30), actor.posY + RandomUtil.between(10, 30), i * RandomUtil.nextInt(5));
            }
         }
      }

      if (this.tick == 10) {
         count = RandomUtil.between(4, 7);

         for(i = 0; i < count; ++i) {
            Effects.addTimedEffect(394, this.posX + RandomUtil.between(30, 50), this.posY + RandomUtil.between(20, 40), i * RandomUtil.nextInt(5));
         }
      }

      if (this.tick == 15) {
         count = RandomUtil.between(5, 10);

         for(i = 0; i < count; ++i) {
            Effects.addTimedEffect(394, this.posX + RandomUtil.jitter(50), this.posY + RandomUtil.jitter(100), i * RandomUtil.nextInt(5));
         }
      }

      // The final wave has the largest count and jitter, and it ends the effect.
      if (this.tick >= 20) {
         count = RandomUtil.between(7, 12);

         for(i = 0; i < count; ++i) {
            Effects.addTimedEffect(394, this.posX + RandomUtil.jitter(100), this.posY + RandomUtil.jitter(150), i * RandomUtil.nextInt(5));
         }

         this.done = true;
      }

   }
}
