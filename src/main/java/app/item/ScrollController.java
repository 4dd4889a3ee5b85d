/*
 * Turns single-pointer touch input into scrolling, tap and long-press selection, and flick
 * momentum for a list or grid that scrolls along one axis, and draws a scroll marker. configure
 * sets the view rectangle, cell size and scroll limit. update reads and clears the shared pointer
 * state in Game and moves the scroll targets. animate applies fling momentum and eases each drawn
 * position toward its target, and drawFrame or setClip then shift the graphics by that position
 * before content is drawn. The marker methods stand apart: setMarker, then setMarkerScale, then
 * drawMarker.
 */
package app.item;

import core.Graphics;
import app.session.Game;

// Manages scrolling and touch drag logic for a scrollable list panel.
public final class ScrollController
{
	/**
	 * Each axis pairs a target, where scrolling should settle, with a position, what is drawn;
	 * animate moves position toward target, and the accumulators keep the fractional remainder in
	 * their low 4 bits.
	 */
	private int horizontalTarget;
	public int verticalTarget;
	public int horizontalPos;
	public int verticalPos;
	private int horizontalVelocity;
	private int verticalVelocity;
	private int horizontalAccum;
	private int verticalAccum;
	public int viewX;
	public int viewY;
	public int viewWidth;
	public int viewHeight;
	private int horizontalMax;
	public int verticalMax;
	/**
	 * Frames the current touch has been held; more than 5 with no movement counts as a long press.
	 */
	private int dragFrames;
	/**
	 * Coordinate where the touch began; set to -1000 once a selection fires so the long press
	 * cannot repeat.
	 */
	private int touchAnchor;
	/**
	 * Last three pointer coordinates along the scroll axis, newest first; used for drag deltas and
	 * fling speed.
	 */
	public int[] touchHistory = new int[3];
	public boolean dragging;
	/**
	 * True when the touch began while a fling was running; such a touch only stops the fling and
	 * cannot select.
	 */
	public boolean wasFlinging;
	/**
	 * Pixels per frame scaled by 100.
	 */
	private int flingVelocity;
	public int selectedIndex;
	private int cellSize;
	public int itemCount;
	private int columnCount;
	private boolean vertical = true;
	private boolean canScroll = true;
	private boolean tapped;

	// Scroll bar marker fields
	private int markerX;
	private int markerY;
	private int markerHeight;
	private int markerColor;
	private int markerOffset;
	private int markerRange;

	// Resets scroll position and velocity to zero.
	public final void reset() {
		// Limits and view size are zeroed too, so scrolling stays pinned at 0 until configure runs
		// again; view origin, drag state and selection are kept.
		horizontalTarget = 0;
		verticalTarget = 0;
		horizontalPos = 0;
		verticalPos = 0;
		horizontalVelocity = 0;
		verticalVelocity = 0;
		horizontalAccum = 0;
		verticalAccum = 0;
		horizontalMax = 0;
		verticalMax = 0;
		viewWidth = 0;
		viewHeight = 0;
	}

	// Clips to the given area and translates by the current scroll position.
	public final void drawFrame(Graphics graphics, int x, int y, int width, int height) {
		// Translation is first reset to the origin and then shifted by minus the scroll position,
		// so content drawn at content coordinates appears scrolled.
		graphics.setClip(x, y, width, height - 1);
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.translate(-horizontalPos, -verticalPos);
	}

	public final void setClip(Graphics graphics) {
		// Like drawFrame, but the clip is the configured view inset by one pixel on every side.
		graphics.setClip(viewX + 1, viewY + 1, viewWidth - 2, viewHeight - 2);
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.translate(-horizontalPos, -verticalPos);
	}

	// Processes touch input and returns selected index and scroll state.
	public final ScrollResult update()
	{
		if (vertical)
		{
			int startX = viewX;
			int startY = viewY;
			int w = viewWidth;
			int h = viewHeight;

			if (Game.pointerDown[0])
			{
				// A touch starts only inside the view with no drag active; history is filled with
				// the start coordinate so the first delta is measured from it.
				if (!dragging && Game.hitTest(startX, startY, w, h, 0))
				{
					// just started touching inside the area
					for (int i = 0; i < touchHistory.length; i++)
						touchHistory[i] = Game.pointerY[0];

					touchAnchor = Game.pointerY[0];
					dragging = true;
					selectedIndex = -1;
					wasFlinging = flingVelocity != 0;
					flingVelocity = 0;
				}
				else if (dragging)
				{
					// dragging while touching
					dragFrames++;

					// For non-negative coordinates, the -1000 anchor also makes the release fail
					// the tap test, so it confirms through the held-selection branch.
					if (dragFrames > 5 && touchAnchor == Game.pointerY[0] && !wasFlinging)
					{
						touchAnchor = -1000;

						if (columnCount > 1) {
							// E.g. target 120, pointerY 250, viewY 200, cellSize 40 gives row (120
							// + 50) / 40 = 4; with 3 columns and col 1 the index is 13.
							int row = (verticalTarget + Game.pointerY[0] - startY) / cellSize;
							int col = (horizontalTarget + Game.pointerX[0] - startX) / cellSize;
							selectedIndex = row * columnCount + col;
						} else {
							selectedIndex = (verticalTarget + Game.pointerY[0] - startY) / cellSize;
						}
					}

					int diff = Game.pointerY[0] - touchHistory[0];

					if (diff != 0)
					{
						if (selectedIndex != -1) {
							selectedIndex = -1;
						}
					}

					for (int i = touchHistory.length - 1; i > 0; i--)
						touchHistory[i] = touchHistory[i - 1];

					touchHistory[0] = Game.pointerY[0];

					// The target is clamped to [0, verticalMax] but the drawn position is not;
					// past either end the step is halved, giving a stretched overscroll that
					// release later pulls back.
					if (canScroll)
						verticalTarget -= diff;

					if (verticalTarget < 0)
						verticalTarget = 0;

					if (verticalTarget > verticalMax)
						verticalTarget = verticalMax;

					if (verticalPos < 0 || verticalPos > verticalMax)
						diff /= 2;

					if (canScroll)
						verticalPos -= diff;
				}
			}

			boolean confirmed = false;

			// Handle release
			if (Game.pointerReleased[0] && dragging)
			{
				int tolerance = 20;
				int moveY = Game.pointerY[0] - touchHistory[0];
				// Clears the shared release flag so later code this frame sees the release as
				// consumed.
				Game.pointerReleased[0] = false;

				// A tap needs less than 20 pixels of movement both since the last sample and from
				// the start point.
				if (Math.abs(moveY) < tolerance && Math.abs(Game.pointerY[0] - touchAnchor) < tolerance && !wasFlinging)
				{
					// tapped without drag
					flingVelocity = 0;
					// Copying the position stops pending easing, so the index matches what is on
					// screen.
					verticalTarget = verticalPos;
					touchAnchor = -1000;
					confirmed = true;

					if (columnCount > 1) {
						int row = (verticalTarget + Game.pointerY[0] - startY) / cellSize;
						int col = (horizontalTarget + Game.pointerX[0] - startX) / cellSize;
						selectedIndex = row * columnCount + col;
					} else {
						selectedIndex = (verticalTarget + Game.pointerY[0] - startY) / cellSize;
					}

					dragFrames = 0;
				} else if (selectedIndex != -1 && dragFrames > 5)
				{
					// item was selected by holding
					dragFrames = 0;
					confirmed = true;
				}
				else if (selectedIndex == -1 && !wasFlinging)
				{
					// calculate fling or clamp scroll
					if (verticalPos < 0)
					{
						// A release that stopped a fling matches none of the three branches, so no
						// fling starts and an overscrolled position is not pulled back.
						verticalTarget = 0;
					}
					else if (verticalPos > verticalMax)
					{
						verticalTarget = verticalMax;
					}
					else
					{
						// The sum telescopes to pointerY minus touchHistory[2]; beyond 10 either
						// way a fixed fling of 1000 starts against the finger, e.g. speed 15 gives
						// -1000, so the target decreases.
						int speed = Game.pointerY[0] - touchHistory[0] + (touchHistory[0] - touchHistory[1]) + (touchHistory[1] - touchHistory[2]);
						int velocity = 0;

						if (speed > 10)
							velocity = 10;
						else if (speed < -10)
							velocity = -10;

						flingVelocity = -velocity * 100;
					}
				}

				dragging = false;
				dragFrames = 0;
				Game.pointerReleased[0] = false;
			}

			// index can hold a long-press selection while confirmed is still false.
			ScrollResult result = new ScrollResult();
			result.index = selectedIndex;
			result.confirmed = confirmed;
			result.dragging = dragging;
			return result;
		}
		else
		{
			int startX = viewX;
			int startY = viewY;
			int w = viewWidth;
			int h = viewHeight;

			if (Game.pointerDown[0])
			{
				if (!dragging && Game.hitTest(startX, startY, w, h, 0))
				{
					for (int i = 0; i < touchHistory.length; i++)
						touchHistory[i] = Game.pointerX[0];

					touchAnchor = Game.pointerX[0];
					dragging = true;
					selectedIndex = -1;
					wasFlinging = flingVelocity != 0;
					flingVelocity = 0;
				}
				else if (dragging)
				{
					dragFrames++;

					if (dragFrames > 5 && touchAnchor == Game.pointerX[0] && !wasFlinging)
					{
						touchAnchor = -1000;
						// One-dimensional: columnCount is not used here.
						selectedIndex = (horizontalTarget + Game.pointerX[0] - startX) / cellSize;
					}

					int diff = Game.pointerX[0] - touchHistory[0];

					if (diff != 0)
					{
						if (selectedIndex != -1)
						{
							selectedIndex = -1;
						}
					}

					for (int i = touchHistory.length - 1; i > 0; i--)
						touchHistory[i] = touchHistory[i - 1];

					touchHistory[0] = Game.pointerX[0];
					// Unlike the vertical branch, canScroll is not checked.
					horizontalTarget -= diff;

					if (horizontalTarget < 0)
						horizontalTarget = 0;
					if (horizontalTarget > horizontalMax)
						horizontalTarget = horizontalMax;

					if (horizontalPos < 0 || horizontalPos > horizontalMax)
						diff /= 2;

					horizontalPos -= diff;
				}
			}

			boolean confirmed = false;

			if (Game.pointerReleased[0] && dragging)
			{
				int tolerance = 20;
				int moveX = Game.pointerX[0] - touchHistory[0];
				Game.pointerReleased[0] = false;

				if (Math.abs(moveX) < tolerance && Math.abs(Game.pointerX[0] - touchAnchor) < tolerance && !wasFlinging)
				{
					// considered a tap
					flingVelocity = 0;
					horizontalTarget = horizontalPos;
					touchAnchor = -1000;
					selectedIndex = (horizontalTarget + Game.pointerX[0] - startX) / cellSize;
					dragFrames = 0;
					confirmed = true;
				}
				else if (selectedIndex != -1 && dragFrames > 5)
				{
					dragFrames = 0;
					confirmed = true;
				}
				else if (selectedIndex == -1 && !wasFlinging)
				{
					if (horizontalPos < 0)
					{
						horizontalTarget = 0;
					}
					else if (horizontalPos > horizontalMax)
					{
						horizontalTarget = horizontalMax;
					}
					else
					{
						int speed = Game.pointerX[0] - touchHistory[0] + (touchHistory[0] - touchHistory[1]) + (touchHistory[1] - touchHistory[2]);
						int velocity = 0;

						if (speed > 10)
							velocity = 10;
						else if (speed < -10)
							velocity = -10;

						flingVelocity = -velocity * 100;
					}
				}

				dragging = false;
				dragFrames = 0;
				Game.pointerReleased[0] = false;
			}

			ScrollResult result = new ScrollResult();
			result.index = selectedIndex;
			result.confirmed = confirmed;
			result.dragging = dragging;
			return result;
		}
	}

	// Enables or disables scrolling based on input.
	public final void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	// Updates inertia-based scroll motion and auto-positioning.
	public final void animate() {
		if (Game.hitTest(viewX, viewY, viewWidth, viewHeight, 0) && Game.isPointerActive() && !tapped) {
			tapped = true;
		}

		// Inside the limits the position follows the target directly; at a limit only the easing
		// below moves it. A 1000 fling adds 10, 9, 8, 7, 6, 5, 5... pixels and stops after 22
		// frames, when it falls below 100.
		if (flingVelocity != 0 && !dragging)
		{
			if (vertical)
			{
				verticalTarget += flingVelocity / 100;

				if (verticalTarget < 0)
					verticalTarget = 0;
				else if (verticalTarget > verticalMax)
					verticalTarget = verticalMax;
				else
					verticalPos = verticalTarget;
			}
			else
			{
				horizontalTarget += flingVelocity / 100;

				if (horizontalTarget < 0)
					horizontalTarget = 0;
				else if (horizontalTarget > horizontalMax)
					horizontalTarget = horizontalMax;
				else
					horizontalPos = horizontalTarget;
			}

			flingVelocity = 9 * flingVelocity / 10;

			if (flingVelocity < 100 && flingVelocity > -100)
				flingVelocity = 0;
		}

		if (horizontalPos != horizontalTarget && !dragging)
		{
			// Each frame closes about a quarter of the gap: gap 100 moves 25; gap 75 gives 300,
			// moves 18 and keeps 12.
			horizontalVelocity = horizontalTarget - horizontalPos << 2;
			horizontalAccum += horizontalVelocity;
			horizontalPos += horizontalAccum >> 4;
			horizontalAccum &= 0xF;
		}

		if (verticalPos != verticalTarget && !dragging)
		{
			verticalVelocity = verticalTarget - verticalPos << 2;
			verticalAccum += verticalVelocity;
			verticalPos += verticalAccum >> 4;
			verticalAccum &= 0xF;
		}
	}

	// Configures view size and direction for scrolling.
	public final void configure(int itemCount, int cellSize, int viewX, int viewY, int viewWidth, int viewHeight, boolean vertical, int columnCount) {
		this.viewX = viewX;
		this.viewY = viewY;
		this.cellSize = cellSize;
		this.itemCount = itemCount;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.vertical = vertical;
		this.columnCount = columnCount;

		// Only the chosen axis gets a new limit, e.g. 10 items of 40 in a 300-pixel view gives
		// 100; both limits are raised to 0 when content fits.
		if (vertical)
			verticalMax = itemCount * cellSize - viewHeight;
		else
			horizontalMax = itemCount * cellSize - viewWidth;

		if (verticalMax < 0)
			verticalMax = 0;

		if (horizontalMax < 0)
			horizontalMax = 0;
	}

	// Centers the view around the given position.
	public final void centerOn(int position) {
		if (vertical)
		{
			// Only the target changes, so animate scrolls there gradually; e.g. position 400,
			// viewHeight 300, cellSize 40 gives 400 - 110 = 290 before clamping.
			verticalTarget = position - (viewHeight - (cellSize << 1)) / 2;

			if (verticalTarget < 0)
				verticalTarget = 0;

			if (verticalTarget > verticalMax)
				verticalTarget = verticalMax;
		}
		else
		{
			horizontalTarget = position - (viewWidth - cellSize) / 2;

			if (horizontalTarget < 0)
				horizontalTarget = 0;

			if (horizontalTarget > horizontalMax)
				horizontalTarget = horizontalMax;
		}
	}

	// Scrolls down by one cell or up by 20 pixels.
	public final void scrollBy(int delta) {
		// Always the vertical axis: a positive delta moves down one cell, a negative one up 20
		// pixels.
		if (delta > 0)
			verticalTarget += cellSize;
		else if (delta < 0)
			verticalTarget -= 20;

		if (verticalTarget < 0)
			verticalTarget = 0;

		if (verticalTarget > verticalMax)
			verticalTarget = verticalMax;
	}


	// Sets marker parameters for scroll indicator.
	public final void setMarker(int x, int y, int height, int color) {
		markerX = x;
		markerY = y;
		markerHeight = height;
		markerColor = color;
		// The indicator is Game.rowHeight tall, so height 100 with rowHeight 20 leaves 80 pixels
		// of travel.
		markerRange = height - Game.rowHeight;
	}

	// Positions the marker by scroll progress.
	public final void setMarkerScale(int numerator, int denominator) {
		// E.g. 50 of 200 over range 80 gives 20; a denominator of 0 throws ArithmeticException.
		markerOffset = numerator * markerRange / denominator;
	}


	// Draws scroll marker bar.
	public final void drawMarker(Graphics graphics) {
		// The outline spans markerX - 3 to markerX + 1 with open corners; the indicator fills the
		// 3-pixel interior.
		graphics.setColor(markerColor);

		// Top border
		graphics.fillRect(markerX - 2, markerY - 1, 3, 1, true);
		// Left border
		graphics.fillRect(markerX - 3, markerY, 1, markerHeight - 1, true);
		// Right border
		graphics.fillRect(markerX + 1, markerY, 1, markerHeight - 1, true);
		// Bottom border
		graphics.fillRect(markerX - 2, markerY + markerHeight - 1, 3, 1, true);

		// Scroll indicator (inside border)
		graphics.fillRect(markerX - 2, markerY + markerOffset, 3, Game.rowHeight, true);
	}
}
