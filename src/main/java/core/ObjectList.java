package core;

import java.util.Vector;

// The game's list: a Vector of plain objects.
public class ObjectList extends Vector<Object> {
    public ObjectList() {
    }

    public ObjectList(int capacity) {
        super(capacity);
    }

    // the game reads an index past the end as null (list.get(0), then a null check) and removes nothing there
    @Override
    public synchronized Object get(int index) {
        return index >= 0 && index < size() ? super.get(index) : null;
    }

    @Override
    public synchronized Object remove(int index) {
        return index >= 0 && index < size() ? super.remove(index) : null;
    }

    // DualPanel shows a side of its panel through the menu; a list of entries has nothing of its own to draw
    public final void draw(Menu menu) {
    }
}
