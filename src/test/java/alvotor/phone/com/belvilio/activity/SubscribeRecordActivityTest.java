/*
 * Opens SubscribeRecordActivity twice. The first time it is signed in as a number with no orders,
 * and the list must stay empty with a "no records" toast. The second time it is signed in as
 * NewsOrders.DEMO_PHONE, whose two records appear. The token is written to preferences before each
 * activity is built, so each activity loads the records for that user.
 */
package alvotor.phone.com.belvilio.activity;

import static alvotor.phone.com.belvilio.TabsTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.TabsTests;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import stubs.web.news.NewsOrders;

@RunWith(RobolectricTestRunner.class)
public class SubscribeRecordActivityTest {
    @Test
    public void listsTheSignedInUsersSubscriptions() throws Exception {
        TabsTests.freshStart();
        SharePreferenceUtils.putString(RuntimeEnvironment.getApplication(), "user_key_token", NewsOrders.signIn("13900000001"));
        ListView other = (ListView) Robolectric.buildActivity(SubscribeRecordActivity.class).setup().get().findViewById(R.id.listview);
        // An empty list is also the state before loading finishes, so the test waits for the toast
        // instead. The toast shows that the load has completed with no records.
        waitFor("no records", () -> "暂无订阅记录".equals(TabsTests.lastToast()));
        assertEquals(0, other.getAdapter().getCount());

        SharePreferenceUtils.putString(RuntimeEnvironment.getApplication(), "user_key_token", NewsOrders.signIn(NewsOrders.DEMO_PHONE));
        SubscribeRecordActivity activity = Robolectric.buildActivity(SubscribeRecordActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);

        // A fresh activity is built for the demo user, then the test polls until both of its
        // records are bound.
        waitFor("the records", () -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        // The same record shows its period in 年月日 form in one view and its order date in dashed
        // form in another.
        assertEquals("2026年10月02日-2027年10月01日", ((TextView) first.findViewById(R.id.tv_startexpire_time)).getText().toString());
        assertEquals("2026-10-02", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
    }
}
