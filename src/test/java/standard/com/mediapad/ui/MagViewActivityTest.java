package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;
import java.util.HashMap;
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

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.service.DownloadService;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.JsonManager;
import stubs.web.WebStandIns;

/** The reader (MagViewActivity) opened as the shelf opens it, on an issue the download service has fetched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MagViewActivityTest {
    Magazine issue;
    ActivityController<MagViewActivity> controller;

    @Before
    public void setUp() throws Exception {
        StartTest.mountStorage();
        WebStandIns.start();
        AppConfig.init(RuntimeEnvironment.getApplication());
        AppConfig.getDownloadManager().release();
        issue = new Magazine();
        issue.udid = "mag-201612";
        issue.title = "Belvilio 12月号";
        issue.url = "http://api.publisher.example/tablet/api_contents.php?issue=201612";
        issue.reader_orientation = "2";
    }

    /** The reader stops listening to the downloads, as it does when it is left. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The issue's pages as the shelf's download stores them, then fetched by the download service. */
    void download() throws Exception {
        List<Content> pages = JsonManager.getContentInfo(HttpUtil.doPost(issue.url, new HashMap<String, String>()), issue.udid);
        synchronized (SyncLocks.DB_LOCK) {
            BookDao dao = new BookDao(false);
            for (Content page : pages) {
                dao.insertContent(page);
            }
            dao.close();
        }
        AppConfig.getDownloadManager().addTask(issue, pages, 0, pages.size());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        waitFor(() -> completed() == 3);
        issue.downloadStatus = 1;
    }

    static int completed() {
        synchronized (SyncLocks.DB_LOCK) {
            BookDao dao = new BookDao(true);
            int done = dao.getCompletedBlocks("mag-201612");
            dao.close();
            return done;
        }
    }

    MagViewActivity open(int toPage) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagViewActivity.class).putExtra("entity", issue)
                .putExtra("topage", toPage).putExtra("reader_orientation", issue.reader_orientation);
        AppConfig.onReaderStarted();
        controller = Robolectric.buildActivity(MagViewActivity.class, intent).setup();
        final MagViewActivity reader = controller.get();
        waitFor(() -> reader.pagerAdapter != null && texts(reader.viewPager).size() > 0);
        return reader;
    }

    /** Shelf intent to reader: the issue's pages in the pager from "topage", built by the engine, its title and page number, the album strip. */
    @Test
    public void anIssueOpensAtThePageAskedWithItsPagesAndThumbnails() throws Exception {
        download();
        MagViewActivity reader = open(1);
        assertEquals(3, reader.pagerAdapter.getCount());
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertTrue(texts(reader.pagerAdapter.currentView).toString(), texts(reader.pagerAdapter.currentView).contains("卷首语"));
        assertEquals("卷首语(02/3)", reader.pageTitle.getText().toString());
        assertEquals(2, reader.thumbLayout.getChildCount());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
