/*
 * Drives the WeChat login callback. Each test opens LoginActivity, builds WXEntryActivity and
 * hands it a SendAuth response, then checks the saved login flags, the LoginSuccess events and
 * which activities finish. A granted code leads to a sign-in the test has to wait for, while a
 * denied one only shows a toast.
 */
package alvotor.phone.com.belvilio.wxapi;

import static alvotor.phone.com.belvilio.TabsTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import alvotor.phone.com.belvilio.TabsTests;
import alvotor.phone.com.belvilio.activity.LoginActivity;
import alvotor.phone.com.belvilio.event.LoginSuccess;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;

/** WeChat's answer to a login: its code reaches the open LoginActivity, which signs in with it. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test starts after TabsTests.freshStart(); the refused-login test relies on
        // user_key_is_login being false without setting it itself.
        TabsTests.freshStart();
    }

    /**
     * The entry activity is built and set up before the response is delivered, and it is returned
     * so callers can check that it finished.
     */
    private static WXEntryActivity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void theAuthorizedCodeSignsTheUserIn() throws Exception {
        // The login screen is opened before the answer, so there is an open LoginActivity for the
        // code to reach.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Collecting stops before the asserts, so the list no longer changes while it is checked.
        TabsTests.Events<LoginSuccess> events = new TabsTests.Events<LoginSuccess>(LoginSuccess.class);
        WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK, "wechat-code-1");
        // The sign-in completes later, so the test waits until the login screen is closing.
        waitFor("the WeChat login", login::isFinishing);
        events.stop();

        assertTrue(entry.isFinishing());
        assertEquals(1, events.posted.size());
        assertTrue(SharePreferenceUtils.getBoolean(context, "user_key_is_login"));
        assertEquals("微信读者", SharePreferenceUtils.getString(context, "user_key_nickname"));
    }

    @Test
    public void aRefusedAuthorizationLogsNobodyIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        // Runs posted main-thread work so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(entry.isFinishing());
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(SharePreferenceUtils.getBoolean(context, "user_key_is_login"));
    }
}
