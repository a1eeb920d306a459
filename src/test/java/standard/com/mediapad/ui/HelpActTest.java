package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.belvilio.effectX.salmon.views.SalmonContentView;
import com.belvilio.mmutils.SyncLocks;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.cache.CacheStore;
import stubs.web.WebStandIns;

/** The help pages, opened as the reader opens them after its start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class HelpActTest {
    @Before
    public void setUp() {
        StartTest.mountStorage();
        WebStandIns.start();
        AppConfig.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theHelpPagesComeFromTheServerAndAreKept() throws Exception {
        HelpAct help = Robolectric.buildActivity(HelpAct.class).setup().get();
        List<String> texts = pageTexts(help);
        // Polls up to 200 times at 50 ms, about ten seconds, because the pages load while the test
        // thread sleeps. pageTexts idles the main looper on each pass.
        for (int i = 0; i < 200 && texts.isEmpty(); i++) {
            Thread.sleep(50);
            texts = pageTexts(help);
        }
        assertTrue(texts.toString(), texts.containsAll(List.of("如何阅读", "显示提示")));
        assertTrue(new File(AppConfig.preferences.getString("help_dir", null), "help_swipe.png").isFile());
        assertTrue(AppConfig.preferences.getString("help_json", "").contains("如何阅读"));
        // The cache is read while holding SyncLocks.DB_LOCK, the same lock the tests take around
        // every database access.
        synchronized (SyncLocks.DB_LOCK) {
            CacheStore cache = new CacheStore(true);
            assertTrue(cache.get(AppConfig.HELP_URL).contains("zip_url"));
            cache.close();
        }
    }

    @Test
    public void theKeptPagesAreShownWhenTheServerCannotBeReached() throws Exception {
        WebStandIns.register("api.publisher.example", "/tablet/api_help.php", exchange -> {
            // A response length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        // help_dir points at the stub help package, and help_json holds a single label whose text,
        // "kept help", is the only text the page should show.
        AppConfig.editor.putString("help_dir", new File("stubs/data/tablet/packages/help").getAbsolutePath())
                .putString("help_json", "{\"UILabel\": {\"labelText\": {\"string\": \"kept help\"}}}").commit();
        HelpAct help = Robolectric.buildActivity(HelpAct.class).setup().get();
        // A fixed 500 ms wait gives the failing request time to return before the page is read.
        Thread.sleep(500);
        assertEquals(List.of("kept help"), pageTexts(help));
    }

    private static List<String> pageTexts(HelpAct help) {
        shadowOf(Looper.getMainLooper()).idle();
        SalmonContentView page = StartTest.find(help.container, SalmonContentView.class);
        // An empty list stands for "no page yet", which is the condition the first test's loop
        // waits on.
        return page == null ? new ArrayList<String>() : StartTest.texts(page, new ArrayList<String>());
    }
}
