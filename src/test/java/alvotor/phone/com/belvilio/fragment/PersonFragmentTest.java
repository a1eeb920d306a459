/*
 * Hosts PersonFragment the way the main screen does, waits for the first page of nine issues, and
 * checks the newest issue and that the page is saved through PersonWeekManager. It also checks
 * that tapping a cell opens PersonListActivity with the id, status and position extras. The
 * payment test signs in as the demo user and buys issue 1009 through the Alipay row twice. PayTask
 * answers unpaid by default, which gives a failure toast and no SubscribeSuccess. After
 * answerPaidForTests, the event for 1009 is posted. tearDown restores the unpaid answer and
 * destroys the host, so neither carries into the next test.
 */
package alvotor.phone.com.belvilio.fragment;

import static alvotor.phone.com.belvilio.TabsTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.TabsTests;
import alvotor.phone.com.belvilio.activity.PersonListActivity;
import alvotor.phone.com.belvilio.db.PersonWeekManager;
import alvotor.phone.com.belvilio.domain.PersonWeekDomain;
import alvotor.phone.com.belvilio.event.SubscribeSuccess;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import stubs.web.news.NewsOrders;

/** The weekly issues tab, hosted as MainActivity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> host;
    private PersonFragment fragment;

    @Before
    public void setUp() throws Exception {
        TabsTests.freshStart();
    }

    /**
     * showTab is called after each test's preferences are set, so the fragment loads with that
     * sign-in state.
     */
    private void showTab() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = PersonFragment.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The first page holds nine issues. The test polls because the page arrives after the
        // fragment's view is created.
        waitFor("the first page", () -> fragment.adapter.getCount() == 9);
    }

    @After
    public void tearDown() {
        PayTask.answerUnpaid();
        host.destroy();
    }

    @Test
    public void loadsTheFirstPageOfIssuesKeepsItAndOpensAnIssue() throws Exception {
        showTab();
        PersonWeekDomain newest = (PersonWeekDomain) fragment.adapter.getItem(0);
        assertEquals("1011", newest.getId());
        assertEquals(0, ((PersonWeekDomain) fragment.adapter.getItem(1)).getStatus()); // bought only by the demo user
        // The same nine issues must also be stored as the last page.
        assertEquals(9, PersonWeekManager.getInstance(context).getLastPagePersons().size());

        // Worked case: the issues run newest first (1011, 1010, 1009), so grid position 2 is issue
        // 1009, sent with its status and position.
        fragment.gridView.performItemClick(fragment.gridView, 2, 2);
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PersonListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1009", started.getStringExtra("id"));
        assertEquals(0, started.getIntExtra("status", -1));
        assertEquals(2, started.getIntExtra("position", -1));
    }

    private void buyIssue1009WithAlipay() throws Exception {
        // A fresh cell for position 2 is inflated. Tapping its buy layout opens the fragment's
        // payment popup, and the test then picks the Alipay row in it.
        View cell = fragment.adapter.getView(2, null, new FrameLayout(context));
        cell.findViewById(R.id.layout_subscribe_single).performClick();
        fragment.choisePayPopupWindow.getContentView().findViewById(R.id.layout_pay_zhifubao).performClick();
    }

    @Test
    public void alipayAnswersUnpaidUnlessATestSaysPaid() throws Exception {
        SharePreferenceUtils.putBoolean(context, "user_key_is_login", true);
        SharePreferenceUtils.putString(context, "user_key_token", NewsOrders.signIn(NewsOrders.DEMO_PHONE));
        TabsTests.cachePlans();
        showTab();
        // Signed in as the demo user, issue 1010 comes back with status 1, where the signed-out
        // test above saw 0.
        assertEquals(1, ((PersonWeekDomain) fragment.adapter.getItem(1)).getStatus());
        TabsTests.Events<SubscribeSuccess> events = new TabsTests.Events<SubscribeSuccess>(SubscribeSuccess.class);

        buyIssue1009WithAlipay();
        // 支付失败 is the payment-failed toast, shown after PayTask's unpaid answer.
        waitFor("the unpaid answer", () -> "支付失败".equals(TabsTests.lastToast()));
        assertTrue(events.posted.isEmpty());

        PayTask.answerPaidForTests();
        buyIssue1009WithAlipay();
        // The paid answer is handled after the click returns, so the test polls until the event
        // list fills.
        waitFor("the paid answer", () -> !events.posted.isEmpty());
        events.stop();
        assertEquals("1009", events.posted.get(0).magazeid);
    }
}
