package standard.com.mediapad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.model.Html5IndexInfo;
import stubs.web.WebStandIns;

@RunWith(RobolectricTestRunner.class)
public class Html5UtilsTest {

	/**
	 * Waits up to 200 × 50 ms (10 s) for the worker thread to end, then returns whatever callbacks
	 * have run by then.
	 */
	private static List<String> load() throws Exception {
		final List<String> ends = new ArrayList<String>();
		final Handler handler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Html5Utils.loadHtmlIndex(new Html5Utils.Callback() {
					public void end(boolean cached, Html5IndexInfo info) {
						ends.add(cached + " " + info.getPath());
					}
				}, handler);
			}
		});
		thread.start();
		for (int i = 0; i < 200 && thread.isAlive(); i++) {
			Thread.sleep(50);
		}
		// Under Robolectric, work posted to the main-looper handler runs only when the looper is
		// idled, so this step must follow the wait.
		shadowOf(Looper.getMainLooper()).idle();
		return ends;
	}

	/** The HTML5 home is downloaded and unpacked once; the next start shows the kept index file at once and, the package unchanged, nothing more. */
	@Test
	public void downloadsHomeThenOpensItFromCache() throws Exception {
		WebStandIns.start();
		AppConfig.init(RuntimeEnvironment.getApplication());
		FileUtils.INTERNAL_ROOT = RuntimeEnvironment.getApplication().getFilesDir().getPath();
		List<String> first = load();
		assertEquals(first.toString(), 1, first.size());
		assertTrue(first.get(0), first.get(0).startsWith("false "));
		// Strips the 6-character prefix "false " to leave the reported index path.
		String path = first.get(0).substring(6);
		assertTrue(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8").contains("mediakit_catalog_id="));
		// The second load must give exactly one callback, with cached true and the same path.
		assertEquals("[true " + path + "]", load().toString());
	}
}
