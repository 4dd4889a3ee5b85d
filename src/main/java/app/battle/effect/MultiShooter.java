/*
 * Two rotating emitters on opposite sides of a centre point fire projectiles at every stored
 * target. The emitters sit 40 pixels from the centre, at angles that start at 0 and 180 and
 * advance 30 degrees per update. Each emitter is drawn as a head sprite with a tail sprite half a
 * frame height below it. On every game tick divisible by 15, each non-null target receives four
 * Projectile shots, a head and a tail shot from each emitter, each carrying half of that target's
 * entry in damages. After the second such volley the effect sets done.
 */
package app.battle.effect;

import app.item.Actor;
import app.item.Effect;
import app.session.Game;
import core.Graphics;
import core.ObjectList;
import javax.microedition.lcdui.Image;
import app.chat.MathUtil;

public final class MultiShooter extends Effect {
   /**
    * A copy of the monster list with null entries removed; damages is indexed by position in this
    * filtered list.
    */
   private ObjectList targets;
   private int[] angles = new int[]{0, 180};
   private int[] choices = new int[]{9};
   private byte frame;
   private int headSprite;
   private int tailSprite;
   private int ticks;
   private int pick;

   /**
    * The centre sits 15 pixels above the given y. This constructor leaves damages unset, so every
    * shot carries 0 damage and missed is set.
    */
   public MultiShooter(short x, short y, ObjectList monsters) {
      this.targets = new ObjectList();
      this.posX = x;
      this.posY = (short) (y - 15);
      this.setMonster(monsters);
      Effects.spawn(x, y, 17);
      this.headSprite = 25;
      this.tailSprite = 26;
   }

   public MultiShooter(short x, short y, ObjectList monsters, int[] damages) {
      this.targets = new ObjectList();
      this.posX = x;
      this.posY = (short) (y - 15);
      this.setMonster(monsters);
      Effects.spawn(x, y, 17);
      this.headSprite = 25;
      this.tailSprite = 26;
      this.damages = damages;
   }

   /**
    * Clears the list before copying, so a repeated call replaces the targets rather than adding to
    * them.
    */
   public final void setMonster(ObjectList monsters) {
      this.targets.clear();

      for(int index = 0; index < monsters.size(); ++index) {
         Actor monster;
         if ((monster = (Actor)monsters.get(index)) != null) {
            this.targets.add(monster);
         }
      }

   }

   @Override
   public final void draw(Graphics graphics) {
      for(int index = 0; index < this.angles.length; ++index) {
         Image image;
         if ((image = Effects.getImage(this.headSprite)) != null) {
            // cos and sin are scaled by 1024, so multiplying by 40 and dividing by 1024 places
            // each emitter 40 pixels from the centre. Example: with a cosine of 1024 at angle 0,
            // the first emitter sits 40 pixels right of posX.
            graphics.drawRegion(image, 0, this.frame * Effects.getFrameHeight(this.headSprite), Effects.getWidth(this.headSprite), Effects.getFrameHeight(this.headSprite), 0, MathUtil.cos(this.angles[index]) * 40 / 1024 + this.posX, MathUtil.sin(this.angles[index]) * 40 / 1024 + this.posY, Graphics.HCENTER | Graphics.VCENTER, false);
         }

         if ((image = Effects.getImage(this.tailSprite)) != null) {
            graphics.drawRegion(image, 0, this.frame * Effects.getFrameHeight(this.tailSprite), Effects.getWidth(this.tailSprite), Effects.getFrameHeight(this.tailSprite), 0, MathUtil.cos(this.angles[index]) * 40 / 1024 + this.posX, MathUtil.sin(this.angles[index]) * 40 / 1024 + this.posY + Effects.getFrameHeight(this.headSprite) / 2, Graphics.HCENTER | Graphics.VCENTER, false);
         }
      }

   }

   /**
    * Each shot is added to the shared active list and from then on runs as its own effect, with
    * this effect's owner, the given target and the given damage.
    */
   private void fireAt(short fromX, short fromY, short toX, short toY, byte sprite, byte speed, Actor target, int damage) {
      Projectile shot;
      (shot = new Projectile(fromX, fromY, toX, toY, sprite, (byte)68, (byte)0, (byte)20)).setOwner(this.owner);
      shot.setDame(damage);
      shot.setTarget(target);
      app.item.Effects.active.add(shot);
   }

   @Override
   public final void update() {
      // The frame cycles through 0, 1 and 2.
      ++this.frame;
      if (this.frame >= 3) {
         this.frame = 0;
      }

      int index;
      int damage;
      // ticks counts volleys rather than updates.
      if (Game.tick % 15 == 0 && this.targets != null) {
         ++this.ticks;

         for(index = 0; index < this.targets.size(); ++index) {
            Actor monster;
            if ((monster = (Actor)this.targets.get(index)) != null) {
               damage = 0;
               if (this.damages != null && index < this.damages.length) {
                  // Example: damages {40} gives each of the four shots at the first target 20. A
                  // missing or short array gives 0.
                  damage = this.damages[index] / 2;
               }

               // missed is set if any target gets zero damage, even when other targets are hit.
               if (damage == 0) {
                  this.missed = true;
               }

               this.fireAt((short)(MathUtil.cos(this.angles[0]) * 40 / 1024 + this.posX), (short)(MathUtil.sin(this.angles[0]) * 40 / 1024 + this.posY), monster.posX, monster.posY, (byte)this.headSprite, (byte)20, monster, damage);
               // Tail shots start half a head-frame lower and aim a quarter of a head-frame above
               // the target's y.
               this.fireAt((short)(MathUtil.cos(this.angles[0]) * 40 / 1024 + this.posX), (short)(MathUtil.sin(this.angles[0]) * 40 / 1024 + this.posY + Effects.getFrameHeight(this.headSprite) / 2), monster.posX, (short)(monster.posY - Effects.getFrameHeight(this.headSprite) / 4), (byte)this.tailSprite, (byte)20, monster, damage);
               this.pick = this.choices[Math.abs(Game.random.nextInt() % this.choices.length)];
               this.fireAt((short)(MathUtil.cos(this.angles[1]) * 40 / 1024 + this.posX), (short)(MathUtil.sin(this.angles[1]) * 40 / 1024 + this.posY), monster.posX, monster.posY, (byte)this.headSprite, (byte)20, monster, damage);
               this.fireAt((short)(MathUtil.cos(this.angles[1]) * 40 / 1024 + this.posX), (short)(MathUtil.sin(this.angles[1]) * 40 / 1024 + this.posY + Effects.getFrameHeight(this.headSprite) / 2), monster.posX, (short)(monster.posY - Effects.getFrameHeight(this.headSprite) / 4), (byte)this.tailSprite, (byte)20, monster, damage);
            }
         }
      }

      if (this.ticks == 2) {
         this.done = true;
      }

      for(index = 0; index < this.angles.length; ++index) {
         // Each angle steps by 30 and is reset to 0 only once it passes 360. Example: 330, then
         // 360, then 0, because 390 is reset.
         this.angles[index] += 30;
         if (this.angles[index] > 360) {
            this.angles[index] = 0;
         }
      }

   }
}
