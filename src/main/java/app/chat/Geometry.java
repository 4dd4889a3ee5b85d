package app.chat;

import app.item.Actor;

// Integer distances on the map.
public final class Geometry {
    // Length of (dx, dy), rounded down
    public static int hypot(int dx, int dy) {
        return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        return hypot(x2 - x1, y2 - y1);
    }

    public static int distance(Actor a, Actor b) {
        return hypot(b.posX - a.posX, b.posY - a.posY);
    }
}
