/*
 * Walks from the account screen into SelectCityActivity, using the exact intent the account screen
 * launched for a result. The test picks a province and then a city, and hands the result back to
 * the account activity with receiveResult. It then checks that the chosen address reaches the
 * account label, shared preferences and the profile that NewsAccounts returns for the signed-in
 * token. A second test checks that choosing another province repopulates the city list.
 */
package alvotor.phone.com.belvilio.activity;

import static alvotor.phone.com.belvilio.TabsTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import stubs.web.news.NewsAccounts;

/** The city: a province, then one of its cities, from the app's address data. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the sign-in token from AccountTests.signedIn. The first test uses it to read back
     * the saved profile address.
     */
    private String token;
    private AcountManagerActivity account;
    private SelectCityActivity select;

    @Before
    public void setUp() throws Exception {
        token = AccountTests.signedIn();
        account = Robolectric.buildActivity(AcountManagerActivity.class).setup().get();
        account.findViewById(R.id.layout_city).performClick();
        // peek leaves the request queued. Later, getNextStartedActivityForResult takes the same
        // request, to pair it with the result.
        Intent opened = shadowOf(account).peekNextStartedActivityForResult().intent;
        select = Robolectric.buildActivity(SelectCityActivity.class, opened).setup().get();
    }

    /** Taps the row at {@code position} of the visible list {@code listId}. */
    private void tap(int listId, int position) {
        // Idling the main looper first lets pending list updates run. performItemClick with a null
        // view still fires the item-click listener, with the id set to the position.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) select.findViewById(listId);
        list.performItemClick(null, position, position);
    }

    /**
     * Idles before reading the list, so a city adapter replaced by the last province tap is the
     * one returned.
     */
    private ListView cities() {
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) select.findViewById(R.id.lv_city);
    }

    @Test
    public void theCityChosenIsSentAndReturned() throws Exception {
        // Worked case: province row 2 lists 广州市 first (see the second test), and city row 1 of
        // that list is 深圳市. The province and city names are joined into "广东省深圳市".
        tap(R.id.lv_province, 2);
        tap(R.id.lv_city, 1);
        // The activity finishes only after handling the choice. Its result code and intent are
        // read after that.
        waitFor("the address", select::isFinishing);
        // This feeds SelectCityActivity's result code and data to the account activity's
        // onActivityResult, under the request that opened it.
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent,
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("广东省深圳市", ((TextView) account.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("广东省深圳市", SharePreferenceUtils.getString(context, "user_key_address"));
        assertEquals("广东省深圳市", NewsAccounts.profile(token).optString("address"));
    }

    @Test
    public void anotherProvinceShowsItsOwnCities() {
        tap(R.id.lv_province, 2);
        assertEquals("广州市", cities().getAdapter().getItem(0));
        // A second province tap must replace the first province's cities. If it did not, item 0
        // would still be 广州市.
        tap(R.id.lv_province, 3);
        assertEquals("杭州市", cities().getAdapter().getItem(0));
    }
}
