/*
 * Runs the phone magazine reader MediaKitAct on a 360x640 portrait screen against the HTTP servers
 * that WebStandIns starts, with external storage mounted and used as FileUtils' root. setUp clears
 * AppConfig's magazines and, by reflection, its downloadManager. tearDown ends the activity's
 * handler thread before it pauses, stops and destroys the activity. One test starts with nothing
 * kept: it accepts the mobile-network dialog, takes the add_to_download service intent, runs
 * DownloadService with it and then waits for the pages. The other test keeps the first issue
 * through open and checks the page and album strip that the reader reopens at. texts gathers every
 * TextView's text from a view tree for the page checks.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilio.effect.bean.Magazine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.AppVersion;
import standard.com.mediapad.VersionType;
import standard.com.mediapad.adapter.DetailPagerAdapter;
import standard.com.mediapad.service.DownloadService;
import standard.com.mediapad.ui.MediaKitActivityTest;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.FileUtils;
import standard.com.mediapad.view.CustomThumbListView;
import stubs.web.WebStandIns;

/** The phone's magazine reader opens the issue kept from the tablet stand-in, shows its pages and turns one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class MediaKitActTest {
    /**
     * Set by open or by the first test, so that tearDown can end the activity; it stays null if a
     * test never builds one.
     */
    ActivityController<MediaKitAct> controller;

    @Before
    public void setUp() throws Exception {
        // Mounted first, so that getExternalStorageDirectory gives a usable path for
        // FileUtils.INTERNAL_ROOT.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.INTERNAL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
        WebStandIns.start();
        AppConfig.init(RuntimeEnvironment.getApplication());
        // Cleared so that the reader loads its magazines afresh instead of reusing a list from an
        // earlier test.
        AppConfig.magazines = null;
        Field manager = AppConfig.class.getDeclaredField("downloadManager"); // screens of earlier tests still listen to it
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void tearDown() throws InterruptedException {
        if (controller != null) {
            // quit lets the thread's looper stop after the message it is handling, and the join
            // below waits up to 10 s for that.
            controller.get().handlerThread.quit();
            controller.get().handlerThread.join(10000); // the message in hand ends before Android's state is reset
            controller.pause().stop().destroy();
        }
        // Static state shared with other tests is reset: the version type to VERSION_TYPE_300 and
        // no default uncaught-exception handler.
        AppVersion.versionType = VersionType.VERSION_TYPE_300;
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * Polls at most 200 times with a looper idle and a 50 ms real sleep, then idles once more so
     * UI work posted by the last answer runs before the final assertion.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Keeps the tablet stand-in's first issue as downloaded (list, magazine, pages), with its last page read, and opens the reader. */
    MediaKitAct open(int lastPageRead) throws Exception {
        Magazine issue = MediaKitActivityTest.keepFirstIssueDownloaded();
        // The stored last page decides where the pager opens, so open(2) must open at index 2.
        AppUtils.updateLastReadPage(issue, lastPageRead);
        controller = Robolectric.buildActivity(MediaKitAct.class).setup();
        final MediaKitAct act = controller.get();
        // The adapter is set only once the kept issue has loaded, so open returns only after that.
        waitFor(() -> act.pager.getAdapter() != null);
        return act;
    }

    /** With nothing kept, the reader takes the stand-in's issue from the web, asks on the mobile network, downloads it and shows its pages; a swipe turns one. */
    @Test
    public void downloadsTheIssueShowsItsPagesAndTurnsOne() throws Exception {
        controller = Robolectric.buildActivity(MediaKitAct.class).setup();
        final MediaKitAct act = controller.get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button lets the download go ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] start = new Intent[1];
        // nextService drains started services until it finds one with the add_to_download action;
        // once start[0] holds it, later polls stop draining.
        waitFor(() -> start[0] != null || (start[0] = nextService("add_to_download")) != null);
        assertEquals("mag-201612", ((Magazine) start[0].getSerializableExtra("extra_entry")).udid);
        // Robolectric does not run a started service by itself, so DownloadService is built from
        // the captured intent and given a command with startId 1.
        Robolectric.buildService(DownloadService.class, start[0]).create().startCommand(0, 1);

        // The pages count as shown only when the current page view contains the first page's title
        // text, not merely when an adapter exists.
        waitFor(() -> act.pager.getAdapter() != null && ((DetailPagerAdapter) act.pager.getAdapter()).currentView != null
                && texts(((DetailPagerAdapter) act.pager.getAdapter()).currentView).contains("封面"));
        // Three pages, a title of the form name(current/total), here 01 of 3, and two thumbnails
        // in the strip.
        assertEquals(3, act.pager.getAdapter().getCount());
        assertEquals("封面(01/3)", act.pageTitle.getText().toString());
        assertEquals(2, act.thumbLayout.getChildCount());

        // Turning to index 1 must change the title to 02/3 and set AppConfig.currentPageIndex to
        // 1.
        act.pager.setCurrentItem(1);
        waitFor(() -> "卷首语(02/3)".equals(act.pageTitle.getText().toString()));
        assertEquals(1, AppConfig.currentPageIndex);
    }

    /**
     * Takes started services in order, discarding any with a different action, and returns null
     * when none are left; discarded intents are gone for later calls.
     */
    static Intent nextService(String action) {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
            if (action.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    /** The strip highlights the album holding the page opened (the child at the album's index, not at the page's). */
    @Test
    public void opensAtTheLastPageReadWithItsAlbumHighlighted() throws Exception {
        MediaKitAct act = open(2);
        assertEquals(2, act.pager.getCurrentItem());
        assertEquals("旅行：北海道(03/3)", act.pageTitle.getText().toString());
        // The highlight flag is private on CustomThumbListView, so it is read by reflection.
        Field highlighted = CustomThumbListView.class.getDeclaredField("highlighted");
        highlighted.setAccessible(true);
        // thumbAlbumIndexes maps a page index to an album index; if page 2 belonged to album 1,
        // only child 1 may be highlighted.
        int album = (Integer) AppConfig.thumbAlbumIndexes.get(2);
        for (int i = 0; i < act.thumbLayout.getChildCount(); i++) {
            assertEquals(i == album, highlighted.getBoolean(act.thumbLayout.getChildAt(i)));
        }
    }

    /**
     * Collects the text of each TextView in the tree, parent before children, so that contains
     * checks every depth.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
