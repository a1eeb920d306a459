/*
 * Runs the app's start under Robolectric against local web responses from WebStandIns.
 * LogoActivity is built first; nextScreen() pumps the main looper and waits until an intent is
 * started, and the next screen is built from that intent in turn. setUp mounts storage and starts
 * the web responses before any activity is built. The static helpers (mountStorage, nextScreen,
 * tap, find, texts) are also called from other test classes.
 */
package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.umeng.analytics.MobclickAgent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.utils.FileUtils;
import stubs.web.WebStandIns;

/** The tablet reader's start as its launcher runs it: LogoActivity, the start-up ad, then the guide or the bookshelf. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class StartTest {
    @Before
    public void setUp() {
        mountStorage();
        WebStandIns.start();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null); // the reader's crash handler would end the test JVM
    }

    @Test
    public void theAdShowsItsPageAndAFirstRunGoesOnToTheGuide() throws Exception {
        Robolectric.buildActivity(LogoActivity.class).setup();
        Intent next = nextScreen();
        assertEquals(StartUpADActivity.class.getName(), next.getComponent().getClassName());
        // By the time the ad screen is started, the ad's page id is already in
        // AppConfig.startContent.
        assertEquals("ad-201612", AppConfig.startContent.getPageId());

        StartUpADActivity ad = Robolectric.buildActivity(StartUpADActivity.class, next).setup().get();
        // Advances the main looper's clock 300 ms so that delayed posts for the ad page run before
        // it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View page = ad.container.getChildAt(0);
        assertTrue(texts(page, new ArrayList<String>()).containsAll(List.of("本期新刊", "立即阅读")));
        // tap sends a real down/up touch pair to the button instead of calling performClick.
        tap(find(page, SalmonButton.class));
        // The recorded events are the assertion message, so a failure lists what was logged.
        assertTrue(MobclickAgent.getEvents().toString(), MobclickAgent.getEvents().stream().anyMatch(e -> e.startsWith("effect") && e.contains("read_now")));

        assertEquals(GuideActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void aLaterRunGoesFromTheAdToTheBookshelf() throws Exception {
        // commit writes the flag synchronously before LogoActivity starts. With first_launch
        // false, the start leads to the bookshelf instead of the guide.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("first_launch", false).commit();
        Robolectric.buildActivity(LogoActivity.class).setup();
        Robolectric.buildActivity(StartUpADActivity.class, nextScreen()).setup();
        assertEquals("standard.com.mediapad.ui.BelvilioAct", nextScreen().getComponent().getClassName());
    }

    @Test
    public void withoutAnAdTheStartShowsAnEmptyPageAndGoesOn() throws Exception {
        // Answers the ad request with status 500 and no body (length -1), so the ad fails to load.
        WebStandIns.register("api.publisher.example", "/tablet/api_startup_ad.php", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        Robolectric.buildActivity(LogoActivity.class).setup();
        StartUpADActivity ad = Robolectric.buildActivity(StartUpADActivity.class, nextScreen()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The container still gets a first child, but it holds no views.
        assertEquals(0, ((ViewGroup) ad.container.getChildAt(0)).getChildCount());
        assertEquals(GuideActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** The reader keeps its packages on the external storage, which Robolectric reports as removed unless told. */
    static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Points FileUtils.INTERNAL_ROOT at the directory Robolectric now reports as mounted.
        FileUtils.INTERNAL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Runs the main looper and the real threads (HTTP, the ad's timer) until a screen is started; bounded. */
    static Intent nextScreen() throws InterruptedException {
        // At most 200 rounds with a 50 ms sleep each, about ten seconds, before failing with an
        // AssertionError.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so consecutive calls walk
            // through the screens in start order.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen started");
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events hit (5, 5) in the view's own coordinates, with the up event 50 ms after the
        // down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs the main looper so that work posted by the touch handlers finishes before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first, the view itself before its children. Returns the first match in
        // child order, or null if there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> texts(View view, List<String> out) {
        // Collects text in pre-order, appending to out and returning it. This lets callers pass a
        // fresh list and use the result directly.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
