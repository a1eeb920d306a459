/*
 * Turns on the stored "period" setting, opens the main screen, picks "Past issues" from the menu
 * and taps both rows of that list. The first row must open PriorDetailAct with its detail URL and
 * a first text row; the second must open the in-app browser on an ad URL. Closing the browser must
 * record an end event for the ad's duration in StatsAgent. Waiting reuses the helpers of
 * ReadingPlanTest and DebugSwitchesTest.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.stats.StatsAgent;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.store.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.model.Article;
import phone.com.mediapad.share.InnerWebViewActivity;
import stubs.web.WebStandIns;

/** The period list (past issues, shown while DebugAct's switch is on): a past issue opens the prior detail page, an ad the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class PeriodListTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void periodSwitchOn() {
		WebStandIns.start();
		// The settings store is written while holding SyncLocks.DB_LOCK and closed at once, so the
		// value is in place before AppConfig.init runs.
		synchronized (SyncLocks.DB_LOCK) {
			SettingsStore store = new SettingsStore(app, false);
			store.put("period", "true");
			store.close();
		}
		AppConfig.menuVersion = 1;
		AppConfig.init(app);
	}

	@Test
	public void aPastIssueOpensThePriorDetailPageAndAnAdTheInAppBrowserWithItsTimeTracked() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AbsListView menu = main.findViewById(R.id.menu_list);
		// The menu entry appears only once the switch has been read, so the test waits for it
		// before using its position.
		ReadingPlanTest.waitFor("the period list in the menu", () -> DebugSwitchesTest.names(menu).contains("Past issues"));
		// The position is the entry's index among the menu names; no row view is passed.
		menu.performItemClick(null, DebugSwitchesTest.names(menu).indexOf("Past issues"), 0);
		// Runs what the menu click posted, so the list switches to the past issues.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = main.findViewById(R.id.list_articles);
		ReadingPlanTest.waitFor("the past issues", () -> list.getCount() == 2);
		shadowOf(app).clearNextStartedActivities();

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent toDetail = shadowOf(app).getNextStartedActivity();
		assertEquals(PriorDetailAct.class.getName(), toDetail.getComponent().getClassName());
		// The article travels as a serializable extra keyed by Article's class name, and its url
		// names the issue.
		assertEquals("http://api.newsapp.example/prior_detail.php?id=p1", ((Article) toDetail.getSerializableExtra(Article.class.getName())).url);
		PriorDetailAct detail = Robolectric.buildActivity(PriorDetailAct.class, toDetail).setup().get();
		ReadingPlanTest.waitFor("the detail page", () -> detail.adapter != null && detail.listView.getAdapter() != null);
		// The adapter's first row view is a TextView whose text starts with the issue title.
		assertTrue(((TextView) detail.adapter.getView(0, null, detail.listView)).getText().toString().startsWith("Issue 11: the river park plans"));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent toAd = shadowOf(app).getNextStartedActivity();
		assertEquals(InnerWebViewActivity.class.getName(), toAd.getComponent().getClassName());
		ActivityController<InnerWebViewActivity> ad = Robolectric.buildActivity(InnerWebViewActivity.class, toAd).setup();
		assertEquals("http://api.news.example/ads/winter", shadowOf((android.webkit.WebView) ad.get().findViewById(R.id.webview)).getLastLoadedUrl());
		// Pausing and stopping the browser is what ends the tracked ad time and records the event.
		ad.pause().stop();
		assertTrue(StatsAgent.getEvents().contains("end AD_Duration/ad-winter"));
	}
}
