/*
 * Holds two lists of paint parts plus an alignment, and can merge them into one list with the
 * right-side parts first.
 */
package app.item;

import core.ObjectList;

public final class FrameData {
    public ObjectList leftPaints;
    public ObjectList rightPaints;
    public byte alignX;
    public byte alignY;

    public FrameData(ObjectList left, ObjectList right) {
        leftPaints = new ObjectList();
        rightPaints = new ObjectList();
        alignX = 0;
        alignY = 0;
        // Stores the caller's list references, so later changes to those lists show through here;
        // a null list fails later in getListPartPaint.
        leftPaints = left;
        rightPaints = right;
    }

    public final ObjectList getListPartPaint() {
        // Builds a new list on each call; its elements are shared with the source lists, with
        // right parts placed before left ones.
        ObjectList list = new ObjectList();
        for (int i = 0; i < rightPaints.size(); i++) {
            list.add(rightPaints.get(i));
        }
        for (int i = 0; i < leftPaints.size(); i++) {
            list.add(leftPaints.get(i));
        }
        return list;
    }
}
