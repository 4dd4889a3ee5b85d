/*
 * Draws and handles a bar of up to three buttons (top, middle, bottom) along the bottom of the
 * screen. When Game.touchMode is off, draw prints only the labels: on the left, in the centre and
 * on the right. In touch mode, drawButtons paints each button either as its own sprite or as a
 * frame of the shared button image. handleClick checks key flags and touches in a fixed order and
 * runs the first matching button's onAction. In touch mode prepareButton moves each button to the
 * static positions, so once those are positive drawButtons uses the sprite's paint instead of the
 * image frame.
 */
package app.item;

import core.Font;
import game.ui.panel.GameScreen;
import app.session.Game;
import core.Graphics;

public abstract class ButtonBar {
	public Sprite2 topButton;
	public Sprite2 midButton;
	public Sprite2 bottomButton;
	public static int buttonHeight = 35;
	public static int buttonWidth = 80;
	public static int marginY = 30;
	public static int topX;
	public static int midX;
	public static int bottomX;
	public static int topY;
	public static int midY;
	public static int bottomY;
	public static int offsetX;
	/**
	 * Slot to highlight: 0 is top, 1 is middle, 2 is bottom, and -1 highlights none. Each handled
	 * click sets it back to -1.
	 */
	public static int selectedSlot = -1;
	private boolean hidden = false;

	public void draw(Graphics g) {
		Game.resetClip(g);
		if(!Game.touchMode) {
			if(this.topButton != null) {
				// Each label is drawn twice: first with TextRenderer one pixel right and down as a
				// shadow, then with the main font on top. The top label starts 5 pixels in from
				// its button's x, the middle one uses the screen centre and the bottom one the
				// right edge minus 5.
				Font.TextRenderer.drawString(g, this.topButton.label, this.topButton.x + 5 + 1, Game.screenHeight - 15 + 1, 0, false);
				Font.font.drawString(g, this.topButton.label, this.topButton.x + 5, Game.screenHeight - 15, 0, false);
			}

			if(this.midButton != null) {
				Font.TextRenderer.drawString(g, this.midButton.label, Game.centerX + 1, Game.screenHeight - 15 + 1, 2, false);
				Font.font.drawString(g, this.midButton.label, Game.centerX, Game.screenHeight - 15, 2, false);
			}

			if(this.bottomButton != null) {
				Font.TextRenderer.drawString(g, this.bottomButton.label, Game.screenWidth - 5 + 1, Game.screenHeight - 15 + 1, 1, false);
				Font.font.drawString(g, this.bottomButton.label, Game.screenWidth - 5, Game.screenHeight - 15, 1, false);
			}
		} else {
			drawButtons(g, this.topButton, this.midButton, this.bottomButton);
		}

	}

	public static void drawButtons(Graphics g, Sprite2 top, Sprite2 mid, Sprite2 bottom) {
		Font font = Font.font;
		// A button with an empty label is skipped. When its x and y are both positive the sprite
		// paints itself. Otherwise the first button image is used as two stacked frames, and the
		// lower frame is drawn when this slot is selected.
		if(top != null && !top.label.equals("")) {
			if(top.x > 0 && top.y > 0) {
				top.paint(g);
			} else {
				int imageWidth = Graphics.getImageWidth(GameScreen.buttonImages[0]);
				int frameHeight = Graphics.imageHeight(GameScreen.buttonImages[0]) / 2;
				// Example: a 70-pixel-tall image gives frameHeight 35, so the source y is 35 when
				// selectedSlot is 0 and 0 otherwise.
				g.drawRegion(GameScreen.buttonImages[0], 0, frameHeight * (selectedSlot == 0?1:0), imageWidth, frameHeight, 0, topX, topY, 0, false);
				// Fallback labels sit at fixed x positions (39 from the left, the centre, 39 from
				// the right) and at screenHeight - marginY + 5, which is screenHeight - 25 with
				// the default margin of 30.
				font.drawString(g, top.label, 39, Game.screenHeight - marginY + 5, 2, false);
			}
		}

		if(mid != null && !mid.label.equals("")) {
			if(mid.x > 0 && mid.y > 0) {
				mid.paint(g);
			} else {
				int imageWidth = Graphics.getImageWidth(GameScreen.buttonImages[0]);
				int frameHeight = Graphics.imageHeight(GameScreen.buttonImages[0]) / 2;
				g.drawRegion(GameScreen.buttonImages[0], 0, frameHeight * (selectedSlot == 1?1:0), imageWidth, frameHeight, 0, midX, midY, 0, false);
				font.drawString(g, mid.label, Game.centerX, Game.screenHeight - marginY + 5, 2, false);
			}
		}

		if(bottom != null && !bottom.label.equals("")) {
			if(bottom.x > 0 && bottom.y > 0) {
				bottom.paint(g);
			} else {
				int imageWidth = Graphics.getImageWidth(GameScreen.buttonImages[0]);
				int frameHeight = Graphics.imageHeight(GameScreen.buttonImages[0]) / 2;
				g.drawRegion(GameScreen.buttonImages[0], 0, frameHeight * (selectedSlot == 2?1:0), imageWidth, frameHeight, 0, bottomX, bottomY, 0, false);
				font.drawString(g, bottom.label, Game.screenWidth - 39, Game.screenHeight - marginY + 5, 2, false);
			}
		}
	}

	/**
	 * Returns false for a null button, otherwise whatever checkTouched reports after the
	 * touch-mode positioning. Outside touch mode the button keeps its own x and y.
	 */
	public final boolean prepareButton(Sprite2 button) {
		if(button == null) {
			return false;
		} else {
			// in touch mode the buttons take their fixed screen positions before the touch test
			if(Game.touchMode) {
				if(button == this.topButton) {
					button.x = topX;
					button.y = topY;
				}

				if(button == this.bottomButton) {
					button.x = bottomX;
					button.y = bottomY;
				}

				if(button == this.midButton) {
					// With a top button present, the middle one is pushed 38 pixels right of midX.
					button.x = midX + (this.topButton != null && Game.touchMode ? 38 : 0);
					button.y = midY;
				}
			}

			return button.checkTouched();
		}
	}

	/**
	 * Priority is middle (key 5), then top (key 12), then bottom (key 13), and at most one action
	 * runs per call. A set key flag skips the touch test for that button. If key 5 is set while
	 * there is no middle button, top and bottom are not checked in that call.
	 */
	public void handleClick() {
		if(!Game.keyPressed[5] && !this.prepareButton(this.midButton)) {
			if(!Game.keyPressed[12] && !this.prepareButton(this.topButton)) {
				if((Game.keyPressed[13] || this.prepareButton(this.bottomButton)) && this.bottomButton != null) {
					// The key flag and pointerReleased[0] are cleared before onAction, so the same
					// key press is not handled again on the next call. The highlight is reset as
					// well.
					Game.keyPressed[13] = false;
					selectedSlot = -1;
					Game.pointerReleased[0] = false;
					if(this.bottomButton != null) {
						this.bottomButton.onAction();
					}

				}
			} else if(this.topButton != null) {
				Game.keyPressed[12] = false;
				selectedSlot = -1;
				Game.pointerReleased[0] = false;
				if(this.topButton != null) {
					this.topButton.onAction();
				}

			}
		} else if(this.midButton != null) {
			Game.keyPressed[5] = false;
			selectedSlot = -1;
			Game.pointerReleased[0] = false;
			if(this.midButton != null) {
				this.midButton.onAction();
			}

		}
	}
}
