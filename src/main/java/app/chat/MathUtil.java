package app.chat;

import app.item.Actor;

// Integer maths for the effects (angles in degrees, sin and cos scaled by 1024) and the number texts.
public final class MathUtil {
    private static final int[] SIN = new int[360];

    static {
        for (int i = 0; i < 360; i++) {
            SIN[i] = (int) Math.round(Math.sin(Math.toRadians(i)) * 1024);
        }
    }

    // Any angle into 0..359
    public static int normalizeAngle(int deg) {
        deg %= 360;
        return deg < 0 ? deg + 360 : deg;
    }

    public static int sin(int deg) {
        return SIN[normalizeAngle(deg)];
    }

    public static int cos(int deg) {
        return SIN[normalizeAngle(deg + 90)];
    }

    // Direction of (dx, dy) in degrees 0..359: cos of it goes along dx, sin along dy
    public static int angleOf(int dx, int dy) {
        return normalizeAngle((int) Math.round(Math.toDegrees(Math.atan2(dy, dx))));
    }

    // Facing (0 down, 1 up, 2 left, 3 right) of one actor turned to another: the longer axis decides
    public static short directionTo(Actor from, Actor to) {
        int dx = to.posX - from.posX, dy = to.posY - from.posY;
        if (abs(dx) > abs(dy)) {
            return (short) (dx < 0 ? 2 : 3);
        }
        return (short) (dy < 0 ? 1 : 0);
    }

    public static int abs(int n) {
        return n < 0 ? -n : n;
    }

    // Gold and counts with dots between the thousands: 1234567 -> "1.234.567"
    public static String formatNumber(long n) {
        String digits = String.valueOf(Math.abs(n));
        StringBuilder sb = new StringBuilder(n < 0 ? "-" : "");
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append('.');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    // A value kept in tenths: 125 -> "12.5"
    public static String formatDecimal(int tenths) {
        return (tenths < 0 ? "-" : "") + abs(tenths) / 10 + "." + abs(tenths) % 10;
    }

    // Milliseconds as seconds: 1500 -> "1.5", 2000 -> "2"
    public static String formatDuration(int ms) {
        String s = (ms < 0 ? "-" : "") + abs(ms) / 1000;
        int frac = abs(ms) % 1000;
        if (frac == 0) {
            return s;
        }
        String f = String.valueOf(1000 + frac).substring(1);
        while (f.endsWith("0")) {
            f = f.substring(0, f.length() - 1);
        }
        return s + "." + f;
    }

    // The text with its first mark replaced by the value (labels hold one "#" per value)
    public static String fillPlaceholder(String text, String mark, String value) {
        int i = text.indexOf(mark);
        return i < 0 ? text : text.substring(0, i) + value + text.substring(i + mark.length());
    }

    // The text cut at every separator; empty pieces are kept
    public static String[] split(String text, String separator) {
        java.util.ArrayList<String> parts = new java.util.ArrayList<>();
        int start = 0;
        for (int i; (i = text.indexOf(separator, start)) >= 0; start = i + separator.length()) {
            parts.add(text.substring(start, i));
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }
}
