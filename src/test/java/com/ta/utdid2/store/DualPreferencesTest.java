package com.ta.utdid2.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The copy on external storage: kept in step with the app's preferences, and restoring them when they are lost. */
@RunWith(RobolectricTestRunner.class)
public class DualPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void mountedStorage() {
        // The external copy lives on external storage, so every test starts with it reading as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void clearedAppPreferencesComeBackFromTheExternalCopy() {
        DualPreferences prefs = new DualPreferences(context, ".ids", "device", false, false);
        prefs.putString("utdid", "abc123");
        assertTrue(prefs.commit());
        // the next start finds the app's copy newer and writes it out
        new DualPreferences(context, ".ids", "device", false, false);

        // Clearing only the app's preferences leaves the external copy as the one place still
        // holding the value.
        context.getSharedPreferences("device", Context.MODE_PRIVATE).edit().clear().commit();

        // A new instance on the same names finds the app's preferences empty and takes the value
        // from the external copy.
        assertEquals("abc123", new DualPreferences(context, ".ids", "device", false, false).getString("utdid"));
        // The restore also writes the value back into the app's preferences, not only into what
        // getString returns.
        assertEquals("abc123", context.getSharedPreferences("device", Context.MODE_PRIVATE).getString("utdid", ""));
    }

    @Test
    public void aWriteInterruptedAfterItsBackupReadsTheBackup() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "backup-test");
        PreferenceStore.Editor editor = new DirectoryPreferences(dir.getPath()).getPreferences("device", 0).edit();
        assertTrue(editor.putString("utdid", "old").putLong("t", 5L).commit());
        // a write that stopped half way: the old file moved to .bak, the new one cut short
        assertTrue(new File(dir, "device.xml").renameTo(new File(dir, "device.xml.bak")));
        try (FileOutputStream half = new FileOutputStream(new File(dir, "device.xml"))) {
            half.write("<map><string name=\"utdid\">ne".getBytes(StandardCharsets.UTF_8));
        }

        // A fresh instance reads from disk, so the cut-short device.xml must be passed over in
        // favour of device.xml.bak; both keys must survive.
        PreferenceStore store = new DirectoryPreferences(dir.getPath()).getPreferences("device", 0);
        assertEquals("old", store.getString("utdid", ""));
        assertEquals(5L, store.getLong("t", 0));
    }
}
