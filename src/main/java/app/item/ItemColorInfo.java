/*
 * Looks up itemId's color in ItemDef.itemRegistry, giving 0 when there is no entry;
 * getIdColorPaint returns the same value.
 */
package app.item;

public final class ItemColorInfo {

	public short itemId;

	public int[][] palette;

	public final int getIDColor() {
		ItemState state;
		if ((state = (ItemState) ItemDef.itemRegistry.get(this.itemId)) != null) {
			return state.color;
		}
		return 0;
	}

	public final int getIdColorPaint() {
		return this.getIDColor();
	}
}
