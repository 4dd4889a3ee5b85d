package app.effects;

// One spark of a SparkEmitter: a short line from (x, y) to (endX, endY) moving by (velX, velY).
final class Spark {
    int x, y, endX, endY, velX, velY;
    int colorIndex, lifetime, age;
    // drawn two pixels wide
    boolean tail;
}
