package app.item;

import core.Graphics;
import app.chat.PanelStyle;
import app.chat.panel.SpriteCache;
import core.Font;

// Represents a temporary status message shown near target positions.
public final class TimedMessage {
	// Text content of the message
	public String text;

	// Time when the message expires
	private long expiresAt;

	// Position value and icon id (-1 for text only)
	public short x;
	public short targetId;

	// Set once a timed message has expired
	public boolean finished;

	// Display mode (0 = static, 1 = dynamic timer)
	private byte mode;

	// Constructs the message with timing and positioning info
	public TimedMessage(short x, short targetId, long duration, String text,
			byte mode) {

		// In mode 1 expiresAt is an absolute time in milliseconds. In mode 0 it is overwritten
		// below with the raw duration.
		this.expiresAt = System.currentTimeMillis() + duration * 1000L;
		this.text = text;
		this.x = x;
		this.targetId = targetId;
		this.mode = mode;

		if (this.mode == 0)
			this.expiresAt = duration;
	}

	// Renders the text alone or next to an icon.
	public final void drawLabel(Graphics g, int x, int y) {
		// -1 means text only. Every text is drawn twice: first one pixel right and down with
		// TextRenderer3, then with TextSplitter on top.
		if (targetId == -1) {
			if (mode == 1) {

				int remainingSeconds = (int) ((expiresAt - System
						.currentTimeMillis()) / 1000L);

				// Once the time is up, the mode 1 text draws nothing.
				if (remainingSeconds > 0) {
					Font.TextRenderer3.drawString(g, text + " : "
							+ formatTime(remainingSeconds), x - 5, y + 1, 1,
							false);
					Font.TextSplitter.drawString(g, text + " : "
							+ formatTime(remainingSeconds), x - 4, y, 1, false);
				}
			} else {
				Font.TextRenderer3.drawString(g, text, x + 1, y + 1, 1, false);

				Font.TextSplitter.drawString(g, text, x, y, 1, false);
			}
			return;
		}

		Sprite entry = SpriteCache
				.get((short) (targetId + PanelStyle.iconOffset));

		if (entry == null) {
			return;
		} else if (entry.image == null) {
			return;
		}

		if (mode == 0) {
			// The icon sits left of x by the text width plus twice the icon width. The text starts
			// one icon width after the icon.
			int textWidth = Font.TextRenderer3.measure(text + " : ");

			g.drawImage(entry.image, x - textWidth - (entry.image.getWidth() << 1),
					y + Graphics.imageHeight(entry.image) / 4, 0, false);

			Font.TextRenderer3.drawString(g, text,
					x - textWidth - (entry.image.getWidth() << 1) + 1
							+ Graphics.getImageWidth(entry.image), y + 1
							+ Graphics.imageHeight(entry.image) / 4, 0, false);

			Font.TextSplitter.drawString(g, text,
					x - textWidth - (entry.image.getWidth() << 1)
							+ Graphics.getImageWidth(entry.image), y
							+ Graphics.imageHeight(entry.image) / 4, 0, false);
		} else {
			if (mode != 1)
				return;

			int remainingSeconds = (int) ((expiresAt - System
					.currentTimeMillis()) / 1000L);
			// Mode 1 measures the formatted time to place the icon. It then draws " : " plus the
			// time, without text.
			int textWidth = Font.TextRenderer3.measure(formatTime(remainingSeconds)
					+ ":");

			g.drawImage(entry.image, x - textWidth - (entry.image.getWidth() << 1),
					y + Graphics.imageHeight(entry.image) / 4, 0, false);

			Font.TextRenderer3.drawString(g, " : " + formatTime(remainingSeconds),
					x - textWidth - (entry.image.getWidth() << 1) + 1
							+ Graphics.getImageWidth(entry.image), y + 1
							+ Graphics.imageHeight(entry.image) / 4, 0, false);

			Font.TextSplitter.drawString(g, " : " + formatTime(remainingSeconds),
					x - textWidth - (entry.image.getWidth() << 1)
							+ Graphics.getImageWidth(entry.image), y
							+ Graphics.imageHeight(entry.image) / 4, 0, false);
		}
	}

	// Sets a new timeout duration for dynamic messages.
	public final void setSeconds(long seconds) {
		expiresAt = System.currentTimeMillis() + seconds * 1000L;
	}

	// Updates mode 1 timers and marks as finished if expired.
	public final void update() {
		// Mode 0 messages never become finished here.
		if (mode != 1)
			return;

		if (System.currentTimeMillis() - expiresAt >= 0L) {
			finished = true;
		}
	}

	// Converts seconds to formatted time string (e.g., 1:30).
	private static String formatTime(int seconds) {
		// Hours show h:mm without seconds. Examples: 90 gives "1:30", 3725 gives "1:02", 45 gives
		// "45".
		int secs = seconds % 60;
		int mins = (seconds / 60) % 60;
		int hours = (seconds / 60) / 60;

		if (hours > 0) {
			return hours + ":" + (mins < 10 ? "0" : "") + mins;
		} else if (mins > 0) {
			return mins + ":" + (secs < 10 ? "0" : "") + secs;
		} else if (secs < 0) {
			return "0:" + secs;
		} else {
			return String.valueOf(secs);
		}
	}
}
