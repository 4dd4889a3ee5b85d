package app.item;

import core.Menu;
import core.ObjectList;

// Represents a two-panel UI layout for left and right entities.
public final class DualPanel {
	// Left-side and right-side menu list
	public ObjectList left = new ObjectList();
	public ObjectList right = new ObjectList();

	// Screen position of the panel
	public short x;
	public short y;

	// Draws either the left or right side of the panel
	public final void draw(Menu component, int panelIndex) {
		// Only 0 selects the left list. Any other index draws the right one.
		if (panelIndex == 0)
			this.left.draw(component);
		else

			this.right.draw(component);
	}
}
