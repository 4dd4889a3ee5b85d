/*
 * Runs an in-game menu bar of twelve icon buttons and a four-tab settings panel that one of those
 * buttons opens. The bar slides up from below the screen, scrolls sideways by keys or by drag and
 * fling, and hands the chosen button's code to onEvent. reset lays out the bar and starts the
 * slide-in. handleInput reads keys and pointer each frame. animate moves the icons, eases and
 * flings the scroll, runs panel taps and fires the delayed action. paint draws everything. These
 * methods share selectedIndex, the scroll fields and the static scrollOffsets, so reset must run
 * before the others, and paint draws from menuIcons, which only loadIcons fills.
 */
package game.ui.panel;

import app.session.Game;
import app.item.Callback;
import app.item.Player;
import app.item.ScrollController;
import app.item.Session;
import app.item.Sprite;
import app.item.Sprite2;
import app.item.Strings;
import app.net.PacketSender;
import app.item.ItemDef;
import app.chat.LoginMenu;
import app.chat.MathUtil;
import app.chat.PanelStyle;
import game.ui.queue.QueuePanel;
import core.Account;
import core.SoundManager;
import core.Client;
import core.Clock;
import core.Graphics;
import core.Language;
import core.Menu;
import core.ObjectList;
import core.Font;

/**
 * Each entry button is built with this screen as its callback and an integer code, and onEvent
 * switches on that code.
 */
public final class MenuScreen extends BaseScreen implements Callback
{

	/**
	 * Set by reset and cleared by close; reset does nothing while it is true.
	 */
	public boolean running;
	private ObjectList items;
	/**
	 * Index of the highlighted bar entry, or -1 for none; onEvent and reset end by setting it to
	 * -1.
	 */
	private int selectedIndex;
	private int listX;
	private int listBottom;
	private int itemWidth;
	private int itemHeight;
	/**
	 * Top y of each entry's icon. Entries start at Game.screenHeight, below the view, rest at
	 * listBottom and go back down on slide-out.
	 */
	private static int[] scrollOffsets;
	/**
	 * Horizontal scroll the bar is heading for, kept within 0..maxScroll except while a drag is
	 * easing back.
	 */
	private static int scrollTarget;
	/**
	 * Horizontal offset paint actually uses; it eases toward scrollTarget and may pass the ends
	 * during a drag.
	 */
	private static int scrollX;
	private static int maxScroll;
	/**
	 * Set to 50 by reset and halved each frame in animate until it reaches 0.
	 */
	private static int scrollBounce;
	private Sprite2 selectButton;
	private Sprite2 closeButton;
	private Sprite2 hoverButton;
	private static javax.microedition.lcdui.Image[] menuIcons;
	private byte modeSettings;
	private byte modeMap;
	private byte modeItems;
	private byte modeHelp;
	/**
	 * Index of the open settings tab, from 0 to Strings.tabTitles.length - 1.
	 */
	private static int submode;
	private int defaultTabWidth;
	private boolean inSubMenu;
	public int musicVolume;
	public int sfxVolume;
	private int tickCount;
	/**
	 * True while a row inside the current tab has keyboard focus rather than the tab strip.
	 */
	private boolean focusActive;
	/**
	 * Focused row or slot in the current tab; -1 means focus is on the tab strip.
	 */
	private int focusIndex;
	/**
	 * Rows 0, 1, 3, 5 and 6 are checkboxes. Rows 2 and 4 are the music and effects sliders, which
	 * respond only while toggles 1 and 3 are on.
	 */
	public boolean[] optionToggles;
	private boolean[] optionFocus;
	public boolean[] categoryToggles;
	public static boolean[] listChecked;
	public static boolean[] listFocus;
	private boolean[] categoryFocus;
	private int[][] optionPos;
	private int[][] listPos;
	private int[][] categoryPos;
	private int[][] commandPos;
	private int[][] buttonPos;
	/**
	 * One entry per quick slot: [0] is the inventory index or -1, [1] the item id or -1, and [3]
	 * the value from ItemDef.getEffect. [2] is only set to 0 here.
	 */
	public int[][] slotAssign;
	public long[] values;
	private int panelWidth;
	private int panelHeight;
	private int panelX;
	private int panelY;
	private ScrollController slotPanel;
	private ScrollController scrollBox;
	private ScrollController categoryPanel;
	private boolean dirty;
	private boolean closing;
	private boolean categoryOpen;
	private int tabButtonW;
	private Sprite2 selectSprite;
	private Sprite2 resumeButton;
	private Sprite2 optionsButton;
	private Sprite2 soundButton;
	private Sprite2 groupButton;
	private Sprite2 exitButton;
	private Sprite2 shopBtn;
	private Sprite2 accountBtn;
	private Sprite2 mapButton;
	private Sprite2 helpButton;
	private Sprite2 languageButton;
	private Sprite2 rosterButton;
	private Sprite2 friendsButton;
	/**
	 * Frames since the current slide began. Icon i moves only once this exceeds i, which staggers
	 * the icons left to right.
	 */
	private int slideCounter;
	private int listWidth;
	private int dragSteps;
	private boolean locked;
	/**
	 * Frames the pointer has been held down on the bar.
	 */
	private int pressFrames;
	/**
	 * Pointer x at press time. It is set to -1000 once a long press or tap has chosen an entry, so
	 * the choice happens once.
	 */
	private int pressStartX;
	/**
	 * Pointer x for the last three frames, newest at [0]; used for the per-frame drag delta and
	 * the release speed.
	 */
	private int[] recentX;
	private boolean pressed;
	/**
	 * True when the current press landed while a fling was still moving, so that press is not
	 * treated as a tap.
	 */
	private boolean wasFlinging;
	private boolean overscrolled;
	/**
	 * Frames left before the highlighted entry acts; animate counts it down to zero.
	 */
	private int actionDelay;
	/**
	 * Fling speed in hundredths of a pixel per frame, added to scrollTarget each frame and decayed
	 * by a tenth.
	 */
	private int flingVelocity;
	/**
	 * Set when a chosen entry must slide the bar out first; close then runs that entry's action.
	 */
	private boolean confirmOnClose;
	private boolean cancelled;
	/**
	 * Together with scrollRemainder, gives fixed-point easing in sixteenths of a pixel.
	 */
	private int scrollDelta;
	private int scrollRemainder;
	/**
	 * True while the icons slide down and out; false while they slide in or rest.
	 */
	private boolean scrollingDown;
	/**
	 * One flag per entry. True would run the action at once instead of after slide-out, but reset
	 * clears every flag.
	 */
	private boolean[] instantAction;

	/**
	 * Loads the twelve bar icons into the static array once; later calls see it non-null and
	 * return. Any exception is swallowed, leaving whatever had loaded.
	 */
	public static void loadIcons()
	{
		try
		{
			if (menuIcons == null)
			{
				menuIcons = new javax.microedition.lcdui.Image[12];
				// icon file number for each menu slot
				int[] order;
				(order = new int[12])[1] = 1;
				order[2] = 2;
				order[3] = 3;
				order[4] = 4;
				order[5] = 5;
				order[6] = 7;
				order[7] = 8;
				order[8] = 9;
				order[9] = 10;
				order[10] = 11;
				order[11] = 6;
				int[] iconIds = order;
				if (Clock.touchInput)
				{
					int[] touchOrder;
					(touchOrder = new int[12])[1] = 1;
					touchOrder[2] = 2;
					touchOrder[3] = 3;
					touchOrder[4] = 4;
					touchOrder[5] = 5;
					touchOrder[6] = 7;
					touchOrder[7] = 8;
					touchOrder[8] = 9;
					touchOrder[9] = 10;
					touchOrder[10] = 11;
					touchOrder[11] = 6;
					iconIds = touchOrder;
					menuIcons = new javax.microedition.lcdui.Image[12];
				}
				Clock.sync();
				// Only empty slots are loaded, so slots already filled are kept.
				for (int i = 0; i < menuIcons.length; i++)
					if (menuIcons[i] == null)
						menuIcons[i] = Game.loadImage(new StringBuilder("/hd/menu/c").append(iconIds[i]).append(".png").toString());

			}
			return;
		}
		catch (Exception e)
		{
			return;
		}
	}

	/**
	 * Builds the twelve entries in bar order, which matches the twelve icon slots, and precomputes
	 * all panel geometry. The panel is centred on the screen.
	 */
	public MenuScreen()
	{
		items = new ObjectList();
		selectButton = new Sprite2("Chọn", 0);
		closeButton = new Sprite2("Đóng", 0, Game.screenWidth - 71, Game.screenHeight - Sprite2.BUTTON_HEIGHT + 1);
		hoverButton = null;
		modeSettings = 0;
		modeMap = 1;
		modeItems = 2;
		modeHelp = 3;
		defaultTabWidth = 40;
		musicVolume = 5;
		sfxVolume = 5;
		focusIndex = -1;
		optionToggles = new boolean[7];
		optionFocus = new boolean[7];
		categoryToggles = new boolean[8];
		categoryFocus = new boolean[8];
		optionPos = new int[7][];
		listPos = new int[3][];
		categoryPos = new int[8][];
		commandPos = new int[3][];
		buttonPos = new int[4][];
		slotAssign = new int[4][];
		values = new long[9];
		panelWidth = 180;
		panelHeight = 150;
		// On a 240x320 screen the 180x150 panel lands at panelX 30, panelY 85.
		panelX = Game.screenWidth / 2 - panelWidth / 2;
		panelY = Game.screenHeight / 2 - panelHeight / 2;
		slotPanel = new ScrollController();
		scrollBox = new ScrollController();
		categoryPanel = new ScrollController();
		closing = false;
		dragSteps = 0;
		locked = false;
		recentX = new int[3];
		resumeButton = new Sprite2(Strings.notices, this, 0);
		items.add(resumeButton);
		optionsButton = new Sprite2(Strings.pkMode, this, 1);
		items.add(optionsButton);
		groupButton = new Sprite2(Strings.group, this, 2);
		items.add(groupButton);
		exitButton = new Sprite2(Strings.exit, this, 4);
		items.add(exitButton);
		accountBtn = new Sprite2(Strings.settings, this, 6);
		items.add(accountBtn);
		soundButton = new Sprite2(Strings.sound, this, 9);
		items.add(soundButton);
		helpButton = new Sprite2(Strings.chat, this, 10);
		items.add(helpButton);
		languageButton = Language.current != 1 ? new Sprite2(Strings.switchToFirstLanguage, this, 13) : new Sprite2(Strings.switchToSecondLanguage, this, 13);
		items.add(languageButton);
		rosterButton = new Sprite2(Strings.roster, this, 15);
		items.add(rosterButton);
		Clock.sync();
		shopBtn = new Sprite2(Strings.shop, this, 16);
		items.add(shopBtn);
		friendsButton = new Sprite2(Strings.friends, this, 31);
		items.add(friendsButton);
		mapButton = new Sprite2(Strings.logout, this, 8);
		items.add(mapButton);
		// Option rows are 20 px apart from panelY + 30, e.g. 115, 135, 155 … for panelY 85.
		for (int i = 0; i < optionPos.length; i++)
		{
			optionPos[i] = new int[2];
			optionPos[i][0] = panelX + 14;
			optionPos[i][1] = panelY + 30 + i * 20;
		}

		// Row 6 moves to 40 px below row 3, i.e. below the effects slider row.
		optionPos[6][1] = optionPos[3][1] + 40;
		for (int i = 0; i < listPos.length; i++)
			listPos[i] = new int[2];

		for (int i = 0; i < categoryPos.length; i++)
		{
			categoryPos[i] = new int[2];
			categoryPos[i][0] = panelX + 14;
			categoryPos[i][1] = panelY + 36 + i * 20;
		}

		for (int i = 0; i < categoryToggles.length; i++)
			categoryToggles[i] = false;

		categoryToggles[3] = false;
		listPos[0][0] = panelX + 14;
		listPos[0][1] = panelY + 36;
		listPos[1][0] = panelX + 14;
		listPos[1][1] = panelY + 56;
		listPos[2][0] = panelX + 14;
		listPos[2][1] = panelY + 76;
		// Slider arrows: 0 and 1 sit left and right of the music track at row 2, and 2 and 3
		// beside the effects track at row 4.
		for (int i = 0; i < buttonPos.length; i++)
			buttonPos[i] = new int[2];

		buttonPos[0][0] = panelX + 14;
		buttonPos[0][1] = optionPos[2][1] + 5;
		buttonPos[1][0] = panelX + panelWidth - 14;
		buttonPos[1][1] = optionPos[2][1] + 5;
		buttonPos[2][0] = panelX + 14;
		buttonPos[2][1] = optionPos[4][1] + 5;
		buttonPos[3][0] = panelX + panelWidth - 14;
		buttonPos[3][1] = optionPos[4][1] + 5;
		// Code 1000 makes this button close the settings panel. With touch it sits centred under
		// the panel; without touch it also takes the place of closeButton.
		selectSprite = new Sprite2("Đóng", this, 1000);
		if (Game.touchMode)
			selectSprite.setPosition(panelX + panelWidth / 2 - Sprite2.BUTTON_WIDTH / 2, panelY + panelHeight + 2);
		if (!Game.touchMode)
			closeButton = selectSprite;
		// Every quick slot starts empty.
		for (int i = 0; i < slotAssign.length; i++)
		{
			slotAssign[i] = new int[4];
			slotAssign[i][0] = -1;
			slotAssign[i][1] = -1;
			slotAssign[i][2] = 0;
			slotAssign[i][3] = 0;
		}

		// Centres of the three quick slots. With panelWidth 180 the step is (180-90)/4 = 22,
		// giving x = panelX + 37, + 89 and + 141, and y = panelY + 45.
		for (int i = 0; i < commandPos.length; i++)
		{
			commandPos[i] = new int[2];
			commandPos[i][0] = (panelX + (panelWidth - 90) / 4 * (i + 1) + 30 / 2) + 30 * (i % 3);
			commandPos[i][1] = (panelY + 30 / 2) + 30;
		}

	}

	/**
	 * Plays the open sound, clears the close flags and lays out the bar. The icons start off
	 * screen, and animate then slides them in.
	 */
	public final void reset()
	{
		if (running)
			return;
		SoundManager.play(27, SoundManager.sfxVolume);
		scrollingDown = false;
		confirmOnClose = false;
		cancelled = false;
		slideCounter = 0;
		// With a single entry whose label equals the fixed literal, that entry runs at once and
		// the bar never shows.
		if (items.size() == 1)
		{
			selectedIndex = 0;
			Sprite2 button;
			if ((button = (Sprite2)items.get(0)) != null && button.label.equals("Nói chuyện"))
			{
				button.onAction();
				running = false;
				return;
			}
		}
		Game.clearKeys();
		instantAction = new boolean[items.size()];
		for (int i = 0; i < instantAction.length; i++)
			instantAction[i] = false;

		dirty = false;
		// An empty list returns before running is set, so nothing is shown.
		if (items.size() == 0)
			return;
		itemWidth = 34;
		itemHeight = 40;
		for (int i = 0; i < items.size(); i++)
		{
			Sprite2 button;
			(button = (Sprite2)items.get(i)).visible = false;
		}

		scrollOffsets = new int[items.size()];
		// Centres the bar. Twelve entries at 34 px are 408 px, which is wider than a 240 px
		// screen, so listX clamps to 1.
		listX = (Game.screenWidth - items.size() * itemWidth) / 2;
		if (listX <= 0)
			listX = 1;
		// Resting icon top: on a 320 px screen without touch, 320 - 40 - 15 - 1 + 17 = 281.
		listBottom = Game.screenHeight - itemHeight - 15 - 1;
		if (Game.touchMode)
			listBottom -= 3;
		listBottom += 17;
		for (int i = 0; i < scrollOffsets.length; i++)
			scrollOffsets[i] = Game.screenHeight;

		running = true;
		selectedIndex = 0;
		// Scroll range. The same 408 px bar on a 240 px screen gives maxScroll 168, and a bar
		// narrower than the screen gives 0.
		if ((maxScroll = items.size() * itemWidth - Game.screenWidth) < 0)
			maxScroll = 0;
		scrollTarget = 0;
		scrollX = 0;
		scrollBounce = 50;
		// Width of the bar's hit area, capped at screenWidth - 2.
		listWidth = items.size() * itemWidth - 1;
		if (listWidth > Game.screenWidth - 2)
			listWidth = Game.screenWidth - 2;
		// Nothing is highlighted until a key or tap picks an entry.
		selectedIndex = -1;
	}

	/**
	 * Watches only the last icon, since the stagger makes it move last. Reports true until it
	 * reaches listBottom on the way in or screenHeight on the way out.
	 */
	private boolean isScrolling()
	{
		if (!scrollingDown && scrollOffsets[scrollOffsets.length - 1] > listBottom)
			return true;
		if (scrollingDown && scrollOffsets[scrollOffsets.length - 1] < Game.screenHeight)
			return true;
		return false;
	}

	/**
	 * Called once per frame. With the settings panel open, keys drive that panel and the bar is
	 * skipped. Otherwise keys and pointer drive the bar's selection, drag and fling.
	 */
	public final void handleInput()
	{
		if (!running)
			return;
		if (inSubMenu)
		{
			// Key 13 closes the panel through the close button.
			if (Game.keyPressed[13])
				selectSprite.onAction();
			// i records that focus moved this frame, so a tab redraws its row highlight only then.
			int i = 0;
			if (!focusActive)
			{
				if (Game.keyPressed[4])
				{
					// With no row focused, keys 4 and 6 switch tabs, clamped at both ends.
					submode = submode - 1 < 0 ? 0 : submode - 1;
					i = 1;
				}
				if (Game.keyPressed[6])
				{
					submode = submode + 1 > Strings.tabTitles.length - 1 ? Strings.tabTitles.length - 1 : submode + 1;
					i = 1;
				}
			}
			// Key 2 moves focus up; at -1 it returns to the tab strip. Tab 2 handles this key
			// itself inside its case.
			if (Game.keyPressed[2] && submode != 2)
			{
				if (focusIndex >= 0)
					focusIndex--;
				if (focusIndex == -1)
				{
					focusActive = false;
					optionFocus[0] = false;
					listFocus[0] = false;
				}
				if (submode == 1 && focusIndex != -1)
					scrollBox.centerOn(focusIndex * 20);
				i = 1;
			}
			// Key 8 moves focus down. In tab 1 it wraps past the last list row back to 0 and
			// scrolls the box to keep the row at focusIndex * 20 px in view.
			if (Game.keyPressed[8] && (submode != 2 || (submode == 2 && focusIndex == -1)))
			{
				focusIndex++;
				if (submode == 1)
				{
					if (focusIndex > listChecked.length - 1)
						focusIndex = 0;
					scrollBox.centerOn(focusIndex * 20);
				}
				if (focusIndex >= 0)
					focusActive = true;
				i = 1;
			}
			if (focusActive)
				switch (submode)
				{
				default:
					break;

				case 0:
					// Caps focus at the last option row (6).
					if (focusIndex > optionFocus.length - 1)
						focusIndex = optionFocus.length - 1;
					if (i != 0)
						for (int j = 0; j < optionFocus.length; j++)
							optionFocus[j] = false;

					optionFocus[focusIndex] = true;
					// Volumes stay in 1..9 and display as 10%..90%.
					if (optionFocus[2] && optionToggles[1])
					{
						if (Game.keyPressed[4])
							musicVolume = musicVolume - 1 <= 1 ? 1 : musicVolume - 1;
						if (Game.keyPressed[6])
							musicVolume = musicVolume + 1 >= 9 ? 9 : musicVolume + 1;
					}
					if (optionFocus[4] && optionToggles[3])
					{
						if (Game.keyPressed[4])
							sfxVolume = sfxVolume - 1 <= 1 ? 1 : sfxVolume - 1;
						if (Game.keyPressed[6])
							sfxVolume = sfxVolume + 1 >= 9 ? 9 : sfxVolume + 1;
					}
					// Key 5 flips the checkbox rows 0, 1, 3, 5 and 6.
					if (Game.keyPressed[5])
					{
						if (optionFocus[0])
							optionToggles[0] = !optionToggles[0];
						if (optionFocus[1])
							optionToggles[1] = !optionToggles[1];
						if (optionFocus[3])
							optionToggles[3] = !optionToggles[3];
						if (optionFocus[6])
							optionToggles[6] = !optionToggles[6];
						if (optionFocus[5])
							optionToggles[5] = !optionToggles[5];
					}
					break;

				case 1:
					if (focusIndex > listFocus.length - 1)
						focusIndex = listFocus.length - 1;
					if (i != 0)
					{
						for (int j = 0; j < listFocus.length; j++)
							listFocus[j] = false;

						listFocus[focusIndex] = true;
					}
					// Key 5 flips the focused list row's checkbox.
					if (Game.keyPressed[5] && focusIndex >= 0)
					{
						if (listChecked[focusIndex])
						{
							listChecked[focusIndex] = false;
							break;
						}
						listChecked[focusIndex] = true;
					}
					break;

				case 2:
					// Keys 6 and 4 move between the three quick slots while the item picker is
					// shut, and scroll the picker while it is open.
					if (Game.keyPressed[6] && !categoryOpen)
						focusIndex = focusIndex + 1 > 2 ? 2 : focusIndex + 1;
					if (Game.keyPressed[4] && !categoryOpen)
						focusIndex = focusIndex - 1 >= 0 ? focusIndex - 1 : 0;
					// Key 5 opens the picker at item 0 or shuts it with selectedIndex -1.
					if (Game.keyPressed[5])
					{
						categoryOpen = !categoryOpen;
						slotPanel.selectedIndex = !categoryOpen ? -1 : 0;
					}
					if (categoryOpen)
					{
						if (Game.keyPressed[6])
							slotPanel.selectedIndex++;
						if (Game.keyPressed[4])
							slotPanel.selectedIndex--;
					}
					if (Game.keyPressed[2])
					{
						focusIndex = -1;
						focusActive = false;
					}
					break;

				case 3:
					if (focusIndex > categoryFocus.length - 1)
						focusIndex = categoryFocus.length - 1;
					if (i != 0)
					{
						for (int j = 0; j < categoryFocus.length; j++)
							categoryFocus[j] = false;

						categoryFocus[focusIndex] = true;
					}
					if (Game.keyPressed[5])
					{
						// Key 5 flips the focused toggle and saves the account. Toggle 1 also
						// stops all sound or restarts the background music.
						categoryToggles[focusIndex] = !categoryToggles[focusIndex];
						if (focusIndex == 1)
						{
							if (!categoryToggles[focusIndex])
								SoundManager.stopAll();
							if (categoryToggles[focusIndex])
								GameScreen.playBackgroundMusic();
						}
						Account.save();
					}
					break;
				}
			// Clears input so the bar code below never sees the same press.
			Game.clearKeys();
			Game.clearPointer();
			return;
		}
		// Input waits while the icons are still sliding.
		if (isScrolling())
			return;
		boolean isDirty = false;
		// Keys 2 and 4 step back and keys 8 and 6 step forward, wrapping at both ends.
		if (Game.keyPressed[2] || Game.keyPressed[4])
		{
			isDirty = true;
			selectedIndex--;
			if (selectedIndex < 0)
				selectedIndex = items.size() - 1;
		} else if (Game.keyPressed[8] || Game.keyPressed[6])
		{
			isDirty = true;
			selectedIndex++;
			if (selectedIndex > items.size() - 1)
				selectedIndex = 0;
		} else if (Game.keyPressed[5])
		{
			// Key 5 schedules the highlighted entry to act in two frames, through animate.
			actionDelay = 2;
		} else if (Game.keyPressed[12])
		{
			if (isScrolling())
				return;
			// Key 12 sends a positive selectButton type straight to onEvent; otherwise it uses the
			// same two-frame delay as key 5.
			if (selectButton.type > 0)
				onEvent(selectButton.type, selectButton.data);
			else
				actionDelay = 2;
			Game.clearKeys();
		} else
		{
			// Key 13 starts the slide-out without choosing anything.
			if (Game.keyPressed[13])
			{
				if (isScrolling())
					return;
				if (!cancelled)
					cancelled = true;
				scrollingDown = true;
				Game.clearKeys();
			}
		}
		if (isDirty)
		{
			// Keeps the highlighted icon's right edge at mid-screen. Entry 5 on a 240 px screen
			// gives 5*34 + 34 - 120 = 84, then clamps to 0..maxScroll. On a wrap to the first or
			// last entry scrollX jumps at once instead of easing.
			if ((scrollTarget = selectedIndex * itemWidth + itemWidth - Game.screenWidth / 2) > maxScroll)
				scrollTarget = maxScroll;
			if (scrollTarget < 0)
				scrollTarget = 0;
			if (selectedIndex == items.size() - 1 || selectedIndex == 0)
				scrollX = scrollTarget;
		}
		// A release outside the bar with no drag in progress slides the bar out, like key 13.
		if (Game.pointerReleased[0] && !Game.hitTest(listX, listBottom, listWidth, itemHeight, 0) && !pressed)
		{
			if (isScrolling())
				return;
			pressStartX = 0;
			pressFrames = 0;
			pressed = false;
			Game.clearPointer();
			scrollingDown = true;
			cancelled = true;
			Game.clearKeys();
			return;
		}
		if (Game.pointerDown[0])
		{
			// Pressing inside the bar fills recentX with the current x so the first delta is zero,
			// and stops any running fling.
			if (!pressed && Game.hitTest(listX, listBottom, listWidth, itemHeight, 0))
			{
				for (int j = 0; j < recentX.length; j++)
					recentX[j] = Game.pointerX[0];

				pressStartX = Game.pointerX[0];
				pressed = true;
				wasFlinging = flingVelocity != 0;
				flingVelocity = 0;
			} else
			if (pressed)
			{
				pressFrames++;
				// Long press: after more than 5 frames with the pointer exactly on its start x,
				// the entry under the finger is chosen. For scrollTarget 84, x 100 and listX 1:
				// (84 + 100 - 1) / 34 = 5.
				if (pressFrames > 5 && pressStartX == Game.pointerX[0] && !wasFlinging)
				{
					pressStartX = -1000;
					selectedIndex = (scrollTarget + Game.pointerX[0] - listX) / itemWidth;
				}
				int j;
				// Any movement clears the highlight. scrollTarget moves against the pointer and is
				// clamped, while scrollX follows unclamped, at half speed past either end.
				if ((j = Game.pointerX[0] - recentX[0]) != 0 && selectedIndex != -1)
					selectedIndex = -1;
				for (int k = recentX.length - 1; k > 0; k--)
					recentX[k] = recentX[k - 1];

				recentX[0] = Game.pointerX[0];
				if ((scrollTarget -= j) < 0)
					scrollTarget = 0;
				if (scrollTarget > maxScroll)
					scrollTarget = maxScroll;
				if (scrollX < 0 || scrollX > maxScroll)
					j /= 2;
				overscrolled = (scrollX -= j) < -(Game.screenHeight / 3);
			}
		}
		// On release the press is sorted into a tap, a finished long press or a swipe.
		if (Game.pointerReleased[0] && pressed)
		{
			int j = Game.pointerX[0] - recentX[0];
			Game.pointerReleased[0] = false;
			// Tap: the last frame's move and the total travel are both under 20 px. The entry
			// under the finger is chosen and acts after 5 frames.
			if (MathUtil.abs(j) < 20 && MathUtil.abs(Game.pointerX[0] - pressStartX) < 20 && !wasFlinging)
			{
				flingVelocity = 0;
				scrollTarget = scrollX;
				pressStartX = -1000;
				selectedIndex = (scrollTarget + Game.pointerX[0] - listX) / itemWidth;
				pressFrames = 0;
				actionDelay = 5;
			} else
			if (selectedIndex != -1 && pressFrames > 5)
			{
				pressFrames = 0;
				actionDelay = 1;
			} else
			if (selectedIndex == -1 && !wasFlinging)
				if (scrollX < 0)
					scrollTarget = 0;
				else
				if (scrollX > maxScroll)
				{
					scrollTarget = maxScroll;
				} else
				{
					int k;
					// k is x minus recentX[2], the travel over three frames, reduced to -10, 0 or
					// 10. A 15 px rightward swipe gives 10, so flingVelocity is -1000, which
					// scrolls left 10 px per frame.
					int l = (k = Game.pointerX[0] - recentX[0] + (recentX[0] - recentX[1]) + (recentX[1] - recentX[2])) <= 10 ? k >= -10 ? 0 : -10 : 10;
					flingVelocity = -(l * 100);
				}
			pressed = false;
			pressFrames = 0;
			Game.pointerReleased[0] = false;
		}
		Game.clearKeys();
		Game.clearPointer();
	}

	/**
	 * Draws the bar shifted by scrollX, then the settings panel in screen coordinates, then the
	 * base screen.
	 */
	public final void paint(Graphics canvas)
	{
		canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
		canvas.translate(-scrollX, 0);
		for (int i = 0; i < items.size(); i++)
		{
			if (i == selectedIndex)
				canvas.drawRegion(menuIcons[i], 0, 34, 34, 34, 0, listX + i * itemWidth + 1, (scrollOffsets[i] + 1) - 10, 0, false);
			else
				canvas.drawRegion(menuIcons[i], 0, 34, 34, 34, 0, listX + i * itemWidth + 1, scrollOffsets[i] + 1, 0, false);
			String[] lines;
			if ((lines = ((Sprite2)items.get(i)).lines) == null)
				lines = new String[] {
					((Sprite2)items.get(i)).label
				};
			// For one line of text, j = top + 13 + 1 + 10 = top + 24. It is drawn at j - 14 - 2 -
			// 20 - 10 = top - 22, above the icon, and only for the highlighted entry while the bar
			// is not sliding out.
			int j = scrollOffsets[i] + (itemHeight - lines.length * 14) / 2 + 1 + (lines.length != 3 ? 10 : lines.length << 2);
			for (int k = 0; k < lines.length; k++)
				if (i == selectedIndex && !scrollingDown)
					GameScreen.drawText(canvas, lines[k], 4 + listX + i * itemWidth + itemWidth / 2 - 2, j + k * 14 - 14 - (lines.length << 1) - itemHeight / 2 - 10, 2, Font.TextLabel);

		}

		// Clears the scroll shift so the panel does not move with the bar.
		canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
		if (inSubMenu)
		{
			PanelStyle.drawPanel(canvas, panelX, panelY, panelWidth, panelHeight, 60, 60, Resources.backgrounds[0], false);
			canvas.setColor(-9751532);
			// A 28 px title bar above panelY with a three-line border.
			canvas.fillRect(panelX, panelY - 28, panelWidth, 28, false);
			for (int i = 0; i < 3; i++)
			{
				canvas.setColor(PanelStyle.colors[i]);
				canvas.drawRect(panelX + i, (panelY - 28) + i, panelWidth - (i << 1), 28 - (i << 1), false);
			}

			// Corner pieces from one 8x8 frame tile; each drawRegion call is given a different
			// transform argument (7, 1, 0, 2).
			canvas.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, panelX + panelWidth + 1, panelY + 1, Graphics.BOTTOM | Graphics.RIGHT, false);
			canvas.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, panelX, panelY + 1, Graphics.BOTTOM | Graphics.LEFT, false);
			canvas.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, panelX, panelY - 28, Graphics.TOP | Graphics.LEFT, false);
			canvas.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, panelX + panelWidth + 1, panelY - 28, Graphics.TOP | Graphics.RIGHT, false);
			// Title ribbon of seven 12 px tiles plus two end caps.
			for (int i = 0; i < 7; i++)
				canvas.drawRegion(Resources.frameImages[5], 0, 25, 12, 25, 0, (panelX + panelWidth / 2 - 42) + i * 12, panelY - 14, Graphics.VCENTER | Graphics.LEFT, false);

			canvas.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 0, panelX + panelWidth / 2 - 44, panelY - 14, Graphics.VCENTER | Graphics.LEFT, false);
			canvas.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 2, (panelX + panelWidth / 2 + 44) + 1, (panelY - 14) + 1 - 1, Graphics.VCENTER | Graphics.RIGHT, false);
			Font.LabelDrawer.drawString(canvas, Strings.settings, panelX + panelWidth / 2, panelY - 19, 2, false);
			canvas.setColor(PanelStyle.colors[1]);
			canvas.drawLine(panelX + 1, panelY + 22, (panelX + panelWidth) - 2, panelY + 22, false);
			for (int i = 0; i < Strings.tabTitles.length; i++)
			{
				// The current tab is tinted once a row has focus, or once tickCount from animate
				// reaches 20.
				if (i == submode && (focusActive || tickCount >= 20))
					canvas.setColor(-6725831);
				else
					canvas.setColor(-9751532);
				canvas.fillRect(panelX + i * tabButtonW, panelY + 1, tabButtonW - 1, 21, false);
			}

			canvas.setColor(PanelStyle.colors[1]);
			for (int i = 0; i < Strings.tabTitles.length; i++)
				canvas.drawRect(panelX + i * tabButtonW, panelY + 1, tabButtonW - 1, 21, false);

			switch (submode)
			{
			default:
				break;

			case 0:
			{
				// The test reduces to "focused and tick % 4 != 0", so a focused label shows in
				// outline font three frames out of four and blinks.
				if (optionFocus[0] && (!optionFocus[0] || Game.tick % 4 != 0))
				{
					Font.TextOutline.drawString(canvas, Strings.optionLabels[0][0], optionPos[0][0] + 10, optionPos[0][1], 0, false);
				} else
				{
					Font.TextSplitter.drawString(canvas, Strings.optionLabels[0][0], optionPos[0][0] + 10, optionPos[0][1], 0, false);
				}
				if (optionFocus[1] && (!optionFocus[1] || Game.tick % 4 != 0))
				{
					Font.TextOutline.drawString(canvas, Strings.optionLabels[0][1], optionPos[1][0] + 10, optionPos[1][1], 0, false);
				} else
				{
					Font.TextSplitter.drawString(canvas, Strings.optionLabels[0][1], optionPos[1][0] + 10, optionPos[1][1], 0, false);
				}
				if (optionFocus[3] && (!optionFocus[3] || Game.tick % 4 != 0))
				{
					Font.TextOutline.drawString(canvas, Strings.optionLabels[0][2], optionPos[3][0] + 10, optionPos[3][1], 0, false);
				} else
				{
					Font.TextSplitter.drawString(canvas, Strings.optionLabels[0][2], optionPos[3][0] + 10, optionPos[3][1], 0, false);
				}
				if (optionFocus[6] && (!optionFocus[6] || Game.tick % 4 != 0))
				{
					Font.TextOutline.drawString(canvas, Strings.optionLabels[0][3], optionPos[6][0] + 10, optionPos[6][1], 0, false);
				} else
				{
					Font.TextSplitter.drawString(canvas, Strings.optionLabels[0][3], optionPos[6][0] + 10, optionPos[6][1], 0, false);
				}
				// The checkbox image holds two stacked halves: the top half is drawn when the
				// toggle is off and the bottom half when it is on.
				canvas.drawRegion(GameScreen.checkboxImage, 0, optionToggles[0] ? GameScreen.checkboxImage.getHeight() / 2 : 0, GameScreen.checkboxImage.getWidth(), GameScreen.checkboxImage.getHeight() / 2, 0, optionPos[0][0], optionPos[0][1] + 5, Graphics.VCENTER | Graphics.HCENTER, false);
				canvas.drawRegion(GameScreen.checkboxImage, 0, optionToggles[1] ? GameScreen.checkboxImage.getHeight() / 2 : 0, GameScreen.checkboxImage.getWidth(), GameScreen.checkboxImage.getHeight() / 2, 0, optionPos[1][0], optionPos[1][1] + 5, Graphics.VCENTER | Graphics.HCENTER, false);
				canvas.drawRegion(GameScreen.checkboxImage, 0, optionToggles[3] ? GameScreen.checkboxImage.getHeight() / 2 : 0, GameScreen.checkboxImage.getWidth(), GameScreen.checkboxImage.getHeight() / 2, 0, optionPos[3][0], optionPos[3][1] + 5, Graphics.VCENTER | Graphics.HCENTER, false);
				canvas.drawRegion(GameScreen.checkboxImage, 0, optionToggles[6] ? GameScreen.checkboxImage.getHeight() / 2 : 0, GameScreen.checkboxImage.getWidth(), GameScreen.checkboxImage.getHeight() / 2, 0, optionPos[6][0], optionPos[6][1] + 5, Graphics.VCENTER | Graphics.HCENTER, false);
				if (optionFocus[2] && (!optionFocus[2] || Game.tick % 4 != 0))
				{
					canvas.setColor(-16777216);
				} else
				{
					canvas.setColor(-9751532);
				}
				canvas.fillRect(panelX + 9, buttonPos[0][1] - 5, panelWidth - 18, 10, false);
				if (optionFocus[4] && (!optionFocus[4] || Game.tick % 4 != 0))
				{
					canvas.setColor(-16777216);
				} else
				{
					canvas.setColor(-9751532);
				}
				canvas.fillRect(panelX + 9, buttonPos[2][1] - 5, panelWidth - 18, 10, false);
				canvas.setColor(-12772608);
				canvas.drawRect(panelX + 10, buttonPos[0][1] - 5, panelWidth - 20, 10, false);
				canvas.drawRect(panelX + 10, buttonPos[2][1] - 5, panelWidth - 20, 10, false);
				// Top half of the arrow image is drawn beside the left ends of the tracks, bottom
				// half beside the right ends.
				canvas.drawRegion(GameScreen.arrowImage, 0, 0, GameScreen.arrowImage.getWidth(), GameScreen.arrowImage.getHeight() / 2, 0, buttonPos[0][0], buttonPos[0][1], Graphics.VCENTER | Graphics.HCENTER, false);
				canvas.drawRegion(GameScreen.arrowImage, 0, GameScreen.arrowImage.getHeight() / 2, GameScreen.arrowImage.getWidth(), GameScreen.arrowImage.getHeight() / 2, 0, buttonPos[1][0], buttonPos[1][1], Graphics.VCENTER | Graphics.HCENTER, false);
				canvas.drawRegion(GameScreen.arrowImage, 0, 0, GameScreen.arrowImage.getWidth(), GameScreen.arrowImage.getHeight() / 2, 0, buttonPos[2][0], buttonPos[2][1], Graphics.VCENTER | Graphics.HCENTER, false);
				canvas.drawRegion(GameScreen.arrowImage, 0, GameScreen.arrowImage.getHeight() / 2, GameScreen.arrowImage.getWidth(), GameScreen.arrowImage.getHeight() / 2, 0, buttonPos[3][0], buttonPos[3][1], Graphics.VCENTER | Graphics.HCENTER, false);
				canvas.setColor(-4347277);
				// Knob x = panelX + 20 + volume * 14 - 5. Volume 5 gives panelX + 85, near the
				// middle of the 180 px panel.
				canvas.fillRect((panelX + 20 + musicVolume * ((panelWidth - 40) / 10)) - 5, buttonPos[0][1] - 4, 10, 9, false);
				canvas.fillRect((panelX + 20 + sfxVolume * ((panelWidth - 40) / 10)) - 5, buttonPos[2][1] - 4, 10, 9, false);
				Font.TextSplitter.drawString(canvas, String.valueOf(musicVolume * 10) + "%", panelX + panelWidth / 2, buttonPos[0][1] - 5, 2, false);
				Font.TextSplitter.drawString(canvas, String.valueOf(sfxVolume * 10) + "%", panelX + panelWidth / 2, buttonPos[2][1] - 5, 2, false);
				break;
			}

			case 1:
			{
				Game.resetClip(canvas);
				// Rows are 20 px high. The box is reconfigured every frame with the current label
				// count.
				scrollBox.configure(GameScreen.listLabels.length, 20, panelX, panelY + 30, panelWidth, panelHeight - 30, true, 1);
				scrollBox.drawFrame(canvas, panelX, panelY + 30, panelWidth, panelHeight - 30);
				for (int m = 0; m < GameScreen.listLabels.length; m++)
				{
					if (!Game.touchMode)
					{
						if (listFocus[m] && (!listFocus[m] || Game.tick % 4 != 0))
						{
							Font.TextOutline.drawString(canvas, GameScreen.listLabels[m], panelX + 25, panelY + 30 + m * 20, 0, true);
						} else
						{
							Font.TextSplitter.drawString(canvas, GameScreen.listLabels[m], panelX + 25, panelY + 30 + m * 20, 0, true);
						}
					} else
					{
						Font.TextSplitter.drawString(canvas, GameScreen.listLabels[m], panelX + 25, panelY + 30 + m * 20, 0, true);
					}
					canvas.drawRegion(GameScreen.checkboxImage, 0, listChecked[m] ? GameScreen.checkboxImage.getHeight() / 2 : 0, GameScreen.checkboxImage.getWidth(), GameScreen.checkboxImage.getHeight() / 2, 0, listPos[0][0], listPos[0][1] + m * 20, Graphics.VCENTER | Graphics.HCENTER, true);
				}

				Graphics.resetClip();
				Game.resetClip(canvas);
				break;
			}

			case 2:
			{
				// half is the height of one half of the slot frame image; only the lower half is
				// drawn.
				int half = Graphics.imageHeight(GameScreen.buttonImages[3]) / 2;
				int frameW = Graphics.getImageWidth(GameScreen.buttonImages[3]);
				canvas.setColor(-11262464);
				canvas.drawRect(panelX + 19, (panelY + panelHeight) - 30 - 11, panelWidth - 39, 38, false);
				canvas.setColor(-15850710);
				canvas.fillRect(panelX + 20, (panelY + panelHeight) - 30 - 10, panelWidth - 40, 38, false);
				for (int j = 0; j < 3; j++)
				{
					if (j == focusIndex)
					{
						Menu.getInstance();
						Menu.drawCursor(canvas, commandPos[j][0], commandPos[j][1], 1, true);
					}
					canvas.drawRegion(GameScreen.buttonImages[3], 0, half, frameW, half, 0, (panelX + (panelWidth - 90) / 4 * (j + 1) + 30 / 2) + 30 * (j % 3), (panelY + 30 / 2) + 30, 3, false);
					// A slot shows the icon of its assigned inventory entry when that entry's
					// skill level is not negative.
					for (int k = 0; k < GameScreen.inventory.size(); k++)
					{
						ItemDef itemDef;
						Sprite sprite;
						if ((itemDef = (ItemDef)GameScreen.inventory.get(k)) != null && k == slotAssign[j][0] && Session.skillLevels[slotAssign[j][0]] >= 0 && (sprite = app.chat.panel.SpriteCache.get((short)(itemDef.iconId + PanelStyle.iconOffset))) != null && sprite.image != null)
							canvas.drawImage(sprite.image, (panelX + (panelWidth - 90) / 4 * (j + 1) + 30 / 2) + 30 * (j % 3), (panelY + 30 / 2) + 30, 3, false);
					}

				}

				int j = 0;
				slotPanel.configure(2, 35, panelX + 20, (panelY + panelHeight) - 30 - 10, panelWidth - 40, 40, false, 1);
				slotPanel.drawFrame(canvas, panelX + 20, (panelY + panelHeight) - 30 - 10, panelWidth - 40, 40);
				// The picker lists only type-1 inventory items with a non-negative skill level, 35
				// px apart. j counts drawn items, so picker positions differ from inventory
				// indexes, and animate repeats this filter to map them back.
				for (int idx = 0; idx < GameScreen.inventory.size(); idx++)
				{
					ItemDef itemDef;
					Sprite sprite;
					if ((sprite = app.chat.panel.SpriteCache.get((short)((itemDef = (ItemDef)GameScreen.inventory.get(idx)).iconId + PanelStyle.iconOffset))) == null || sprite.image == null || itemDef.type != 1 || Session.skillLevels[idx] < 0)
						continue;
					int offset = 0;
					// horizontal wobble for the selected slot
					int[] order;
					(order = new int[8])[0] = -2;
					order[1] = -1;
					order[3] = 1;
					order[4] = 2;
					order[5] = 1;
					order[7] = -1;
					int[] wobble = order;
					// The picked item shifts by a tick-indexed offset from the eight-entry table.
					if (j == slotPanel.selectedIndex)
						offset = wobble[Game.tick % 8];
					canvas.drawRegion(GameScreen.buttonImages[3], 0, half, frameW, half, 0, ((panelX + 20 + 35 * (j + 1)) - 30 / 2) + offset, (panelY + panelHeight) - 30 / 2 - 5, 3, false);
					canvas.drawImage(sprite.image, ((panelX + 20 + 35 * (j + 1)) - 30 / 2) + offset, (panelY + panelHeight) - 30 / 2 - 5, 3, false);
					j++;
				}

				Graphics.resetClip();
				Game.resetClip(canvas);
				break;
			}

			case 3:
			{
				Game.resetClip(canvas);
				categoryPanel.configure(Strings.toggleLabels.length, 20, panelX, panelY + 30, panelWidth, panelHeight - 30, true, 1);
				categoryPanel.drawFrame(canvas, panelX, panelY + 30, panelWidth, panelHeight - 30);
				for (int m = 0; m < Strings.toggleLabels.length; m++)
				{
					if (!Game.touchMode)
					{
						if (categoryFocus[m] && (!categoryFocus[m] || Game.tick % 4 != 0))
						{
							Font.TextOutline.drawString(canvas, Strings.toggleLabels[m], panelX + 25, panelY + 30 + m * 20, 0, true);
						} else
						{
							Font.TextSplitter.drawString(canvas, Strings.toggleLabels[m], panelX + 25, panelY + 30 + m * 20, 0, true);
						}
					} else
					{
						Font.TextSplitter.drawString(canvas, Strings.toggleLabels[m], panelX + 25, panelY + 30 + m * 20, 0, true);
					}
					canvas.drawRegion(GameScreen.checkboxImage, 0, categoryToggles[m] ? GameScreen.checkboxImage.getHeight() / 2 : 0, GameScreen.checkboxImage.getWidth(), GameScreen.checkboxImage.getHeight() / 2, 0, categoryPos[0][0], categoryPos[0][1] + m * 20, Graphics.VCENTER | Graphics.HCENTER, true);
				}

				Graphics.resetClip();
				Game.resetClip(canvas);
				break;
			}
			}
			if (Game.touchMode)
				selectSprite.paint(canvas);
			// Tab borders and titles are drawn last so content cannot cover them; the current tab
			// uses the outline font.
			for (int i = 0; i < Strings.tabTitles.length; i++)
			{
				canvas.setColor(PanelStyle.colors[1]);
				canvas.drawRect(panelX + i * tabButtonW, panelY + 1, tabButtonW - 1, 21, false);
				if (i != submode)
					Font.TextSplitter.drawString(canvas, Strings.tabTitles[i], panelX + i * tabButtonW + 21 + 1, panelY + 7, 2, false);
				else
					Font.TextOutline.drawString(canvas, Strings.tabTitles[i], panelX + i * tabButtonW + 21 + 1, panelY + 7, 2, false);
			}

		}
		super.draw(canvas);
	}

	/**
	 * Entry 4 is the settings button, which opens the panel inside this screen, so choosing it
	 * leaves the bar running. Any other entry stops the bar. With confirmOnClose set, the chosen
	 * entry then acts.
	 */
	public final void close()
	{
		if (selectedIndex != 4)
		{
			scrollingDown = false;
			running = false;
			Game.clearKeys();
		}
		Sprite2 button;
		if (confirmOnClose && selectedIndex >= 0 && (button = (Sprite2)items.get(selectedIndex)) != null)
		{
			Game.clearKeys();
			button.onAction();
		}
	}

	/**
	 * Per-frame step: fling, scroll easing, panel taps, the icon slide, and the delayed action.
	 */
	public final void animate()
	{
		tickCount++;
		if (flingVelocity != 0 && !pressed)
		{
			// scrollX copies the flung target only while it is inside the range. Speed falls by a
			// tenth per frame and stops below 100, so 1000 lasts about 22 frames.
			if ((scrollTarget += flingVelocity / 100) < 0)
				scrollTarget = 0;
			else
			if (scrollTarget > maxScroll)
				scrollTarget = maxScroll;
			else
				scrollX = scrollTarget;
			flingVelocity = flingVelocity * 9 / 10;
			if (flingVelocity < 100 && flingVelocity > -100)
				flingVelocity = 0;
		}
		// ease the drawn offset toward the scroll position
		if (scrollX != scrollTarget && !pressed)
		{
			// Moves a quarter of the gap per frame in sixteenths of a pixel, keeping the low four
			// bits so fractions carry. A gap of 84 gives 336 >> 4 = 21 px this frame.
			scrollDelta = scrollTarget - scrollX << 2;
			scrollRemainder += scrollDelta;
			scrollX += scrollRemainder >> 4;
			scrollRemainder &= 0xf;
		}
		if (inSubMenu && submode == 1 && Game.touchMode)
		{
			// On touch in tab 1, a tap that scrolls is not a toggle. Only a tap with no drag flips
			// the row under it.
			if (Game.pointerPressed[0] && prepareButton(selectSprite))
			{
				Game.pointerReleased[0] = false;
				selectSprite.onAction();
				return;
			}
			scrollBox.update();
			scrollBox.animate();
			if (Game.pointerPressed[0] && scrollBox.selectedIndex != -1 && !scrollBox.dragging)
				listChecked[scrollBox.selectedIndex] = !listChecked[scrollBox.selectedIndex];
			for (int i = 0; i < Strings.tabTitles.length; i++)
				if (Game.pointerPressed[0] && i != submode && Game.hitTest(panelX + i * 40 + 1, panelY + 1, 40, 21, 0))
					submode = i;

		}
		// Same as tab 1 for the toggle tab, plus the sound side effect of toggle 1 and a save on
		// each change.
		if (inSubMenu && submode == 3 && Game.touchMode)
		{
			if (Game.pointerPressed[0] && prepareButton(selectSprite))
			{
				Game.pointerReleased[0] = false;
				selectSprite.onAction();
				return;
			}
			categoryPanel.configure(Strings.toggleLabels.length, 20, panelX, panelY + 30, panelWidth, panelHeight - 30, true, 1);
			categoryPanel.update();
			categoryPanel.animate();
			if (Game.pointerPressed[0] && categoryPanel.selectedIndex != -1 && !categoryPanel.dragging)
			{
				categoryToggles[categoryPanel.selectedIndex] = !categoryToggles[categoryPanel.selectedIndex];
				if (categoryPanel.selectedIndex == 1)
				{
					if (!categoryToggles[1])
						SoundManager.stopAll();
					if (categoryToggles[1])
						GameScreen.playBackgroundMusic();
				}
				Account.save();
				categoryPanel.selectedIndex = -1;
			}
			for (int i = 0; i < Strings.tabTitles.length; i++)
				if (Game.pointerPressed[0] && i != submode && Game.hitTest(panelX + i * 40 + 1, panelY + 1, 40, 21, 0))
					submode = i;

		}
		if (inSubMenu)
		{
			slotPanel.update();
			slotPanel.animate();
			// Assigns the picked item to the focused slot only when no slot already holds that
			// item id. Picking the item the slot already holds clears the slot. Both changes are
			// saved, and the picker selection resets either way.
			if (submode == 2 && slotPanel.selectedIndex != -1 && focusIndex != -1)
			{
				int i = 0;
				for (int j = 0; j < GameScreen.inventory.size(); j++)
				{
					ItemDef itemDef;
					if ((itemDef = (ItemDef)GameScreen.inventory.get(j)) == null || itemDef.type != 1 || Session.skillLevels[j] < 0)
						continue;
					if (i == slotPanel.selectedIndex)
					{
						if (slotAssign[focusIndex][0] == -1 || slotAssign[focusIndex][1] != itemDef.id)
						{
							int k = 0;
							for (int m = 0; m < slotAssign.length; m++)
							{
								if (slotAssign[m][1] != itemDef.id)
									continue;
								k = 1;
								break;
							}

							if (k == 0)
							{
								slotAssign[focusIndex][0] = j;
								slotAssign[focusIndex][1] = itemDef.id;
								slotAssign[focusIndex][3] = itemDef.getEffect(Session.skillLevels[j] - 1);
								Account.save();
							}
						} else
						if (slotAssign[focusIndex][1] == itemDef.id)
						{
							slotAssign[focusIndex][0] = -1;
							slotAssign[focusIndex][1] = -1;
							Account.save();
						}
						slotPanel.selectedIndex = -1;
						break;
					}
					i++;
				}

			}
			// The close button acts when prepareButton accepts it.
			if (prepareButton(selectSprite))
			{
				Game.pointerReleased[0] = false;
				if (selectSprite != null)
					selectSprite.onAction();
			}
			if (submode == 1 && !Game.touchMode) // in touch mode the touch block above updates it
			{
				scrollBox.update();
				scrollBox.animate();
			}
			for (int i = 0; i < Strings.tabTitles.length; i++)
				if (Game.pointerPressed[0] && i != submode && Game.hitTest(panelX + i * tabButtonW + 1, panelY + 1, tabButtonW, 21, 0))
					submode = i;

			switch (submode)
			{
			default:
				break;

			case 0:
				// Tapping a row flips it. Rows 0, 1, 3 and 6 are also stored in the account under
				// their keys.
				for (int i = 0; i < optionPos.length; i++)
				{
					if (Game.pointerPressed[0] && Game.hitTest(optionPos[i][0] - 10, optionPos[i][1] - 10, panelWidth - 20, 20, 0))
					{
						optionToggles[i] = !optionToggles[i];
						if (i == 0)
							Account.setValue(Account.KEY_TOGGLE_TOP, optionToggles[i] ? 1 : 0);
						if (i == 1)
							Account.setValue(Account.KEY_MUSIC, optionToggles[i] ? 1 : 0);
						if (i == 3)
							Account.setValue(Account.KEY_SFX, optionToggles[i] ? 1 : 0);
						if (i == 6)
							Account.setValue(Account.KEY_TOGGLE_BOTTOM, optionToggles[i] ? 1 : 0);
					}
				}

				// Each arrow tap changes one volume within 1..9 and stores both volumes.
				for (int i = 0; i < buttonPos.length; i++)
					if (Game.pointerPressed[0] && Game.hitTest(buttonPos[i][0] - 10, buttonPos[i][1] - 10, 20, 20, 0))
					{
						if (i == 0)
							musicVolume = musicVolume - 1 <= 1 ? 1 : musicVolume - 1;
						if (i == 1)
							musicVolume = musicVolume + 1 >= 9 ? 9 : musicVolume + 1;
						if (i == 2)
							sfxVolume = sfxVolume - 1 <= 1 ? 1 : sfxVolume - 1;
						if (i == 3)
							sfxVolume = sfxVolume + 1 >= 9 ? 9 : sfxVolume + 1;
						Account.setValue(Account.KEY_MUSIC_VOLUME, musicVolume);
						Account.setValue(Account.KEY_SFX_VOLUME, sfxVolume);
					}

				break;

			case 1:
				return;

			case 2:
				// Cursor animation frame cycles 0, 1, 2 every other tick; tapping a slot focuses
				// it.
				if (Game.tick % 2 == 0)
				{
					Menu.getInstance().cursorFrame++;
					if (Menu.getInstance().cursorFrame > 2)
						Menu.getInstance().cursorFrame = 0;
				}
				for (int i = 0; i < commandPos.length; i++)
					if (Game.pointerPressed[0] && Game.hitTest(commandPos[i][0] - 15, commandPos[i][1] - 15, 30, 30, 0))
						focusIndex = i;

				break;

			case 3:
				if (Game.touchMode) // the touch block above takes it
					break;
				categoryPanel.configure(Strings.toggleLabels.length, 20, panelX, panelY + 30, panelWidth, panelHeight - 30, true, 1);
				categoryPanel.update();
				categoryPanel.animate();
				if (Game.pointerPressed[0] && categoryPanel.selectedIndex != -1 && !categoryPanel.dragging)
				{
					categoryToggles[categoryPanel.selectedIndex] = !categoryToggles[categoryPanel.selectedIndex];
					if (categoryPanel.selectedIndex == 1)
					{
						if (!categoryToggles[1])
							SoundManager.stopAll();
						if (categoryToggles[1])
							GameScreen.playBackgroundMusic();
					}
					Account.save();
					categoryPanel.selectedIndex = -1;
				}
				break;
			}
			return;
		}
		// Slide-in: each icon moves half its remaining distance, at least 1 px, so 40 px becomes
		// 20, then 10, then 5 and so on. The counter resets once the last icon lands.
		if (!scrollingDown)
		{
			slideCounter++;
			for (int i = 0; i < scrollOffsets.length; i++)
				if (scrollOffsets[i] > listBottom)
				{
					int j;
					if ((j = scrollOffsets[i] - listBottom >> 1) <= 0)
						j = 1;
					if (slideCounter > i)
						scrollOffsets[i] -= j;
				}

			if (scrollOffsets[scrollOffsets.length - 1] <= listBottom)
				slideCounter = 0;
		} else
		{
			slideCounter++;
			for (int i = 0; i < scrollOffsets.length; i++)
				if (scrollOffsets[i] < Game.screenHeight)
				{
					int j;
					// Slide-out: each icon moves half the remaining distance plus 2. From 281 on a
					// 320 px screen that gives 302, 313, 318, 321. When the last icon is hidden,
					// close runs unless the panel is open.
					if ((j = ((Game.screenHeight - scrollOffsets[i]) >> 1) + 2) <= 0)
						j = 1;
					if (slideCounter > i)
						scrollOffsets[i] += j;
				}

			if (scrollOffsets[scrollOffsets.length - 1] >= Game.screenHeight)
			{
				slideCounter = 0;
				if (!inSubMenu)
					close();
			}
		}
		// Halves 50, 25, 12, 6, 3, 1, 0.
		if (scrollBounce != 0 && (scrollBounce >>= 1) < 0)
			scrollBounce = 0;
		if (isScrolling())
			return;
		if (actionDelay > 0)
		{
			actionDelay--;
			// When the delay ends, an entry not marked instant slides the bar out first and acts
			// from close. An instant entry acts at once.
			if (actionDelay == 0)
				if (selectedIndex >= 0 && !instantAction[selectedIndex])
				{
					scrollingDown = true;
					confirmOnClose = true;
				} else
				{
					if (selectedIndex >= 0)
					{
						Sprite2 button;
						if ((button = (Sprite2)items.get(selectedIndex)) != null)
							button.onAction();
					}
				}
		}
		super.update();
	}

	/**
	 * Plays the click sound, runs the action for the given code, and always ends with no entry
	 * highlighted.
	 */
	@Override
	public final void onEvent(int type, Object data)
	{
		SoundManager.play(26, SoundManager.sfxVolume);
		switch (type)
		{
		case 0:
			// An empty queue shows a message. Otherwise the pending screen, if any, is laid out
			// and opened over the current screen.
			if (QueuePanel.queue.size() == 0)
				Game.showMessage(Strings.queueEmpty, (byte)0);
			else
			if (Game.pendingScreen != null)
			{
				Game.pendingScreen.layout();
				Game.pendingScreen.openChild(Game.screen);
			}
			GameScreen.pendingAction = 0;
			break;

		case 1:
		{
			ObjectList list = new ObjectList();
			for (int i = 0; i < Strings.optionEntries.length; i++)
				list.add(new Sprite2(Strings.optionEntries[i], Game.popupMenu, -1));

			Game.popupMenu.open(list, 1, Strings.pkMode);
			break;
		}

		case 2:
			// With no group, asks for confirmation through a button carrying code 30; otherwise
			// sends a single byte.
			if (GameScreen.player.groupId == -1)
			{
				Game.showConfirm(Strings.groupConfirm, new Sprite2(Strings.groupConfirmButton, this, 30));
				break;
			}
			PacketSender.getInstance().sendByte((byte)-1);
			break;

		case 3:
			Menu.getInstance().attach(Game.screen);
			Menu.getInstance().show();
			break;

		case 4:
			PacketSender.getInstance().sendByteString((byte)4, "");
			break;

		case 5:
			Game.screen.viewMode = 2;
			PacketSender.getInstance().sendPing();
			break;

		case 6:
			// Opens the settings panel on its first tab; tabs are panelWidth / 4 = 45 px wide.
			inSubMenu = true;
			submode = 0;
			tabButtonW = panelWidth / 4;
			break;

		case 8:
		{
			// Logout: closes any dialog, disconnects, clears the game screen and shows the login
			// menu.
			Game.closeDialog();
			Client.getInstance().disconnect();
			GameScreen.reset();
			GameScreen.releaseResources();
			LoginMenu.getInstance().activate();
			break;
		}

		case 9:
			if (GameScreen.player.partnerId != -1)
			{
				Game.screen.viewMode = 2;
				PacketSender.getInstance().sendMode((byte)0, (short)-1, (short)-1, "");
				break;
			}
			Game.showMessage(Strings.soundUnavailable, (byte)0);
			break;

		case 10:
		{
			Game.screen.chatOpen = true;
			if (Clock.touchInput)
				Game.screen.chatField.setFocus(true);
			break;
		}

		case 12:
		{
			GameScreen screen = Game.screen;
			screen.compactHud = !screen.compactHud;
			break;
		}

		case 13:
			Game.showConfirm(Strings.languageConfirm, new Sprite2(Strings.languageConfirmButton, this, 14));
			break;

		case 14:
			// Flips the language between 1 and 2, saves, then runs the logout path so the client
			// returns to the login menu.
			Language.current = Language.current != 1 ? (byte)1 : (byte)2;
			Account.save();
			Account.save();
			Game.closeDialog();
			onEvent(8, null);
			break;

		case 15:
			// Without a roster id or names, shows a message. On touch it sends a request;
			// otherwise it lists the names in a popup.
			if (GameScreen.player.rosterId != -1 && Player.names != null)
			{
				if (Game.touchMode)
				{
					PacketSender.getInstance().sendByteInt((byte)-1, -1);
					break;
				}
				ObjectList list = new ObjectList();
				for (int i = 0; i < Player.names.length; i++)
					list.add(new Sprite2(Player.names[i], Game.popupMenu, 6));

				Game.popupMenu.open(list, 0, Strings.roster);
				break;
			}
			Game.showMessage(Strings.rosterUnavailable);
			break;

		case 16:
			Clock.stop();
			Clock.start();
			PacketSender.getInstance().sendMenuChoice((short)39, (byte)0, (byte)0);
			break;

		case 30:
			PacketSender.getInstance().sendByte((byte)0);
			Game.closeDialog();
			break;

		case 31:
			PacketSender.getInstance().sendMenuChoice((short)55, (byte)0, (byte)4);
			break;

		case 1000:
		{
			// Closes the panel and the bar, then sends the indexes of all checked list rows, but
			// only when at least one is checked.
			selectedIndex = -1;
			inSubMenu = false;
			close();
			ObjectList list = new ObjectList();
			for (int i = 0; i < listChecked.length; i++)
				if (listChecked[i])
				{
					SlotInfo info;
					(info = new SlotInfo()).index = i;
					list.add(info);
				}

			if (list.size() > 0)
				PacketSender.getInstance().sendList(0, list);
			break;
		}

		default:
			break;
		}
		selectedIndex = -1;
	}

	@Override
	public final void onPaint(Graphics graphics, int slotIndex, int x, int y, Object data)
	{
	}

}
