/*
 * Raises a cluster of rings from a start point, then sends shards back down. The climb starts on
 * the first update whose tick is a multiple of 10, and its speed rises by one each update. Once
 * the cluster is four frame heights above the top of the view, five projectiles head back to the
 * start row and the effect ends.
 */
package app.battle.effect;

public final class RingSkill extends app.item.Effect {
    private short cycleLength;
    private short spriteId;
    private short fallSpeed;
    private short startY;
    private Projectile currentShard;
    private byte[] frames;
    private byte frame;
    private boolean dropping;
    private short[] angles;

    public RingSkill(short startX, short startY, app.item.Session attacker) {
        currentShard = null;
        frames = new byte[]{0, 1, 2, 3, 4, 5};
        angles = new short[]{0, 90, 180, 270};
        posX = startX;
        posY = startY;
        this.startY = startY;
        fallSpeed = 30;
        cycleLength = 36;
        spriteId = 34;
        this.owner = attacker;
    }

    @Override
    public final void draw(core.Graphics g) {
        int i;
        if (dropping) {
            javax.microedition.lcdui.Image rings = Effects.getImage(spriteId);
            if (rings != null) {
                for (i = 0; i < angles.length; i += 1) {
                    // Four rings sit 30 pixels out around the centre; with cosines scaled by 1024,
                    // each offset is cos * 30 / 1024.
                    g.drawRegion(rings, 0, 0, Effects.getWidth(spriteId), Effects.getFrameHeight(spriteId), 3, app.chat.MathUtil.cos(angles[i]) * 30 / 1024 + posX, app.chat.MathUtil.sin(angles[i]) * 30 / 1024 + posY, core.Graphics.VCENTER | core.Graphics.HCENTER, false);
                }
                g.drawRegion(rings, 0, 0, Effects.getWidth(spriteId), Effects.getFrameHeight(spriteId), 3, posX, posY, core.Graphics.VCENTER | core.Graphics.HCENTER, false);
            }
        }
    }

    @Override
    public final void update() {
        frame = (byte) (frame + 1);
        if (app.session.Game.tick % 10 == 0) {
            dropping = true;
            frame = 0;
            Effects.spawn(posX, startY, 0);
        }

        if (dropping) {
            // posY decreases, so the rings move up the screen.
            posY -= fallSpeed;
        }

        // Speed grows every update, including before the climb starts, so it begins at 30 plus the
        // updates already run.
        fallSpeed += 1;
        if (posY < game.ui.panel.GameScreen.panY - (Effects.getFrameHeight(spriteId) << 2)) {
            dropping = false;
            fallSpeed = 0;
            // The centre shard goes straight down from the current position to the start row.
            currentShard = new Projectile(posX, posY, posX, startY, (byte) spriteId, (byte) 115, (byte) 0, (byte) 30);
            currentShard.setOwner(owner);
            currentShard.setDame(damage);
            app.item.Effects.active.add(currentShard);

            int i;
            for (i = 0; i < angles.length; i += 1) {
                // The four outer shards start 20 pixels around the centre, each a further 60
                // pixels higher (i * 60), so they land one after another at points around the
                // start.
                currentShard = new Projectile((short) (app.chat.MathUtil.cos(angles[i]) * 20 / 1024 + posX), (short) (app.chat.MathUtil.sin(angles[i]) * 20 / 1024 + posY - i * 60), (short) (app.chat.MathUtil.cos(angles[i]) * 20 / 1024 + posX), (short) (app.chat.MathUtil.sin(angles[i]) * 20 / 1024 + startY), (byte) spriteId, (byte) 27, (byte) 0, (byte) 35);
                currentShard.setOwner(owner);
                currentShard.setDame(damage);
                app.item.Effects.active.add(currentShard);
                currentShard = null;
            }
            done = true;
        }
    }
}
