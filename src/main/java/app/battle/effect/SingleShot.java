/*
 * Spawns one Projectile from the given point toward the target, carrying the given damage and
 * owner, then marks itself done at once.
 */
package app.battle.effect;

import app.item.Actor;
import app.item.Effect;
import app.item.Effects;
import app.item.Session;

public final class SingleShot extends Effect {
   public SingleShot(short x, short y, Actor target, Session owner, int damage) {
      this.posX = x;
      this.posY = y;
      this.target = target;
      Effects.active.add(new Projectile(x, y, target, (byte)71, (byte)-1, (byte)0, (byte)24, damage, owner));
      this.done = true;
   }
}
