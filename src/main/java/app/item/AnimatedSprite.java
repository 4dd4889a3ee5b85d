package app.item;

import core.Graphics;
import game.ui.panel.GameScreen;

// Represents an animated sprite drawn at a tile position.
public final class AnimatedSprite {
	// Position in tile coordinates
	public short tileX;
	public short tileY;

	// Index of the current animation frame
	public byte frameIndex;

	private int frameHeight;
	private int frameWidth;

	// Creates and sets up the animated sprite
	public AnimatedSprite() {
		// Expects moveImage to be a vertical strip of four frames. If it is null here, both sizes
		// stay 0 and nothing visible is drawn.
		if (GameScreen.moveImage != null) {
			frameHeight = Graphics.imageHeight(GameScreen.moveImage) / 4;
			frameWidth = Graphics.getImageWidth(GameScreen.moveImage);
		}

		frameIndex = 3;
	}

	// Draws the animated sprite at the current position
	public final void draw(Graphics g) {
		try {
			// -1 on either coordinate hides the sprite. Drawing also needs player.state to be 1.
			if (tileX == -1 || GameScreen.player.state != 1 || tileY == -1)
				return;

			// Tile coordinates times 16 give pixels, and the frame is centred there. frameIndex
			// picks the row of the strip.
			g.drawRegion(GameScreen.moveImage, 0, frameHeight * frameIndex, frameWidth, frameHeight, 0, tileX << 4, tileY << 4, Graphics.HCENTER | Graphics.VCENTER, false);
		} catch (Exception ignored) {
		}
	}
}
