/*
 * Drives PersonListActivity for issue 1009, opened with status 0 from grid position 2, and checks
 * the state before the issue is bought: the single-issue buy bar shows its price, and the lock
 * icon blocks opening the second article. It then posts SubscribeSuccess for the same id and
 * checks that the bar and the lock disappear without rebuilding the activity. The controller is
 * destroyed at the end, so the activity goes through its teardown before the next test.
 */
package alvotor.phone.com.belvilio.activity;

import static alvotor.phone.com.belvilio.TabsTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.TabsTests;
import alvotor.phone.com.belvilio.event.SubscribeSuccess;
import de.greenrobot.event.EventBus;

/** An earlier issue that is not subscribed, opened from the issues grid. */
@RunWith(RobolectricTestRunner.class)
public class PersonListActivityTest {
    @Test
    public void listsTheIssuesArticlesLockedUntilItIsBought() throws Exception {
        TabsTests.freshStart();
        Context context = RuntimeEnvironment.getApplication();
        // These are the same three extras that PersonFragmentTest sees the issues grid send for
        // issue 1009. Status 0 is the unbought state that every lock assertion below depends on.
        Intent intent = new Intent(context, PersonListActivity.class)
                .putExtra("id", "1009").putExtra("status", 0).putExtra("position", 2);
        ActivityController<PersonListActivity> controller = Robolectric.buildActivity(PersonListActivity.class, intent).setup();
        PersonListActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // The articles arrive after setup() returns. Checking the list earlier would find it
        // empty, so this polls until the adapter holds four rows.
        waitFor("the articles", () -> list.getAdapter().getCount() == 4);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_subscribe_single).getVisibility());
        assertEquals("\uffe53.00", ((TextView) activity.findViewById(R.id.tv_subscribe_single)).getText().toString());
        // Passing a null convertView inflates a fresh row. The row therefore shows what the
        // adapter binds now, not a recycled view.
        View locked = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.image_suo).getVisibility());
        list.performItemClick(locked, 1, 1);
        // Clicking a locked row starts no activity. The free first row does start one, and the
        // article id a15 arrives as the "id" extra.
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("a15", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        // The assertions run straight after post(), so they rely on the activity's handler running
        // during the post. Both the buy bar and the row's lock are expected to go.
        EventBus.getDefault().post(new SubscribeSuccess("1009"));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_subscribe_single).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.image_suo).getVisibility());
        controller.destroy();
    }
}
