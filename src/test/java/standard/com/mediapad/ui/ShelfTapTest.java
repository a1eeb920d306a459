package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.effectX.EffectPages;
import com.belvilio.effectX.salmon.CoverMovieController.CoverMovieController;
import com.belvilio.mmutils.SyncLocks;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.R;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.service.DownloadService;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.JsonManager;
import stubs.web.WebStandIns;

/** A magazine tapped on the shelf (an issue of effect pages too): asked on the mobile network, downloaded with its progress on the shelf, then opened in the reader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-port")
public class ShelfTapTest {
    /**
     * Set by each test once the shelf activity is built; tearDown uses it to stop the activity's
     * handler thread and skips that step while it is null.
     */
    BelvilioAct shelf;

    @Before
    public void setUp() {
        StartTest.mountStorage();
        WebStandIns.start();
        AppConfig.magazines = null;
        AppConfig.categories = null;
        AppConfig.getDownloadManager().release();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Quits and joins the thread so a message it is still handling ends before Robolectric
        // resets the Android environment.
        if (shelf != null) {
            shelf.handlerThread.quit();
            shelf.handlerThread.join(10000); // the message in hand ends before Android's state is reset
        }
        Thread.setDefaultUncaughtExceptionHandler(null); // LogoActivity's crash handler would end the test JVM
    }

    /**
     * Consumes started-service intents until one matches the action and returns it, or returns
     * null when the queue runs out; intents that don't match are dropped.
     */
    static Intent nextService(String action) {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
            if (action.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void aTappedIssueIsDownloadedWithProgressThenOpensInTheReader() throws Exception {
        // LogoActivity runs first, before the shelf reads the magazine list. The wait that follows
        // holds until the adapter has all seven issues.
        Robolectric.buildActivity(LogoActivity.class).setup();
        shelf = Robolectric.buildActivity(BelvilioAct.class, new Intent(RuntimeEnvironment.getApplication(), BelvilioAct.class)).setup().get();
        BelvilioActTest.waitFor(() -> shelf.adapter != null && shelf.adapter.getCount() == 7);
        final Magazine issue = (Magazine) AppConfig.magazines.get(1);
        assertEquals("mag-201611", issue.udid);

        // Position 1 and id 1 pick the second issue, "mag-201611". The looper idle lets the tap's
        // mobile-network dialog appear before it is read.
        shelf.magazine_gv.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog mobile = ShadowAlertDialog.getLatestAlertDialog();
        mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] start = new Intent[1];
        // The assignment runs on each poll; the wait ends on the first poll that finds the intent,
        // and the intent stays in start[0].
        BelvilioActTest.waitFor(() -> (start[0] = nextService("add_to_download")) != null);
        // Robolectric only records started services, so the queued download is run here with flags
        // 0 and start id 1.
        Robolectric.buildService(DownloadService.class, start[0]).create().startCommand(0, 1);
        // Waits until the in-memory issue has status 1 and the shelf grid's text shows the
        // downloaded label.
        BelvilioActTest.waitFor(() -> issue.downloadStatus == 1 && BelvilioActTest.texts(shelf.magazine_gv).contains("已下载"));
        // The stored row is read under DB_LOCK; a finished download must have saved progress 100
        // as well as the in-memory status.
        synchronized (SyncLocks.DB_LOCK) {
            ContentStore store = new ContentStore(true);
            assertEquals(100, ((Magazine) store.findById("mag-201611").get(0)).downloadProgress);
            store.close();
        }

        // A tap on a downloaded issue starts the reader directly rather than showing a dialog. The
        // intent carries the issue as "entity", "topage" as -1 and "reader_orientation" as "2".
        shelf.magazine_gv.performItemClick(null, 1, 1);
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MagViewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("mag-201611", ((Magazine) reader.getSerializableExtra("entity")).udid);
        assertEquals(-1, reader.getIntExtra("topage", 0));
        assertEquals("2", reader.getStringExtra("reader_orientation"));
        // The reader is only started, not built, so no thumb views are registered yet.
        assertTrue(AppConfig.thumbViews.isEmpty());
    }

    /** An issue of effect pages on the shelf's list: tapped, downloaded and opened like any issue; the reader builds its effect pages. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void anEffectIssueOfTheListIsDownloadedAndReadLikeAnyIssue() throws Exception {
        Robolectric.buildActivity(LogoActivity.class).setup();
        shelf = Robolectric.buildActivity(BelvilioAct.class, new Intent(RuntimeEnvironment.getApplication(), BelvilioAct.class)).setup().get();
        BelvilioActTest.waitFor(() -> shelf.adapter != null && shelf.adapter.getCount() == 7);
        // Position 6, the last of the seven, is the effect-page issue; it is taken from the
        // adapter and tapped at the same position.
        final Magazine issue = (Magazine) shelf.adapter.getItem(6);
        assertEquals("Belvilio 互动号", issue.title);

        shelf.magazine_gv.performItemClick(null, 6, 6);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] start = new Intent[1];
        BelvilioActTest.waitFor(() -> (start[0] = nextService("add_to_download")) != null);
        Robolectric.buildService(DownloadService.class, start[0]).create().startCommand(0, 1);
        BelvilioActTest.waitFor(() -> issue.downloadStatus == 1);
        shelf.magazine_gv.performItemClick(null, 6, 6);
        // The reader is built from the intent the second tap queued. The wait holds until its
        // current view carries a CoverMovieController effect.
        MagViewActivity reader = Robolectric.buildActivity(MagViewActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        BelvilioActTest.waitFor(() -> reader.pagerAdapter != null && reader.pagerAdapter.currentView != null
                && EffectPages.has(reader.pagerAdapter.currentView, CoverMovieController.class));
        assertEquals(5, reader.pagerAdapter.getCount());
    }

    /** The issue's page list cannot be had: the issue goes back to not downloaded, on the shelf and in the database, and no download starts. */
    @Test
    public void anIssueWhosePageListFailsIsNotStarted() throws Exception {
        // Replaces the page-list handler: every request to that path gets status 500 and, because
        // the length is -1, no body.
        WebStandIns.register("api.publisher.example", "/tablet/api_contents.php", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        Robolectric.buildActivity(LogoActivity.class).setup();
        shelf = Robolectric.buildActivity(BelvilioAct.class, new Intent(RuntimeEnvironment.getApplication(), BelvilioAct.class)).setup().get();
        BelvilioActTest.waitFor(() -> shelf.adapter != null && shelf.adapter.getCount() == 7);
        final Magazine issue = (Magazine) AppConfig.magazines.get(1);
        shelf.magazine_gv.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A failed page list must return the issue to status 0 and hide the loading view. The
        // stored row is then checked under DB_LOCK, and no download intent may have been queued.
        BelvilioActTest.waitFor(() -> issue.downloadStatus == 0 && shelf.findViewById(R.id.loading_ll).getVisibility() != android.view.View.VISIBLE);
        synchronized (SyncLocks.DB_LOCK) {
            ContentStore store = new ContentStore(true);
            assertEquals(0, ((Magazine) store.findById("mag-201611").get(0)).downloadStatus);
            store.close();
        }
        assertEquals(null, nextService("add_to_download"));
    }

    /** An issue left while downloading (two of its three pages kept): tapped again, it opens and, once allowed on the mobile network, fetches only the page left. */
    @Test
    public void anIssueLeftWhileDownloadingResumesWithThePageLeft() throws Exception {
        // Seeds the second issue as left mid-download: status 2 with progress 66 after two of its
        // three pages.
        Magazine left = (Magazine) JsonManager.getMagInfo(HttpUtil.doPost(AppConfig.homeUrl, new HashMap<String, String>())).get(1);
        left.downloadStatus = 2;
        left.downloadProgress = 66;
        List<Content> pages = JsonManager.getContentInfo(HttpUtil.doPost(left.url, new HashMap<String, String>()), left.udid);
        synchronized (SyncLocks.DB_LOCK) {
            ContentStore store = new ContentStore(false);
            // updateMagazine is used, not insert, so the existing stored row for this issue is
            // overwritten.
            store.updateMagazine(left);
            store.close();
            BookDao dao = new BookDao(false);
            for (Content page : pages) {
                // Each page except "mag-page3" is stored with status 1, and "mag-page3" with
                // status 0. That leaves two of the three pages kept and one missing.
                page.status = page.getUdid().equals("mag-page3") ? 0 : 1;
                dao.insertContent(page);
            }
            dao.close();
        }
        Robolectric.buildActivity(LogoActivity.class).setup();
        shelf = Robolectric.buildActivity(BelvilioAct.class, new Intent(RuntimeEnvironment.getApplication(), BelvilioAct.class)).setup().get();
        BelvilioActTest.waitFor(() -> shelf.adapter != null && shelf.adapter.getCount() == 7);
        final Magazine issue = (Magazine) AppConfig.magazines.get(1);
        assertEquals(2, issue.downloadStatus);

        shelf.magazine_gv.performItemClick(null, 1, 1);
        // A tap on an issue that is still downloading opens the reader at once. The mobile-network
        // dialog shown afterwards is accepted to resume the download.
        assertEquals(MagViewActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] start = new Intent[1];
        BelvilioActTest.waitFor(() -> (start[0] = nextService("add_to_download")) != null);
        // The resumed request keeps the issue's total of 3 pages but lists only the one page still
        // missing.
        assertEquals(3, start[0].getIntExtra("total", 0));
        assertEquals(1, ((List) start[0].getSerializableExtra("extra_entry_list")).size());
        Robolectric.buildService(DownloadService.class, start[0]).create().startCommand(0, 1);
        // Running that request must bring the issue to status 1 and progress 100.
        BelvilioActTest.waitFor(() -> issue.downloadStatus == 1 && issue.downloadProgress == 100);
    }
}
