package app.item;

import app.net.PacketSender;

// The NPC conversation the server opened: its owner and the page shown; the next page is asked for by menu id.
public final class DialogPage {
	public int ownerId;
	public int pageId;

	public final void sendRequest(int menuId, int ownerId, int pageId) {
		// ownerId and pageId are sent as bytes and menuId as a short, so larger values wrap.
		PacketSender.getInstance().sendMenuChoice((short) menuId, (byte) ownerId, (byte) pageId);
	}
}
