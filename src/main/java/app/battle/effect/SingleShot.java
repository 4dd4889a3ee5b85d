package app.battle.effect;

import app.item.Actor;
import app.item.Effect;
import app.item.EffectManager;
import app.item.Session;

public final class SingleShot extends Effect {
   public SingleShot(short x, short y, Actor target, Session owner, int damage) {
      this.effectX = x;
      this.effectY = y;
      this.target = target;
      EffectManager.addActor(new Projectile(x, y, target, (byte)71, (byte)-1, (byte)0, (byte)24, damage, owner));
      this.removed = true;
   }
}
