/*
 * Checks paging in the home ArticleListFragment: scrolling to the last row requests the next page
 * until an empty page sets lastPage. The test reads the fragment's articles, loading and lastPage
 * fields directly. waitFor idles the main looper between checks so that results from background
 * work get delivered.
 */
package phone.com.mediapad.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import phone.com.mediapad.R;
import phone.com.mediapad.act.MainActivity;
import phone.com.mediapad.config.AppConfig;
import stubs.web.WebStandIns;

@RunWith(RobolectricTestRunner.class)
public class ArticleListFragmentTest {
	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilOneComesBackEmpty() throws Exception {
		WebStandIns.start();
		AppConfig.menuVersion = 1;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ArticleListFragment home = (ArticleListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		ListView list = main.findViewById(R.id.list_articles);
		waitFor(() -> home.articles.size() >= 5);
		// At most three scrolls. The loop stops early once lastPage is set, which leaves 7 rows.
		for (int i = 0; i < 3 && !home.lastPage; i++) {
			list.setSelection(list.getCount() - 1);
			// Lets the scroll reach the fragment before loading is checked; otherwise the wait
			// could pass on the previous page's state.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			waitFor(() -> !home.loading);
		}
		assertTrue(home.lastPage);
		assertEquals(7, list.getCount());
		assertEquals("City opens new river park", home.articles.get(6).getTitle());
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 seconds, idling the main looper each round. The
		// final assert fails the test on timeout.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
