package app.item;

import core.Graphics;
import core.ObjectList;
import javax.microedition.lcdui.Image;

// A monster's sprite: the pieces of its image (regions), the frames built from them
// (frameTable: FrameData by frame id) and, by state and direction, the frames to play.
public final class Animation {
	public String name = "";
	// the shadow image drawn under the body
	public byte imageIndex;
	// <= -5: a flying monster, drawn this much higher
	public byte flyOffset;
	public HitBox[] regions = new HitBox[0];
	public ObjectList frameTable = new ObjectList();
	// by frame id: where the shadow goes (x, y)
	public byte[][] offsets = new byte[0][];
	// by state, then direction
	public Action[][] actions = new Action[0][];
	private short width, height;

	// the frame ids one state plays in one direction
	public static final class Action {
		public byte[] frames = new byte[1];
	}

	public final Action getAction(int state, int dir) {
		// A missing state or direction gives a fresh Action whose single frame is 0.
		if (state < actions.length && dir < actions[state].length && actions[state][dir] != null) {
			return actions[state][dir];
		}
		return new Action();
	}

	public final byte getFrameId(int frameIndex, int state, int dir) {
		byte[] frames = getAction(state, dir).frames;
		// The index wraps, so callers can count frames freely. With 4 frames, index 6 plays
		// frames[2].
		return frames[frameIndex % frames.length];
	}

	public final byte[] getOffsets(int frameId) {
		if (frameId >= 0 && frameId < offsets.length && offsets[frameId] != null) {
			return offsets[frameId];
		}
		// Unknown frames put the shadow at offset (0, 0).
		return new byte[2];
	}

	// the size of the first frame
	public final short getWidth() {
		measure();
		return width;
	}

	public final short getHeight() {
		measure();
		return height;
	}

	private void measure() {
		FrameData frame;
		// The size is worked out once, while width is still 0. A first frame that measures 0 wide
		// is measured again on every call.
		if (width == 0 && frameTable.size() > 0 && (frame = (FrameData) frameTable.get(0)) != null) {
			ObjectList parts = frame.getListPartPaint();
			for (int i = 0; i < parts.size(); i++) {
				FramePart part = (FramePart) parts.get(i);
				HitBox region = regions[part.regionIndex];
				width = (short) Math.max(width, Math.abs(part.dx) + region.width);
				height = (short) Math.max(height, Math.abs(part.dy) + region.height);
			}
		}
	}

	// flip 2 mirrors the frame about x
	public final void paint(Graphics g, int frameId, int x, int y, int flip, Image image) {
		FrameData frame;
		if (image == null || frameId < 0 || frameId >= frameTable.size() || (frame = (FrameData) frameTable.get(frameId)) == null) {
			return;
		}
		ObjectList parts = frame.getListPartPaint();
		for (int i = 0; i < parts.size(); i++) {
			FramePart part = (FramePart) parts.get(i);
			HitBox region = regions[part.regionIndex];
			// Regions reaching past the image are cut at its edge. A part with nothing left is
			// skipped.
			int w = Math.min(region.width, image.getWidth() - region.x);
			int h = Math.min(region.height, image.getHeight() - region.y);
			// Mirrored, a part at dx of width w is drawn at -dx - w, the same distance on the
			// other side of x.
			int dx = flip == 2 ? -part.dx - w : part.dx;
			// A part stored mirrored (mirror 1) is drawn plain when the frame is flipped, and
			// mirrored (2) otherwise.
			int transform = part.mirror == 1 ? (flip == 2 ? 0 : 2) : flip;
			if (w > 0 && h > 0) {
				g.drawRegion(image, region.x, region.y, w, h, transform, x + dx, y + part.dy, 0, false);
			}
		}
	}
}
