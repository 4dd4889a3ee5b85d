package core;

// The sound manager. A stand-in for the audio device: no sounds ship with the game, so it keeps
// the music state and plays nothing.
public final class ActionDispatcher {
    public static float defaultTarget = 0.5f; // sound effects volume
    public static float defaultQueue = 0.5f; // music volume
    public static int music = -1; // the track looping now, -1 for none

    public static void dispatch(int soundId, float volume) {
    }

    public static void dispatch(int trackId, float volume, boolean loop) {
        if (loop) {
            music = trackId;
        }
    }

    public static void stopAll() {
        music = -1;
    }
}
