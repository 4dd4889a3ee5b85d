/*
 * Map position with a weight, plus private mode, state, index and timeout that both constructors
 * start at 0, 1, -1 and -1000.
 */
package app.item;

public final class MapPoint {
    public int posX;
    public int posY;
    private byte mode;
    private byte state;
    private short index;
    public short weight;
    private int timeout;

    public MapPoint(int x, int y) {
        mode = 0;
        state = 1;
        index = -1;
        timeout = -1000;
        posX = x;
        posY = y;
    }

    /**
     * Leaves posX and posY at 0.
     */
    public MapPoint() {
        mode = 0;
        state = 1;
        index = -1;
        timeout = -1000;
    }
}
