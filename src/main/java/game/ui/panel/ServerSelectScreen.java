/*
 * Server picker drawn over a slowly panning map. The server names, hosts and ports start from
 * built-in defaults and are replaced by a stored list when one exists. Key codes 2 and 8 or the
 * list scroller change selectedIndex and selectedName, and confirming fires the middle button,
 * whose action 0 opens the login menu. Each update eases the list offset and advances the
 * background pan; draw paints the map, logo, panel and highlighted list, then the soft-key labels
 * or the touch buttons.
 */
package game.ui.panel;

import core.DataReader;
import core.Font;
import core.Graphics;
import core.Account;

import app.chat.LoginMenu;
import app.chat.PanelStyle;
import app.item.Callback;
import app.item.ScrollController;
import app.item.ScrollResult;
import app.item.Sprite2;
import app.session.Game;

import java.io.IOException;

public final class ServerSelectScreen extends BaseScreen implements Callback {
	private static ServerSelectScreen instance;
	private int	  scrollX;
	private int	  scrollY;
	private int	  animTick;
	private int	  wrapLimit;
	private int	  viewWidth;
	private int	  viewHeight;
	/**
	 * List scroll state is static, so every instance shares it.
	 */
	private static int scrollTarget;
	private static int scrollOffset;
	private static int scrollVelocity;
	private static int scrollDelta;
	private static int scrollMax;
	public static int selectedIndex;
	public static String selectedName = "";
	/**
	 * serverNames, hostAddresses and ports are parallel arrays indexed by selectedIndex, and the
	 * constructor replaces all three together.
	 */
	public static String []serverNames = {"test", "test", "test", "test"};
	public static String []hostAddresses = {"192.168.1.90", "192.168.1.90", "192.168.1.90", "192.168.1.90"};
	public static short []ports = {19155, 19155, 19155, 19155};
	public static String  lastAddress = null;
	public static short	  lastPort = -1;
	private ScrollController listScroll;
	private short scrollDirX;
	private short scrollDirY;

	public static ServerSelectScreen getInstance() {
		if (instance == null) {
			instance = new ServerSelectScreen();
		}
		return instance;
	}

	@Override
	public final void activate() {
		super.activate();
		// The background pan is stepped once, then layout copies the pending offsets into the live
		// pan and resets scrolling before the first entry is selected.
		advanceScroll();
		layout();
		listScroll.reset();
		selectedIndex = 0;
		if (0 >= 0 && selectedIndex <= serverNames.length - 1) {
			selectedName = serverNames[selectedIndex];
		}
	}

	public ServerSelectScreen() {
		wrapLimit = 360;
		viewWidth = 135;
		viewHeight = 91;
		listScroll = new ScrollController();
		scrollDirX = 1;
		scrollDirY = 0;
		// a stored server list replaces the built-in defaults
		byte[] data;
		// Stored layout: one count byte, then for each server a name string, a host string and a
		// short port.
		if ((data = Account.loadData("ipnqsh")) != null) {
			DataReader reader = new DataReader(data, false);

			try {
				byte count;
				serverNames = new String[count = reader.readByte()];
				hostAddresses = new String[count];
				ports = new short[count];

				for (int i = 0; i < count; i++) {
					serverNames[i] = reader.readString();
					hostAddresses[i] = reader.readString();
					ports[i] = reader.readShort();
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The middle button carries action 0, which onEvent handles; in touch mode it has no
		// label.
		midButton = new Sprite2(Game.touchMode ? "" : "Chọn", this, 0, midX, midY);
		// Stored connection values are cleared each time an instance is built.
		lastAddress = null;
		lastPort = -1;
	}

	@Override
	public final void layout() {
		// Pan offsets computed by advanceScroll take effect only here, when pending is copied into
		// pan.
		BaseScreen.panX = BaseScreen.pendingX;
		BaseScreen.panY = BaseScreen.pendingY;

		scrollTarget = 0;
		scrollOffset = 0;
		selectedIndex = 0;
		// This offset uses 16-pixel rows, so scrollMax is the list height beyond the 81-pixel
		// view. Four servers give 64 - 81, which is clamped to 0.
		if ((scrollMax = (serverNames.length << 4) - (viewHeight - 10)) < 0) {
			scrollMax = 0;
		}
		scrollDirX = 1;
		scrollDirY = 0;
	}

	@Override
	public final void update() {
		// ease the list offset toward its target
		if(scrollOffset != scrollTarget) {
			// Each step adds four times the remaining distance to the velocity and moves by
			// velocity / 16, about a quarter of the gap, keeping the low four bits for the next
			// step. Going from 0 toward 32, the offset becomes 8, then 14, then 18.
			scrollDelta = (scrollTarget - scrollOffset) << 2;
			scrollVelocity += scrollDelta;
			scrollOffset  += (scrollVelocity >> 4);
			scrollVelocity = scrollVelocity & 0xF;
		}
		advanceScroll();
	}

	@Override
	public final void handleClick() {
		int moved = 0;
		ScrollResult scrollResult;
		// Key codes 2 and 8 step the selection back and forward, wrapping around at both ends.
		if (Game.isKeyPressed(2)) {
			if (--selectedIndex < 0) {
				selectedIndex = serverNames.length - 1;
			}
			selectedName = serverNames[selectedIndex];
			moved = 1;
		} else if (Game.isKeyPressed(8)) {
			if (++selectedIndex >= serverNames.length) {
				selectedIndex = 0;
			}
			selectedName = serverNames[selectedIndex];
			moved = 1;
		}
		if (moved != 0) {
			// The offset target centres the selection: index 3 gives 48 - 40 = 8, then it is
			// clamped between 0 and scrollMax.
			if ((scrollTarget = (selectedIndex << 4) - (viewHeight - 10) / 2) < 0) {
				scrollTarget = 0;
			}

			if (scrollTarget > scrollMax) {
				scrollTarget = scrollMax;
			}
		}
		if (moved != 0) {
			// The list scroller uses 30-pixel rows, matching draw, so index 3 targets 90 - 40 = 50
			// before clamping.
			this.listScroll.verticalTarget = this.selectedIndex * 30 - (this.viewHeight - 10) / 2;
			if (this.listScroll.verticalTarget < 0) {
				this.listScroll.verticalTarget = 0;
			}
			if (this.listScroll.verticalTarget > this.listScroll.verticalMax) {
				this.listScroll.verticalTarget = this.listScroll.verticalMax;
			}
		}
		super.handleClick();
		// A drag or confirmation from the scroller takes its index as the selection; selectedName
		// changes only when that index is inside the list.
		if (((scrollResult = this.listScroll.update()).dragging || scrollResult.confirmed) && (selectedIndex = scrollResult.index) >= 0 && this.selectedIndex < serverNames.length) {
			selectedName = serverNames[this.selectedIndex];
		}
		// Confirming a row fires the middle button, which opens the login menu through onEvent.
		if (scrollResult.confirmed && this.midButton != null) {
			this.midButton.onAction();
		}
		this.listScroll.animate();
	}

	// pans the background camera clockwise along the map border
	private void advanceScroll() {
		// animTick counts from 0 to 360 and then wraps back to 0.
		this.animTick++;
		if (this.animTick > 360) {
			this.animTick = 0;
		}

		// The direction turns at each edge: right until panXMax, down until panYMax, left back to
		// 0, then up back to 0. These checks read panX and panY, which layout copies from the
		// pending values.
		if (BaseScreen.panX == BaseScreen.panXMax && this.scrollDirX > 0) {
			this.scrollDirX = 0;
			this.scrollDirY = 1;
		}
		if (BaseScreen.panY == BaseScreen.panYMax && this.scrollDirY > 0) {
			this.scrollDirX = -1;
			this.scrollDirY = 0;
		}

		if (BaseScreen.panX == 0 && this.scrollDirX < 0) {
			this.scrollDirX = 0;
			this.scrollDirY = -1;
		}
		if (BaseScreen.panY == 0 && this.scrollDirY < 0) {
			this.scrollDirX = 1;
			this.scrollDirY = 0;
		}

		this.scrollX += this.scrollDirX;
		this.scrollY += this.scrollDirY;
		// The pending pan is the accumulated step plus the world's map origin.
		BaseScreen.pendingX = this.scrollX + Game.world.mapX;
		BaseScreen.pendingY = this.scrollY + Game.world.mapY;
		Game.world.scroll();
	}

	public static void drawBackground(Graphics gfx) {
		Game.resetClip(gfx);
		// Shifting by the negative pan draws the map with its panned corner at the screen origin.
		gfx.translate(-BaseScreen.panX, -BaseScreen.panY);
		Game.world.drawTiles(gfx);
		Game.world.drawObjects(gfx);
	}

	@Override
	public final void draw(Graphics canvas) {
		canvas.setColor(0xFF000000);
		canvas.fillRect(0, 0, Game.screenWidth, Game.screenHeight, false);
		drawBackground(canvas);
		Game.resetClip(canvas);
		canvas.drawImage(Game.getLogo(), Game.centerX, Game.centerY - 70, 3, false);
		PanelStyle.drawPanel(canvas, Game.centerX - 80, Game.centerY - 80 + 40, 160, 100 + (Game.screenHeight > 200 ? 30 : 0), 60, 60, Resources.backgrounds[2], true);
		canvas.setClip(Game.centerX - 100, Game.centerY - 36, viewWidth, viewHeight - 7);
		canvas.translate(0, -scrollOffset);
		Game.resetClip(canvas);
		// The scroller gets one entry more than the list, with 30-pixel rows that match the
		// highlight and text spacing.
		listScroll.configure(serverNames.length + 1, 30, Game.centerX - 100, Game.centerY - 30, 200, (Game.screenHeight > 200 ? 140 : 110), true, 1);
		listScroll.drawFrame(canvas, Game.centerX - 100, Game.centerY - 33, 200, (Game.screenHeight > 200 ? 120 : 90));
		for (int i = 0; i < serverNames.length; i++) {
			if (selectedIndex == i) {
				canvas.setColor(3812871);
				// The highlight is two nested boxes, the inner one inset 2 pixels; the text for
				// row i sits at centerY - 26 + i * 30.
				canvas.fillRect(Game.centerX - 75, Game.centerY - 38 + selectedIndex * 30 + 5, 151, 30, false);
				canvas.setColor(12742927);
				canvas.fillRect(Game.centerX - 73, Game.centerY - 36 + selectedIndex * 30 + 5, 147, 26, false);
			}
			Font.fonts[0].drawString(canvas, serverNames[i], Game.centerX, Game.centerY - 26 + i * 30, 2, false);
		}
		// Without touch, soft-key labels go left, centre and right along the bottom edge. With
		// touch, the bar's buttons are drawn instead, and the base draw runs only in the non-touch
		// case.
		if (!Game.touchMode) {
			if (topButton != null) {
				Font.LabelDrawer.drawString(canvas, topButton.label, 5, Game.screenHeight - 13, 0, false);
			}
			if (midButton != null) {
				Font.LabelDrawer.drawString(canvas, midButton.label, Game.centerX, Game.screenHeight - 13, 2, false);
			}
			if (bottomButton != null) {
				Font.LabelDrawer.drawString(canvas, bottomButton.label, Game.screenWidth - 5, Game.screenHeight - 13, 1, false);
			}
		} else {
			drawButtons(canvas, topButton, midButton, bottomButton);
		}
		Graphics.resetClip();
		if (!Game.touchMode) {
			super.draw(canvas);
		}
		Font.ImageRenderer.drawString(canvas, Resources.version, Game.screenWidth - 4, 1, 1, false);
	}

	@Override
	public final void onEvent(int action, Object data) {
		switch (action) {
			case 0:
				LoginMenu.getInstance().activate();
		}
	}

	@Override
	public final void onPaint(Graphics graphics, int slotIndex, int x, int y, Object data) {
	}
}
