package core;

import java.util.Vector;

// The game's list: a Vector of plain objects.
public class ObjectList extends Vector<Object> {
    public ObjectList() {
    }

    public ObjectList(int capacity) {
        super(capacity);
    }

    // DualPanel shows a side of its panel through the menu; a list of entries has nothing of its own to draw
    public final void draw(Menu menu) {
    }
}
