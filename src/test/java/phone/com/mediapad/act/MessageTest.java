/*
 * Checks the phone reader's message inbox against the HTTP servers that WebStandIns starts, with
 * AppConfig set to menu version 1. With a login cookie stored, the main menu's second-to-last
 * entry starts MessageAct. Its list loads a first page, then a second once the last row is
 * selected. A message opens in MessageDetailAct; deleting it finishes that screen, and handing its
 * result back to the inbox removes the message. Without a cookie, the inbox loads nothing.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilio.mmutils.SyncLocks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.model.MessageItem;
import stubs.web.WebStandIns;

/** Messages: the menu opens the inbox (two pages), a message opens and is deleted, and leaves the inbox. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		WebStandIns.start();
		AppConfig.init(app);
		AppConfig.menuVersion = 1;
	}

	@Test
	public void menuOpensTheInboxAndAMessageIsReadAndDeleted() throws Exception {
		// The cookie marks the reader as logged in, and the second test shows that the inbox loads
		// nothing without it.
		SyncLocks.preferences.edit().putString("login_cookie", "reader-cookie").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = main.findViewById(R.id.menu_list);
		ReadingPlanTest.waitFor("the menu", () -> menu.getCount() > 2);
		// The messages entry is the second from the end of the menu.
		menu.performItemClick(null, menu.getCount() - 2, 0);
		MessageAct inbox = Robolectric.buildActivity(MessageAct.class, next(MessageAct.class)).setup().get();
		ListView list = inbox.findViewById(R.id.listview);
		// The first page gives 11 rows, and selecting row 10, the last, must fetch the next page,
		// bringing messageList to 12.
		ReadingPlanTest.waitFor("the first page", () -> list.getAdapter() != null && list.getCount() == 11);
		list.setSelection(10);
		ReadingPlanTest.waitFor("the second page", () -> inbox.messageList.size() == 12);

		// Row 3 must be message m3, which the detail intent carries as message_detail_data.
		list.performItemClick(null, 3, 3);
		Intent toDetail = next(MessageDetailAct.class);
		assertEquals("m3", ((MessageItem) toDetail.getSerializableExtra("message_detail_data")).id);
		MessageDetailAct detail = Robolectric.buildActivity(MessageDetailAct.class, toDetail).setup().get();
		assertEquals("Notice 3\nThe body of notice 3.", ((TextView) detail.findViewById(R.id.detail)).getText().toString());
		detail.findViewById(R.id.delete).performClick();
		ReadingPlanTest.waitFor("the deletion", detail::isFinishing);
		// The two activities are built separately, so the detail's result code is handed to the
		// inbox by hand; after that, 11 messages remain and none of them is m3.
		shadowOf(inbox).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
		assertEquals(11, inbox.messageList.size());
		assertTrue(inbox.messageList.stream().noneMatch(m -> "m3".equals(((MessageItem) m).id)));
	}

	@Test
	public void withoutALoginTheInboxStaysEmpty() throws Exception {
		SyncLocks.preferences.edit().remove("login_cookie").commit();
		MessageAct inbox = Robolectric.buildActivity(MessageAct.class).setup().get();
		ListView list = inbox.findViewById(R.id.listview);
		// Twenty steps of idle plus 50 ms give about a second of real time in which a load could
		// land if one were started.
		for (int i = 0; i < 20; i++) {
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			Thread.sleep(50); // real time for the inbox thread: SystemClock.sleep only moves the test clock
		}
		assertNull(list.getAdapter());
		assertNull(inbox.messageList);
	}

	/**
	 * Takes the next started activity and fails if there is none or if its class differs.
	 */
	private Intent next(Class<?> activity) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started, expected " + activity.getSimpleName(), intent);
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
