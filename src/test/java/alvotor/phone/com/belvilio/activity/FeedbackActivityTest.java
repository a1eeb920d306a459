package alvotor.phone.com.belvilio.activity;

import static alvotor.phone.com.belvilio.TabsTests.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.TabsTests;
import stubs.web.news.NewsOrders;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Test
    public void sendsTheFeedbackToTheServer() throws Exception {
        TabsTests.freshStart();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_content)).setText("字太小了");
        activity.findViewById(R.id.layout_commit).performClick();

        // Finishing is the sign the send completed; the server's feedback list is read only after
        // that.
        waitFor("the feedback sent", activity::isFinishing);
        assertTrue(NewsOrders.feedbacks().contains("字太小了"));
    }
}
