/*
 * Fires a short burst of projectiles at one target: one at construction and one on every third
 * update, until the sixth update sets done. Each shot is kept in trail so that setDame can rescale
 * the shots already fired, and missed is set when the damage is not positive.
 */
package app.battle.effect;

import app.item.Actor;
import app.item.Effect;
import app.item.Effects;
import app.item.Session;
import core.ObjectList;

public final class TrailEffect extends Effect {
   private ObjectList trail;
   private byte tick;

   /**
    * Shots from this constructor get no setDame call, so their damage is whatever Projectile
    * defaults to, and later shots carry this effect's damage.
    */
   public TrailEffect(short x, short y, Actor target, Session owner) {
      this.trail = new ObjectList();
      this.target = target;
      this.posX = x;
      this.posY = y;
      this.owner = owner;
      Projectile shot;
      (shot = new Projectile(x, y, target, (byte)71, (byte)-2, (byte)0, (byte)30)).setOwner(owner);
      this.trail.add(shot);
      Effects.active.add(shot);
   }

   public TrailEffect(short x, short y, Actor target, Session owner, int damage) {
      this.trail = new ObjectList();
      this.target = target;
      this.damage = damage;
      this.posX = x;
      this.posY = y;
      this.owner = owner;
      Projectile shot = new Projectile(x, y, target, (byte)71, (byte)-2, (byte)0, (byte)30);
      if (damage <= 0) {
         this.missed = true;
      }

      shot.setOwner(owner);
      shot.setDame(damage);
      this.trail.add(shot);
      Effects.active.add(shot);
   }

   @Override
   public final void update() {
      ++this.tick;
      Projectile shot;
      // New shots fire on updates 3 and 6, and the shot on update 6 is fired before done is set.
      if (this.tick % 3 == 0) {
         (shot = new Projectile(this.posX, this.posY, this.target, (byte)71, (byte)-2, (byte)0, (byte)30)).setDame(this.damage);
         shot.setOwner(this.owner);
         if (this.damage <= 0) {
            this.missed = true;
         }

         this.trail.add(shot);
         Effects.active.add(shot);
      }

      if (this.tick >= 6) {
         this.done = true;
      }

   }

   @Override
   public final void setDame(int damage) {
      // a third on each shot, those to come too
      this.damage = damage / 3;
      for(int index = 0; index < this.trail.size(); ++index) {
         Projectile shot;
         if ((shot = (Projectile)this.trail.get(index)) != null) {
            shot.setDame(this.damage);
         }
      }

   }
}
