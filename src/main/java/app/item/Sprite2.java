/*
 * A screen button that holds a label or an image, a position and size, an event type with its
 * payload, and an optional Callback. checkTouched hit-tests the pointer, sets selected while it is
 * held, and returns true on a completed tap. onAction then sends type and data to action, or to
 * the current screen when action is null. The paint methods draw either the image, or a frame from
 * GameScreen.buttonImages with text that shifts one pixel while pressed. setIndexImage chooses the
 * frame and size, and measure turns the button into plain text sized to its label. A button built
 * with an end time refuses taps until that time, and paintTimed shows the seconds left.
 */
package app.item;

import app.session.Game;
import core.SoundManager;
import core.Clock;
import core.Graphics;
import core.ObjectList;
import game.ui.panel.BaseScreen;
import game.ui.panel.GameScreen;
import game.ui.panel.InventoryPanel;

import game.ui.queue.QueuePanel;
import javax.microedition.lcdui.Image;
import core.Font;

public class Sprite2 {
	/**
	 * Event code passed to the handler in onAction, together with data.
	 */
	public int type;
	public Callback action;
	public Image image;
	public Object data;
	public Object data2;
	public boolean enabled = false;
	public boolean visible = true;
	
	public boolean selected;	
	public int x = -1;
	public int y = -1;
	public String label = "";
	public int width = BUTTON_WIDTH;
	public int height = BUTTON_HEIGHT;
	private int lastIndex = -1;
	private boolean held = false;
	private int pad = 0;
	
	/**
	 * Label wrapped to the frame width. The paint methods read it for frame 2 without a null
	 * check, so setIndexImage(2) must run before such a button is drawn.
	 */
	public String[] lines;
	
	/**
	 * kind is ignored; these buttons always use type 9.
	 */
	public Sprite2 (String label, InventoryPanel action, int kind, ObjectList data, int x, int y) { 
		this.label = label;
		type = 9;
		this.action = action;
		this.data = data;
		this.x = x;
		this.y = y;
	} 
	
	public Sprite2 (String label, Callback action, int type, Object data) { 
		this.label = label;
		this.type = type;
		this.action = action;
		this.data = data;
	} 
	
	public Sprite2 (String label, Callback action, int type) { 
		this.label = label;
		this.type = type;
		this.action = action;
	} 
	
	/**
	 * Starts off screen at -100, so it draws and hit-tests away from the view until it is
	 * positioned.
	 */
	public Sprite2 (InventoryPanel action) {
		x = -100;
		y = -100;
		this.action = action;
	}	
	public Sprite2 (String label, Callback action, int type, long time) { 
		this.label = label;
		this.type = type;
		this.action = action;
		end = time;
		// end stays 0 in the other constructors, so end - now is negative and those buttons are
		// never blocked.
		if (end - Clock.now() > 0L) timed = true;
	} 
	public Sprite2 (String label, Callback action, int type, int x, int y) { 
		this.label = label;
		this.type = type;
		this.action = action;
		this.x = x;
		this.y = y;
	}
	public Sprite2 (String label, int type, int x, int y) { 
		this.label = label;
		this.type = type;
		this.x = x;
		this.y = y;
	}
	
	public Sprite2 (String label, int type, QueuePanel panel) { 
		this.label = label;
		this.type = type;
		data = panel;
	}
	public Sprite2 (String label, Callback action, int type, Object data, Object data2) { 
		this.label = label;
		this.type = type;
		this.action = action;
		this.data = data;
		this.data2 = data2;
	} 
	
	/**
	 * Defaults are read when each button is built; changing them later does not resize existing
	 * buttons.
	 */
	public static int BUTTON_HEIGHT = 30;
	public static int BUTTON_WIDTH = 80;
	private byte indexImage = 0;
	public void setIndexImage(int index) { 
		indexImage = (byte) index;
		// Index 0 keeps the default 80 by 30. Other values select a frame image without changing
		// the size.
		if (indexImage == 1) {
			width = 32;
			height = 32;
		} else if (indexImage == 2) {
			width = 60;
			height = 59;
			// Wraps the label to 45 pixels, the 60-pixel frame minus 15.
			lines = Font.TextSplitter.wrap(label, width-15);
		} else if (indexImage == 3) {
			width = 50;
			height = 22;
		} else if (indexImage == 4) {
			width = 21;
			height = 21;
		} else if (indexImage == 5) {
			width = 19;
			height = 16;
		} else if (indexImage == 6) {
			width = 20;
			height = 20;
		}
	} 
	
	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public final void reposition(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	private boolean measured;
	public final void measure() { 

		measured = true;
		this.width = Font.font.measure(label); 
		// << binds looser than +, so the height is (h + h / 3) * 2: a 12-pixel font gives (12 + 4)
		// * 2 = 32.
		this.height = Font.font.getHeight() + Font.font.getHeight()/3 << 1;		
	}
	
	private boolean timed;
	public long end;
	
	public Sprite2(String label, int type) { 
		this.label = label;
		this.type = type; 
	} 
	
	public final void reset() {
		// The paint methods compare label with "" by reference. This interned literal matches, so
		// an index-0 button then draws no frame.
		type = 1000;
		label = "";
	}
	
	public final void onAction() {
		Game.clearPointer();
		SoundManager.play(26, SoundManager.sfxVolume);
		// still counting down: ignore the tap
		if (end - Clock.now() > 0L) {
			return;
		}
		if (action != null) {
			action.onEvent(type, data);
			return;
		}
		Game.currentScreen.onEvent(type, data);
	}
	
	public final void paint(Graphics g) {
		if (image != null) {
			g.drawImage(image, x, y, 0, false);
			return;
		}
		int frameWidth = Graphics.getImageWidth(GameScreen.buttonImages[indexImage]);
		// the frame image holds the normal and the pressed state one above the other
		int frameHeight = Graphics.imageHeight(GameScreen.buttonImages[indexImage]) / 2;
		// The frame is drawn only when there is a label or a non-default frame, frames are
		// switched on, and the button is not measured text. selected picks the pressed half.
		if ((label != "" || indexImage != 0) && Game.showButtonFrame && !measured) {
			g.drawRegion(GameScreen.buttonImages[indexImage], 0, frameHeight * (selected ? 1 : 0), frameWidth, frameHeight, 0, x, y, 0, false);
		}
		int textX = frameWidth / 2 - 1;
		int textY = frameHeight / 2 - 5;
		// Measured buttons draw just the label, with a one-pixel shadow and no frame.
		if (measured) {
			int offsetY = textY / 2;
			Font.shadowFont.drawString(g, label, x + 1, y + offsetY + 1, 0, false);
			if (Clock.debug) {
				throw new NullPointerException();
			}
			Font.font.drawString(g, label, x, y + offsetY, 0, false);
			return;
		}
		int pressX = 0;
		int pressY = 0;
		if (selected) {
			pressX = 1;
			pressY = 1;
		}
		int platformOffset = 0;
		// On iOS and desktop the text is raised by one pixel.
		if (Clock.isIos || Clock.isDesktop) {
			platformOffset = -1;
		}
		if (indexImage == 2) {
			int linesOffset = 0;
			if (lines.length > 1) {
				// Multi-line labels move up 5 pixels per line to stay centred: three lines spaced
				// 15 apart shift up by 15.
				linesOffset = 5 * lines.length;
			}
			for (int line = 0; line < lines.length; line++) {
				Font.font.drawString(g, lines[line], x + textX + pressX + 1, y + textY + platformOffset + pressY + line * 15 - linesOffset, 2, false);
			}
			return;
		}
		Font.font.drawString(g, label, x + textX + pressX, y + textY + platformOffset + pressY + (Clock.isIos ? 1 : 0), 2, false);
	}
	
	/**
	 * Same drawing as paint, except that true is passed as the last argument of every draw call.
	 */
	public final void paint(Graphics g, boolean overlay) {
		if (image != null) {
			g.drawImage(image, x, y, 0, true);
			return;
		}
		int frameWidth = Graphics.getImageWidth(GameScreen.buttonImages[indexImage]);
		int frameHeight = Graphics.imageHeight(GameScreen.buttonImages[indexImage]) / 2;
		if ((label != "" || indexImage != 0) && Game.showButtonFrame && !measured) {
			g.drawRegion(GameScreen.buttonImages[indexImage], 0, frameHeight * (selected ? 1 : 0), frameWidth, frameHeight, 0, x, y, 0, true);
		}
		int textX = frameWidth / 2 - 1;
		int textY = frameHeight / 2 - 5;
		if (measured) {
			int offsetY = textY / 2;
			Font.shadowFont.drawString(g, label, x + 1, y + offsetY + 1, 0, true);
			if (Clock.debug) {
				throw new NullPointerException();
			}
			Font.font.drawString(g, label, x, y + offsetY, 0, true);
			return;
		}
		int pressX = 0;
		int pressY = 0;
		if (selected) {
			pressX = 1;
			pressY = 1;
		}
		int platformOffset = 0;
		if (Clock.isIos || Clock.isDesktop) {
			platformOffset = -1;
		}
		if (indexImage == 2) {
			int linesOffset = 0;
			if (lines.length > 1) {
				linesOffset = 5 * lines.length;
			}
			for (int line = 0; line < lines.length; line++) {
				Font.font.drawString(g, lines[line], x + textX + pressX + 1, y + textY + platformOffset + pressY + line * 15 - linesOffset, 2, true);
			}
			return;
		}
		Font.font.drawString(g, label, x + textX + pressX, y + textY + platformOffset + pressY + (Clock.isIos ? 1 : 0), 2, true);
	}
	
	/**
	 * Unlike paint, this draws the frame regardless of showButtonFrame or measured, and adds a
	 * countdown for frame 2.
	 */
	public final void paintTimed(Graphics g) {
		if (image != null) {
			g.drawImage(image, x, y, 0, false);
			return;
		}
		int frameWidth = Graphics.getImageWidth(GameScreen.buttonImages[indexImage]);
		int frameHeight = Graphics.imageHeight(GameScreen.buttonImages[indexImage]) / 2;
		if (label != "" || indexImage != 0) {
			g.drawRegion(GameScreen.buttonImages[indexImage], 0, frameHeight * (selected ? 1 : 0), frameWidth, frameHeight, 0, x, y, 0, false);
		}
		int textX = frameWidth / 2 - 1;
		int textY = frameHeight / 2 - 5;
		if (measured) {
			int offsetY = textY / 2;
			Font.shadowFont.drawString(g, label, x + 1, y + offsetY + 1, 0, false);
			if (Clock.debug) {
				throw new NullPointerException();
			}
			Font.font.drawString(g, label, x, y + offsetY, 0, false);
			return;
		}
		int pressX = 0;
		int pressY = 0;
		if (selected) {
			pressX = 1;
			pressY = 1;
		}
		// seconds left until the button becomes usable
		int remaining = 0;
		// Truncates to whole seconds, so 2.7 s left shows 2. Under one second gives 0, which the
		// timed check below raises to 1, so the count never shows 0 before the button unlocks.
		if (end - Clock.now() > 0L) {
			remaining = (int) ((end - Clock.now()) / 1000L);
		} else {
			// Once end passes, timed is cleared and the text returns to the plain font.
			timed = false;
		}
		if (remaining <= 0 && timed) {
			remaining = 1;
		}
		int platformOffset = 0;
		if (Clock.isIos || Clock.isDesktop) {
			platformOffset = -1;
		}
		if (indexImage == 2 && lines != null) {
			int linesOffset = 0;
			if (lines.length > 1) {
				// An even number of lines shifts up 3 per line and an odd number 5 per line: 2
				// lines shift up 6, and 3 lines shift up 15.
				linesOffset = (lines.length % 2 == 0 ? 3 : 5) * lines.length;
			}
			for (int line = 0; line < lines.length; line++) {
				if (remaining > 0) {
					if (line == lines.length - 1) {
						// The last line gets the seconds appended and is placed at line * 16;
						// earlier lines are placed at line * 17.
						Font.CountdownFont.drawString(g, lines[line] + remaining, x + textX + pressX + 1,
								y + textY + platformOffset + pressY + (line << 4) - linesOffset, 2, false);
					} else {
						Font.CountdownFont.drawString(g, lines[line], x + textX + pressX + 1, y + textY + platformOffset + pressY + line * 17 - linesOffset, 2, false);
					}
				} else {
					Font.font.drawString(g, lines[line], x + textX + pressX + 1, y + textY + platformOffset + pressY + line * 15 - linesOffset, 2, false);
				}
			}
			return;
		}
		// Buttons not using frame 2 get no countdown text.
		Font.font.drawString(g, label, x + textX + pressX, y + textY + platformOffset + pressY, 2, false);
	}
	
	public final boolean checkTouched() {
		// Cleared on each call, so selected reflects only the current frame's pointer state.
		selected = false;
		if (Game.hitTest(x, y, width, height, 0)) {
			if (Game.pointerDown[0]) {
				selected = true;
			}
			// A tap counts only when press and release both fall inside the button and the pointer
			// is active.
			if (Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isPointerActive()) {
				return true;
			}
		}
		return false;
	}

}
