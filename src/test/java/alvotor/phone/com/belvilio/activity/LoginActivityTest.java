/*
 * Drives the login screen: loginWith types a phone number, asks for a code, waits for the toast
 * that answers that request, then types either the code NewsOrders.codeSentTo gives for the phone
 * or a different six-digit string and presses login. Each test then waits for the screen to finish
 * or for a refusal toast, and checks the LoginSuccess events and the login values saved in
 * preferences.
 */
package alvotor.phone.com.belvilio.activity;

import static alvotor.phone.com.belvilio.TabsTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.TabsTests;
import alvotor.phone.com.belvilio.event.LoginSuccess;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import stubs.web.news.NewsOrders;

/** Login with the code that the server sends to the phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The application context, passed to SharePreferenceUtils so the assertions read the same
     * preferences the login wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TabsTests.freshStart();
    }

    private LoginActivity loginWith(String phone, boolean rightCode) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);
        activity.findViewById(R.id.btn_get_code).performClick();
        waitFor("the code", () -> "获取成功".equals(TabsTests.lastToast())); // its answer came, so a later toast is the login's
        String code = NewsOrders.codeSentTo(phone);
        ((EditText) activity.findViewById(R.id.edit_code)).setText(rightCode ? code : (code.equals("000000") ? "111111" : "000000"));
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void theCodeFromTheServerSignsTheUserIn() throws Exception {
        TabsTests.Events<LoginSuccess> events = new TabsTests.Events<LoginSuccess>(LoginSuccess.class);
        LoginActivity activity = loginWith("13912345678", true);
        // The activity only reports finishing after it has called finish, which here marks the end
        // of a successful login.
        waitFor("the login", activity::isFinishing);
        // The listener is stopped only after the wait, so a LoginSuccess posted at any point
        // during the login is counted.
        events.stop();

        assertEquals(1, events.posted.size());
        assertTrue(SharePreferenceUtils.getBoolean(context, "user_key_is_login"));
        assertFalse(SharePreferenceUtils.getString(context, "user_key_token").isEmpty());
        // The expected nickname ends with the last four digits of the phone number used above.
        assertEquals("读者5678", SharePreferenceUtils.getString(context, "user_key_nickname"));
    }

    @Test
    public void aWrongCodeKeepsTheUserOut() throws Exception {
        TabsTests.Events<LoginSuccess> events = new TabsTests.Events<LoginSuccess>(LoginSuccess.class);
        // The wait below must match a toast other than the one loginWith waited for, so a match
        // means the login itself was answered.
        LoginActivity activity = loginWith("13900001111", false);
        waitFor("the refusal", () -> "验证码错误".equals(TabsTests.lastToast()));
        events.stop();

        assertFalse(activity.isFinishing());
        assertTrue(events.posted.isEmpty());
        assertFalse(SharePreferenceUtils.getBoolean(context, "user_key_is_login"));
    }
}
