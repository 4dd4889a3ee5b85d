/*
 * Abstract base for full-screen panels over the button bar. Calling activate or a focus change
 * makes a screen Game.currentScreen, and the bar draws and takes clicks only while that screen is
 * current; drawing also needs no active dialog. Static fields hold coordinates, icons and colours
 * shared across screens.
 */
package game.ui.panel;

import core.Font;
import core.Graphics;
import app.item.ButtonBar;
import app.session.Game;

public abstract class BaseScreen extends ButtonBar implements app.item.Callback {

	public static short menuStyle = 17;
	/**
	 * Fixed at class load as the first font's height plus 6 pixels, so Font.fonts must be filled
	 * before this class initialises.
	 */
	public static final int lineHeight = Font.fonts[0].getHeight() + 6;
	public static int pendingX;
	public static int pendingY;
	public static int bufferX;
	public static int bufferY;
	public static int anchorX;
	public static int anchorY;
	public static int panX;
	public static int panY;
	public static int panXMax;
	public static int panYMax;
	public BaseScreen child;
	public static javax.microedition.lcdui.Image[] tabIcons = new javax.microedition.lcdui.Image[18];
	private static javax.microedition.lcdui.Image popupIcon;
	public static int[] palette = new int[]{-5727870, -4543854, -477112, -1315861, -5859456, -3689060, -4807282, -9411756, -1845826, -5267575, -460632};

	public BaseScreen() {
	}

	public void layout() {
	}

	public void activate() {
		Game.currentScreen = this;
	}

	public void onFocusChanged(boolean focused) {
		Game.currentScreen = this;
	}

	/**
	 * Leaves this screen current with next as its child; subclasses draw and update the child
	 * alongside themselves.
	 */
	public void openChild(BaseScreen next) {
		Game.currentScreen = this;
		this.child = null;
		Game.currentScreen.child = next;
	}

	public boolean handleKey(int keyCode) {
		return false;
	}

	@Override
	public void draw(Graphics graphics) {
		Game.resetClip(graphics);
		if (Game.currentScreen == this && Game.activeDialog == null) {
			super.draw(graphics);
		}
	}

	public void update() {
	}

	@Override
	public void handleClick() {
		if (Game.currentScreen == this) {
			super.handleClick();
		}
	}

	public boolean isModal() {
		return false;
	}

	public static void loadIcons() {
		for (int i = 0; i < tabIcons.length; i++) {
			// Only slots 9, 10, 15, 16 and 17 are loaded, each once while it is still null; the
			// other slots stay null here.
			if ((i == 9 || i == 10 || i == 15 || i == 16 || i == 17) && tabIcons[i] == null) {
				tabIcons[i] = Game.loadImage("/interface/screentab" + i + ".png");
			}
		}
		if (popupIcon == null) {
			popupIcon = Game.loadImage("/interface/popup.png");
		}
	}

	public void onHide(boolean hide) {
	}

	public boolean canClose() {
		return false;
	}
}
