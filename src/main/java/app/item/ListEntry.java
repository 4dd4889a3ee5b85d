/*
 * Holds a named entry that links a sender and a receiver sprite and is flagged private or not.
 * Each entry starts active, with a delay taken from RandomUtil.nextInt(10).
 */
package app.item;

import app.chat.RandomUtil;
import core.ObjectList;

public final class ListEntry {

	public Sprite2 sender;
	public Sprite2 receiver;
	public int delay;
	public String name;
	public ObjectList buffer;
	public boolean isPrivate;
	public boolean active;

	public ListEntry(String name, Sprite2 sender, Sprite2 receiver, boolean isPrivate) {
		this.name = name;
		this.sender = sender;
		this.receiver = receiver;
		this.isPrivate = isPrivate;
		this.active = true;
		this.delay = RandomUtil.nextInt(10);
	}
}
