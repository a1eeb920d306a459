/*
 * Feeds WXPayEntryActivity PayResp answers with different error codes and counts the
 * SubscribeSuccess events. It checks that only ERR_OK posts one, and that the event carries the
 * magazine id set on the static field.
 */
package alvotor.phone.com.belvilio.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import alvotor.phone.com.belvilio.TabsTests;
import alvotor.phone.com.belvilio.event.SubscribeSuccess;

/** WeChat's answer to a payment: only a paid one subscribes the issue being paid. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private static void answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
    }

    @Test
    public void onlyAPaidAnswerPostsSubscribeSuccess() {
        // The static field is set before any answer is delivered, since the posted event is
        // expected to carry it.
        WXPayEntryActivity.magazeid = "1009";
        TabsTests.Events<SubscribeSuccess> events = new TabsTests.Events<SubscribeSuccess>(SubscribeSuccess.class);
        // A cancel and a communication error come first; neither may post.
        answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        answer(BaseResp.ErrCode.ERR_COMM);
        assertTrue(events.posted.isEmpty());

        answer(BaseResp.ErrCode.ERR_OK);
        // Collecting stops before the asserts, so later posts can't change the count.
        events.stop();
        assertEquals(1, events.posted.size());
        assertEquals("1009", events.posted.get(0).magazeid);
    }
}
