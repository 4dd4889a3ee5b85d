/*
 * Holds a single method, setSayTime, which takes an int time value.
 */
package app.chat;

public final class SayTimeSetter {
    public final void setSayTime(final int time) {
        throw null;
    }
}
