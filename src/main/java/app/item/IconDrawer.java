package app.item;

import core.Graphics;
import app.chat.RandomUtil;
import game.ui.panel.GameScreen;
import app.chat.panel.SpriteCache;

// Handles drawing of icons and tracks the largest icon size drawn.
public final class IconDrawer {
	// Screen coordinates of the icon
	public short iconX;
	public short iconY;

	// Sets the icon position
	public IconDrawer(int x, int y) {
		this.iconX = (short) x;
		this.iconY = (short) y;
	}

	// Draws an icon image at the specified position.
	public static void drawIcon(Graphics g, int x, int y, int iconIndex) {
		// The cache key is iconIndex plus PanelStyle.iconOffset, cast to short.
		Sprite entry = SpriteCache
				.get((short) (iconIndex + app.chat.PanelStyle.iconOffset));
		try {

			// A missing entry or image draws nothing and leaves the maxima unchanged.
			if (entry == null) {
				return;
			} else if (entry.image == null) {
				return;
			}

			if (GameScreen.isRectVisible(x, y, Graphics.getImageWidth(entry.image),
					Graphics.imageHeight(entry.image)))
				g.drawImage(entry.image, x, y, 0, false);

			// The maxima grow even when the icon is off-screen. Visibility only decides whether it
			// is drawn.
			RandomUtil.maxIconHeight = (entry.image.getHeight() > RandomUtil.maxIconHeight) ? entry.image
					.getHeight() : RandomUtil.maxIconHeight;
			RandomUtil.maxIconWidth = (entry.image.getWidth() > RandomUtil.maxIconWidth) ? entry.image
					.getWidth() : RandomUtil.maxIconWidth;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
