package app.item;

// Represents a labeled group of selectable options.
public final class OptionList {
	/**
	 * This is a plain holder. Both fields stay null until assigned.
	 */
	public String label;
	public String[] items;
}
