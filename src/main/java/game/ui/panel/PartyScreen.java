/*
 * Party panel, kept as one lazily created instance. A left column lists wrapped option labels and
 * entries from the static items list. A right area lists members with portrait, name, level, rank,
 * score and a state icon, with a strip of action buttons below it. layout computes geometry, the
 * scrollable text height and the buttons from buttonLabels, and must run before draw or update use
 * them; openChild runs it again. draw reconfigures the scroll controllers each frame, update turns
 * taps and keys into a selection, a member menu or button actions, and onEvent sends the chosen
 * index through PacketSender or closes the panel.
 */
package game.ui.panel;

import core.ObjectList;
import core.Graphics;
import app.chat.PanelStyle;
import app.item.Callback;
import app.item.Item;
import app.item.OptionList;
import app.item.ScrollController;
import app.item.Session;
import app.item.Sprite;
import app.item.Sprite2;
import app.item.Strings;
import app.net.PacketSender;
import app.session.Game;
import core.Font;

public final class PartyScreen extends BaseScreen implements Callback {
	private static PartyScreen instance;

	private int originX;
	private int originY;
	private int panelWidth;
	private int panelHeight;
	private int columnWidth;
	private int columnCount;
	private int selectedIndex;
	private int contentHeight;
	private int rowHeight;
	private int statWidth;
	private int lastSelected;
	private String title;
	public static ObjectList items = new ObjectList();
	public static ObjectList members = new ObjectList();
	private ObjectList buttons;
	public static String[] menuItems;
	public static String[] buttonLabels;
	private Sprite2 closeButton;
	private ScrollController scrollList;
	public static int extraHeight;
	private int lastIndex;
	private ScrollController itemScroll;
	private ScrollController memberScroll;
	private int[] columnX;

	/**
	 * Creates the shared instance on the first call; later calls return the same object with its
	 * layout and selection intact.
	 */
	public static PartyScreen getInstance() {
		if (instance == null) {
			instance = new PartyScreen();
		}
		return instance;
	}

	public PartyScreen() {
		buttons = new ObjectList();
		scrollList = new ScrollController();
		itemScroll = new ScrollController();
		memberScroll = new ScrollController();
	}

	@Override
	public final void openChild(BaseScreen next) {
		super.openChild(next);
		layout();
	}

	@Override
	public final void layout() {
		// Buttons and the wrapped-text height are recomputed from scratch, so repeated calls do
		// not pile up buttons or height.
		buttons.clear();
		contentHeight = 0;
		panelWidth = Game.screenWidth - 40;
		if (panelWidth > Game.screenWidth) {
			panelWidth = Game.screenWidth - 20;
		}
		panelHeight = Game.screenHeight - 70;
		if (panelHeight > Game.screenHeight) {
			panelHeight = Game.screenHeight / 2 + Game.screenHeight / 6;
		}
		originX = Game.screenWidth / 2 - panelWidth / 2;
		originY = Game.screenHeight / 2 - panelHeight / 2;
		title = Strings.partyTitle;
		closeButton = new Sprite2("", this, 0);
		closeButton.setIndexImage(4);
		closeButton.setPosition(originX + panelWidth - 22, originY - 26);
		columnCount = 3;
		// With a 240-pixel screen the panel is 200 wide, originX is 20 and columnWidth is 196 / 3
		// = 65, giving column starts 22, 87 and 152.
		columnWidth = (panelWidth - 4) / columnCount;
		selectedIndex = 0;
		columnX = new int[columnCount];
		for (int col = 0; col < columnCount; col++) {
			columnX[col] = originX + col * columnWidth + 2;
		}
		// contentHeight is extraHeight plus one for each wrapped line beyond the first, not one
		// per entry; draw passes contentHeight + 1 to the item scroller.
		contentHeight += extraHeight;
		// Key mode widens the wrap by 20 pixels. draw uses the same widths, and the two must stay
		// equal or the counted height will not match the lines drawn.
		int indent = 0;
		if (!Game.touchMode) {
			indent = 20;
		}
		// every wrapped line beyond the first adds to the scrollable height
		for (int index = 0; index < items.size(); index++) {
			OptionList option;
			// Null slots in items are skipped here and in draw alike.
			if ((option = (OptionList) items.get(index)) == null) {
				continue;
			}
			for (int item = 0; item < option.items.length; item++) {
				String[] lines;
				// With panelWidth 200, entries wrap at 66 + 20 - 20 = 66 pixels in key mode and 46
				// in touch mode; labels wrap 15 pixels narrower.
				if ((lines = Font.TextSplitter.wrap(option.items[item], panelWidth / 3 + indent - 20)).length > 1) {
					contentHeight += lines.length - 1;
				}
			}
			String[] titleLines;
			if ((titleLines = Font.TextSplitter.wrap(option.label, panelWidth / 3 + indent - 35)).length > 1) {
				contentHeight += titleLines.length - 1;
			}
		}
		rowHeight = 50;
		// statWidth splits the right two thirds into four stat columns: (200 - 66) / 4 = 33 for a
		// 200-wide panel.
		statWidth = (panelWidth - panelWidth / 3) / 4;
		int listBottom;
		int listHeight = (listBottom = panelHeight - 10) - 20 - 25;
		// buttonLabels must be set before layout, since its length is read directly. With
		// panelHeight 250, listHeight is 240 - 45 = 195, so each button sits at y 250 - 27 + 11 =
		// 234, starting at originX + panelWidth / 3 and spaced 85 pixels apart.
		for (int i = 0; i < buttonLabels.length; i++) {
			Sprite2 button;
			(button = new Sprite2(buttonLabels[i], this, 2)).setPosition(originX + panelWidth / 3 + i * 85, panelHeight - (panelHeight - listHeight) / 2 + 11);
			buttons.add(button);
		}
	}

	@Override
	public final void onPaint(Graphics graphics, int slotIndex, int x, int y, Object data) {
	}

	@Override
	public final void draw(Graphics graphics) {
		// The child is painted first so this panel is drawn over it.
		if (child != null) {
			child.draw(graphics);
		}
		PanelStyle.drawPanel(graphics, originX, this.originY, panelWidth, this.panelHeight, 60, 60, Resources.backgrounds[0], false);
		graphics.setColor(-9751532);
		graphics.fillRect(originX, this.originY - 28, panelWidth, 28, false);

		// Three outlines frame the 28-pixel strip above the panel, each inset one pixel more and
		// using PanelStyle.colors 0 to 2.
		for (int i = 0; i < 3; i++) {
			graphics.setColor(PanelStyle.colors[i]);
			graphics.drawRect(originX + i, this.originY - 28 + i, panelWidth - (i << 1), 28 - (i << 1), false);
		}
		Game.resetClip(graphics);
		int listBottom = panelHeight - 10;
		Game.resetClip(graphics);
		// Scroller settings are renewed every frame, so changes in items take effect without
		// another layout; the text area starts 45 pixels below originY.
		itemScroll.configure(contentHeight + 1, 16, originX + 6, originY + 5 + 20 + 20, panelWidth - 12, listBottom - 20 - 25, true, 1);
		itemScroll.drawFrame(graphics, originX + 6, originY + 5 + 20 + 20, panelWidth - 12, listBottom - 20 - 25);
		// Each wrapped line is drawn 35 pixels below textY and advances it by 15; labels start at
		// originX + 7 and entries 2 pixels further right.
		int textY = originY + 10;
		int indent = 0;
		if (!Game.touchMode) {
			indent = 20;
		}
		for (int index = 0; index < items.size(); index++) {
			OptionList option;
			if ((option = (OptionList) items.get(index)) == null) {
				continue;
			}
			String[] labelLines = Font.TextSplitter.wrap(option.label, panelWidth / 3 + indent - 35);
			for (int line = 0; line < labelLines.length; line++) {
				Font.TextRenderer2.drawString(graphics, labelLines[line], originX + 10 - 3, textY + 10 + 25, 0, true);
				textY += 15;
			}

			for (int entry = 0; entry < option.items.length; entry++) {
				String[] itemLines = Font.TextSplitter.wrap(option.items[entry], panelWidth / 3 + indent - 20);
				for (int line = 0; line < itemLines.length; line++) {
					Font.TextSplitter.drawString(graphics, itemLines[line], originX + 12 - 3, textY + 10 + 25, 0, true);
					textY += 15;
				}
			}
		}
		Graphics.resetClip();
		Game.resetClip(graphics);
		int rowY = originY + 10;
		// The member area starts panelWidth / 3 - 9 pixels right of originX and 40 below originY,
		// with 35-pixel rows. The highlight, separators and rowY use the same row height.
		memberScroll.configure(members.size(), 35, originX + 1 + panelWidth / 3 - 10, originY + 20 + 20, panelWidth - (1 + panelWidth / 3 - 10), panelHeight - 70 - 40, true, 1);
		memberScroll.drawFrame(graphics, originX + 1 + panelWidth / 3 - 10, originY + 20 + 20, panelWidth - (1 + panelWidth / 3 - 10), panelHeight - 70 - 40);
		for (int row = 0; row < members.size(); row++) {
			Session member;
			if ((member = (Session) members.get(row)) != null) {
				if (selectedIndex == row) {
					PanelStyle.drawRowHighlight(graphics, originX + 1 + panelWidth / 3 - 10, originY + 20 + 20 + row * 35 + 1, panelWidth - (1 + panelWidth / 3 - 10) - 3);
				}
				member.drawPortrait(graphics, originX + 1 + panelWidth / 3 + 3, rowY + 10 + 25 + 55 + 1);
				// Stat column k is centred at originX + panelWidth / 3 + k * statWidth + statWidth
				// / 2 + 7. With originX 20, panelWidth 200 and statWidth 33, that gives 109, 142,
				// 175 and 208 for name, rank, score and state icon.
				Font.TextSplitter.drawString(graphics, member.name, originX + panelWidth / 3 + 0 * statWidth + 2 + statWidth / 2 - 5 + 10, rowY + 10 + 25, 2, true);
				Font.TextSplitter.drawString(graphics, "Lv: " + member.level, originX + panelWidth / 3 + 0 * statWidth + 2 + statWidth / 2 - 5 + 10, rowY + 10 + 25 + 16, 2, true);
				Font.TextSplitter.drawString(graphics, member.rank, originX + panelWidth / 3 + 1 * statWidth + 2 + statWidth / 2 - 5 + 10, rowY + 10 + 25 + 8, 2, true);
				Font.TextSplitter.drawString(graphics, String.valueOf(member.score), originX + panelWidth / 3 + 2 * statWidth + 2 + statWidth / 2 - 5 + 10, rowY + 10 + 25 + 8, 2, true);
				// The state icon is an 11-pixel cell of memberStateIcons: the one at y 22 when
				// stateFlag is 0, otherwise the one at y 0.
				graphics.drawRegion(Resources.memberStateIcons, 0, 11 * (member.stateFlag == 0 ? 2 : 0), 11, 11, 0, originX + panelWidth / 3 + 3 * statWidth + 2 + statWidth / 2 - 5 + 10, rowY + 10 + 25 + 4 + 8, 3, true);
				rowY += 35;
			}
			graphics.setColor(PanelStyle.colors[1]);
			// A separator goes under every row except the last.
			if (row < members.size() - 1) {
				graphics.fillRect(originX + 1 + panelWidth / 3 - 10, originY + 20 + 20 + row * 35 + 35, panelWidth - (1 + panelWidth / 3 - 10), 1, true);
			}
		}

		Graphics.resetClip();
		Game.resetClip(graphics);
		graphics.setColor(-4034289);
		graphics.fillRect(originX + 1 + panelWidth / 3 - 10, originY + 20 + 20 + (panelHeight - 70 - 40), panelWidth - (1 + panelWidth / 3 - 10), 1, false);
		graphics.fillRect(0, 0, 0, 0, false);
		Game.resetClip(graphics);
		int bottom = panelHeight - 10;
		// The button strip shares the member area's x and width and starts where that area ends.
		// Its height is panelHeight + 22 - listHeight, which is 77 for a 250-pixel panel.
		scrollList.configure(buttons.size(), 90, originX + 1 + panelWidth / 3 - 10, originY + 20 + 20 + (panelHeight - 70 - 40), panelWidth - (1 + panelWidth / 3 - 10), panelHeight + 22 - (bottom - 20 - 25), false, 1);
		scrollList.drawFrame(graphics, originX + 1 + panelWidth / 3 - 10, originY + 20 + 20 + (panelHeight - 70 - 40), panelWidth - (1 + panelWidth / 3 - 10) - 4, panelHeight + 22 - (bottom - 20 - 25));
		for (int i = 0; i < buttons.size(); i++) {
			Sprite2 button;
			if ((button = (Sprite2) buttons.get(i)) != null) {
				button.paint(graphics, true);
			}
		}
		Graphics.resetClip();
		Game.resetClip(graphics);

		// title bar: repeated middle pieces, then the left cap and the mirrored right cap
		for (int i = 0; i < 7; i++) {
			graphics.drawRegion(Resources.frameImages[5], 0, 25, 12, 25, 0, originX + panelWidth / 2 - 42 + i * 12, this.originY - 14, Graphics.TOP | Graphics.LEFT, false);
		}

		graphics.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 0, originX + panelWidth / 2 - 44, this.originY - 14, Graphics.TOP | Graphics.LEFT, false);
		graphics.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 2, originX + panelWidth / 2 + 44, this.originY - 14 + 1 - 1, Graphics.TOP | Graphics.RIGHT, false);
		Font.LabelDrawer.drawString(graphics, title, originX + panelWidth / 2, this.originY - 20 + 1, 2, false);
		graphics.setColor(-9751532);
		graphics.fillRect(originX + 2, this.originY + 1, panelWidth - 4, 21, false);
		graphics.setColor(-4034289);
		graphics.drawRect(originX + 2, this.originY + 1, panelWidth - 3, 21, false);

		// Header names use the same x formula as the member stat columns, so each header sits over
		// its column.
		for (int tab = 0; tab < Strings.tabNames.length; tab++) {
			Font.ImageDrawer.drawString(graphics, Strings.tabNames[tab], originX + panelWidth / 3 + tab * statWidth + 2 + statWidth / 2 - 5 + 10, this.originY + 1 + 6, 2, false);
		}
		// The first button name heads the left column, centred within columnWidth.
		Font.ImageDrawer.drawString(graphics, Strings.buttonNames[0], originX + 2 + columnWidth / 2 - 5, this.originY + 1 + 6, 2, false);
		graphics.fillRect(originX + 1 + panelWidth / 3 - 10, this.originY + 1, 1, this.panelHeight - 1, false);
		if (Game.touchMode && !Game.dialogOpen) {
			closeButton.paint(graphics);
		}
		Sprite icon;
		// The clan icon is drawn only when the player has a clan (clanId not -1) and the cache
		// holds a loaded image under entityId plus iconOffset, cast to short.
		if (GameScreen.player.clanId != -1 && (icon = app.chat.panel.SpriteCache.get((short) (GameScreen.player.entityId + PanelStyle.iconOffset))) != null && icon.image != null) {
			Item.renderer.draw(originX + 2 + columnWidth / 2 - 5 + 1, this.originY - 20 + 1 + 30 + 2 + 22, 15, 16, graphics, 1);
			graphics.drawImage(icon.image, originX + 2 + columnWidth / 2 - 5 + 1, this.originY - 20 + 1 + 30 + 2 + 22, 3, false);
		}
	}


	@Override
	public final void update() {
		// Input is ignored while any dialog is open.
		if (Game.dialogOpen) {
			return;
		}
		if (Game.activeDialog != null) {
			return;
		}
		if (Game.dialogOpen || Game.menu.active || Game.activeDialog != null) {

		} else {
			// Key code 13 acts like the close button in both input modes.
			if (Game.isKeyPressed(13)) {
				closeButton.onAction();
			}
			if (Game.touchMode && closeButton != null && !Game.dialogOpen && prepareButton(closeButton)) {
				// Clearing the release flag keeps later checks from handling the same release
				// again.
				Game.pointerReleased[0] = false;
				if (closeButton != null) {
					closeButton.onAction();
				}
			}
			itemScroll.animate();
			// The item text scrolls only while Game.hitTest matches the left strip, which is
			// panelWidth / 3 - 10 wide and full screen height.
			if (Game.hitTest(originX, 0, panelWidth / 3 - 10, Game.screenHeight, 0)) {
				itemScroll.update();
			}
			memberScroll.animate();
			memberScroll.update();
			// first tap selects a member, a second tap on the same one opens its menu
			if (Game.pointerPressed[0] && Game.hitTest(originX + 1 + panelWidth / 3 - 10, originY + 1, panelWidth - (1 + panelWidth / 3 - 10), panelHeight - 70, 0)) {
				if (selectedIndex != memberScroll.selectedIndex) {
					selectedIndex = memberScroll.selectedIndex;
				} else if (selectedIndex >= 0 && selectedIndex < members.size()) {
					// Menu entries carry action 1, which onEvent answers by sending selectedIndex.
					// The press is cleared so the same tap is not handled again.
					ObjectList menu = new ObjectList();

					for (int i = 0; i < menuItems.length; i++) {
						menu.add(new Sprite2(menuItems[i], this, 1));
					}
					Game.menu.setItems(menu);
					Game.pointerPressed[0] = false;
				}
			}
			// The button strip is handled only while no menu is open.
			if (!Game.menu.active) {
				scrollList.animate();
				scrollList.update();

				int bottom = panelHeight - 10;
				if (Game.hitTest(originX + 1 + panelWidth / 3 - 10, originY + 20 + 20 + (panelHeight - 70 - 40), panelWidth - (1 + panelWidth / 3 - 10), panelHeight + 22 - (bottom - 20 - 25), 0)
					&& scrollList.selectedIndex >= 0 && scrollList.selectedIndex < buttons.size()) {
					// lastSelected keeps the strip index that onEvent sends with action 2.
					if (lastIndex != scrollList.selectedIndex) {
						lastSelected = lastIndex = scrollList.selectedIndex;
					}
					Sprite2 button;
					if ((button = (Sprite2) buttons.get(lastIndex)) != null && !button.selected) {
						button.selected = true;
					}

					// A press fires the highlighted button; buttons built in layout carry action
					// 2.
					if (Game.pointerPressed[0]) {
						button.onAction();
					}
				}
			}
			// The child is updated after this panel, and only when no dialog blocked the frame.
			if (child != null) {
				child.update();
			}
		}
	}

	@Override
	public final void onEvent(int action, Object data) {
		// Indexes are cast to byte, so values past 127 wrap to negative.
		switch (action) {
			case 1:
				PacketSender.getInstance().sendAction((byte) this.selectedIndex, 15);
				break;
			case 2:
				// After sending, every button's highlight is cleared so the next selection starts
				// fresh.
				PacketSender.getInstance().sendAction((byte) lastSelected, 14);
				for (int i = 0; i < buttons.size(); i++) {
					Sprite2 button;
					if ((button = (Sprite2) buttons.get(i)) != null) {
						button.selected = false;
					}
				}
				break;
			// Action 0 comes from the close button. The child becomes current and the static lists
			// are emptied, so items and members must be refilled, and menuItems set again, before
			// the panel is reused.
			case 0:
				child.activate();
				buttons.clear();
				members.clear();
				menuItems = null;
				items.clear();
		}
	}
}
