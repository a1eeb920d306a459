/*
 * Opens an article's comments the way a user does, from the home list through the reader's discuss
 * button, then checks paging and posting in DiscussAct and DiscussInputAct. Posting without a
 * login cookie detours through LoginAct for a result and resumes the send once the cookie comes
 * back; a preset cookie skips that step. Server answers are awaited with waitFor. Each test starts
 * with cleared preferences and a refreshed CommentSender login state.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import phone.com.mediapad.model.DiscussList;
import stubs.web.WebStandIns;

/** The comments of an article opened from the reader: reading them page by page, and posting one (with login first). */
@RunWith(RobolectricTestRunner.class)
public class PhoneCommentsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshStart() {
		WebStandIns.start();
		AppConfig.init(app);
		SyncLocks.editor.clear().commit();
		// Refreshing after the clear makes CommentSender see no cookie.
		phone.com.mediapad.helper.CommentSender.refreshLoginState(app);
	}

	@Test
	public void theReadersDiscussButtonShowsTheCommentsTenAPageUntilThereAreNoMore() throws Exception {
		DiscussAct discuss = openComments(1);
		ListView list = discuss.findViewById(R.id.discuss_list);
		TextView count = discuss.findViewById(R.id.discuss_num);
		// The count label gives the total, 12. The adapter holds one row more than the comments
		// loaded: 11 for the first page of ten, 13 once all 12 are in.
		waitFor("the first page and the count", () -> discuss.adapter != null && "12".equals(count.getText().toString()));
		assertEquals(11, discuss.adapter.getCount());
		// The list's scroll listener is taken from the shadow and called by hand: first visible 1
		// plus 10 visible reaches the total of 11, the bottom of the list, which asks for the next
		// page.
		AbsListView.OnScrollListener paging = shadowOf(list).getOnScrollListener();
		paging.onScroll(list, 1, 10, 11);
		waitFor("the second page", () -> discuss.adapter.getCount() == 13);
		assertEquals("Comment 1 on the festival", ((DiscussList.Comment) discuss.adapter.getItem(11)).content);
		// With all 12 loaded, the adapter reports that there is no more data.
		assertTrue(discuss.adapter.isNoMoreData());
	}

	@Test
	public void sendingWithoutLoginOpensLoginWhoseCookieThenPostsAndAnEmptyCommentIsRefused() throws Exception {
		DiscussAct discuss = openComments(0);
		// The input button opens the input row and ok_container sends it; with no cookie the send
		// starts LoginAct with request code 3.
		discuss.findViewById(R.id.discuss_input_button).performClick();
		discuss.findViewById(R.id.ok_container).performClick();
		ShadowActivity.IntentForResult login = shadowOf(discuss).getNextStartedActivityForResult();
		assertEquals(LoginAct.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(3, login.requestCode);

		LoginAct loginAct = Robolectric.buildActivity(LoginAct.class, login.intent).setup().get();
		((EditText) loginAct.findViewById(R.id.login_username)).setText("reader");
		((EditText) loginAct.findViewById(R.id.login_password)).setText("secret1");
		loginAct.findViewById(R.id.login_submit).performClick();
		waitFor("the login", phone.com.mediapad.helper.CommentSender::isLoggedIn);
		loginAct.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The login screen's result code and intent are passed back as the reply to request 3,
		// which resumes the send; the content is still empty, so it is refused.
		shadowOf(discuss).receiveResult(login.intent, shadowOf(loginAct).getResultCode(), shadowOf(loginAct).getResultIntent());
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) discuss.findViewById(R.id.discuss_content_edit)).setText("See you at the pass");
		discuss.findViewById(R.id.ok_container).performClick();
		// The new comment is expected at position 0, above those already there.
		waitFor("the posted comment at the top", () -> discuss.adapter != null && discuss.adapter.getCount() > 1
				&& "See you at the pass".equals(((DiscussList.Comment) discuss.adapter.getItem(0)).content));
	}

	@Test
	public void theInputScreenSendsTheCommentWithTheLoginCookieAndGoesBack() throws Exception {
		// A stored cookie means the send needs no login step.
		SyncLocks.editor.putString("login_cookie", "reader-cookie").putString("username", "reader").commit();
		DiscussAct discuss = openComments(0);
		((View) discuss.findViewById(R.id.discuss_add).getParent()).performClick();
		ShadowActivity.IntentForResult toInput = shadowOf(discuss).getNextStartedActivityForResult();
		assertEquals(2, toInput.requestCode);
		DiscussInputAct input = Robolectric.buildActivity(DiscussInputAct.class, toInput.intent).setup().get();
		((View) input.findViewById(R.id.submit).getParent()).performClick();
		// An empty submit is refused on the spot, before anything is sent.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) input.findViewById(R.id.content)).setText("Great films");
		((View) input.findViewById(R.id.submit).getParent()).performClick();
		waitFor("the input screen to close", input::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
	}

	/** The reader on the home list's article at index (1 has 12 comments; the others take the posted ones), then its discuss button. */
	private DiscussAct openComments(int index) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.list_articles);
		// Waits for three rows so any index up to 2 can be tapped.
		waitFor("the home list", () -> list.getCount() >= 3);
		list.performItemClick(list.getChildAt(index), index, index);
		// The reader is built from the intent the tap started.
		EntryActivity reader = Robolectric.buildActivity(EntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		((View) reader.findViewById(R.id.entry_discuss_mode_default).getParent()).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(DiscussAct.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DiscussAct.class, intent).setup().get();
	}

	/** Runs the main looper, letting real HTTP threads answer, until the condition holds (10 s at most). */
	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle(); // run what the background thread posted before it met the condition
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}
