/*
 * Holds one frame part: a region index and an x/y offset, each cast to short, plus kind and mirror
 * bytes.
 */
package app.item;

public final class FramePart {

	public short regionIndex;

	public short dx;

	public short dy;

	public byte kind;

	public byte mirror;

	public FramePart(int x, int y, int region) {
		this.mirror = 0;
		this.regionIndex = (short) region;
		this.dx = (short) x;
		this.dy = (short) y;
	}
}
