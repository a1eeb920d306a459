/*
 * Hosts MyFragment in a bare FragmentActivity and checks the signed-out layout: the login prompt
 * shows, the nickname is hidden, and the subscription-record row leads to LoginActivity. The test
 * then writes the signed-in preferences and calls handleUserMessage directly, as the host does on
 * LoginSuccess. It checks the nickname, an empty signature, and that the same row now opens
 * SubscribeRecordActivity.
 */
package alvotor.phone.com.belvilio.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.TabsTests;
import alvotor.phone.com.belvilio.activity.LoginActivity;
import alvotor.phone.com.belvilio.activity.SubscribeRecordActivity;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;

/** The Me tab: the login prompt, then the user after MainActivity passes on LoginSuccess. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    @Test
    public void showsThePromptThenTheSignedInUser() throws Exception {
        TabsTests.freshStart();
        Context context = RuntimeEnvironment.getApplication();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = MyFragment.newInstance();
        // commitNow runs the transaction before returning, so getView() on the next line already
        // has the inflated view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();

        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_click_login).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_nickname).getVisibility());
        view.findViewById(R.id.layout_subscribe_record).performClick();
        // getNextStartedActivity also removes the intent it returns. The later check therefore
        // sees only the start caused by the second click.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        SharePreferenceUtils.putBoolean(context, "user_key_is_login", true);
        SharePreferenceUtils.putString(context, "user_key_nickname", "读者5678");
        // The signature is stored as the literal text "null". The assertion below expects it to
        // show as an empty string.
        SharePreferenceUtils.putString(context, "user_key_sign", "null");
        fragment.handleUserMessage();

        assertEquals(View.GONE, view.findViewById(R.id.tv_click_login).getVisibility());
        assertEquals("读者5678", ((TextView) view.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("", ((TextView) view.findViewById(R.id.tv_sign)).getText().toString());
        view.findViewById(R.id.layout_subscribe_record).performClick();
        assertEquals(SubscribeRecordActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
