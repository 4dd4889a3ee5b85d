package app.item;

import app.chat.ChatWindow;
import app.chat.RandomUtil;
import app.net.PacketSender;
import app.session.Game;
import core.Font;
import core.Packet;
import core.TextField;
import core.ObjectList;
import game.ui.panel.GameScreen;

public final class ChatPanel {

	public ObjectList buffer;
	public String title;
	private String name;
	public byte flashIndex;
	public boolean blinking;
	public TextField input;
	public byte type;
	public int scrollMax;
	private int chatIndex;
	private byte lastIndex;

	public ChatPanel(String title, byte tab) {
		this.buffer = new ObjectList();
		this.flashIndex = -1;
		this.blinking = false;
		this.type = 0;
		this.scrollMax = 0;
		this.chatIndex = 0;
		this.title = title;
		this.type = tab;
		// Only tab type 0 gets an input field, placed at the bottom of the chat window with a 3 px
		// margin in touch mode and 10 px otherwise. Other types keep input null, so flush sends
		// nothing.
		if (this.type == 0) {
			this.input = new TextField(Game.chatWindow.originX, Game.chatWindow.originY + Game.chatWindow.height - (TextField.getHeight() + (Game.touchMode ? 3 : 10)), Game.chatWindow.width, 30);
			this.input.visible = true;
		} else if (this.type == 2) {
			this.name = title;
		}

		this.lastIndex = 0;
	}

	public final void addMessage(String message, String nick) {
		if (message.length() > 0) {
			// Wrap width is the window width minus padding on both sides and 8 more.
			String[] lines = Font.TextSplitter.wrap(message, Game.chatWindow.width - (Game.chatWindow.padding << 1) - 8);
			byte color = 0;
			if (nick.compareTo(GameScreen.player.getName()) == 0) {
				color = 1;
			}
			TextBlock[] blocks;
			if ((blocks = toLines(lines, color)) != null) {
				for (int i = 0; i < blocks.length; ++i) {
					this.buffer.add(blocks[i]);
				}
			}
			this.updateScroll();
			// Auto-scrolls by the added line count only when this panel is selected and its
			// content overflows.
			if (this.scrollMax > 0 && ChatWindow.selected != null && ChatWindow.selected == this) {
				Game.chatWindow.scrollBy(lines.length);
			}
			// Unselected panels blink, except the one titled Strings.SYSTEM.
			if (ChatWindow.selected != null && ChatWindow.selected != this && this.title.compareTo(Strings.SYSTEM) != 0) {
				this.blinking = true;
				this.flashIndex = (byte) RandomUtil.between(1, 11);
			}
		}
	}

	public final void flush() {
		String text = "";
		if (this.input != null) {
			text = this.input.getText();
		}

		// Empty input sends nothing, but the field is still cleared below.
		if (text.length() > 0) {
			String[] lines = Font.TextSplitter.wrap(text, Game.chatWindow.width - (Game.chatWindow.padding << 1) - 8);
			TextBlock[] blocks;
			if ((blocks = toLines(lines, (byte) 1)) != null) {
				for (int i = 0; i < blocks.length; ++i) {
					this.buffer.add(blocks[i]);
				}
			}

			this.updateScroll();
			// Unlike addMessage, this scrolls even when scrollMax is 0.
			if (ChatWindow.selected != null && ChatWindow.selected == this) {
				Game.chatWindow.scrollBy(lines.length);
			}

			PacketSender sender = PacketSender.getInstance();
			Packet packet = PacketSender.newPacket((byte) -73);
			// Payload is the panel title, then the text, both as UTF strings. Exceptions are
			// ignored.
			try {
				packet.getStream().writeUTF(this.title);
				packet.getStream().writeUTF(text);
				sender.connection.send(packet);
				packet.release();
			} catch (Exception e) {
			}
		}

		if (this.input != null) {
			this.input.setText("");
		}

	}

	public final void updateScroll() {
		// Content height minus visible height. Example without input field: 20 lines of 12 px,
		// height 200, footer 20: 240 - (200 - 20 - 10) = 70.
		this.scrollMax = this.buffer.size() * Game.lineHeight - (Game.chatWindow.height - Game.chatFooter - 10 - (this.type == 0 ? TextField.getHeight() + 2 : 0));
		if (this.scrollMax < 0) {
			this.scrollMax = 0;
		}
	}

	/**
	 * Returns null for null or empty input; callers then add nothing.
	 */
	private static TextBlock[] toLines(String[] lines, byte color) {
		if (lines != null && lines.length != 0) {
			TextBlock[] blocks = new TextBlock[lines.length];

			for (int idx = 0; idx < lines.length; ++idx) {
				blocks[idx] = new TextBlock(lines[idx], color);
			}
			return blocks;
		}
		return null;
	}
}
