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

	public ListEntry(String nick, Sprite2 sender, Sprite2 receiver, boolean flag) {
		this.name = nick;
		this.sender = sender;
		this.receiver = receiver;
		this.isPrivate = flag;
		this.active = true;
		this.delay = RandomUtil.nextInt(10);
	}
}
