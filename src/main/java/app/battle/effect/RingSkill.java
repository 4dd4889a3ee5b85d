package app.battle.effect;

public final class RingSkill extends app.game.item.Effect {
    private short cycleLength;
    private short spriteId;
    private short fallSpeed;
    private short startY;
    private Shot currentShard;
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
        this.attacker = attacker;
    }

    @Override
    public final void draw(core.Graphics g) {
        int i;
        if (dropping) {
            javax.microedition.lcdui.Image rings = Sprites.imageOf(spriteId);
            if (rings != null) {
                for (i = 0; i < angles.length; i += 1) {
                    g.drawRegion(rings, 0, 0, Sprites.widthOf(spriteId), Sprites.heightOf(spriteId), 3, app.chat.MathUtil.cos(angles[i]) * 30 / 1024 + posX, app.chat.MathUtil.sin(angles[i]) * 30 / 1024 + posY, core.Graphics.VCENTER | core.Graphics.HCENTER, false);
                }
                g.drawRegion(rings, 0, 0, Sprites.widthOf(spriteId), Sprites.heightOf(spriteId), 3, posX, posY, core.Graphics.VCENTER | core.Graphics.HCENTER, false);
            }
        }
    }

    @Override
    public final void update() {
        frame = (byte) (frame + 1);
        if (app.session.Game.tick % 10 == 0) {
            dropping = true;
            frame = 0;
            Sprites.play(posX, startY, 0);
        }

        if (dropping) {
            posY -= fallSpeed;
        }

        fallSpeed += 1;
        if (posY < game.ui.panel.GameScreen.panY - (Sprites.heightOf(spriteId) << 2)) {
            dropping = false;
            fallSpeed = 0;
            currentShard = new Shot((short) posX, (short) posY, (short) posX, startY, (byte) spriteId, (byte) 115, (byte) 0, (byte) 30);
            currentShard.setOwner(attacker);
            currentShard.setDame(damage);
            app.game.item.Effects.add(currentShard);

            int i;
            for (i = 0; i < angles.length; i += 1) {
                currentShard = new Shot((short) (app.chat.MathUtil.cos(angles[i]) * 20 / 1024 + posX), (short) (app.chat.MathUtil.sin(angles[i]) * 20 / 1024 + posY - i * 60), (short) (app.chat.MathUtil.cos(angles[i]) * 20 / 1024 + posX), (short) (app.chat.MathUtil.sin(angles[i]) * 20 / 1024 + startY), (byte) spriteId, (byte) 27, (byte) 0, (byte) 35);
                currentShard.setOwner(attacker);
                currentShard.setDame(damage);
                app.game.item.Effects.add(currentShard);
                currentShard = null;
            }
            done = true;
        }
    }
}
