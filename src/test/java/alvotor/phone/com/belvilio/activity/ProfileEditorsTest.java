/*
 * Checks the profile editors that AcountManagerActivity opens. edit clicks a row, checks the
 * started intent targets the expected editor, builds that editor from the same intent, types a
 * value and presses commit. The main test walks a table of three rows, hands each editor's result
 * back to the account screen and checks the value in the row's text view, in saved preferences and
 * in the profile NewsAccounts holds for the signed-in token, while counting ModifyUserMessage
 * events. The other two tests commit an empty and a blank sign and expect a toast and an editor
 * that stays open.
 */
package alvotor.phone.com.belvilio.activity;

import static alvotor.phone.com.belvilio.TabsTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.TabsTests;
import alvotor.phone.com.belvilio.event.ModifyUserMessage;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import stubs.web.news.NewsAccounts;

/** The nickname, name and sign editors as the account screen opens them, and their answers back to it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditorsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The token of the signed-in user, used to look up the profile NewsAccounts recorded for it.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        token = AccountTests.signedIn();
    }

    /** Opens the editor of the row, types the value and commits it; returns the editor. */
    private static Activity edit(AcountManagerActivity account, int row, Class<? extends Activity> editor, String value) {
        account.findViewById(row).performClick();
        // peek leaves the started intent queued; the main test removes it later with
        // getNextStartedActivityForResult so the next row's peek sees its own intent.
        Intent opened = shadowOf(account).peekNextStartedActivityForResult().intent;
        assertEquals(editor.getName(), opened.getComponent().getClassName());
        // Building the editor from the intent the account screen started gives it whatever extras
        // that screen put there.
        Activity screen = Robolectric.buildActivity(editor, opened).setup().get();
        ((EditText) screen.findViewById(R.id.edit_content)).setText(value);
        screen.findViewById(R.id.layout_commit).performClick();
        return screen;
    }

    @Test
    public void eachEditorSendsItsValueAndTheAccountScreenShowsIt() throws Exception {
        AcountManagerActivity account = Robolectric.buildActivity(AcountManagerActivity.class).setup().get();
        TabsTests.Events<ModifyUserMessage> events = new TabsTests.Events<ModifyUserMessage>(ModifyUserMessage.class);
        // Columns per row: the row to click, the editor class, the profile field name (also the
        // wait's label), the preference key, the text view that shows the value, and the value to
        // type.
        Object[][] editors = {
                {R.id.layout_nickname, ChangeNicknameActivity.class, "nickname", "user_key_nickname", R.id.tv_nickname, "夜读者"},
                {R.id.layout_username, ChangeNameActivity.class, "username", "user_key_realname", R.id.tv_username, "张三"},
                {R.id.layout_sign, ChangeSignActivity.class, "sign", "user_key_sign", R.id.tv_sign, "读书使人充实"},
        };
        for (Object[] e : editors) {
            Activity screen = edit(account, (Integer) e[0], (Class<? extends Activity>) e[1], (String) e[5]);
            waitFor("the " + e[2], screen::isFinishing);
            ShadowActivity shadow = shadowOf(screen);
            // The editor must have set RESULT_OK before finishing, or the account screen would not
            // be expected to update.
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            // The same request intent and result are delivered back to the account screen, which
            // is how its text view gets the new value.
            shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent,
                    shadow.getResultCode(), shadow.getResultIntent());

            assertEquals(e[5], ((TextView) account.findViewById((Integer) e[4])).getText().toString());
            assertEquals(e[5], SharePreferenceUtils.getString(context, (String) e[3]));
            // optString returns an empty string when the field is missing, so a missing field
            // fails this check against the typed value.
            assertEquals(e[5], NewsAccounts.profile(token).optString((String) e[2]));
        }
        events.stop();
        // Three events, one for each row of the table.
        assertEquals(3, events.posted.size());
    }

    @Test
    public void anEmptySignIsRefusedWithoutARequest() throws Exception {
        AcountManagerActivity account = Robolectric.buildActivity(AcountManagerActivity.class).setup().get();
        Activity screen = edit(account, R.id.layout_sign, ChangeSignActivity.class, "");
        // No event or toast marks the end here, so a fixed pause and a main-looper idle give any
        // posted work time to run before the checks.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("签名为空", TabsTests.lastToast());
        assertFalse(screen.isFinishing());
        JSONObject profile = NewsAccounts.profile(token);
        // A null profile means nothing was sent for the user, which passes the same as a profile
        // without a sign.
        assertFalse(profile != null && profile.has("sign"));
    }

    @Test
    public void aSignTheServerRefusesIsShownAsRefusedAndNotKept() throws Exception {
        AcountManagerActivity account = Robolectric.buildActivity(AcountManagerActivity.class).setup().get();
        // Three spaces are not an empty string, so unlike the previous test this value is
        // committed and the wait is for a different toast.
        Activity screen = edit(account, R.id.layout_sign, ChangeSignActivity.class, "   ");
        waitFor("the refusal", () -> "内容为空".equals(TabsTests.lastToast()));

        assertFalse(screen.isFinishing());
        // The sign preference stays an empty string, so the refused value was not stored.
        assertEquals("", SharePreferenceUtils.getString(context, "user_key_sign"));
    }
}
