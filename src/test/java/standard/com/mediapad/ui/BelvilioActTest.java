package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import standard.com.mediapad.R;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.ContentStore;
import stubs.web.WebStandIns;

/** The bookshelf as the tablet reader's start reaches it, and its jobs from there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-port")
public class BelvilioActTest {
    BelvilioAct shelf;

    @Before
    public void setUp() {
        StartTest.mountStorage();
        WebStandIns.start();
        AppConfig.magazines = null;
        AppConfig.categories = null;
        AppConfig.getDownloadManager().release();
        NotificationUI.notificationFlag = false;
    }

    @After
    public void tearDown() throws InterruptedException {
        if (shelf != null) {
            shelf.handlerThread.quit();
            shelf.handlerThread.join(10000); // the message in hand ends before Android's state is reset
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Start to shelf: the stand-in's issues in the grid, kept in SQLite, and in the gallery after the mode button. */
    @Test
    public void theStartReachesTheShelfWithTheIssuesInBothModes() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("first_launch", false).commit();
        Robolectric.buildActivity(LogoActivity.class).setup();
        Robolectric.buildActivity(StartUpADActivity.class, StartTest.nextScreen()).setup();
        Intent next = StartTest.nextScreen();
        assertEquals(BelvilioAct.class.getName(), next.getComponent().getClassName());
        shelf = Robolectric.buildActivity(BelvilioAct.class, next).setup().get();
        waitFor(() -> shelf.adapter != null && shelf.adapter.getCount() == 7);
        assertTrue(texts(shelf.magazine_gv).contains("Belvilio 12月号"));
        synchronized (SyncLocks.DB_LOCK) {
            ContentStore store = new ContentStore(true);
            assertEquals(7, store.getAll().size());
            store.close();
        }

        shelf.findViewById(R.id.mode_iv).performClick();
        idle();
        assertEquals(1, shelf.viewswitcher.getDisplayedChild());
        assertEquals(7, shelf.viewPagerAdapter.getCount());
        assertTrue(texts(shelf.findViewById(R.id.viewpager)).contains("冬季旅行特辑"));
    }

    /** A shelf reached as the start reaches it (launcher, then the shelf), its issues shown. */
    BelvilioAct openShelf() throws Exception {
        Robolectric.buildActivity(LogoActivity.class).setup();
        shelf = Robolectric.buildActivity(BelvilioAct.class, new Intent(RuntimeEnvironment.getApplication(), BelvilioAct.class)).setup().get();
        waitFor(() -> shelf.adapter != null && shelf.adapter.getCount() == 7);
        return shelf;
    }

    static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void tapRow(Dialog dialog, String text) {
        for (View row : rows(dialog.getWindow().getDecorView(), new ArrayList<View>())) {
            if (row instanceof TextView && row.isClickable() && ((TextView) row).getText().toString().equals(text)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static List<View> rows(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** A category picked shows that category's issues (the stand-in's list for it) and keeps them in SQLite. */
    @Test
    public void aCategoryPickedShowsItsIssues() throws Exception {
        openShelf();
        shelf.findViewById(R.id.category_iv).performClick();
        Dialog categories = dialog();
        assertTrue(texts(categories.getWindow().getDecorView()).containsAll(List.of("全部", "旅行", "美食", "设计")));
        tapRow(categories, "设计");
        waitFor(() -> shelf.adapter.getCount() == 4);
        assertEquals("Belvilio 10月号", ((Magazine) shelf.adapter.getItem(0)).title);
        assertEquals("Belvilio 8月号", ((Magazine) shelf.adapter.getItem(1)).title);
    }

    /** The search (300 edition) puts the issues found on the shelf; a word with none found leaves the shelf as it was. */
    @Test
    public void theSearchShowsTheIssuesFound() throws Exception {
        openShelf();
        shelf.findViewById(R.id.search_iv).performClick();
        Dialog search = dialog();
        EditText word = StartTest.find(search.getWindow().getDecorView(), EditText.class);
        word.setText("火星");
        tapRow(search, "搜索");
        Thread.sleep(500);
        idle();
        assertEquals(7, shelf.adapter.getCount());
        word.setText("9月");
        tapRow(search, "搜索");
        waitFor(() -> shelf.adapter.getCount() == 1);
        assertEquals("Belvilio 9月号", ((Magazine) shelf.adapter.getItem(0)).title);
    }

    /** The loop ad: fetched, unzipped and built as an effect page in the banner; kept for the next start; a long press shakes it and tells the listener. */
    @Test
    public void theLoopAdShowsItsPageAndShakesOnALongPress() throws Exception {
        openShelf();
        waitFor(() -> texts(shelf.adAL).contains("冬季订阅 全年八折"));
        assertEquals("loop-ad-1", AppConfig.preferences.getString("loop_ad_page_id", null));
        assertNotNull(AppConfig.preferences.getString("loop_ad_dir", null));

        List<String> pressed = new ArrayList<String>();
        shelf.adAL.setAdListener((index, content) -> pressed.add(content.getPageId()));
        long now = android.os.SystemClock.uptimeMillis();
        shelf.adAL.onInterceptTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals(List.of("loop-ad-1"), pressed);
    }

    /** Back while an issue tapped on the shelf downloads: keeping it going shows its progress as a notification and closes the shelf. */
    @Test
    public void leavingWithADownloadKeepsItGoingUnderANotification() throws Exception {
        openShelf();
        java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
        WebStandIns.register("api.publisher.example", "/tablet/zip/", exchange -> {
            try {
                slow.await(20, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        shelf.magazine_gv.performItemClick(null, 1, 1);
        idle();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] start = new Intent[1];
        waitFor(() -> (start[0] = ShelfTapTest.nextService("add_to_download")) != null);
        Robolectric.buildService(standard.com.mediapad.service.DownloadService.class, start[0]).create().startCommand(0, 1);
        waitFor(() -> AppConfig.getDownloadManager().getTask("mag-201611") != null);
        shelf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = dialog();
        assertTrue(texts(exit.getWindow().getDecorView()).contains("还有杂志正在下载"));
        tapRow(exit, "后台继续下载");
        assertTrue(shelf.isFinishing());
        android.app.NotificationManager notifications = (android.app.NotificationManager) shelf.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        slow.countDown();
        AppConfig.getDownloadManager().release();
        waitFor(() -> shadowOf(notifications).getAllNotifications().isEmpty()); // the notification's poller has ended
    }

    /** On a landscape tablet each of the shelf's buttons shows on the screen, and a tap where the category button shows opens the categories. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void inLandscapeTheButtonsShowAndTakeTaps() throws Exception {
        tapWhereShown(R.id.category_iv);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("全部"));
    }

    /** The same on a portrait tablet (the class's xlarge-port): a tap where the search button shows opens the search. */
    @Test
    public void inPortraitTheButtonsShowAndTakeTaps() throws Exception {
        tapWhereShown(R.id.search_iv);
        assertNotNull(StartTest.find(dialog().getWindow().getDecorView(), EditText.class));
    }

    /** Opens the shelf, checks that each button shows on the screen, and taps the screen where the given one shows. */
    void tapWhereShown(int tapped) throws Exception {
        openShelf();
        for (int id : new int[] {R.id.subscribe_iv, R.id.setting_iv, R.id.mode_iv, R.id.takephoto_iv, R.id.qrcode_iv,
                R.id.change_skin_iv, R.id.category_iv, R.id.login_iv, R.id.search_iv, R.id.my_omnibus_iv}) {
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(shelf.findViewById(id).getGlobalVisibleRect(shown) && shown.height() >= 40 && shown.width() >= 100);
        }
        int[] at = new int[2];
        shelf.findViewById(tapped).getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        View screen = shelf.getWindow().getDecorView();
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 0));
    }

    /** Skin, QR code and about: the skin picked is the shelf's background and kept; the QR code and the about box show. */
    @Test
    public void theSkinQrCodeAndAboutDialogs() throws Exception {
        openShelf();
        shelf.findViewById(R.id.change_skin_iv).performClick();
        tapRow(dialog(), "夜间");
        assertEquals(2, AppConfig.preferences.getInt("skin", 0));
        assertEquals(R.drawable.skin_night, shadowOf(shelf.findViewById(R.id.standard_main).getBackground()).getCreatedFromResId());

        shelf.findViewById(R.id.qrcode_iv).performClick();
        assertNotNull(StartTest.find(dialog().getWindow().getDecorView(), android.widget.ImageView.class));

        View logo = shelf.findViewById(R.id.logo_iv);
        long now = android.os.SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        logo.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("版本 1.0"));
    }

    /** The download receiver shows an issue's progress in its grid cell (the issue found by its udid). */
    @Test
    public void theDownloadReceiverShowsAnIssuesProgress() throws Exception {
        openShelf();
        Magazine issue = (Magazine) AppConfig.magazines.get(1);
        issue.downloadStatus = 2;
        issue.downloadProgress = 40;
        Magazine sent = new Magazine();
        sent.udid = issue.udid;
        shelf.sendBroadcast(new Intent(standard.com.mediapad.config.BroadcastActions.downloadAction).putExtra("dowload_magazine", sent));
        waitFor(() -> texts(shelf.magazine_gv.getChildAt(1)).contains("40%"));
    }

    /** A server answering the ad request with an error hides the banner and gives its room to the grid. */
    @Test
    public void anAdErrorHidesTheBanner() throws Exception {
        WebStandIns.register("api.publisher.example", "/tablet/api_loop_ad.php", exchange -> {
            byte[] body = "[{\"error\":\"no ad\"}]".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        openShelf();
        waitFor(() -> !AppConfig.showAd);
        assertEquals(View.GONE, shelf.findViewById(R.id.ad_container).getVisibility());
        AppConfig.showAd = true;
    }

    /** No issue list from the server: the shelf asks to set up the network. */
    @Test
    public void aFailingIssueListAsksForTheNetwork() throws Exception {
        WebStandIns.register("api.publisher.example", "/tablet/api_magazines.php", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        Robolectric.buildActivity(LogoActivity.class).setup();
        shelf = Robolectric.buildActivity(BelvilioAct.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertEquals(0, shelf.adapter == null ? 0 : shelf.adapter.getCount());
    }

    /** A push while the shelf is away sets the refresh flag; coming back reloads once and clears it. */
    @Test
    public void aPushWhileAwayReloadsOnReturn() throws Exception {
        Robolectric.buildActivity(LogoActivity.class).setup();
        org.robolectric.android.controller.ActivityController<BelvilioAct> controller = Robolectric.buildActivity(BelvilioAct.class).setup();
        shelf = controller.get();
        waitFor(() -> shelf.adapter != null && shelf.adapter.getCount() == 7);
        controller.pause();
        shelf.sendBroadcast(new Intent(standard.com.mediapad.config.BroadcastActions.pushAction));
        idle();
        assertTrue(AppConfig.preferences.getBoolean("reflush_flag", false));
        controller.resume();
        assertTrue(!AppConfig.preferences.getBoolean("reflush_flag", false));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and the real threads until the condition holds; bounded (10 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached " + AppConfig.magazines + " " + AppConfig.magazineJson);
    }

    static List<String> texts(View view) {
        return StartTest.texts(view, new ArrayList<String>());
    }
}
