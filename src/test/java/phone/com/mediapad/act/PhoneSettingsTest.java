/*
 * Drives the side menu, settings, feedback, font and list-style screens under Robolectric,
 * checking both the views and what ends up in preferences or in PhoneUserServer. Each test builds
 * its activities itself. A click's navigation is checked by next, which takes the intent the
 * application recorded; that intent then builds the following screen. Background work is awaited
 * with waitFor, which runs the main looper and sleeps until a condition holds. loggedOut runs
 * before every test and removes login_cookie, so tests that need a login write a cookie back and
 * call refreshLoginState again.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.belvilio.mmutils.SyncLocks;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.model.CategoryItem;
import phone.com.mediapad.util.PrefUtil;
import stubs.web.WebStandIns;
import stubs.web.phone.PhoneUserServer;

/** The menu's settings and feedback entries, the settings hub, the text size and the feedback send. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSettingsTest {
	/**
	 * The application whose record of started activities next reads, and whose files directory
	 * holds the downloaded fonts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void loggedOut() {
		WebStandIns.start();
		AppConfig.init(app);
		// List style 1 is the starting point, so the list-style test can see the stored value
		// change to 9.
		AppConfig.menuVersion = 1;
		AppConfig.listItemStyle = 1;
		// commit writes synchronously, so the cookie is already gone when refreshLoginState reads
		// the login state on the next line.
		SyncLocks.preferences.edit().remove("login_cookie").commit();
		CommentSender.refreshLoginState(app);
	}

	@Test
	public void menuOpensTheSettingsWhoseRowsOpenTheScreensAndSetTheTextSize() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = main.findViewById(R.id.menu_list);
		// The position is looked up by the entry's name, so the test does not depend on the order
		// of menu entries.
		menu.performItemClick(null, entry(menu, "设置"), 0);
		SettingAct setting = Robolectric.buildActivity(SettingAct.class, next(SettingAct.class)).setup().get();
		setting.findViewById(R.id.setting_feedback).performClick();
		next(FeedbackAct.class);
		// 18 is the text size before any choice; a tap on the large row below must change it to 22
		// and mark that row activated.
		assertEquals(18, PrefUtil.getTextSize());
		setting.findViewById(R.id.setting_text_large).performClick();
		assertEquals(22, PrefUtil.getTextSize());
		assertTrue(setting.findViewById(R.id.setting_text_large).isActivated());
	}

	@Test
	public void feedbackWithoutLoginLogsInFirstThenSendsAndCloses() throws Exception {
		FeedbackAct feedback = Robolectric.buildActivity(FeedbackAct.class).setup().get();
		((EditText) feedback.findViewById(R.id.content)).setText("  More science, please  ");
		feedback.sendButton.performClick();
		// With no cookie, the send does not post anything; it starts LoginAct for a result with
		// request code 3.
		ShadowActivity.IntentForResult toLogin = shadowOf(feedback).getNextStartedActivityForResult();
		assertEquals(LoginAct.class.getName(), toLogin.intent.getComponent().getClassName());
		assertEquals(3, toLogin.requestCode);

		// The cookie stands for a finished login. receiveResult matches the pending request by its
		// intent and delivers result code 3 with no data, and FeedbackAct then sends.
		SyncLocks.preferences.edit().putString("login_cookie", "reader-cookie").commit();
		shadowOf(feedback).receiveResult(toLogin.intent, 3, null);
		waitFor("the send", feedback::isFinishing);
		// The padded input "  More science, please  " arrives trimmed. The last recorded feedback
		// is checked, so feedback sent earlier does not matter.
		assertEquals("More science, please", PhoneUserServer.feedbacks().get(PhoneUserServer.feedbacks().size() - 1));
	}

	@Test
	public void refusedFeedbackShowsTheServersMessageAndCanBeSentAgain() throws Exception {
		// With a cookie present the send goes to the server rather than to LoginAct. The server's
		// refusal text is expected as the toast, and the screen must stay open with the button
		// usable for another try.
		SyncLocks.preferences.edit().putString("login_cookie", "stale-cookie").commit();
		CommentSender.refreshLoginState(app);
		FeedbackAct feedback = Robolectric.buildActivity(FeedbackAct.class).setup().get();
		((EditText) feedback.findViewById(R.id.content)).setText("hello");
		feedback.sendButton.performClick();
		waitFor("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(feedback.sendButton.isClickable());
		assertTrue(!feedback.isFinishing());
	}

	@Test
	public void emptyFeedbackIsNotSent() {
		SyncLocks.preferences.edit().putString("login_cookie", "reader-cookie").commit();
		CommentSender.refreshLoginState(app);
		FeedbackAct feedback = Robolectric.buildActivity(FeedbackAct.class).setup().get();
		((EditText) feedback.findViewById(R.id.content)).setText("   ");
		feedback.sendButton.performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.sendButton.isClickable());
	}

	@Test
	public void fontsAreListedDownloadedWithProgressAndApplied() throws Exception {
		// The font list is cleared, so the two rows checked below come from the load the activity
		// does itself.
		AppConfig.fontList = null;
		FontSettingAct fonts = Robolectric.buildActivity(FontSettingAct.class).setup().get();
		waitFor("the font list", () -> fonts.fontListView.getAdapter() != null && fonts.fontListView.getCount() == 2);
		assertEquals(View.GONE, fonts.loadingView.getVisibility());
		// getView builds row 1 afresh on every call, so its action label always reflects the
		// adapter's current state.
		View row = fonts.fontAdapter.getView(1, null, fonts.fontListView);
		TextView action = row.findViewById(R.id.font_action);
		assertEquals("下载", action.getText().toString());
		action.performClick();
		java.io.File file = new java.io.File(app.getFilesDir(), "fonts/dejavu-sans.ttf");
		// Both the file under files/fonts and the row label changing to the "use" text are
		// required before the row is tapped again.
		waitFor("the download", () -> file.exists() && "使用".equals(((TextView) fonts.fontAdapter.getView(1, null, fonts.fontListView).findViewById(R.id.font_action)).getText().toString()));
		fonts.fontAdapter.getView(1, null, fonts.fontListView).findViewById(R.id.font_action).performClick();
		assertEquals("dejavu-sans.ttf", SyncLocks.preferences.getString("font_name", ""));
		// This is phone.com.mediapad.font.AppConfig, a different class from the config AppConfig
		// used elsewhere in this test.
		assertTrue(phone.com.mediapad.font.AppConfig.typeface != android.graphics.Typeface.DEFAULT);
	}

	@Test
	public void aListStyleChosenIsStoredAndTheOpenListShowsItsRowsAgain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.list_articles);
		waitFor("the home list", () -> list.getCount() > 0);
		boolean[] changed = {false};
		// Records any data-set change on the home list, to show that closing the style screen
		// refreshes the list that is already open.
		list.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		});
		org.robolectric.android.controller.ActivityController<ContentStyleSettingAct> style = Robolectric.buildActivity(ContentStyleSettingAct.class).setup();
		style.get().findViewById(R.id.item_style_9_rl).performClick();
		assertEquals(9, AppConfig.listItemStyle);
		assertEquals(9, SyncLocks.preferences.getInt("listitemstyle", 0));
		style.get().findViewById(R.id.content_style_2_rl).performClick();
		assertEquals(2, SyncLocks.preferences.getInt("contentstyle", 0));
		// Pausing and stopping the style screen, then running the looper, is what must notify the
		// open list. Style 9 rows then hide both the picture and the summary.
		style.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(changed[0]);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.article_picture).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.article_summary).getVisibility());
	}

	/**
	 * Linear scan over the menu's CategoryItem names. An unknown name throws AssertionError,
	 * failing the test with that name in the message.
	 */
	static int entry(ListView menu, String name) {
		for (int i = 0; i < menu.getCount(); i++) {
			if (name.equals(((CategoryItem) menu.getItemAtPosition(i)).name)) {
				return i;
			}
		}
		throw new AssertionError("no menu entry " + name);
	}

	/**
	 * Each call consumes one started intent. It fails if nothing was started or a different
	 * activity was.
	 */
	private Intent next(Class<? extends Activity> activity) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started, expected " + activity.getSimpleName(), intent);
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Up to 200 rounds of looper idle plus a 50 ms sleep, about 10 s in all. The sleep gives
	 * background threads time to post their results. If the condition already holds, the loop
	 * never runs. The final check reports which wait timed out.
	 */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}
