/*
 * Strikes a point after a delay. A single trigger update shakes the screen, spawns effects and
 * applies damage. Then sprite 131 is drawn anchored at the bottom, grows to full frame height,
 * holds, and shrinks until gone.
 */
package app.battle.effect;

public final class FallingEffect extends app.item.Effect {
    private short holdTicks;
    private short speed;
    private short accel;

    public FallingEffect(int targetX, int targetY, int delay) {
        posX = (short) targetX;
        posY = (short) targetY;
        this.delay = (short) delay;
        holdTicks = 0;
        speed = 5;
        accel = 2;
    }

    @Override
    public final void draw(core.Graphics g) {
        // Nothing is drawn while the delay is still counting down.
        if (delay >= 0) {
            return;
        }
        javax.microedition.lcdui.Image sprite = Effects.getImage(131);
        if (sprite == null) {
            return;
        }
        g.drawRegion(sprite, 0, 0, Effects.getWidth(131), height, 0, posX, posY, core.Graphics.BOTTOM | core.Graphics.HCENTER, false);
    }

    @Override
    public final void update() {
        if (delay >= 0) {
            delay--;
            return;
        }
        // delay reaches -1 only once; setting it to -2 afterwards stops the trigger from
        // repeating.
        if (delay == -1) {
            game.ui.panel.GameScreen.shake = app.chat.RandomUtil.between(1, 5);

            Effects.spawn(posX, posY, 14);
            game.ui.panel.GameScreen.spawnEffect(1, posX, posY + 10);
            game.ui.panel.GameScreen.spawnEffect(1, posX + 10, posY + 10);
            game.ui.panel.GameScreen.spawnEffect(1, posX - 10, posY + 10);

            game.ui.panel.GameScreen.shake = 10;
            app.item.Effects.playAt(57, posX, posY);
            applyDamage(damage, 0, posX, posY, 1);
            delay = -2;
        }

        // Grow to full height, hold, then shrink away.
        if (height < Effects.getFrameHeight(131) && holdTicks == 0) {
            height += speed;
        }

        // The hold counts only once height equals the frame height, which the clamp below ensures
        // on the next update.
        if (height == Effects.getFrameHeight(131)) {
            holdTicks += 1;
        }

        // speed goes 5, 13, 21, so height grows by 5, then 13, then 21 per update until clamped.
        if (speed < 15) {
            speed += 8;
        }

        if (height >= Effects.getFrameHeight(131)) {
            height = (short) Effects.getFrameHeight(131);
        }

        // After 20 held updates the sprite shrinks by 2, 3, 4 and so on, ending when height is
        // zero or less.
        if (holdTicks > 20) {
            height -= accel;
            accel++;
        }

        if (height <= 0) {
            done = true;
        }
    }
}
