/*
 * Checks third-party login from LoginAct. A provider button signs in through ShareServices, and
 * the app then logs in and stores a cookie under login_cookie. loggedOut clears the stored cookie,
 * CommentSender's login state and ShareServices before each test. Each test also signs out its own
 * provider, so the sign-in step actually runs.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.share.ShareHelper2;
import com.share.sdk.ShareServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.helper.CommentSender;
import stubs.web.WebStandIns;

/** Logging in with a Weibo or QQ account on the login screen: the sign-in service first, then the user server. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void loggedOut() {
		WebStandIns.start();
		AppConfig.init(app);
		AppConfig.menuVersion = 1;
		SyncLocks.preferences.edit().remove("login_cookie").commit();
		// Follows the cookie removal so that CommentSender's login state is computed from the
		// cleared preferences and isLoggedIn starts false.
		CommentSender.refreshLoginState(app);
		ShareServices.clear();
		// refusingSignIn is static and would otherwise carry over from a previous test.
		ShareServices.refusingSignIn = false;
	}

	@Test
	public void aWeiboAccountSignsInAndLogsInFromTheMenusLoginScreen() throws Exception {
		ShareServices.signOut("sina");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AbsListView menu = main.findViewById(R.id.menu_list);
		// The login entry is found by its label, so a change in menu order does not move the
		// click.
		menu.performItemClick(null, DebugSwitchesTest.names(menu).indexOf(app.getString(R.string.login)), 0);
		Intent toLogin = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginAct.class.getName(), toLogin.getComponent().getClassName());
		LoginAct login = Robolectric.buildActivity(LoginAct.class, toLogin).setup().get();

		login.findViewById(R.id.login_sina).performClick();
		assertTrue(ShareHelper2.isAuthorized());
		ReadingPlanTest.waitFor("the login", CommentSender::isLoggedIn);
		// The cookie is compared exactly, so a value left from another provider's login fails
		// here.
		assertEquals("cookie-sina-sina-reader", SyncLocks.preferences.getString("login_cookie", ""));
		ReadingPlanTest.waitFor("the state", () -> "Logged in".equals(((TextView) login.findViewById(R.id.login_state)).getText().toString()));
		// After a login, Back on this screen must set result code 3.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(3, shadowOf(login).getResultCode());
	}

	@Test
	public void aQqSignInLeftUnfinishedLogsNothingInAndTheNextTryDoes() throws Exception {
		ShareServices.signOut("qzone");
		// With sign-in refused, the click must end at a toast with nothing stored and no login.
		ShareServices.refusingSignIn = true;
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		login.findViewById(R.id.login_qq).performClick();
		assertEquals("The sign-in was not completed", ShadowToast.getTextOfLatestToast());
		assertFalse(CommentSender.isLoggedIn());
		assertEquals("", SyncLocks.preferences.getString("login_cookie", ""));

		// A retry on the same screen then succeeds, so a refused attempt leaves nothing that
		// blocks the next one.
		ShareServices.refusingSignIn = false;
		login.findViewById(R.id.login_qq).performClick();
		ReadingPlanTest.waitFor("the login", CommentSender::isLoggedIn);
		assertEquals("cookie-qq-qzone-reader", SyncLocks.preferences.getString("login_cookie", ""));
	}
}
