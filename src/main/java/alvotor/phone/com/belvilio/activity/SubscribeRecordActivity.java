/*
 * Asks the server once, in onCreate, for the user's subscription records and shows them in a
 * ListView through SubscribeRecordAdapter. GetSubscribeRecordHandler parses the reply with
 * DataUtils.handleSubscribeRecordData, adds each record to the adapter, and refreshes the list
 * once. This code has no reload or paging, so the list is fetched only when the screen is created.
 */
package alvotor.phone.com.belvilio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.adapter.SubscribeRecordAdapter;
import alvotor.phone.com.belvilio.domain.SubscribeRecordDomain;
import alvotor.phone.com.belvilio.http.GetAccessTokenHandler;
import alvotor.phone.com.belvilio.util.ToastUitls;
import alvotor.phone.com.belvilio.util.http.DataUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;

/** The signed-in user's subscriptions, as the server lists them. */
public class SubscribeRecordActivity extends Activity {
    SubscribeRecordAdapter adapter;
    ProgressBar progressBar;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_record);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        adapter = new SubscribeRecordAdapter(this);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sent after the adapter is set on the list, since the handler adds records to that
        // adapter.
        HttpRequestHelper.getInstance(this).getSubscribeRecords(this, new GetSubscribeRecordHandler());
    }

    class GetSubscribeRecordHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            progressBar.setVisibility(View.GONE);
            // A null body is passed to the parser as null. A null or empty result shows the
            // no-records toast and leaves the list empty.
            List<SubscribeRecordDomain> list = DataUtils.handleSubscribeRecordData(responseBody == null ? null : new String(responseBody));
            if (list == null || list.isEmpty()) {
                ToastUitls.makeSingleLineToast(SubscribeRecordActivity.this, "暂无订阅记录");
                return;
            }
            // Records are added one by one, and the list is told once, after the loop, rather than
            // after each record.
            for (SubscribeRecordDomain record : list) {
                adapter.addData(record);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            progressBar.setVisibility(View.GONE);
            // A 401 asks for a new access token, but the list is not requested again. The toast
            // shows on every failure.
            if (statusCode == 401) {
                HttpRequestHelper.getInstance(SubscribeRecordActivity.this).getHttpAccessToken(new GetAccessTokenHandler(SubscribeRecordActivity.this));
            }
            ToastUitls.makeSingleLineToast(SubscribeRecordActivity.this, "网络不稳定，请稍后再试！");
        }
    }
}
