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

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import app.res.values.IdRes;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.db.DownloadTask;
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
    public void tearDown() {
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
        waitFor(() -> shelf.adapter != null && shelf.adapter.getCount() == 5);
        assertTrue(texts(shelf.magazine_gv).contains("Belvilio 12月号"));
        synchronized (SyncLocks.DB_LOCK) {
            ContentStore store = new ContentStore(true);
            assertEquals(5, store.getAll().size());
            store.close();
        }

        shelf.findViewById(IdRes.mode_iv).performClick();
        idle();
        assertEquals(1, shelf.viewswitcher.getDisplayedChild());
        assertEquals(5, shelf.viewPagerAdapter.getCount());
        assertTrue(texts(shelf.findViewById(IdRes.viewpager)).contains("冬季旅行特辑"));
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
