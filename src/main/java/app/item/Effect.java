/*
 * Base effect that extends Actor and carries target, owner, damage, geometry and timing fields.
 * Its update and draw do nothing here, so each kind of effect overrides them. Two static helpers
 * post floating damage numbers to the game screen.
 */
package app.item;

import core.Graphics;

public class Effect extends Actor {
    public boolean active;
    public Actor target;
    public Actor owner;
    public int damage;
    public boolean enabled;
    public int[] damages;
    private byte phase;
    public short width;
    public short height;
    public int startX;
    public int startY;
    public int speed;
    public short angle;
    protected int pivotX;
    protected int pivotY;
    public int delay, layer, frameNo, imageId, tick, duration, mode;
    // set when the hit did no damage
    public boolean missed;

    /**
     * Starts inactive with phase 0; the other fields keep Java defaults until callers set them.
     */
    public Effect()
    {
        active = false;
        phase = 0;
    }

    public void setDame(int value) {
        damage = value;
    }

    public int getDame() {
        return damage;
    }

    public void setTarget(Actor actor) {
        target = actor;
    }

    /**
     * Posts a "- N" message at (x, y) only for positive damage, so zero or negative values show
     * nothing.
     */
    public static void showDamage(int damage, int type, int x, int y) {
        if (damage > 0) {
            app.session.Game.screen.addMessage("- " + damage, 0, x, y, 1, -2);
        }
    }

    /**
     * Works like showDamage but also passes a color through to the screen message.
     */
    public static void applyDamage(int damage, int type, int x, int y, int color) {
        if (damage > 0) {
            app.session.Game.screen.addMessage("- " + damage, 0, x, y, 1, -2, color);
        }
    }

    public void setOwner(Actor actor) {
        owner = actor;
    }

    public boolean isActive() {
        return false;
    }

    public int getType() {
        return 0;
    }

    @Override
    public void update() {
    }

    @Override
    public void draw(Graphics graphics) {
    }
}
