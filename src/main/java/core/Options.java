package core;

// Option switch toggled from the inventory menu.
public final class Options {
    public static boolean enabled;
}
