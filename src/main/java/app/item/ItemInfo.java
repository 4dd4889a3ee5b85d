/*
 * Holds one item's data in public fields: kind, id, stack count, level, name, a rectangle, count,
 * two times, a state that starts at 2, quality and two flags.
 */
package app.item;

public class ItemInfo {
	public byte kind;
	public short itemId;
	public short stackCount;
	public byte level;
	public String itemName = "";
	public short rectLeft;
	public short rectTop;
	public short rectRight;
	public short rectBottom;
	public int count;
	public long timeStamp;
	public long expireTime;
	public byte state = 2;
	public short quality;
	public boolean equipped;
	public boolean locked;
	private int lastIndex = -1;

}
