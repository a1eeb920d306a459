/*
 * Signs a user in through shared preferences and opens SettingActivity. The test toggles the read
 * mode, taps logout, then checks that exactly one ChangeReadMode event and one LoginOut event were
 * posted, and that the night-mode flag was saved. It also checks that the login flag and user
 * token were cleared, the separate access token kept, and the activity finishing. The two event
 * recorders start before the activity is built and stop before the counts are read, so they catch
 * only what the clicks post.
 */
package alvotor.phone.com.belvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.TabsTests;
import alvotor.phone.com.belvilio.event.ChangeReadMode;
import alvotor.phone.com.belvilio.event.LoginOut;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void switchesTheReadModeAndLogsOutOnlyTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        SharePreferenceUtils.putBoolean(context, "user_key_is_login", true);
        SharePreferenceUtils.putString(context, "user_key_token", "t1");
        // key_access_token is preset so the test can show that logout clears only the user's
        // credentials. This value must read back unchanged at the end.
        SharePreferenceUtils.putString(context, "key_access_token", "a1");
        TabsTests.Events<ChangeReadMode> modes = new TabsTests.Events<ChangeReadMode>(ChangeReadMode.class);
        TabsTests.Events<LoginOut> logouts = new TabsTests.Events<LoginOut>(LoginOut.class);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.layout_read_mode).performClick();
        // A single tap must both check the box and store key_is_night_mode as true.
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_night_mode)).isChecked());
        assertTrue(SharePreferenceUtils.getBoolean(context, "key_is_night_mode"));
        activity.findViewById(R.id.layout_login_out).performClick();
        // Draining the main looper lets any work posted by the logout click run before the
        // recorders stop.
        shadowOf(Looper.getMainLooper()).idle();
        modes.stop();
        logouts.stop();

        assertEquals(1, modes.posted.size());
        assertEquals(1, logouts.posted.size());
        assertFalse(SharePreferenceUtils.getBoolean(context, "user_key_is_login"));
        // After logout, the user token reads back as an empty string, while the login flag reads
        // back false.
        assertEquals("", SharePreferenceUtils.getString(context, "user_key_token"));
        assertEquals("a1", SharePreferenceUtils.getString(context, "key_access_token"));
        assertTrue(activity.isFinishing());
    }
}
