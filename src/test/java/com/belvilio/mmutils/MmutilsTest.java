package com.belvilio.mmutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.web.WebStandIns;

/** The shared library of the readers and the page effects. */
@RunWith(RobolectricTestRunner.class)
public class MmutilsTest {
    private final List<Bitmap> delivered = new ArrayList<>();
    private final List<Boolean> onMainThread = new ArrayList<>();

    private void load(ImageLoader loader, String url) throws InterruptedException {
        // A null return means the bitmap was not ready yet, so the result has to come through the
        // callback. Each call of the callback records the bitmap and whether it ran on the main
        // looper.
        assertNull(loader.loadBitmap(url, resource -> {
            delivered.add(resource);
            onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
        }, new Object[0]));
        // Up to 200 rounds of idling the main looper and sleeping 50 ms, about 10 s in all, give
        // the download thread time to post its result back.
        for (int i = 0; i < 200 && delivered.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, delivered.size());
        assertEquals(true, onMainThread.get(0));
    }

    @Test
    public void imageLoaderDownloadsOnceAndDeliversOnTheMainThread() throws Exception {
        WebStandIns.start();
        String url = "http://images.example/mmutils/cover.png";
        ImageLoader loader = new ImageLoader();
        load(loader, url);
        Bitmap bitmap = delivered.get(0);
        assertNotNull(bitmap);
        // kept where MyGifView and FileCache look for downloads
        assertTrue(new File(SyncLocks.cacheDir, FileNames.getFileName(url)).isFile());
        // A second, new loader returns the same Bitmap object at once, without the callback, so
        // the cached picture is shared between loader instances.
        assertSame(bitmap, new ImageLoader().loadBitmap(url, resource -> delivered.add(resource)));
    }

    @Test
    public void imageLoaderReportsAMissingPictureAsNull() throws Exception {
        WebStandIns.start();
        String url = "http://images.example/mmutils/missing.png";
        load(new ImageLoader(), url);
        assertNull(delivered.get(0));
        // A failed download is reported as a null bitmap and leaves no file in the cache
        // directory.
        assertFalse(new File(SyncLocks.cacheDir, FileNames.getFileName(url)).exists());
    }

    @Test
    public void syncLocksFollowsTheRunningApplication() {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, SyncLocks.getContext());
        SyncLocks.editor.putInt("listitemstyle", 3).commit();
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("listitemstyle", 0));
        // deviceId must be machineId when that is set, and otherwise defaultMachineId.
        assertEquals(SyncLocks.machineId != null ? SyncLocks.machineId : SyncLocks.defaultMachineId, SyncLocks.deviceId);
    }

    @Test
    public void networkUtilsSeesNoNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(NetworkUtils.isNetworkAvailable(app));
        // Removing the active network info is enough to make isNetworkAvailable report false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable(app));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dipToPxRoundsToTheNearestPixel() {
        // hdpi has a density of 1.5, so 1 dip gives 1.5, rounded to 2; 10 gives 15; 3 gives 4.5,
        // rounded to 5.
        assertEquals(2, DipConverter.dipToPx(1));
        assertEquals(15, DipConverter.dipToPx(10));
        assertEquals(5, new DipConverter(RuntimeEnvironment.getApplication()).dipToPx(3f));
    }
}
