/*
 * Checks that saved settings and data files persist across a reopen of the storage kept in a
 * temporary directory. Unsaved changes are lost, missing entries give null or 0, and clearing the
 * saved login empties the username and the password entry.
 */
package core;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AccountTest {
    @TempDir
    Path dir;

    @Test
    void settingsAndRecordsSurviveARestart() throws Exception {
        // Pointing program.data at the temporary directory gives each run a fresh, isolated
        // storage folder.
        System.setProperty("program.data", dir.toString());
        Account.open();
        Account.loadAll();
        Account.setValue(Account.KEY_MUSIC_VOLUME, 7);
        Account.setValue(Account.userKey, "tuan");
        Account.save();
        Account.setValue(Account.KEY_MUSIC_VOLUME, 2); // not saved: lost at the restart
        // The file is written straight into the data directory, and loadData later returns its
        // bytes by that name.
        Files.write(dir.resolve("ipnqsh"), new byte[] {1, 2, 3});

        // Opening and loading again acts as a restart, so only what save wrote should come back.
        Account.open();
        Account.loadAll();
        assertEquals(7, Account.getInt(Account.KEY_MUSIC_VOLUME));
        assertEquals("tuan", Account.savedUsername());
        assertArrayEquals(new byte[] {1, 2, 3}, Account.loadData("ipnqsh"));
        assertNull(Account.loadData("missing"));
        assertEquals(0, Account.getInt(Account.KEY_SFX_VOLUME));

        Account.clearSaved();
        Account.loadAll();
        assertEquals("", Account.savedUsername());
        assertNull(Account.readSetting(Account.passKey));
    }
}
