package standard.com.mediapad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.db.DownloadTask;
import standard.com.mediapad.download.DownloadChangeListener;
import standard.com.mediapad.download.DownloadManager2;
import stubs.web.WebStandIns;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	private static Content page(String mag, String udid, String pkg) {
		Content c = new Content();
		c.setMagId(mag);
		c.setUdid(udid);
		c.setZipUrl("http://api.publisher.example/tablet/zip/" + pkg + ".zip");
		return c;
	}

	/**
	 * The total goes in separately from the list, so a test can give a total larger than the
	 * number of pages sent.
	 */
	private static Intent add(Magazine mag, ArrayList<Content> pages, int total) {
		return new Intent("add_to_download").putExtra("total", total).putExtra("extra_entry", mag).putExtra("extra_entry_list", pages);
	}

	/** The service fetches and unzips the issue's missing pages, counts them on the task, stores them, tells the screens and drops the finished task. */
	@Test
	public void downloadsIssuePagesAndFinishesTask() throws Exception {
		WebStandIns.start();
		Magazine mag = new Magazine();
		mag.udid = "i11-m1";
		ArrayList<Content> pages = new ArrayList<Content>();
		pages.add(page(mag.udid, "p1", "help"));
		pages.add(page(mag.udid, "p2", "missing"));
		BookDao dao = new BookDao(false);
		for (Content c : pages) {
			dao.insertContent(c);
		}
		dao.close();
		final List<String> told = new ArrayList<String>();
		DownloadManager2 mgr = AppConfig.getDownloadManager();
		mgr.register(new DownloadChangeListener() {
			public void onDownloadChanged(Content content) {
				synchronized (told) {
					told.add(content.getUdid() + ":" + content.status);
				}
			}
		});
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, add(mag, pages, 3)).create().startCommand(0, 1);
		// Up to 200 rounds of 50 ms, about 10 seconds, until both pages have reported. Each round
		// idles the looper so that anything posted to the main thread runs.
		for (int i = 0; i < 200 && told.size() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(told.toString(), told.contains("p1:1") && told.contains("p2:0"));
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "magazines/i11-m1/help");
		assertTrue(new File(dir, "help_tap.png").isFile());
		DownloadTask task = mgr.getTask("i11-m1");
		// The task keeps the total from the intent, 3, not the two pages sent. Only p1 is counted
		// as a completed block in the database.
		assertEquals(3, task.total);
		assertEquals(1, task.startOffset);
		assertEquals(2, task.completed);
		dao = new BookDao(true);
		assertEquals(1, dao.getCompletedBlocks("i11-m1"));
		dao.close();
		// Destroying the service removes the finished task from the shared manager.
		service.destroy();
		assertNull(mgr.getTask("i11-m1"));
	}

	/** "pause_to_download" with the issue's udid stops its jobs and drops its task, so that a later start resumes it. */
	@Test
	public void pauseDropsTheIssuesTask() throws Exception {
		Magazine mag = new Magazine();
		mag.udid = "i11-m2";
		ArrayList<Content> pages = new ArrayList<Content>();
		pages.add(page(mag.udid, "q1", "help"));
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
		service.get().startDownload(1, pages, mag, java.util.concurrent.Executors.newSingleThreadExecutor(), 1);
		DownloadManager2 mgr = AppConfig.getDownloadManager();
		assertTrue(mgr.getTask("i11-m2").running);
		// The pause receiver takes the issue's udid from the data extra and runs on the next
		// looper idle.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("pause_to_download").putExtra("data", "i11-m2"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(mgr.getTask("i11-m2"));
		service.destroy();
	}
}
