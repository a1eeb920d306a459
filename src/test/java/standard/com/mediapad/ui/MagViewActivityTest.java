package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import java.time.Duration;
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
import org.robolectric.annotation.GraphicsMode;

import standard.com.mediapad.R;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.service.DownloadService;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.JsonManager;
import standard.com.mediapad.view.CustomThumbListView;
import stubs.web.WebStandIns;

/** The reader (MagViewActivity) opened as the shelf opens it, on an issue the download service has fetched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MagViewActivityTest {
    Magazine issue;
    List<Content> stored;
    ActivityController<MagViewActivity> controller;

    @Before
    public void setUp() throws Exception {
        StartTest.mountStorage();
        WebStandIns.start();
        AppConfig.init(RuntimeEnvironment.getApplication());
        AppConfig.getDownloadManager().release();
        AppConfig.screen4x3 = false;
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

    /** The issue's pages as the shelf's download stores them (DownloadUtils). */
    void store() throws Exception {
        List<Content> pages = JsonManager.getContentInfo(HttpUtil.doPost(issue.url, new HashMap<String, String>()), issue.udid);
        synchronized (SyncLocks.DB_LOCK) {
            BookDao dao = new BookDao(false);
            for (Content page : pages) {
                dao.insertContent(page);
            }
            dao.close();
        }
        stored = pages;
    }

    /** The stored pages fetched by the download service. */
    void fetch() throws Exception {
        AppConfig.getDownloadManager().addTask(issue, stored, 0, stored.size());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
    }

    void download() throws Exception {
        store();
        fetch();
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

    /** The catalogue button goes to the issue's catalogue page, back returns to the page before, two quick taps on next move two pages at once; the page left is where the issue opens again. */
    @Test
    public void pagesTurnByCatalogueBackAndArrowsAndTheLastPageReadIsKept() throws Exception {
        download();
        issue.catalog_index = "2";
        MagViewActivity reader = open(0);
        reader.findViewById(R.id.btn_menu).performClick();
        assertEquals(2, reader.viewPager.getCurrentItem());
        assertEquals("旅行：北海道(03/3)", reader.pageTitle.getText().toString());
        reader.findViewById(R.id.btn_back).performClick();
        assertEquals(0, reader.viewPager.getCurrentItem());
        reader.pageNext.performClick();
        reader.pageNext.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(2, reader.viewPager.getCurrentItem());
        controller.pause().stop().destroy();
        assertEquals(2, open(-1).viewPager.getCurrentItem());
    }

    /** Opened while its download runs, a page waits for its download, then shows its content; the issue's progress goes when it is done. */
    @Test
    public void aPageWaitingForItsDownloadIsShownWhenItArrives() throws Exception {
        store();
        issue.downloadStatus = 2;
        final MagViewActivity reader = open(0);
        assertTrue(texts(reader.pagerAdapter.currentView).contains("正在下载…"));
        assertEquals("(0%)", reader.downloadProgress.getText().toString());
        fetch();
        waitFor(() -> texts(reader.pagerAdapter.currentView).contains("封面") && reader.downloadProgress.getText().length() == 0);
    }

    /** The album strip: a tap opens a closed album; a tapped thumbnail of another album turns to its page and moves the arrow there. */
    @Test
    public void tappedThumbnailsOpenTheirAlbumAndTurnToTheirPage() throws Exception {
        download();
        MagViewActivity reader = open(0);
        CustomThumbListView first = (CustomThumbListView) reader.thumbLayout.getChildAt(0);
        assertTrue(first.isClosed());
        tap(first, first.getChildAt(0));
        assertEquals(View.VISIBLE, first.getChildAt(1).getVisibility());
        CustomThumbListView second = (CustomThumbListView) reader.thumbLayout.getChildAt(1);
        tap(second, second.getChildAt(0));
        assertEquals(2, reader.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, second.getChildAt(0).findViewById(R.id.thumbArrowView).getVisibility());
        assertEquals(View.INVISIBLE, first.getChildAt(0).findViewById(R.id.thumbArrowView).getVisibility());
    }

    /** The current page's thumbnail draws its arrow, and after the arrow is laid out wider only the wider arrow shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCurrentPagesThumbnailDrawsItsArrowAtItsSize() throws Exception {
        download();
        MagViewActivity reader = open(0);
        View thumb = ((CustomThumbListView) reader.thumbLayout.getChildAt(0)).getChildAt(0);
        View arrow = thumb.findViewById(R.id.thumbArrowView);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        assertEquals(0xFF0199DC, drawn(thumb).getPixel(arrow.getLeft() + 10, arrow.getTop() + 8));
        arrow.layout(arrow.getLeft(), arrow.getTop(), arrow.getLeft() + 40, arrow.getTop() + 10);
        Bitmap wider = drawn(thumb);
        assertEquals(0xFF0199DC, wider.getPixel(arrow.getLeft() + 20, arrow.getTop() + 8));
        assertEquals(0, wider.getPixel(arrow.getLeft() + 10, arrow.getTop() + 3));
    }

    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void tap(View album, View thumb) {
        long t = SystemClock.uptimeMillis();
        float x = (thumb.getLeft() + thumb.getRight()) / 2f;
        album.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        album.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On a 4:3 screen the menu is raised by a tap on the shield (which then goes, the triangle taking taps) and dropped by a tap on the triangle. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void onA4To3ScreenTheShieldRaisesTheMenuAndTheTriangleDropsIt() throws Exception {
        download();
        MagViewActivity reader = open(0);
        assertTrue(AppConfig.screen4x3);
        View shield = reader.findViewById(R.id.shield_rl);
        View triangle = reader.findViewById(R.id.iv_trian);
        shield.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, shield.getVisibility());
        assertTrue(triangle.isClickable());
        triangle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, shield.getVisibility());
        assertTrue(!triangle.isClickable());
    }

    /** An issue with no pages stored yet: the reader still lays out its strip and shows no page. */
    @Test
    public void anIssueWithNoPagesStoredOpensEmpty() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagViewActivity.class).putExtra("entity", issue)
                .putExtra("topage", -1).putExtra("reader_orientation", issue.reader_orientation);
        controller = Robolectric.buildActivity(MagViewActivity.class, intent).setup();
        final MagViewActivity reader = controller.get();
        assertEquals(View.VISIBLE, reader.btnOmnibus.getVisibility());
        waitFor(() -> reader.thumbWidth > 0);
        assertTrue(reader.list.isEmpty() && reader.pagerAdapter == null);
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
