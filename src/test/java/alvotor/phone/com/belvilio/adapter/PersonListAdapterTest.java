/*
 * Feeds PersonListAdapter three articles, two of which are stored as read, and reads each row's
 * lock icon and read badge. Trace with the issue status at its initial value: a1 (status 1, read)
 * shows "read"; a2 (status 0, read) shows "lock", so the lock wins over the read mark; a3 (status
 * 1, unread) shows nothing. After setStatus(1), a2 shows "read".
 */
package alvotor.phone.com.belvilio.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.domain.PersonListDomain;
import alvotor.phone.com.belvilio.util.Utils;

/** The lock and the read mark of an issue's articles. */
@RunWith(RobolectricTestRunner.class)
public class PersonListAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the id and status are set, the two fields the marks depend on.
     */
    private static PersonListDomain article(String id, int status) {
        PersonListDomain domain = new PersonListDomain();
        domain.setArticleId(id);
        domain.setStatus(status);
        return domain;
    }

    /** "lock" or "read" or "" for the row. */
    private String marks(PersonListAdapter adapter, int position) {
        // A null convertView inflates a new row each call, so no row state carries over between
        // positions. The FrameLayout is only the parent used for inflation.
        View row = adapter.getView(position, null, new FrameLayout(context));
        // The two parts are concatenated, so a row showing both icons would give "lockread" and
        // fail every assertion.
        return (row.findViewById(R.id.image_suo).getVisibility() == View.VISIBLE ? "lock" : "")
                + (row.findViewById(R.id.layout_yidu).getVisibility() == View.VISIBLE ? "read" : "");
    }

    @Test
    public void locksFreeArticlesOfUnsubscribedIssuesOnlyAndMarksReadOnes() {
        // The read ids are stored before the adapter is created and filled.
        Utils.saveHaveReadArticleId(context, "a1");
        Utils.saveHaveReadArticleId(context, "a2");
        PersonListAdapter adapter = new PersonListAdapter(context);
        adapter.addDatas(Arrays.asList(article("a1", 1), article("a2", 0), article("a3", 1)));

        assertEquals("read", marks(adapter, 0));
        assertEquals("lock", marks(adapter, 1));
        assertEquals("", marks(adapter, 2));

        // setStatus changes the issue status for all rows. Row 1 is then bound again, with no new
        // data added.
        adapter.setStatus(1);
        assertEquals("read", marks(adapter, 1));
    }
}
