package app.item;

import app.battle.effect.Effects;
import core.Clock;
import core.Graphics;
import javax.microedition.lcdui.Image;

// One effect of the sprite sheet (imageId) played frame by frame: once, or looped until
// expireTime; done when it ends. Drawn at its own place, at its target's, or where the caller says.
public final class Animation2 extends Effect {
	public long expireTime = -1L;
	private int transform;

	public Animation2() {
		imageId = -1;
	}

	public Animation2(int id) {
		imageId = id;
	}

	// transform: drawRegion's, for the heading
	public Animation2(int id, int transform) {
		imageId = id;
		this.transform = transform;
	}

	public Animation2(int id, int x, int y, long expireTime) {
		imageId = id;
		posX = (short) x;
		posY = (short) y;
		this.expireTime = expireTime;
	}

	// starts after delay updates
	public Animation2(int id, int x, int y, long expireTime, int delay) {
		this(id, x, y, expireTime);
		this.delay = delay;
	}

	@Override
	public final void update() {
		if (target != null) {
			posX = target.posX;
			posY = target.posY;
		}
		if (delay > 0) {
			delay--;
		} else if (++frameNo >= Effects.getFrameCount(imageId)) {
			frameNo = 0;
			done = Clock.now() >= expireTime;
		}
	}

	@Override
	public final void draw(Graphics g) {
		draw(g, posX, posY);
	}

	public final void draw(Graphics g, int x, int y) {
		if (delay <= 0) {
			drawFrame(g, imageId, frameNo, transform, x, y);
		}
	}

	// a mount: its sheet holds the frames drawn behind the rider, the next sheet the parts drawn over him
	public final void drawBack(Graphics g, int x, int y, int transform, int frame) {
		drawFrame(g, imageId, frame, transform, x, y);
	}

	public final void drawFront(Graphics g, int x, int y, int transform, int frame) {
		drawFrame(g, imageId + 1, frame, transform, x, y);
	}

	public final int frameCount() {
		return Effects.getFrameCount(imageId);
	}

	private static void drawFrame(Graphics g, int id, int frame, int transform, int x, int y) {
		Image image = Effects.getImage(id);
		if (image != null && frame >= 0 && frame < Effects.getFrameCount(id)) {
			int h = Effects.getFrameHeight(id);
			g.drawRegion(image, 0, Effects.frameTable[id][frame] * h, Effects.getWidth(id), h, transform, x, y,
					Graphics.HCENTER | Graphics.VCENTER, false);
		}
	}
}
