package app.item;

// Stores two sets of byte arrays.
public final class TileLayers {
	public byte[][] frames;

	public byte[][] masks;

	/**
	 * Starts at -1. frames and masks stay null until assigned.
	 */
	private int currentIndex = -1;
}
