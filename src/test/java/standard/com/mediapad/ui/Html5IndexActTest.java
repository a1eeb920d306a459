package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standard.com.mediapad.R;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.ContentStore;
import stubs.web.WebStandIns;

/** The HTML5 home: its page downloaded and shown; a link to an issue downloads the issue and opens it in the reader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class Html5IndexActTest {
    @Before
    public void setUp() {
        StartTest.mountStorage();
        WebStandIns.start();
        AppConfig.init(RuntimeEnvironment.getApplication());
        // homeShown waits for this list to be filled again, and the second test waits for it to be
        // cleared.
        AppConfig.magazines = null;
        AppConfig.getDownloadManager().release();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null); // LogoActivity's crash handler would end the test JVM
    }

    @Test
    public void theHomeIsShownAndItsIssueLinkDownloadsAndOpensTheIssue() throws Exception {
        Html5IndexAct home = homeShown();
        WebView web = (WebView) home.findViewById(R.id.webview);
        // The page name is swapped for the jump query, so …/index.html becomes
        // …/mediakit_catalog_id=201612&html_jump.
        String link = shadowOf(web).getLastLoadedUrl().replace("index.html", "mediakit_catalog_id=201612&html_jump");
        // true means the client handles the link itself instead of the WebView loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        BelvilioActTest.idle();
        AlertDialog mobile = ShadowAlertDialog.getLatestAlertDialog();
        mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] reader = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds; polling goes on until
        // the application has started an activity.
        BelvilioActTest.waitFor(() -> (reader[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MagViewActivity.class.getName(), reader[0].getComponent().getClassName());
        assertEquals("mag-201612", ((Magazine) reader[0].getSerializableExtra("entity")).udid);
        // When the reader starts, the first issue's status is 2, the value the next test waits for
        // before leaving.
        assertEquals(2, ((Magazine) AppConfig.magazines.get(0)).downloadStatus);
    }

    /** Leaving the home and stopping the downloads keeps the stopped state of the issue in the database. */
    @Test
    public void leavingTheHomeStoresTheStoppedDownload() throws Exception {
        Html5IndexAct home = homeShown();
        WebView web = (WebView) home.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                shadowOf(web).getLastLoadedUrl().replace("index.html", "mediakit_catalog_id=201612&html_jump"));
        BelvilioActTest.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BelvilioActTest.waitFor(() -> AppConfig.magazines.get(0).downloadStatus == 2);
        // Back raises a dialog; its 退出 row finishes the home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        BelvilioActTest.tapRow(BelvilioActTest.dialog(), "退出");
        assertTrue(home.isFinishing());
        // The list is cleared after the home is left; the test waits for this before reading the
        // database.
        BelvilioActTest.waitFor(() -> AppConfig.magazines == null);
        synchronized (SyncLocks.DB_LOCK) {
            ContentStore store = new ContentStore(true);
            // The stopped issue is stored with status 3.
            assertEquals(3, ((Magazine) store.findById("mag-201612").get(0)).downloadStatus);
            store.close();
        }
    }

    /** Starts the reader and opens the home once its issues are listed and its page loaded. */
    private static Html5IndexAct homeShown() throws Exception {
        Robolectric.buildActivity(LogoActivity.class).setup();
        StartTest.nextScreen();
        Html5IndexAct home = Robolectric.buildActivity(Html5IndexAct.class).setup().get();
        final WebView web = (WebView) home.findViewById(R.id.webview);
        // String.valueOf turns a null last-loaded URL into the text "null", so endsWith cannot
        // throw before the page has loaded.
        BelvilioActTest.waitFor(() -> AppConfig.magazines != null && AppConfig.magazines.size() == 7
                && String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("index.html"));
        return home;
    }
}
