/*
 * Eases a clamped scroll position toward its target: setRange sets the limit and puts position and
 * target at the start value, then each step closes about an eighth of the gap.
 */
package app.item;

// Smoothly updates scrolling position based on target values.
public final class SmoothScroll {
	public int position;
	private int offset;
	public int positionTarget;
	public int offsetTarget;
	public int positionMax;
	private int offsetMax;
	private int positionVelocity;
	private int offsetVelocity;
	private int positionAccum;
	private int offsetAccum;

	// Sets initial values and movement limits
	public final void setRange(int offset, int maxPos, int maxOffset, int position) {
		// Whatever is passed, offsetMax, offset and offsetTarget become 0, so step holds offset at
		// 0; position is clamped to [0, maxPos].
		this.offsetMax = 0;
		this.positionMax = maxPos;

		if (this.positionMax < 0)
			this.positionMax = 0;

		if (this.offsetMax < 0)
			this.offsetMax = 0;

		if (position > maxPos)
			position = maxPos;

		if (position < 0)
			position = 0;

		this.offset = 0;
		this.position = position;
		this.offsetTarget = 0;
		this.positionTarget = position;
	}

	// Smoothly adjusts position and offset toward target values
	public final void step() {
		if (offset != offsetTarget) {
			offsetVelocity = (offsetTarget - offset) << 1;
			offsetAccum += offsetVelocity;
			offset += offsetAccum >> 4;
			offsetAccum &= 15;

			if (offset < 0)
				offset = 0;
			if (offset > offsetMax)
				offset = offsetMax;
		}

		if (position != positionTarget) {
			// E.g. gap 80 gives 160, a 10-pixel move; the low 4 bits keep the fraction.
			positionVelocity = (positionTarget - position) << 1;
			positionAccum += positionVelocity;
			position += positionAccum >> 4;
			positionAccum &= 15;

			if (position < 0)
				position = 0;
			if (position > positionMax)
				position = positionMax;
		}
	}
}
