package app.item;

// Represents the result of a scroll input operation.
public final class ScrollResult
{
	// Index of the item selected, or -1 if none
	public int index = -1;

	// Whether a selection was confirmed on release
	public boolean confirmed = false;

	// Whether the user is currently dragging the scroll list
	public boolean dragging;
}
