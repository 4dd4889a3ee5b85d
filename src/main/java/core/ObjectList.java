package core;

import java.util.Vector;

// The game's list: a Vector of plain objects.
public class ObjectList extends Vector<Object> {
    public ObjectList() {
    }

    public ObjectList(int capacity) {
        super(capacity);
    }
}
