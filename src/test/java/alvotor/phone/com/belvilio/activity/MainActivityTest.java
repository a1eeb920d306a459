package alvotor.phone.com.belvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.adapter.ChoiceAdapter;
import alvotor.phone.com.belvilio.db.ArticleManager;
import alvotor.phone.com.belvilio.db.DBHelper;
import alvotor.phone.com.belvilio.domain.ArticleDomain;
import alvotor.phone.com.belvilio.fragment.ChoiceFragment;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;
import stubs.web.WebStandIns;
import stubs.web.news.NewsServer;

/** The news app from its launcher: the choice feed with the server stand-in's articles and ads. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshApp() throws Exception {
        // Each class caches an instance statically; nulling them makes this test build them anew
        // against its own application.
        for (Class<?> singleton : new Class<?>[] {HttpRequestHelper.class, ArticleManager.class, DBHelper.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        WebStandIns.start();
    }

    /**
     * Unlike TabsTests.waitFor, this checks before idling, gives up after 200 rounds of 50 ms, and
     * idles once more when done.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The last idle runs work queued as the condition became true, so the caller's assertions
        // see it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static ChoiceAdapter feed(MainActivity activity) {
        // The refreshable ListView wraps its adapter in a HeaderViewListAdapter because of the
        // header and footer; the ChoiceAdapter is taken from inside.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        return list == null ? null : (ChoiceAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static int articles(ChoiceAdapter adapter) {
        int count = 0;
        for (ArticleDomain item : adapter.getList()) {
            // Only article rows count; ad rows are other view types, so 20 articles plus 4 ads
            // make 24 rows.
            count += item.getType() == ChoiceAdapter.TYPE_CHOISE ? 1 : 0;
        }
        return count;
    }

    private static MainActivity start() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.listview) != null && feed(activity).getCount() > 0);
        return activity;
    }

    @Test
    public void startsOnTheFeedWithTheServersFirstPageAndItsFourAds() throws Exception {
        MainActivity activity = start();
        ChoiceAdapter adapter = feed(activity);
        assertEquals(20, articles(adapter));
        assertEquals("文章标题 1", adapter.getList().get(0).getTitle());
        // Rows where the server's ads are placed; view types at or above TYPE_AD_NORMAL are ad
        // kinds.
        int[] adRows = {2, 6, 11, 17};
        for (int row : adRows) {
            assertTrue("ad at " + row, adapter.getItemViewType(row) >= ChoiceAdapter.TYPE_AD_NORMAL);
        }
        assertEquals("为您更新了20篇精选内容", ((TextView) activity.findViewById(R.id.tv_fresh_tip)).getText().toString());
        // Showing the first ad row logs the display event with ad id 20.
        assertTrue(MobclickAgent.getEvents().contains("v3.2.2_display_Ad_information_flow3 {广告ID=20}"));
        // the first page is what the next start shows before the server answers
        assertEquals(20, ArticleManager.getInstance(activity).getLastPageArticlesByType1().size());
    }

    @Test
    public void aSecondStartReplacesTheCachedPageWithTheServersFirstPage() throws Exception {
        start();
        // The second start in the same test first shows the page cached by the first, then the
        // server's identical first page, so the tip reports no update.
        MainActivity second = start();
        TextView tip = (TextView) second.findViewById(R.id.tv_fresh_tip);
        // The tip is set only when the server answers, so it needs its own wait.
        waitFor(() -> tip.getText().length() > 0);
        assertEquals("暂无更新，去订阅可查看更多精彩好文", tip.getText().toString());
        ChoiceAdapter adapter = feed(second);
        assertEquals(20, articles(adapter));
        assertTrue(adapter.getItemViewType(2) >= ChoiceAdapter.TYPE_AD_NORMAL);
        // The pull-to-refresh indicator must have stopped once the reply is handled.
        assertTrue(!((PullToRefreshListView) second.findViewById(R.id.listview)).isRefreshing());
    }

    private static ChoiceFragment choice(MainActivity activity) {
        // The choice fragment is the first one added, so it is first in the manager's list.
        return (ChoiceFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void theTabsSwitchByHidingAndShowing() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.tab_person).performClick();
        // Idling runs the fragment transaction the tab click committed.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.GridView issues = (android.widget.GridView) activity.findViewById(R.id.gridview);
        // The person tab's grid is filled from the server with 9 items.
        waitFor(() -> issues.getAdapter() != null && issues.getAdapter().getCount() == 9);
        // Switching hides the choice fragment rather than removing it.
        assertTrue(choice(activity).isHidden());
        activity.findViewById(R.id.tab_choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!choice(activity).isHidden() && activity.findViewById(R.id.tab_choice).isSelected());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilThereIsNoMore() throws Exception {
        MainActivity activity = start();
        ChoiceAdapter adapter = feed(activity);
        // Called directly as the list does at its end: the first page has 20 articles and the
        // second adds 2, making 22.
        choice(activity).onLastItemVisible();
        waitFor(() -> articles(adapter) == 22);
        // The server has no third page, so the footer shows the no-more-data text and the count
        // stays 22.
        choice(activity).onLastItemVisible();
        TextView footer = (TextView) activity.findViewById(R.id.tv_loadmore_text);
        waitFor(() -> "无更多数据了!".equals(footer.getText().toString()));
        assertEquals(22, articles(adapter));
    }

    @Test
    public void anExpiredTokenIsRenewedSoThatTheNextRefreshLoads() throws Exception {
        MainActivity activity = start();
        TextView tip = (TextView) activity.findViewById(R.id.tv_fresh_tip);
        waitFor(() -> tip.getText().length() > 0);
        // With the server's tokens expired, the next refresh fails with the unstable-network tip
        // and the app fetches a new access token.
        NewsServer.expireTokens();
        // The old token is kept so renewal shows as a changed stored value.
        String expired = SharePreferenceUtils.getString(activity, HttpRequestHelper.KEY_ACCESS_TOKEN);
        choice(activity).onRefresh(null);
        waitFor(() -> "网络不稳定，请稍后再试".equals(tip.getText().toString()));
        waitFor(() -> !expired.equals(SharePreferenceUtils.getString(activity, HttpRequestHelper.KEY_ACCESS_TOKEN)));
        // With the new token, a refresh succeeds again and reports no update.
        choice(activity).onRefresh(null);
        waitFor(() -> "暂无更新，去订阅可查看更多精彩好文".equals(tip.getText().toString()));
    }

    @Test
    public void aLoadMoreThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        MainActivity activity = start();
        NewsServer.expireTokens();
        String expired = SharePreferenceUtils.getString(activity, HttpRequestHelper.KEY_ACCESS_TOKEN);
        // This load-more fails on the expired token; after renewal the next scroll must ask for
        // the same page again and reach 22 articles.
        choice(activity).onLastItemVisible();
        waitFor(() -> !expired.equals(SharePreferenceUtils.getString(activity, HttpRequestHelper.KEY_ACCESS_TOKEN)));
        choice(activity).onLastItemVisible();
        waitFor(() -> articles(feed(activity)) == 22);
    }

    @Test
    public void aRecreatedActivityShowsItsRestoredTabsWithoutAddingNewOnes() throws Exception {
        // Switching to the person tab before recreate means both fragments are saved and restored.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        waitFor(() -> controller.get().findViewById(R.id.listview) != null);
        controller.get().findViewById(R.id.tab_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.recreate().get();
        activity.findViewById(R.id.tab_choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two fragments means the restored ones were reused and no new ones were added; the one
        // tagged tab1 stays hidden.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab1").isHidden());
    }
}
