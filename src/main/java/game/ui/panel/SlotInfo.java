/*
 * Plain data holder for one slot: item, animation, titles, kind, level, cost, flags, and hp, mp,
 * attack and defense values, with no behaviour.
 */
package game.ui.panel;

import app.item.Item;
import app.item.ItemData;

public final class SlotInfo {
	public boolean locked;
	public boolean visible;
	public int index;
	public int originY;
	public Item item;
	public ItemData animation;
	public String title;
	public String subtitle;
	public byte kind;
	public byte level;
	public int flags;
	public short cost;
	public int hp;
	public int maxHp;
	public int mp;
	public int maxMp;
	public int attack;
	public int defense;

	public SlotInfo() {
	}
}
