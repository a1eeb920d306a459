/*
 * Checks the subscription popup against a cached plan list. The test writes a reply under
 * "key_subscribe_message", builds the popup, reads the labels and recommend badges from its
 * content view, and records what the choice listener gets when a plan row is clicked.
 */
package alvotor.phone.com.belvilio.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;

/** The plans offered: the server's when cached (price = amount x discount), and what a choice hands on. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeChoisePopupWindowTest {
    @Test
    public void offersTheCachedPlansAtTheirDiscountedPrice() {
        Context context = RuntimeEnvironment.getApplication();
        // The cache must be filled before the constructor runs, because the labels are checked
        // straight after it; amount and discount are strings in the reply.
        SharePreferenceUtils.putString(context, "key_subscribe_message", "{\"code\":200,\"msg\":\"ok\",\"data\":["
                + "{\"id\":\"w1\",\"title\":\"一周\",\"amount\":\"300\",\"discount\":\"100\",\"recommend\":\"0\"},"
                + "{\"id\":\"m1\",\"title\":\"一月\",\"amount\":\"1000\",\"discount\":\"90\",\"recommend\":\"0\"},"
                + "{\"id\":\"y1\",\"title\":\"一年\",\"amount\":\"10000\",\"discount\":\"80\",\"recommend\":\"1\"}]}");
        SubscribeChoisePopupWindow popup = new SubscribeChoisePopupWindow(context);
        View view = popup.getContentView();
        List<String> chosen = new ArrayList<String>();
        popup.setChoiseOnClickListener((id, amount, discount) -> chosen.add(id + " " + amount + " " + discount));

        // The expected labels fit amount × discount / 100 counted in cents: 1000 × 90 / 100 = 900,
        // shown as ￥9; 10000 × 80 / 100 = 8000, shown as ￥80.
        assertEquals("一月 ￥9元", ((TextView) view.findViewById(R.id.btn_choise_month)).getText().toString());
        assertEquals("一年 ￥80元", ((TextView) view.findViewById(R.id.btn_choise_year)).getText().toString());
        // Only the yearly plan has recommend "1", so only its badge shows.
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_recommed3).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_recommed2).getVisibility());

        view.findViewById(R.id.layout_choise_month).performClick();
        // The listener gets the plan's raw id, amount and discount, not the discounted price.
        assertEquals(List.of("m1 1000 90"), chosen);
    }
}
