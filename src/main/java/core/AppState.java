package core;

// Switches the player can turn on from the menus.
public final class AppState {
    public static boolean attackDisabled;
    public static boolean quietMode;
}
