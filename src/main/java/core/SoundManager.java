package core;

// The sound manager. A stand-in for the audio device: no sounds ship with the game, so it keeps
// the music state and plays nothing.
public final class SoundManager {
    public static float sfxVolume = 0.5f; // sound effects volume
    public static float musicVolume = 0.5f; // music volume
    public static int music = -1; // the track looping now, -1 for none

    public static void play(int soundId, float volume) {
    }

    /**
     * Only a looping play is kept as the music; a one-shot play leaves the music as it was.
     */
    public static void play(int trackId, float volume, boolean loop) {
        if (loop) {
            music = trackId;
        }
    }

    public static void stopAll() {
        music = -1;
    }
}
