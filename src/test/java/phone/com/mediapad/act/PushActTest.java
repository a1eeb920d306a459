/*
 * Opens PushAct the way a push notice does and checks what its confirm button leads to. With
 * action type "1" the button only closes the screen. With "2" it starts the download service with
 * the add_to_download action and the pages still to fetch, which BookDao counts as finished once
 * the service runs. One test follows a real polled push from LogoActivity through PushService to
 * the notification's intent.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvilio.effect.bean.Content;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import phone.com.mediapad.R;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.service.DownloadService;
import stubs.web.WebStandIns;

/** A push notice opens PushAct: a message only closes; an issue's notice downloads the issue, or the pages it lacks. */
@RunWith(RobolectricTestRunner.class)
public class PushActTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		WebStandIns.start();
	}

	/** The phone start hands PushAct to the push library: a polled push comes up as a notification that opens it with the push's text. */
	@Test
	public void thePushNotificationOpensPushAct() throws Exception {
		// Cleared so that the value in effect comes from the LogoActivity start on the next line.
		com.belvilio.mmutils.SyncLocks.pushServiceIntent = null;
		Robolectric.buildActivity(LogoActivity.class).setup();
		// Creating the service performs the poll. Exactly one notification is expected, and its
		// pending intent's saved intent is what opens PushAct.
		Robolectric.buildService(com.belvilio.mmutils.push.PushService.class).create();
		android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		ReadingPlanTest.waitFor("the push notification", () -> shadowOf(manager).size() == 1);
		Intent opened = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
		PushAct push = Robolectric.buildActivity(PushAct.class, opened).setup().get();
		assertEquals("Belvilio 12月号已上线", ((TextView) push.findViewById(R.id.push_text)).getText().toString());
	}

	@Test
	public void anIssuesPushDownloadsTheIssue() throws Exception {
		// Action type "2" marks an issue's notice, so the update area is visible.
		PushAct push = open("2", "qr-m1");
		assertEquals("Issue 12 is out", ((TextView) push.findViewById(R.id.push_text)).getText().toString());
		assertEquals(View.VISIBLE, push.findViewById(R.id.update_rl).getVisibility());
		push.findViewById(R.id.p_clear_confirm).performClick();
		ReadingPlanTest.waitFor("the download's start", push::isFinishing);
		// The service intent carries the pages as a list under extra_entry_list; for qr-m1 it
		// holds two.
		Intent add = shadowOf(app).getNextStartedService();
		assertEquals("add_to_download", add.getAction());
		assertEquals(2, ((List<?>) add.getSerializableExtra("extra_entry_list")).size());

		// The service runs with that same intent, with flags 0 and start id 1. The test then waits
		// until BookDao reports both pages done and the help image is on disk.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, add).create().startCommand(0, 1);
		ReadingPlanTest.waitFor("the pages", () -> completed("qr-m1") == 2);
		assertTrue(new File(app.getFilesDir(), "magazines/qr-m1/help/help_tap.png").isFile());
		service.destroy();
	}

	@Test
	public void aPartlyDownloadedIssueResumesWithTheMissingPages() throws Exception {
		// Seeds three pages of qr-m2 in which only qr-p4 has status 1. BookDao(false) is used for
		// inserting here, and BookDao(true) for reading in completed.
		BookDao dao = new BookDao(false);
		for (String udid : new String[] {"qr-p3", "qr-p4", "qr-p5"}) {
			Content page = new Content();
			page.setMagId("qr-m2");
			page.setUdid(udid);
			page.status = udid.equals("qr-p4") ? 1 : 0;
			dao.insertContent(page);
		}
		dao.close();
		PushAct push = open("2", "qr-m2");
		push.findViewById(R.id.p_clear_confirm).performClick();
		ReadingPlanTest.waitFor("the download's start", push::isFinishing);
		Intent add = shadowOf(app).getNextStartedService();
		List<?> pages = (List<?>) add.getSerializableExtra("extra_entry_list");
		// Only the status-0 pages are requested, in their stored order (qr-p3, qr-p5), while total
		// still counts all 3.
		assertEquals(2, pages.size());
		assertEquals("qr-p3", ((Content) pages.get(0)).getUdid());
		assertEquals("qr-p5", ((Content) pages.get(1)).getUdid());
		assertEquals(3, add.getIntExtra("total", 0));
	}

	@Test
	public void aMessageOnlyPushClosesWithoutDownloading() throws Exception {
		// Action type "1" is a plain message: no update area, the confirm button finishes the
		// screen, and no service starts.
		PushAct push = open("1", "qr-m3");
		assertEquals(View.GONE, push.findViewById(R.id.update_rl).getVisibility());
		push.findViewById(R.id.p_clear_confirm).performClick();
		assertTrue(push.isFinishing());
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** PushAct as a push notice opens it (the extras of com.belvilio.mmutils.push). */
	private PushAct open(String actionType, String issue) {
		Intent notice = new Intent(app, PushAct.class).putExtra("id", "push-1").putExtra("action_type", actionType)
				.putExtra("message", "Issue 12 is out").putExtra("issueID", issue).putExtra("title", "Issue 12")
				.putExtra("json_url", "http://api.newsapp.example/api_app_issue.php?id=" + issue);
		PushAct push = Robolectric.buildActivity(PushAct.class, notice).setup().get();
		assertNotNull(push);
		return push;
	}

	/**
	 * Opens its own DAO for each read and closes it, so it can be polled repeatedly by waitFor.
	 */
	private static int completed(String magId) {
		BookDao dao = new BookDao(true);
		int done = dao.getCompletedBlocks(magId);
		dao.close();
		return done;
	}
}
