/*
 * Checks offline download from SettingAct into OfflineService. Clicking the offline cell starts
 * the service with add_to_download and an entry list. The test then runs the service itself and
 * watches offline_percent in SyncLocks.preferences, where 1000 is shown as 100.0%. setUp removes
 * offline_percent so that no stored value leaks between tests. The second test stores 500 to cover
 * resuming after connectivity returns.
 */
package phone.com.mediapad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.belvilio.mmutils.FileNames;
import com.belvilio.mmutils.SyncLocks;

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
import phone.com.mediapad.act.SettingAct;
import phone.com.mediapad.config.AppConfig;
import stubs.web.WebStandIns;

/** Offline download: the settings' offline cell fetches the offline groups and OfflineService saves their files with progress. */
@RunWith(RobolectricTestRunner.class)
public class OfflineServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		WebStandIns.start();
		AppConfig.init(app);
		SyncLocks.preferences.edit().remove("offline_percent").commit();
	}

	@Test
	public void theOfflineCellDownloadsTheOfflineGroupsWithProgress() throws Exception {
		SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
		setting.findViewById(R.id.setting_offline).performClick();
		Intent add = waitForStart();
		assertEquals("add_to_download", add.getAction());
		// The entry list must hold four groups.
		assertEquals(4, ((List<?>) add.getSerializableExtra("extra_entry_list")).size());

		// Robolectric records the start but does not run the service, so it is built here from the
		// same intent, with start id 1.
		ServiceController<OfflineService> service = Robolectric.buildService(OfflineService.class, add).create().startCommand(0, 1);
		TextView percent = setting.findViewById(R.id.percent_text);
		// Progress is read from preferences; 1000 marks completion.
		waitFor(() -> SyncLocks.preferences.getInt("offline_percent", 0) == 1000);
		assertEquals("100.0%", percent.getText().toString());
		for (String url : new String[] {"http://api.newsapp.example/qr-offline/1.html", "http://api.newsapp.example/qr-offline/2.html",
				"http://api.newsapp.example/qr-offline/1.json", "http://api.news.example/pictures/news.png"}) {
			// Each file must exist and be non-empty under downloadDir, named as FileNames derives
			// it from its address.
			assertTrue(url, new File(AppConfig.downloadDir, FileNames.getFileName(url)).length() > 0);
		}
		service.destroy();
	}

	@Test
	public void aDownloadCutOffGoesOnWhenTheNetworkIsBackButNotOnTheFirstNotice() throws Exception {
		// 500 is a download cut off halfway (50.0%).
		SyncLocks.preferences.edit().putInt("offline_percent", 500).commit();
		Robolectric.buildActivity(SettingAct.class).setup();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// A fixed 20 rounds, about one second, because the check is for a start that must not
		// happen.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNull(shadowOf(app).peekNextStartedService());
		// Only the second connectivity broadcast must resume the download.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("add_to_download", waitForStart().getAction());
	}

	private Intent waitForStart() throws InterruptedException {
		// peek waits without consuming; get then takes the start.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		return shadowOf(app).getNextStartedService();
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// About 10 seconds in all, as 200 rounds of 50 ms.
		assertTrue("timed out", condition.getAsBoolean());
	}
}
