package app.item;

import core.Graphics;

public class Effect extends Actor {
    public boolean active;
    public Actor target;
    public Actor owner;
    public int dame;
    public boolean enabled;
    public int[] values;
    private byte phase;
    public short width;
    public short height;
    public int startX;
    public int startY;
    public int speed;
    public short angle;
    protected int pivotX;
    protected int pivotY;

    public Effect()
    {
        active = false;
        phase = 0;
    }

    @Override
    public void setDame(int value) {
        dame = value;
    }

    @Override
    public int getDame() {
        return dame;
    }

    public void settarget(Actor actor) {
        target = actor;
    }

    public static void showDamage(int damage, int type, int x, int y) {
        if (damage > 0) {
            app.session.Game.screen.addMessage("- " + damage, 0, x, y, 1, -2);
        }
    }

    public static void showDamageAt(int damage, int type, int x, int y, int color) {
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

    public int gettype() {
        return 0;
    }

    @Override
    public void update() {
    }

    @Override
    public void render(Graphics graphics) {
    }
}
