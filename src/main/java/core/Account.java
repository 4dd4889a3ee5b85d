package core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

// The saved settings and named records, kept as files in one data folder.
// The setting program.data moves the folder (default: .program in the user's home).
public final class Account {
    public static final String userKey = "user", passKey = "pass", dataFile = "data",
            // the login form's messages for an empty name and an empty password
            emptyUserError = "Chưa nhập tên đăng nhập.", emptyPasswordError = "Chưa nhập mật khẩu.",
            flag0Key = "flag0", flag1Key = "flag1", flag3Key = "flag3", flag6Key = "flag6",
            primaryLevelKey = "primaryLevel", secondaryLevelKey = "secondaryLevel",
            KEY_MUSIC = "music", KEY_MUSIC_VOLUME = "musicVolume", KEY_SFX = "sfx", KEY_SFX_VOLUME = "sfxVolume",
            KEY_TOGGLE_TOP = "toggleTop", KEY_TOGGLE_BOTTOM = "toggleBottom";
    /**
     * Held in memory. Changes reach the file only through save().
     */
    private static final Properties settings = new Properties();
    private static File folder;

    static {
        // The folder is set before any read or write.
        open();
    }

    // finds the data folder
    public static void open() {
        // The result of mkdirs is ignored. If the folder cannot be made, later reads and writes
        // fail.
        folder = new File(System.getProperty("program.data", System.getProperty("user.home") + "/.program"));
        folder.mkdirs();
    }

    // reads the saved settings into memory
    public static void loadAll() {
        settings.clear();
        // Cleared first, so a missing or unreadable file leaves no settings and every value at its
        // default.
        try (InputStream in = new FileInputStream(new File(folder, "settings.properties"))) {
            settings.load(in);
        } catch (IOException e) {
        }
    }

    // every read and write opens and closes its own file: nothing stays open
    public static void close() {
    }

    public static void save() {
        try (OutputStream out = new FileOutputStream(new File(folder, "settings.properties"))) {
            // The whole set is written over the file.
            settings.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // back to the default settings; the saved account stays
    public static void reset() {
        String user = settings.getProperty(userKey), pass = settings.getProperty(passKey);
        settings.clear();
        // Name and password are kept only together. If either is missing, both go.
        if (user != null && pass != null) {
            setValue(userKey, user);
            setValue(passKey, pass);
        }
        save();
    }

    public static int getInt(String key) {
        try {
            // A missing key reads as "0". A value that is not a number also gives 0.
            return Integer.parseInt(settings.getProperty(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setValue(String key, int value) {
        settings.setProperty(key, String.valueOf(value));
    }

    public static void setValue(String key, String value) {
        settings.setProperty(key, value);
    }

    public static String readSetting(String key) {
        return settings.getProperty(key);
    }

    public static String savedUsername() {
        return settings.getProperty(userKey, "");
    }

    // forgets the saved name and password
    public static void clearSaved() {
        settings.remove(userKey);
        settings.remove(passKey);
        save();
    }

    // a named record, or null when there is none
    public static byte[] loadData(String name) {
        try {
            // Any IOException, a missing file included, gives null.
            return Files.readAllBytes(new File(folder, name).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
