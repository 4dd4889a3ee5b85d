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
import core.ActionDispatcher;
import core.Client;
import core.Clock;
import core.Graphics;
import core.Language;
import core.Menu;
import core.ObjectList;
import core.Font;

import core.TextField;

public final class MenuScreen extends BaseScreen implements Callback
{

	public boolean running;
	private ObjectList items;
	private int selectedIndex;
	private int listX;
	private int listBottom;
	private int itemWidth;
	private int itemHeight;
	private static int[] scrollOffsets;
	private static int scrollPos;
	private static int scrollTarget;
	private static int maxScroll;
	private static int scrollBounce;
	private Sprite2 selectButton;
	private Sprite2 closeButton;
	private Sprite2 hoverButton;
	private static javax.microedition.lcdui.Image[] menuIcons;
	private byte modeSettings;
	private byte modeMap;
	private byte modeItems;
	private byte modeHelp;
	private static int submode;
	private int defaultTabWidth;
	private boolean inSubMenu;
	public int musicVolume;
	public int sfxVolume;
	private int tickCount;
	private boolean focusActive;
	private int focusIndex;
	public boolean[] optionToggles;
	private boolean[] optionFocus;
	public boolean[] categoryToggles;
	public static boolean[] soundFlags;
	public static boolean[] selectionMap;
	private boolean[] categoryFocus;
	private int[][] optionPos;
	private int[][] soundPos;
	private int[][] categoryPos;
	private int[][] commandPos;
	private int[][] buttonPos;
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
	private int slideCounter;
	private int listWidth;
	private int dragSteps;
	private boolean locked;
	private int debounce;
	private int pointerStartY;
	private int[] dragHistory;
	private boolean pressed;
	private boolean vibrating;
	private boolean parent;
	private int actionDelay;
	private int flingVelocity;
	private boolean activate;
	private boolean explode;
	private int springTransition;
	private int springPhase;
	private boolean scrollingDown;
	private boolean[] instantAction;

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

	public MenuScreen()
	{
		items = new ObjectList();
		selectButton = new Sprite2("Chọn", 0);
		closeButton = new Sprite2("Đóng", 0, Game.screenWidth - 71, Game.screenHeight - Sprite2.DEFAULT_WIDTH + 1);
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
		soundPos = new int[3][];
		categoryPos = new int[8][];
		commandPos = new int[3][];
		buttonPos = new int[4][];
		slotAssign = new int[4][];
		values = new long[9];
		panelWidth = 180;
		panelHeight = 150;
		panelX = Game.screenWidth / 2 - panelWidth / 2;
		panelY = Game.screenHeight / 2 - panelHeight / 2;
		slotPanel = new ScrollController();
		scrollBox = new ScrollController();
		categoryPanel = new ScrollController();
		closing = false;
		dragSteps = 0;
		locked = false;
		dragHistory = new int[3];
		resumeButton = new Sprite2(Strings.resume, this, 0);
		items.add(resumeButton);
		optionsButton = new Sprite2(Strings.options, this, 1);
		items.add(optionsButton);
		groupButton = new Sprite2(Strings.group, this, 2);
		items.add(groupButton);
		exitButton = new Sprite2(Strings.exit, this, 4);
		items.add(exitButton);
		accountBtn = new Sprite2(Strings.settings, this, 6);
		items.add(accountBtn);
		soundButton = new Sprite2(Strings.sound, this, 9);
		items.add(soundButton);
		helpButton = new Sprite2(Strings.help, this, 10);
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
		mapButton = new Sprite2(Strings.map, this, 8);
		items.add(mapButton);
		for (int i = 0; i < optionPos.length; i++)
		{
			optionPos[i] = new int[2];
			optionPos[i][0] = panelX + 14;
			optionPos[i][1] = panelY + 30 + i * 20;
		}

		optionPos[6][1] = optionPos[3][1] + 40;
		for (int i = 0; i < soundPos.length; i++)
			soundPos[i] = new int[2];

		for (int i = 0; i < categoryPos.length; i++)
		{
			categoryPos[i] = new int[2];
			categoryPos[i][0] = panelX + 14;
			categoryPos[i][1] = panelY + 36 + i * 20;
		}

		for (int i = 0; i < categoryToggles.length; i++)
			categoryToggles[i] = false;

		categoryToggles[3] = false;
		soundPos[0][0] = panelX + 14;
		soundPos[0][1] = panelY + 36;
		soundPos[1][0] = panelX + 14;
		soundPos[1][1] = panelY + 56;
		soundPos[2][0] = panelX + 14;
		soundPos[2][1] = panelY + 76;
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
		selectSprite = new Sprite2("Đóng", this, 1000);
		if (Game.touchMode)
			selectSprite.setPosition(panelX + panelWidth / 2 - Sprite2.DEFAULT_HEIGHT / 2, panelY + panelHeight + 2);
		if (!Game.touchMode)
			closeButton = selectSprite;
		for (int i = 0; i < slotAssign.length; i++)
		{
			slotAssign[i] = new int[4];
			slotAssign[i][0] = -1;
			slotAssign[i][1] = -1;
			slotAssign[i][2] = 0;
			slotAssign[i][3] = 0;
		}

		for (int i = 0; i < commandPos.length; i++)
		{
			commandPos[i] = new int[2];
			commandPos[i][0] = (panelX + (panelWidth - 90) / 4 * (i + 1) + 30 / 2) + 30 * (i % 3);
			commandPos[i][1] = (panelY + 30 / 2) + 30;
		}

	}

	public final void reset()
	{
		if (running)
			return;
		ActionDispatcher.dispatch(27, ActionDispatcher.defaultTarget);
		scrollingDown = false;
		activate = false;
		explode = false;
		slideCounter = 0;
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
		listX = (Game.screenWidth - items.size() * itemWidth) / 2;
		if (listX <= 0)
			listX = 1;
		listBottom = Game.screenHeight - itemHeight - 15 - 1;
		if (Game.touchMode)
			listBottom -= 3;
		listBottom += 17;
		for (int i = 0; i < scrollOffsets.length; i++)
			scrollOffsets[i] = Game.screenHeight;

		running = true;
		selectedIndex = 0;
		if ((maxScroll = items.size() * itemWidth - Game.screenWidth) < 0)
			maxScroll = 0;
		scrollPos = 0;
		scrollTarget = 0;
		scrollBounce = 50;
		listWidth = items.size() * itemWidth - 1;
		if (listWidth > Game.screenWidth - 2)
			listWidth = Game.screenWidth - 2;
		selectedIndex = -1;
	}

	private boolean isScrolling()
	{
		if (!scrollingDown && scrollOffsets[scrollOffsets.length - 1] > listBottom)
			return true;
		if (scrollingDown && scrollOffsets[scrollOffsets.length - 1] < Game.screenHeight)
			return true;
		return false;
	}

	public final void handleInput()
	{
		if (!running)
			return;
		if (inSubMenu)
		{
			MenuScreen self = this;
			if (Game.keyPressed[13])
				self.selectSprite.onAction();
			int i = 0;
			if (!self.focusActive)
			{
				if (Game.keyPressed[4])
				{
					submode = submode - 1 < 0 ? 0 : submode - 1;
					i = 1;
				}
				if (Game.keyPressed[6])
				{
					submode = submode + 1 > Strings.tabTitles.length - 1 ? Strings.tabTitles.length - 1 : submode + 1;
					i = 1;
				}
			}
			if (Game.keyPressed[2] && submode != 2)
			{
				if (self.focusIndex >= 0)
					self.focusIndex--;
				if (self.focusIndex == -1)
				{
					self.focusActive = false;
					self.optionFocus[0] = false;
					selectionMap[0] = false;
				}
				if (submode == 1 && self.focusIndex != -1)
					self.scrollBox.centerOn(self.focusIndex * 20);
				i = 1;
			}
			if (Game.keyPressed[8] && (submode != 2 || (submode == 2 && self.focusIndex == -1)))
			{
				self.focusIndex++;
				if (submode == 1)
				{
					if (self.focusIndex > soundFlags.length - 1)
						self.focusIndex = 0;
					self.scrollBox.centerOn(self.focusIndex * 20);
				}
				if (self.focusIndex >= 0)
					self.focusActive = true;
				i = 1;
			}
			if (self.focusActive)
				switch (submode)
				{
				default:
					break;

				case 0:
					if (self.focusIndex > self.optionFocus.length - 1)
						self.focusIndex = self.optionFocus.length - 1;
					if (i != 0)
						for (int j = 0; j < self.optionFocus.length; j++)
							self.optionFocus[j] = false;

					self.optionFocus[self.focusIndex] = true;
					if (self.optionFocus[2] && self.optionToggles[1])
					{
						if (Game.keyPressed[4])
							self.musicVolume = self.musicVolume - 1 <= 1 ? 1 : self.musicVolume - 1;
						if (Game.keyPressed[6])
							self.musicVolume = self.musicVolume + 1 >= 9 ? 9 : self.musicVolume + 1;
					}
					if (self.optionFocus[4] && self.optionToggles[3])
					{
						if (Game.keyPressed[4])
							self.sfxVolume = self.sfxVolume - 1 <= 1 ? 1 : self.sfxVolume - 1;
						if (Game.keyPressed[6])
							self.sfxVolume = self.sfxVolume + 1 >= 9 ? 9 : self.sfxVolume + 1;
					}
					if (Game.keyPressed[5])
					{
						if (self.optionFocus[0])
							self.optionToggles[0] = !self.optionToggles[0];
						if (self.optionFocus[1])
							self.optionToggles[1] = !self.optionToggles[1];
						if (self.optionFocus[3])
							self.optionToggles[3] = !self.optionToggles[3];
						if (self.optionFocus[6])
							self.optionToggles[6] = !self.optionToggles[6];
						if (self.optionFocus[5])
							self.optionToggles[5] = !self.optionToggles[5];
					}
					break;

				case 1:
					if (self.focusIndex > selectionMap.length - 1)
						self.focusIndex = selectionMap.length - 1;
					if (i != 0)
					{
						for (int j = 0; j < selectionMap.length; j++)
							selectionMap[j] = false;

						selectionMap[self.focusIndex] = true;
					}
					if (Game.keyPressed[5] && self.focusIndex >= 0)
					{
						if (soundFlags[self.focusIndex])
						{
							soundFlags[self.focusIndex] = false;
							break;
						}
						soundFlags[self.focusIndex] = true;
					}
					break;

				case 2:
					if (Game.keyPressed[6] && !self.categoryOpen)
						self.focusIndex = self.focusIndex + 1 > 2 ? 2 : self.focusIndex + 1;
					if (Game.keyPressed[4] && !self.categoryOpen)
						self.focusIndex = self.focusIndex - 1 >= 0 ? self.focusIndex - 1 : 0;
					if (Game.keyPressed[5])
					{
						self.categoryOpen = !self.categoryOpen;
						self.slotPanel.selectedIndex = !self.categoryOpen ? -1 : 0;
					}
					if (self.categoryOpen)
					{
						if (Game.keyPressed[6])
							self.slotPanel.selectedIndex++;
						if (Game.keyPressed[4])
							self.slotPanel.selectedIndex--;
					}
					if (Game.keyPressed[2])
					{
						self.focusIndex = -1;
						self.focusActive = false;
					}
					break;

				case 3:
					if (self.focusIndex > self.categoryFocus.length - 1)
						self.focusIndex = self.categoryFocus.length - 1;
					if (i != 0)
					{
						for (int j = 0; j < self.categoryFocus.length; j++)
							self.categoryFocus[j] = false;

						self.categoryFocus[self.focusIndex] = true;
					}
					if (Game.keyPressed[5])
					{
						self.categoryToggles[self.focusIndex] = !self.categoryToggles[self.focusIndex];
						if (self.focusIndex == 1)
						{
							if (!self.categoryToggles[self.focusIndex])
								ActionDispatcher.stopAll();
							if (self.categoryToggles[self.focusIndex])
								GameScreen.playBackgroundMusic();
						}
						Account.save();
					}
					break;
				}
			Game.clearKeys();
			Game.clearPointer();
			return;
		}
		if (isScrolling())
			return;
		boolean isDirty = false;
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
			Sprite2 hovered = hoverButton;
			actionDelay = 2;
		} else if (Game.keyPressed[12])
		{
			if (isScrolling())
				return;
			if (selectButton.type > 0)
				onEvent(selectButton.type, selectButton.data);
			else
				actionDelay = 2;
			Game.clearKeys();
		} else
		{
			boolean wasDirty = dirty;
			if (Game.keyPressed[13])
			{
				if (isScrolling())
					return;
				if (!explode)
					explode = true;
				scrollingDown = true;
				Game.clearKeys();
			}
		}
		if (isDirty)
		{
			if ((scrollPos = selectedIndex * itemWidth + itemWidth - Game.screenWidth / 2) > maxScroll)
				scrollPos = maxScroll;
			if (scrollPos < 0)
				scrollPos = 0;
			if (selectedIndex == items.size() - 1 || selectedIndex == 0)
				scrollTarget = scrollPos;
		}
		boolean wasDirty = dirty;
		if (Game.pointerReleased[0] && !Game.hitTest(listX, listBottom, listWidth, itemHeight, 0) && !pressed)
		{
			if (isScrolling())
				return;
			pointerStartY = 0;
			debounce = 0;
			pressed = false;
			Game.clearPointer();
			scrollingDown = true;
			explode = true;
			Game.clearKeys();
			return;
		}
		if (Game.pointerDown[0])
		{
			if (!pressed && Game.hitTest(listX, listBottom, listWidth, itemHeight, 0))
			{
				for (int j = 0; j < dragHistory.length; j++)
					dragHistory[j] = Game.pointerX[0];

				pointerStartY = Game.pointerX[0];
				pressed = true;
				vibrating = flingVelocity != 0;
				flingVelocity = 0;
			} else
			if (pressed)
			{
				debounce++;
				if (debounce > 5 && pointerStartY == Game.pointerX[0] && !vibrating)
				{
					pointerStartY = -1000;
					selectedIndex = (scrollPos + Game.pointerX[0] - listX) / itemWidth;
				}
				int j;
				if ((j = Game.pointerX[0] - dragHistory[0]) != 0 && selectedIndex != -1)
					selectedIndex = -1;
				for (int k = dragHistory.length - 1; k > 0; k--)
					dragHistory[k] = dragHistory[k - 1];

				dragHistory[0] = Game.pointerX[0];
				if ((scrollPos -= j) < 0)
					scrollPos = 0;
				if (scrollPos > maxScroll)
					scrollPos = maxScroll;
				if (scrollTarget < 0 || scrollTarget > maxScroll)
					j /= 2;
				parent = (scrollTarget -= j) < -(Game.screenHeight / 3);
			}
		}
		if (Game.pointerReleased[0] && pressed)
		{
			int j = Game.pointerX[0] - dragHistory[0];
			Game.pointerReleased[0] = false;
			if (MathUtil.abs(j) < 20 && MathUtil.abs(Game.pointerX[0] - pointerStartY) < 20 && !vibrating)
			{
				flingVelocity = 0;
				scrollPos = scrollTarget;
				pointerStartY = -1000;
				selectedIndex = (scrollPos + Game.pointerX[0] - listX) / itemWidth;
				debounce = 0;
				actionDelay = 5;
			} else
			if (selectedIndex != -1 && debounce > 5)
			{
				debounce = 0;
				actionDelay = 1;
			} else
			if (selectedIndex == -1 && !vibrating)
				if (scrollTarget < 0)
					scrollPos = 0;
				else
				if (scrollTarget > maxScroll)
				{
					scrollPos = maxScroll;
				} else
				{
					int k;
					int l = (k = Game.pointerX[0] - dragHistory[0] + (dragHistory[0] - dragHistory[1]) + (dragHistory[1] - dragHistory[2])) <= 10 ? k >= -10 ? 0 : -10 : 10;
					flingVelocity = -(l * 100);
				}
			pressed = false;
			debounce = 0;
			Game.pointerReleased[0] = false;
		}
		Game.clearKeys();
		Game.clearPointer();
	}

	public final void paint(Graphics canvas)
	{
		canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
		canvas.translate(-scrollTarget, 0);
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
			int j = scrollOffsets[i] + (itemHeight - lines.length * 14) / 2 + 1 + (lines.length != 3 ? 10 : lines.length << 2);
			for (int k = 0; k < lines.length; k++)
				if (i == selectedIndex && !scrollingDown)
					GameScreen.drawText(canvas, lines[k], 4 + listX + i * itemWidth + itemWidth / 2 - 2, j + k * 14 - 14 - (lines.length << 1) - itemHeight / 2 - 10, 2, Font.TextLabel);

		}

		canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
		if (inSubMenu)
		{
			PanelStyle.drawPanel(canvas, panelX, panelY, panelWidth, panelHeight, 60, 60, Resources.backgrounds[0], false);
			canvas.setColor(-9751532);
			canvas.fillRect(panelX, panelY - 28, panelWidth, 28, false);
			for (int i = 0; i < 3; i++)
			{
				canvas.setColor(PanelStyle.colors[i]);
				canvas.drawRect(panelX + i, (panelY - 28) + i, panelWidth - (i << 1), 28 - (i << 1), false);
			}

			canvas.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, panelX + panelWidth + 1, panelY + 1, Graphics.BOTTOM | Graphics.RIGHT, false);
			canvas.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, panelX, panelY + 1, Graphics.BOTTOM | Graphics.LEFT, false);
			canvas.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, panelX, panelY - 28, Graphics.TOP | Graphics.LEFT, false);
			canvas.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, panelX + panelWidth + 1, panelY - 28, Graphics.TOP | Graphics.RIGHT, false);
			for (int i = 0; i < 7; i++)
				canvas.drawRegion(Resources.frameImages[5], 0, 25, 12, 25, 0, (panelX + panelWidth / 2 - 42) + i * 12, panelY - 14, Graphics.VCENTER | Graphics.LEFT, false);

			canvas.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 0, panelX + panelWidth / 2 - 44, panelY - 14, Graphics.VCENTER | Graphics.LEFT, false);
			boolean flag = Clock.paused;
			canvas.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 2, (panelX + panelWidth / 2 + 44) + 1, (panelY - 14) + 1 - 1, Graphics.VCENTER | Graphics.RIGHT, false);
			Font.LabelDrawer.drawString(canvas, Strings.settings, panelX + panelWidth / 2, panelY - 19, 2, false);
			canvas.setColor(PanelStyle.colors[1]);
			canvas.drawLine(panelX + 1, panelY + 22, (panelX + panelWidth) - 2, panelY + 22, false);
			for (int i = 0; i < Strings.tabTitles.length; i++)
			{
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
				Graphics gc = canvas;
				MenuScreen self = this;
				if (optionFocus[0] && (!self.optionFocus[0] || Game.tick % 4 != 0))
				{
					Font.TextOutline.drawString(gc, Strings.optionLabels[0][0], self.optionPos[0][0] + 10, self.optionPos[0][1], 0, false);
				} else
				{
					Font.TextSplitter.drawString(gc, Strings.optionLabels[0][0], self.optionPos[0][0] + 10, self.optionPos[0][1], 0, false);
				}
				if (self.optionFocus[1] && (!self.optionFocus[1] || Game.tick % 4 != 0))
				{
					Font.TextOutline.drawString(gc, Strings.optionLabels[0][1], self.optionPos[1][0] + 10, self.optionPos[1][1], 0, false);
				} else
				{
					Font.TextSplitter.drawString(gc, Strings.optionLabels[0][1], self.optionPos[1][0] + 10, self.optionPos[1][1], 0, false);
				}
				if (self.optionFocus[3] && (!self.optionFocus[3] || Game.tick % 4 != 0))
				{
					Font.TextOutline.drawString(gc, Strings.optionLabels[0][2], self.optionPos[3][0] + 10, self.optionPos[3][1], 0, false);
				} else
				{
					Font.TextSplitter.drawString(gc, Strings.optionLabels[0][2], self.optionPos[3][0] + 10, self.optionPos[3][1], 0, false);
				}
				if (self.optionFocus[6] && (!self.optionFocus[6] || Game.tick % 4 != 0))
				{
					Font.TextOutline.drawString(gc, Strings.optionLabels[0][3], self.optionPos[6][0] + 10, self.optionPos[6][1], 0, false);
				} else
				{
					Font.TextSplitter.drawString(gc, Strings.optionLabels[0][3], self.optionPos[6][0] + 10, self.optionPos[6][1], 0, false);
				}
				gc.drawRegion(GameScreen.checkboxImage, 0, self.optionToggles[0] ? GameScreen.checkboxImage.getHeight() / 2 : 0, GameScreen.checkboxImage.getWidth(), GameScreen.checkboxImage.getHeight() / 2, 0, self.optionPos[0][0], self.optionPos[0][1] + 5, Graphics.VCENTER | Graphics.HCENTER, false);
				gc.drawRegion(GameScreen.checkboxImage, 0, self.optionToggles[1] ? GameScreen.checkboxImage.getHeight() / 2 : 0, GameScreen.checkboxImage.getWidth(), GameScreen.checkboxImage.getHeight() / 2, 0, self.optionPos[1][0], self.optionPos[1][1] + 5, Graphics.VCENTER | Graphics.HCENTER, false);
				gc.drawRegion(GameScreen.checkboxImage, 0, self.optionToggles[3] ? GameScreen.checkboxImage.getHeight() / 2 : 0, GameScreen.checkboxImage.getWidth(), GameScreen.checkboxImage.getHeight() / 2, 0, self.optionPos[3][0], self.optionPos[3][1] + 5, Graphics.VCENTER | Graphics.HCENTER, false);
				gc.drawRegion(GameScreen.checkboxImage, 0, self.optionToggles[6] ? GameScreen.checkboxImage.getHeight() / 2 : 0, GameScreen.checkboxImage.getWidth(), GameScreen.checkboxImage.getHeight() / 2, 0, self.optionPos[6][0], self.optionPos[6][1] + 5, Graphics.VCENTER | Graphics.HCENTER, false);
				if (self.optionFocus[2] && (!self.optionFocus[2] || Game.tick % 4 != 0))
				{
					gc.setColor(-16777216);
				} else
				{
					gc.setColor(-9751532);
				}
				gc.fillRect(self.panelX + 9, self.buttonPos[0][1] - 5, self.panelWidth - 18, 10, false);
				if (self.optionFocus[4] && (!self.optionFocus[4] || Game.tick % 4 != 0))
				{
					gc.setColor(-16777216);
				} else
				{
					gc.setColor(-9751532);
				}
				gc.fillRect(self.panelX + 9, self.buttonPos[2][1] - 5, self.panelWidth - 18, 10, false);
				gc.setColor(-12772608);
				gc.drawRect(self.panelX + 10, self.buttonPos[0][1] - 5, self.panelWidth - 20, 10, false);
				gc.drawRect(self.panelX + 10, self.buttonPos[2][1] - 5, self.panelWidth - 20, 10, false);
				gc.drawRegion(GameScreen.arrowImage, 0, 0, GameScreen.arrowImage.getWidth(), GameScreen.arrowImage.getHeight() / 2, 0, self.buttonPos[0][0], self.buttonPos[0][1], Graphics.VCENTER | Graphics.HCENTER, false);
				gc.drawRegion(GameScreen.arrowImage, 0, GameScreen.arrowImage.getHeight() / 2, GameScreen.arrowImage.getWidth(), GameScreen.arrowImage.getHeight() / 2, 0, self.buttonPos[1][0], self.buttonPos[1][1], Graphics.VCENTER | Graphics.HCENTER, false);
				gc.drawRegion(GameScreen.arrowImage, 0, 0, GameScreen.arrowImage.getWidth(), GameScreen.arrowImage.getHeight() / 2, 0, self.buttonPos[2][0], self.buttonPos[2][1], Graphics.VCENTER | Graphics.HCENTER, false);
				gc.drawRegion(GameScreen.arrowImage, 0, GameScreen.arrowImage.getHeight() / 2, GameScreen.arrowImage.getWidth(), GameScreen.arrowImage.getHeight() / 2, 0, self.buttonPos[3][0], self.buttonPos[3][1], Graphics.VCENTER | Graphics.HCENTER, false);
				gc.setColor(-4347277);
				gc.fillRect((self.panelX + 20 + self.musicVolume * ((self.panelWidth - 40) / 10)) - 5, self.buttonPos[0][1] - 4, 10, 9, false);
				gc.fillRect((self.panelX + 20 + self.sfxVolume * ((self.panelWidth - 40) / 10)) - 5, self.buttonPos[2][1] - 4, 10, 9, false);
				Font.TextSplitter.drawString(gc, String.valueOf(self.musicVolume * 10) + "%", self.panelX + self.panelWidth / 2, self.buttonPos[0][1] - 5, 2, false);
				Font.TextSplitter.drawString(gc, String.valueOf(self.sfxVolume * 10) + "%", self.panelX + self.panelWidth / 2, self.buttonPos[2][1] - 5, 2, false);
				break;
			}

			case 1:
			{
				Graphics gc = canvas;
				MenuScreen self = this;
				Game.resetClip(gc);
				self.scrollBox.configure(GameScreen.listLabels.length, 20, self.panelX, self.panelY + 30, self.panelWidth, self.panelHeight - 30, true, 1);
				int panelLeft = self.panelX;
				int panelTop = self.panelY;
				int panelW = self.panelWidth;
				int panelH = self.panelHeight;
				self.scrollBox.drawFrame(gc, self.panelX, self.panelY + 30, self.panelWidth, self.panelHeight - 30);
				for (int m = 0; m < GameScreen.listLabels.length; m++)
				{
					if (!Game.touchMode)
					{
						if (selectionMap[m] && (!selectionMap[m] || Game.tick % 4 != 0))
						{
							Font.TextOutline.drawString(gc, GameScreen.listLabels[m], self.panelX + 25, self.panelY + 30 + m * 20, 0, true);
						} else
						{
							Font.TextSplitter.drawString(gc, GameScreen.listLabels[m], self.panelX + 25, self.panelY + 30 + m * 20, 0, true);
						}
					} else
					{
						Font.TextSplitter.drawString(gc, GameScreen.listLabels[m], self.panelX + 25, self.panelY + 30 + m * 20, 0, true);
					}
					gc.drawRegion(GameScreen.checkboxImage, 0, soundFlags[m] ? GameScreen.checkboxImage.getHeight() / 2 : 0, GameScreen.checkboxImage.getWidth(), GameScreen.checkboxImage.getHeight() / 2, 0, self.soundPos[0][0], self.soundPos[0][1] + m * 20, Graphics.VCENTER | Graphics.HCENTER, true);
				}

				Graphics.resetClip();
				Game.resetClip(gc);
				break;
			}

			case 2:
			{
				Graphics gc = canvas;
				MenuScreen self = this;
				int half = Graphics.imageHeight(GameScreen.buttonImages[3]) / 2;
				int frameW = Graphics.getImageWidth(GameScreen.buttonImages[3]);
				gc.setColor(-11262464);
				gc.drawRect(self.panelX + 19, (self.panelY + self.panelHeight) - 30 - 11, self.panelWidth - 39, 38, false);
				gc.setColor(-15850710);
				gc.fillRect(self.panelX + 20, (self.panelY + self.panelHeight) - 30 - 10, self.panelWidth - 40, 38, false);
				for (int j = 0; j < 3; j++)
				{
					if (j == self.focusIndex)
					{
						Menu.getInstance();
						Menu.drawCursor(gc, self.commandPos[j][0], self.commandPos[j][1], 1, true);
					}
					gc.drawRegion(GameScreen.buttonImages[3], 0, half, frameW, half, 0, (self.panelX + (self.panelWidth - 90) / 4 * (j + 1) + 30 / 2) + 30 * (j % 3), (self.panelY + 30 / 2) + 30, 3, false);
					for (int k = 0; k < GameScreen.inventory.size(); k++)
					{
						ItemDef itemDef;
						Sprite sprite;
						if ((itemDef = (ItemDef)GameScreen.inventory.get(k)) != null && k == self.slotAssign[j][0] && Session.skillLevels[self.slotAssign[j][0]] >= 0 && (sprite = app.chat.panel.SpriteCache.get((short)(itemDef.iconId + PanelStyle.iconOffset))) != null && sprite.image != null)
							gc.drawImage(sprite.image, (self.panelX + (self.panelWidth - 90) / 4 * (j + 1) + 30 / 2) + 30 * (j % 3), (self.panelY + 30 / 2) + 30, 3, false);
					}

				}

				int j = 0;
				self.slotPanel.configure(2, 35, self.panelX + 20, (self.panelY + self.panelHeight) - 30 - 10, self.panelWidth - 40, 40, false, 1);
				int panelLeft = self.panelX;
				int panelTop = self.panelY;
				int panelH = self.panelHeight;
				int panelW = self.panelWidth;
				self.slotPanel.drawFrame(gc, self.panelX + 20, (self.panelY + self.panelHeight) - 30 - 10, self.panelWidth - 40, 40);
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
					if (j == self.slotPanel.selectedIndex)
						offset = wobble[Game.tick % 8];
					gc.drawRegion(GameScreen.buttonImages[3], 0, half, frameW, half, 0, ((self.panelX + 20 + 35 * (j + 1)) - 30 / 2) + offset, (self.panelY + self.panelHeight) - 30 / 2 - 5, 3, false);
					gc.drawImage(sprite.image, ((self.panelX + 20 + 35 * (j + 1)) - 30 / 2) + offset, (self.panelY + self.panelHeight) - 30 / 2 - 5, 3, false);
					j++;
				}

				Graphics.resetClip();
				Game.resetClip(gc);
				break;
			}

			case 3:
			{
				Graphics gc = canvas;
				MenuScreen self = this;
				Game.resetClip(gc);
				self.categoryPanel.configure(Strings.toggleLabels.length, 20, self.panelX, self.panelY + 30, self.panelWidth, self.panelHeight - 30, true, 1);
				int panelLeft = self.panelX;
				int panelTop = self.panelY;
				int panelW = self.panelWidth;
				int panelH = self.panelHeight;
				self.categoryPanel.drawFrame(gc, self.panelX, self.panelY + 30, self.panelWidth, self.panelHeight - 30);
				for (int m = 0; m < Strings.toggleLabels.length; m++)
				{
					if (!Game.touchMode)
					{
						if (self.categoryFocus[m] && (!self.categoryFocus[m] || Game.tick % 4 != 0))
						{
							Font.TextOutline.drawString(gc, Strings.toggleLabels[m], self.panelX + 25, self.panelY + 30 + m * 20, 0, true);
						} else
						{
							Font.TextSplitter.drawString(gc, Strings.toggleLabels[m], self.panelX + 25, self.panelY + 30 + m * 20, 0, true);
						}
					} else
					{
						Font.TextSplitter.drawString(gc, Strings.toggleLabels[m], self.panelX + 25, self.panelY + 30 + m * 20, 0, true);
					}
					gc.drawRegion(GameScreen.checkboxImage, 0, self.categoryToggles[m] ? GameScreen.checkboxImage.getHeight() / 2 : 0, GameScreen.checkboxImage.getWidth(), GameScreen.checkboxImage.getHeight() / 2, 0, self.categoryPos[0][0], self.categoryPos[0][1] + m * 20, Graphics.VCENTER | Graphics.HCENTER, true);
				}

				Graphics.resetClip();
				Game.resetClip(gc);
				break;
			}
			}
			if (Game.touchMode)
				selectSprite.paint(canvas);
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

	public final void close()
	{
		if (selectedIndex != 4)
		{
			scrollingDown = false;
			running = false;
			Game.clearKeys();
		}
		Sprite2 button;
		if (activate && selectedIndex >= 0 && (button = (Sprite2)items.get(selectedIndex)) != null)
		{
			Game.clearKeys();
			button.onAction();
		}
	}

	public final void update2()
	{
		tickCount++;
		MenuScreen self = this;
		if (flingVelocity != 0 && !self.pressed)
		{
			if ((scrollPos += self.flingVelocity / 100) < 0)
				scrollPos = 0;
			else
			if (scrollPos > maxScroll)
				scrollPos = maxScroll;
			else
				scrollTarget = scrollPos;
			self.flingVelocity = self.flingVelocity * 9 / 10;
			if (self.flingVelocity < 100 && self.flingVelocity > -100)
				self.flingVelocity = 0;
		}
		// ease the drawn offset toward the scroll position
		if (scrollTarget != scrollPos && !self.pressed)
		{
			self.springTransition = scrollPos - scrollTarget << 2;
			self.springPhase += self.springTransition;
			scrollTarget += self.springPhase >> 4;
			self.springPhase &= 0xf;
		}
		if (inSubMenu && submode == 1 && Game.touchMode)
		{
			if (Game.pointerPressed[0] && prepareButton(selectSprite))
			{
				Game.pointerReleased[0] = false;
				selectSprite.onAction();
				return;
			}
			scrollBox.update();
			scrollBox.animate();
			if (Game.pointerPressed[0] && scrollBox.selectedIndex != -1 && !scrollBox.dragging)
				soundFlags[scrollBox.selectedIndex] = !soundFlags[scrollBox.selectedIndex];
			for (int i = 0; i < Strings.tabTitles.length; i++)
				if (Game.pointerPressed[0] && i != submode && Game.hitTest(panelX + i * 40 + 1, panelY + 1, 40, 21, 0))
					submode = i;

		}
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
						ActionDispatcher.stopAll();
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
			MenuScreen self2 = this;
			if (prepareButton(self2.selectSprite))
			{
				Game.pointerReleased[0] = false;
				if (self2.selectSprite != null)
					self2.selectSprite.onAction();
			}
			if (submode == 1 && !Game.touchMode) // in touch mode the touch block above updates it
			{
				self2.scrollBox.update();
				self2.scrollBox.animate();
			}
			for (int i = 0; i < Strings.tabTitles.length; i++)
				if (Game.pointerPressed[0] && i != submode && Game.hitTest(self2.panelX + i * self2.tabButtonW + 1, self2.panelY + 1, self2.tabButtonW, 21, 0))
					submode = i;

			switch (submode)
			{
			default:
				break;

			case 0:
				for (int i = 0; i < self2.optionPos.length; i++)
				{
					if (Game.pointerPressed[0] && Game.hitTest(self2.optionPos[i][0] - 10, self2.optionPos[i][1] - 10, self2.panelWidth - 20, 20, 0))
					{
						boolean[] toggles = self2.optionToggles;
						toggles[i] = !toggles[i];
						if (i == 0)
							Account.setValue(Account.KEY_TOGGLE_TOP, self2.optionToggles[i] ? 1 : 0);
						if (i == 1)
							Account.setValue(Account.KEY_MUSIC, self2.optionToggles[i] ? 1 : 0);
						if (i == 3)
							Account.setValue(Account.KEY_SFX, self2.optionToggles[i] ? 1 : 0);
						if (i == 6)
							Account.setValue(Account.KEY_TOGGLE_BOTTOM, self2.optionToggles[i] ? 1 : 0);
					}
				}

				for (int i = 0; i < self2.buttonPos.length; i++)
					if (Game.pointerPressed[0] && Game.hitTest(self2.buttonPos[i][0] - 10, self2.buttonPos[i][1] - 10, 20, 20, 0))
					{
						if (i == 0)
							self2.musicVolume = self2.musicVolume - 1 <= 1 ? 1 : self2.musicVolume - 1;
						if (i == 1)
							self2.musicVolume = self2.musicVolume + 1 >= 9 ? 9 : self2.musicVolume + 1;
						if (i == 2)
							self2.sfxVolume = self2.sfxVolume - 1 <= 1 ? 1 : self2.sfxVolume - 1;
						if (i == 3)
							self2.sfxVolume = self2.sfxVolume + 1 >= 9 ? 9 : self2.sfxVolume + 1;
						Account.setValue(Account.KEY_MUSIC_VOLUME, self2.musicVolume);
						Account.setValue(Account.KEY_SFX_VOLUME, self2.sfxVolume);
					}

				break;

			case 1:
				return;

			case 2:
				if (Game.tick % 2 == 0)
				{
					Menu.getInstance().cursorFrame++;
					if (Menu.getInstance().cursorFrame > 2)
						Menu.getInstance().cursorFrame = 0;
				}
				for (int i = 0; i < self2.commandPos.length; i++)
					if (Game.pointerPressed[0] && Game.hitTest(self2.commandPos[i][0] - 15, self2.commandPos[i][1] - 15, 30, 30, 0))
						self2.focusIndex = i;

				break;

			case 3:
				if (Game.touchMode) // the touch block above takes it
					break;
				self2.categoryPanel.configure(Strings.toggleLabels.length, 20, self2.panelX, self2.panelY + 30, self2.panelWidth, self2.panelHeight - 30, true, 1);
				self2.categoryPanel.update();
				self2.categoryPanel.animate();
				if (Game.pointerPressed[0] && self2.categoryPanel.selectedIndex != -1 && !self2.categoryPanel.dragging)
				{
					self2.categoryToggles[self2.categoryPanel.selectedIndex] = !self2.categoryToggles[self2.categoryPanel.selectedIndex];
					if (self2.categoryPanel.selectedIndex == 1)
					{
						if (!self2.categoryToggles[1])
							ActionDispatcher.stopAll();
						if (self2.categoryToggles[1])
							GameScreen.playBackgroundMusic();
					}
					Account.save();
					self2.categoryPanel.selectedIndex = -1;
				}
				break;
			}
			return;
		}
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
		if (scrollBounce != 0 && (scrollBounce >>= 1) < 0)
			scrollBounce = 0;
		if (isScrolling())
			return;
		if (actionDelay > 0)
		{
			actionDelay--;
			if (actionDelay == 0)
				if (selectedIndex >= 0 && !instantAction[selectedIndex])
				{
					scrollingDown = true;
					activate = true;
				} else
				{
					MenuScreen self3 = this;
					if (selectedIndex >= 0)
					{
						boolean wasClosing = self3.closing;
						Sprite2 button;
						if ((button = (Sprite2)self3.items.get(self3.selectedIndex)) != null)
							button.onAction();
					}
				}
		}
		super.update();
	}

	@Override
	public final void onEvent(int type, Object data)
	{
		ActionDispatcher.dispatch(26, ActionDispatcher.defaultTarget);
		switch (type)
		{
		case 0:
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

			Game.popupMenu.open(list, 1, Strings.options);
			break;
		}

		case 2:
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
			inSubMenu = true;
			submode = 0;
			tabButtonW = panelWidth / 4;
			break;

		case 8:
		{
			Game.closeDialog();
			Client.getInstance().disconnect();
			GameScreen screen = Game.screen;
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
			TextField chatField = Game.screen.chatField;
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
			Language.current = Language.current != 1 ? (byte)1 : (byte)2;
			Account.save();
			Account.save();
			Game.closeDialog();
			onEvent(8, null);
			break;

		case 15:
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
			PacketSender.getInstance().sendDirection((short)39, (byte)0, (byte)0);
			break;

		case 30:
			PacketSender.getInstance().sendByte((byte)0);
			Game.closeDialog();
			break;

		case 31:
			PacketSender.getInstance().sendDirection((short)55, (byte)0, (byte)4);
			break;

		case 1000:
		{
			selectedIndex = -1;
			inSubMenu = false;
			close();
			ObjectList list = new ObjectList();
			for (int i = 0; i < soundFlags.length; i++)
				if (soundFlags[i])
				{
					SlotInfo info;
					(info = new SlotInfo()).originX = i;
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
	public final void onPaint(Graphics graphics, int i, int j, int k, Object obj)
	{
	}

}
