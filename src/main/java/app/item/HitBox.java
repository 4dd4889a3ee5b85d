package app.item;

// Represents a rectangular hit area for interaction detection.
public final class HitBox {
	// Index or ID of the hit area
	private short index;

	// Position and size of the hit area
	public short x;
	public short y;
	public short width;
	public short height;

	public HitBox(int index, int x, int y, int w, int h) {
		// All values are narrowed to short, so anything outside -32768..32767 wraps.
		this.index = (short) index;
		this.x = (short) x;
		this.y = (short) y;
		this.width = (short) w;
		this.height = (short) h;
	}
}
