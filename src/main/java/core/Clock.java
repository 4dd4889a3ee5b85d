package core;

import java.awt.Desktop;
import java.net.URI;

// Time, the device's layout switches and small system services.
public final class Clock {
    // layout and device switches, set by the canvas; all off on the desktop
    public static boolean active, blinkOn, blinkPhase, compact, compactHeader, compactMode, darkOverlay, debug,
            demoMode, disabled, fast, fixedStep, frozen, isDesktop, isIos, landscape, largeFontMode, largeScreen,
            needsRedraw, paused, reloadRequested, running, scaled, smallScreen, ticking, touchInput, touchMode;
    /**
     * Empty rather than null, so it can be walked without a check.
     */
    public static String[] names = new String[0];

    public static long now() {
        return System.currentTimeMillis();
    }

    public static int[][] newIntMatrix(int rows, int columns) {
        return new int[rows][columns];
    }

    public static void openUrl(String url) {
        try {
            // Headless or unsupported: nothing happens and nothing is printed. The URL is printed
            // only when opening fails.
            if (!java.awt.GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(new URI(url));
            }
        } catch (Exception e) {
            System.out.println("open " + url);
        }
    }

    // key 7 or 9 ("index:action") bound to an action, kept in the settings
    public static void bindKey(String binding) {
        // The binding must hold a colon, or substring throws. "7:attack" stores "attack" under
        // "key7", in memory only until Account.save().
        int colon = binding.indexOf(':');
        Account.setValue("key" + binding.substring(0, colon), binding.substring(colon + 1));
    }

    // the debug log: its messages are not kept
    public static void log() {
    }

    // memory housekeeping of the phone build: nothing to do here
    public static void reset() {
    }

    public static void start() {
    }

    public static void stop() {
    }

    public static void sync() {
    }
}
