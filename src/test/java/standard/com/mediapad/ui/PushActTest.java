package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.push.ButtonStyle;
import com.belvilio.mmutils.push.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standard.com.mediapad.R;
import standard.com.mediapad.AppConfig;
import stubs.web.WebStandIns;

/** Job 10: a push polled from the stand-in comes up as a notification that opens PushAct. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-port")
public class PushActTest {
    Application app;

    @Before
    public void setUp() {
        StartTest.mountStorage();
        WebStandIns.start();
        app = RuntimeEnvironment.getApplication();
        SyncLocks.pushServiceIntent = null;
        AppConfig.magazines = null;
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null); // LogoActivity's crash handler would end the test JVM
    }

    /** The start starts the push service; its poll shows the new issue's push, which opens PushAct; the issue is sold and not bought, so it is not downloaded. */
    @Test
    public void aNewIssuePushRefreshesTheListAndAsksToBuyTheIssue() throws Exception {
        Robolectric.buildActivity(LogoActivity.class).setup();
        assertEquals(ButtonStyle.ACTION_PUSH_SERVICE, shadowOf(app).getNextStartedService().getAction());
        Robolectric.buildService(PushService.class).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        BelvilioActTest.waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Belvilio 12月号已上线", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushAct.class.getName(), opened.getComponent().getClassName());

        PushAct push = Robolectric.buildActivity(PushAct.class, opened).setup().get();
        assertEquals(View.VISIBLE, push.updateParent.getVisibility());
        push.findViewById(R.id.p_clear_confirm).performClick();
        BelvilioActTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.getLatestToast() != null);
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        BelvilioActTest.idle();
        assertEquals("请先购买该期杂志,方可下载阅读", ShadowToast.getTextOfLatestToast());
        assertEquals(7, AppConfig.magazines.size());
        assertTrue(SyncLocks.preferences.getInt("push_last_id", 0) == 1);
    }

    /** An update push opened as its notification opens it, its OK pressed with the update box ticked. */
    PushAct confirmUpdate(String issueUrl) throws Exception {
        AppConfig.init(app);
        Intent opened = new Intent(app, PushAct.class).putExtra("action_type", PushAct.PUSH_TYPE_UPDATE)
                .putExtra("message", "Belvilio 新刊已上线").putExtra("json_url", issueUrl);
        PushAct push = Robolectric.buildActivity(PushAct.class, opened).setup().get();
        push.findViewById(R.id.p_clear_confirm).performClick();
        return push;
    }

    /** A push of an issue that is not on the list downloads nothing and closes. */
    @Test
    public void aPushOfAnIssueNotOnTheListDownloadsNothing() throws Exception {
        PushAct push = confirmUpdate("http://api.publisher.example/tablet/api_contents.php?issue=209901");
        BelvilioActTest.waitFor(() -> push.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null
                || ShadowToast.getLatestToast() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(push.isFinishing());
        assertFalse(AppConfig.magazines.get(0).downloadStatus == 2);
    }

    /** Declining the download on a mobile network closes the push screen, which no longer waits. */
    @Test
    public void decliningTheMobileDownloadClosesThePush() throws Exception {
        PushAct push = confirmUpdate("http://api.publisher.example/tablet/api_contents.php?issue=201611");
        BelvilioActTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        BelvilioActTest.idle();
        assertTrue(push.isFinishing());
        assertEquals(0, AppConfig.magazines.get(1).downloadStatus);
    }
}
