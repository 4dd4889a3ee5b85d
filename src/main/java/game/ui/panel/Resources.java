/*
 * Loads every panel and game-screen image from /interface/ into static fields, and holds the
 * shared data tables and the version label. Arrays are filled by the private helper from numbered
 * file names, and single images come from fixed paths. Because load() also fills GameScreen's
 * static image fields, it must run before either class draws anything. GameScreen's arrays must
 * already be allocated when it runs, since their lengths decide how many files are read.
 */
package game.ui.panel;

import app.session.Game;
import core.Config;
import core.ObjectList;
import javax.microedition.lcdui.Image;

// The panels' images and the data tables the server fills.
public final class Resources {
    // the NPC conversation open now
    public static app.item.DialogPage npcDialog = new app.item.DialogPage();

	// frame pieces: 1 and 6 corners, 2 selection corners, 3 cursor, 4 two-state box, 5 title tab
	public static Image[] frameImages = new Image[7];
	// 9-slice panel tiles
	public static Image[] backgrounds = new Image[3];
	// icons after the last word of a list line
	public static Image[] markIcons = new Image[3];
	public static Image starImage, tileImage, slotImage, iconImages, ringSlotImage, centerImage, tabIcons, tabIconsSelected,
			moreTabIcon, helpIcon, titleImage, barImage, selectImage, listFrame, labelIcons, memberStateIcons, goldIcon;

	/**
	 * Starts empty; nothing in this class adds to it.
	 */
	public static ObjectList itemDefs = new ObjectList();
	/**
	 * Built once, when the class is first used, by putting "v" before Config.version.
	 */
	public static String version = "v" + Config.version;

	// loads the images of the panels and of the game screen
	public static void load() {
		// The array's length sets how many files are read: frameImages has 7 slots, so frame0.png
		// through frame6.png are loaded.
		load(frameImages, "frame");
		load(backgrounds, "bg");
		load(markIcons, "mark");
		starImage = Game.loadImage("/interface/star.png");
		tileImage = Game.loadImage("/interface/tile.png");
		slotImage = Game.loadImage("/interface/slot.png");
		iconImages = Game.loadImage("/interface/slotIcons.png");
		ringSlotImage = Game.loadImage("/interface/ringSlot.png");
		centerImage = Game.loadImage("/interface/ringCenter.png");
		tabIcons = Game.loadImage("/interface/tabs.png");
		tabIconsSelected = Game.loadImage("/interface/tabsSelected.png");
		moreTabIcon = Game.loadImage("/interface/moreTab.png");
		helpIcon = Game.loadImage("/interface/help.png");
		titleImage = Game.loadImage("/interface/title.png");
		barImage = Game.loadImage("/interface/bar.png");
		selectImage = Game.loadImage("/interface/select.png");
		listFrame = Game.loadImage("/interface/listFrame.png");
		labelIcons = Game.loadImage("/interface/labels.png");
		memberStateIcons = Game.loadImage("/interface/memberState.png");
		goldIcon = Game.loadImage("/interface/gold.png");
		// These GameScreen arrays must be non-null here, or the helper fails on their length.
		load(GameScreen.buttonImages, "button");
		load(GameScreen.textImages, "text");
		load(GameScreen.bigArrowImages, "bigArrow");
		load(GameScreen.shadows, "shadow");
		GameScreen.checkboxImage = Game.loadImage("/interface/checkbox.png");
		GameScreen.arrowImage = Game.loadImage("/interface/arrow.png");
		GameScreen.cursorImage = Game.loadImage("/interface/cursor.png");
		GameScreen.loadingImage = Game.loadImage("/interface/loading.png");
		GameScreen.currencyIcons = Game.loadImage("/interface/currency.png");
		GameScreen.moveImage = Game.loadImage("/interface/move.png");
		GameScreen.lockImage = Game.loadImage("/interface/lock.png");
		GameScreen.pkImage = Game.loadImage("/interface/status.png");
		GameScreen.colorImage = Game.loadImage("/interface/color.png");
		GameScreen.smallColorImage = Game.loadImage("/interface/colorSmall.png");
		GameScreen.focusMarker = Game.loadImage("/interface/focus.png");
		GameScreen.hiddenMarker = Game.loadImage("/interface/hidden.png");
		GameScreen.eventImage = Game.loadImage("/interface/event.png");
	}

	/**
	 * Fills each slot of the array in index order, and the slot is overwritten even if it already
	 * held an image.
	 */
	private static void load(Image[] images, String name) {
		for (int i = 0; i < images.length; i++) {
			// For example, name "bg" and index 2 give the path "/interface/bg2.png".
			images[i] = Game.loadImage("/interface/" + name + i + ".png");
		}
	}
}
