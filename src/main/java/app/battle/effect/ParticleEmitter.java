/*
 * Runs one of two burst styles chosen by type. Types 0 to 3 spray a handful of sprite particles
 * upward with alternating sideways drift and end after a fixed lifetime. Type 4 sends 16 shards
 * outward in a ring, lets them fly for the lifetime, then fades each before finishing. Both use
 * Projectile objects with reused fields: hp holds a particle's sprite frame and frameCount a
 * shard's state. Any other type creates no sprite and no particles.
 */
package app.battle.effect;

import app.chat.MathUtil;
import app.chat.RandomUtil;
import app.item.Effect;
import app.item.Projectile;
import app.item.Sprite3;
import core.Graphics;
import core.ObjectList;

public final class ParticleEmitter extends Effect {
   private int type;
   private Sprite3 sprite;
   private ObjectList particles = new ObjectList();
   private ObjectList shards = new ObjectList();
   private int scale;
   private int lifetime;
   private int age;
   private int frame;

   public ParticleEmitter(int type, int x, int y) {
      this.type = type;
      this.posX = (short) x;
      this.posY = (short) y;
      int spriteId = 0;
      switch(type) {
      case 0:
      case 2:
      case 3:
         // Types 0, 2 and 3 share the same motion and differ only in sprite.
         if (type == 0) {
            spriteId = 39;
         } else if (type == 2) {
            spriteId = 114;
         } else if (type == 3) {
            spriteId = 112;
         }

         this.sprite = new Sprite3(spriteId);
         int count = RandomUtil.between(7, 12);
         this.lifetime = 12;

         for(int i = 0; i < count; ++i) {
            Projectile particle = new Projectile();
            particle.posX = x + RandomUtil.jitter(4);
            particle.posY = y + RandomUtil.jitter(5);
            // hp is reused as the particle's starting frame in the sprite.
            particle.hp = RandomUtil.nextInt(this.sprite.frameCount);
            particle.speedY = -RandomUtil.between(5, 9);
            particle.speedX = RandomUtil.between(0, 3);
            // Even indices flip the sideways speed, so the spray spreads to both sides.
            if (i % 2 == 0) {
               particle.speedX = -particle.speedX;
            }

            this.particles.add(particle);
         }

         return;
      case 1:
         this.sprite = new Sprite3(113);
         // Type 1 uses fewer particles, a slightly stronger launch and a sideways speed of at
         // least 1.
         int smallCount = RandomUtil.between(4, 6);
         this.lifetime = 12;

         for(int i = 0; i < smallCount; ++i) {
            Projectile particle = new Projectile();
            particle.posX = x + RandomUtil.jitter(4);
            particle.posY = y + RandomUtil.jitter(5);
            particle.hp = RandomUtil.nextInt(this.sprite.frameCount);
            particle.speedY = -RandomUtil.between(6, 9);
            particle.speedX = RandomUtil.between(1, 4);
            if (i % 2 == 0) {
               particle.speedX = -particle.speedX;
            }

            this.particles.add(particle);
         }
         break;
      case 4:
         this.sprite = new Sprite3(130);
         this.lifetime = 25;
         this.scale = 5;

         // 16 shards in a ring, positions kept in thousandths
         for(int i = 0; i < 16; ++i) {
            Projectile shard;
            (shard = new Projectile()).posX = this.posX * 1000;
            shard.posY = this.posY * 1000;
            shard.speedX = 2 * MathUtil.cos(i * 225 / 10) * this.scale;
            shard.speedY = 1 * MathUtil.sin(i * 225 / 10) * this.scale;
            // frameCount 0 means the shard is still flying.
            shard.frameCount = 0;
            this.shards.add(shard);
         }
         break;
      default:
      }
   }

   @Override
   public final void draw(Graphics graphics) {
      switch(this.type) {
      case 0:
      case 1:
      case 2:
      case 3:
         for(int i = 0; i < this.particles.size(); ++i) {
            Projectile particle = (Projectile)this.particles.get(i);
            if (this.sprite != null) {
               int spriteFrame;
               // The shift applies after the division, so lifetime 12 gives 8; in the last third,
               // particles on frame 0 switch to frame 3.
               if (this.age < this.lifetime / 3 << 1) {
                  spriteFrame = particle.hp;
               } else if (particle.hp == 0) {
                  spriteFrame = 3;
               } else {
                  spriteFrame = particle.hp;
               }

               this.sprite.draw(spriteFrame, particle.posX, particle.posY, 0, 3, graphics);
            }
         }
         return;
      case 4:
         if (this.sprite == null) {
            return;
         }

         for(int i = 0; i < this.shards.size(); ++i) {
            Projectile shard;
            if ((shard = (Projectile)this.shards.get(i)).frameCount == 0) {
               // Only flying shards are drawn, with positions divided back from thousandths.
               this.sprite.draw(this.frame, shard.posX / 1000, shard.posY / 1000, 0, 3, graphics);
            }
         }
         break;
      default:
      }
   }

   @Override
   public final void update() {
      ++this.age;
      int finished;
      int i;
      Projectile particle;
      switch(this.type) {
      case 0:
      case 1:
      case 2:
      case 3:
         for(i = 0; i < this.particles.size(); ++i) {
            particle = (Projectile)this.particles.get(i);
            particle.update();
            // speedY rises by 1 each tick from its start of -5 to -9, so it turns positive after 5
            // to 9 ticks.
            particle.speedY++;
         }

         if (this.age >= this.lifetime) {
            this.done = true;
         }
         break;
      case 4:
         this.frame = (this.frame + 1) % 3;
         // finished stays 1 only if no shard is flying or fading, which includes an empty list.
         finished = 1;

         for(i = 0; i < this.shards.size(); ++i) {
            particle = (Projectile)this.shards.get(i);
            if (particle.frameCount == 0) {
               finished = 0;
               // At age 25 the flying shards stop and start fading with frameCount 1.
               if (this.age >= this.lifetime) {
                  particle.frameCount = 1;
               } else {
                  particle.posX += particle.speedX;
                  particle.posY += particle.speedY;
               }
            } else if (particle.frameCount > 0) {
               ++particle.frameCount;
               // A fading shard is removed when frameCount reaches 11, ten updates after fading
               // began.
               if ((particle.frameCount - 1) / 2 >= 5) {
                  particle.frameCount = -1;
                  this.shards.remove(particle);
               }

               finished = 0;
            }
         }

         if (finished != 0) {
            this.done = true;
         }
      }

   }
}
