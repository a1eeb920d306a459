/*
 * Checks the action shown under each cell of PersonWeekAdapter for four issues: subscribe on the
 * newest unbought issue, the single-issue price on an older unbought one, read for status 1, and
 * given for status 2. It also checks the cell's date format, and that changeStatus on an id
 * switches that cell to read. button() returns the price text when the single-buy layout is
 * visible, and otherwise the main button's text.
 */
package alvotor.phone.com.belvilio.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.TabsTests;
import alvotor.phone.com.belvilio.domain.PersonWeekDomain;

/** The button under each issue: subscribe (this week), buy at the week's price (earlier issues), read, or given. */
@RunWith(RobolectricTestRunner.class)
public class PersonWeekAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TabsTests.freshStart();
    }

    private static PersonWeekDomain issue(String id, int status) {
        PersonWeekDomain domain = new PersonWeekDomain();
        domain.setId(id);
        domain.setStatus(status);
        // Every issue gets the same timestamp. The date test only needs position 0 to show it as
        // 年月日.
        domain.setTime("2026-10-30 08:00:00");
        return domain;
    }

    private String button(PersonWeekAdapter adapter, int position) {
        View cell = adapter.getView(position, null, new FrameLayout(context));
        if (cell.findViewById(R.id.layout_subscribe_single).getVisibility() == View.VISIBLE) {
            return ((TextView) cell.findViewById(R.id.tv_subscribe_single)).getText().toString();
        }
        return ((TextView) cell.findViewById(R.id.tv_subscribe)).getText().toString();
    }

    @Test
    public void offersSubscriptionForThisWeekAndTheWeeksPriceForEarlierIssues() {
        PersonWeekAdapter adapter = new PersonWeekAdapter(context);
        // Positions 0 and 1 both have status 0, yet they get different buttons. This shows that
        // the newest position, not the status alone, decides between subscribing and buying the
        // single issue.
        adapter.addDatas(Arrays.asList(issue("1011", 0), issue("1010", 0), issue("1009", 1), issue("1008", 2)));

        assertEquals("订阅", button(adapter, 0));
        assertEquals("\uffe53.00", button(adapter, 1));
        assertEquals("阅读", button(adapter, 2));
        assertEquals("赠阅", button(adapter, 3));
        View cell = adapter.getView(0, null, new FrameLayout(context));
        assertEquals("2026年10月30日", ((TextView) cell.findViewById(R.id.tv_time)).getText().toString());

        // changeStatus takes an issue id, not a position. The cell for 1010 is inflated again to
        // pick up the change.
        adapter.changeStatus("1010");
        assertEquals("阅读", button(adapter, 1));
    }
}
