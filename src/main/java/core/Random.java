package core;

// Seeded random numbers.
public final class Random extends java.util.Random {
    public Random(long seed) {
        super(seed);
    }
}
