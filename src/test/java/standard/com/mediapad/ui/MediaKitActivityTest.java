/*
 * Drives the app's start screens to the home that AppVersion.homeActivity names and checks that
 * MediaKitActivity, once the mobile-network dialog is accepted, fetches the single magazine and
 * shows its pages. It also opens a magazine seeded as already downloaded and checks the pager
 * after a swipe and a "next" tap. Static state in AppConfig and AppVersion outlives each test, so
 * setUp clears it and tearDown resets it. The background handler thread is quit and joined before
 * the activity is torn down. keepFirstIssueDownloaded is public and static, so other tests can
 * seed the same downloaded issue.
 */
package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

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

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.AppVersion;
import standard.com.mediapad.VersionType;
import standard.com.mediapad.cache.CacheStore;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.service.DownloadService;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.JsonManager;
import stubs.web.WebStandIns;

/** The MediaKit edition: its home loads the one magazine, downloads it in place and shows its pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MediaKitActivityTest {
    /**
     * Kept in a field so tearDown can reach the activity's handler thread and run its lifecycle to
     * destroy; it stays null when a test fails before building the activity.
     */
    ActivityController<MediaKitActivity> controller;

    /**
     * Runs before each test. The static fields reset here would otherwise carry a magazine list, a
     * download manager or a home screen over from an earlier test in the same JVM.
     */
    @Before
    public void setUp() throws Exception {
        StartTest.mountStorage();
        WebStandIns.start();
        // A null list means the magazines must be loaded again rather than reused from a previous
        // test.
        AppConfig.magazines = null;
        Field manager = AppConfig.class.getDeclaredField("downloadManager"); // screens of earlier tests still listen to it
        manager.setAccessible(true);
        manager.set(null, null);
        // Makes the start chain end at MediaKitActivity; the first test asserts that the start
        // screen's next intent names this class.
        AppVersion.homeActivity = MediaKitActivity.class;
    }

    /**
     * Undoes the static changes made in setUp and stops work still running on the activity's
     * thread.
     */
    @After
    public void tearDown() throws InterruptedException {
        if (controller != null) {
            // The thread is quit and joined before pause, stop and destroy, so no queued message
            // runs against an activity that is being destroyed.
            controller.get().handlerThread.quit();
            controller.get().handlerThread.join(10000); // the message in hand ends before Android's state is reset
            controller.pause().stop().destroy();
        }
        // Puts the statics back to null and VERSION_TYPE_300 so later tests in this JVM start from
        // those values.
        AppVersion.homeActivity = null;
        AppVersion.versionType = VersionType.VERSION_TYPE_300;
        Thread.setDefaultUncaughtExceptionHandler(null); // the reader's crash handler would end the test JVM
    }

    /**
     * Drains Robolectric's queue of started-service intents and returns the first one whose action
     * matches, or null once the queue is empty. Intents that don't match are consumed and lost:
     * with a queue of "x" then "add_to_download", the call returns the second and a later call
     * sees neither.
     */
    static Intent nextService(String action) {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
            if (action.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    /** The edition's start opens its home, which asks on the mobile network, downloads the magazine and shows it as its pages arrive. */
    @Test
    public void theHomeDownloadsItsMagazineInPlaceAndShowsItsPages() throws Exception {
        // Stores first_launch as false in the default preferences before any start screen reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("first_launch", false).commit();
        // Each start screen is built from the intent that the one before it queued. The intent
        // returned after StartUpADActivity must name the home class set in setUp.
        Robolectric.buildActivity(LogoActivity.class).setup();
        Robolectric.buildActivity(StartUpADActivity.class, StartTest.nextScreen()).setup();
        Intent home = StartTest.nextScreen();
        assertEquals(MediaKitActivity.class.getName(), home.getComponent().getClassName());

        controller = Robolectric.buildActivity(MediaKitActivity.class, home).setup();
        final MediaKitActivity kit = controller.get();
        // The first dialog shown is the mobile-network prompt; accepting it lets the download
        // request go out.
        MagViewActivityTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-slot array lets the lambda store the intent it finds. The guard `start[0] != null`
        // keeps the first match, because nextService consumes the queue and a later poll would
        // return null.
        final Intent[] start = new Intent[1];
        MagViewActivityTest.waitFor(() -> start[0] != null || (start[0] = nextService("add_to_download")) != null);
        assertEquals("mag-201612", ((Magazine) start[0].getSerializableExtra("extra_entry")).udid);
        // Robolectric only records startService intents, so the queued download is run here by
        // hand with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, start[0]).create().startCommand(0, 1);

        // Waits for three completed pages, a built adapter and the cover text on the current view.
        // The title then reads as index/count, "(01/3)", for the first of three pages.
        MagViewActivityTest.waitFor(() -> MagViewActivityTest.completed() == 3 && kit.pagerAdapter != null
                && MagViewActivityTest.texts(kit.pagerAdapter.currentView).contains("封面"));
        assertEquals(3, kit.pagerAdapter.getCount());
        assertEquals("封面(01/3)", kit.pageTitle.getText().toString());
        assertEquals(2, kit.thumbLayout.getChildCount());
    }

    /** A magazine kept from an earlier run opens at once; after a swipe, "next" goes on from the page shown (not from the last page tapped to). */
    @Test
    public void afterASwipeNextGoesToTheFollowingPage() throws Exception {
        // No start screen runs in this test, so AppConfig is initialised directly before
        // keepFirstIssueDownloaded reads AppConfig.homeUrl.
        AppConfig.init(RuntimeEnvironment.getApplication());
        keepFirstIssueDownloaded();
        // Built without an intent; the seeded stores alone let the home open the magazine without
        // a download.
        controller = Robolectric.buildActivity(MediaKitActivity.class).setup();
        final MediaKitActivity kit = controller.get();
        MagViewActivityTest.waitFor(() -> kit.pagerAdapter != null);

        // Moving to item 1 stands in for a swipe. The wait holds until the title shows page 02 of
        // 3, so "next" starts from the page that is actually shown.
        kit.viewPager.setCurrentItem(1);
        MagViewActivityTest.waitFor(() -> "卷首语(02/3)".equals(kit.pageTitle.getText().toString()));
        kit.pageNext.performClick();
        // Runs main-looper tasks due within 500 ms of simulated time, so the page change posted by
        // the tap has finished before the asserts. Item 1 plus one gives item 2, page 03 of 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, kit.viewPager.getCurrentItem());
        assertEquals("旅行：北海道(03/3)", kit.pageTitle.getText().toString());
    }

    /** Keeps the tablet stand-in's first issue as downloaded: the list in the cache, the magazine and its pages in the stores. */
    public static Magazine keepFirstIssueDownloaded() throws Exception {
        // Posts to homeUrl with no parameters and keeps the raw response. The same text is cached
        // under homeUrl and is parsed here for its first magazine.
        String list = HttpUtil.doPost(AppConfig.homeUrl, new HashMap());
        Magazine issue = (Magazine) JsonManager.getMagInfo(list).get(0);
        // Status 1 is the value the shelf test waits for after a finished download, so the
        // magazine is stored as already downloaded.
        issue.downloadStatus = 1;
        // The cache, magazine and page writes all happen under one hold of DB_LOCK, so they don't
        // interleave with any other holder of the lock. Each store is closed before the next one
        // opens.
        synchronized (SyncLocks.DB_LOCK) {
            CacheStore cache = new CacheStore(false);
            cache.put(AppConfig.homeUrl, list);
            cache.close();
            ContentStore store = new ContentStore(false);
            store.insertMagazine(issue);
            store.close();
            BookDao pages = new BookDao(false);
            // The issue's own url gives its page list. Each Content parsed for issue.udid is
            // inserted, so the home finds every page already stored.
            for (Object page : JsonManager.getContentInfo(HttpUtil.doPost(issue.url, new HashMap()), issue.udid)) {
                pages.insertContent((Content) page);
            }
            pages.close();
        }
        return issue;
    }
}
