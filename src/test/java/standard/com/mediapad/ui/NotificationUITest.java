/*
 * Starts a download of a two-page issue through DownloadService and marks one page completed
 * directly on its task. It then asks NotificationUI to post a notification for the download
 * manager's tasks, with LogoActivity as the target. The test polls the NotificationManager shadow
 * until a notification appears, inflates its RemoteViews to read the progress text, and checks the
 * component of its pending intent. notificationFlag is static and is set false after each test.
 */
package standard.com.mediapad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standard.com.mediapad.R;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.DownloadTask;
import standard.com.mediapad.service.DownloadService;

@RunWith(RobolectricTestRunner.class)
public class NotificationUITest {

	@After
	public void stopPolling() {
		NotificationUI.notificationFlag = false;
	}

	/** After the exit, the notification shows the share of the pages fetched since the download started, and opens LogoActivity. */
	@Test
	public void notificationShowsDownloadProgressAndOpensLogo() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Magazine mag = new Magazine();
		mag.udid = "i11-n1";
		ArrayList<Content> pages = new ArrayList<Content>();
		for (int i = 0; i < 2; i++) {
			Content c = new Content();
			c.setMagId(mag.udid);
			c.setUdid("n" + i);
			c.setZipUrl("http://api.publisher.example/tablet/zip/none.zip");
			pages.add(c);
		}
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		service.startDownload(1, pages, mag, Executors.newSingleThreadExecutor(), 4);
		DownloadTask task = AppConfig.getDownloadManager().getTask("i11-n1");
		// The completed count is raised by hand rather than by waiting for a fetch, so the
		// notification has a nonzero share to show.
		task.completed++;
		new NotificationUI(app).notificationMethod(AppConfig.getDownloadManager().getTasks(), LogoActivity.class);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls up to 100 times at 50 ms, idling the main looper each time so that work
		// NotificationUI posted to it can run.
		for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// Applying contentView into a throwaway FrameLayout inflates the RemoteViews, so the
		// R.id.tv text can be read like an ordinary view.
		TextView text = (TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv);
		// The message argument shows the actual text when the check fails.
		assertTrue(text.getText().toString(), text.getText().toString().endsWith("25%"));
		// getSavedIntent on the PendingIntent shadow gives the intent the notification would fire
		// when tapped.
		assertEquals(LogoActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
