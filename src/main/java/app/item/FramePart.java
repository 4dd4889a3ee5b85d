package app.item;

public final class FramePart {

	public short posZ;

	public short posX;

	public short posY;

	public byte kind;

	public byte state;

	public FramePart(int x, int y, int z) {
		this.state = (byte) 0;
		this.posZ = (short) z;
		this.posX = (short) x;
		this.posY = (short) y;
	}
}
