/*
 * Takes the text from the feedback field, trims it, and sends it with
 * HttpRequestHelper.sendFeedback. FeedbackHandler then closes the screen on a code-200 reply, or
 * shows the server's message otherwise. A network failure with status 401 also asks for a new
 * access token, but this code does not resend the feedback.
 */
package alvotor.phone.com.belvilio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.http.GetAccessTokenHandler;
import alvotor.phone.com.belvilio.util.ToastUitls;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends the text the user writes to the server as feedback, then closes. */
public class FeedbackActivity extends Activity implements View.OnClickListener {
    EditText editContent;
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
        setContentView(R.layout.activity_feedback);
        editContent = (EditText) findViewById(R.id.edit_content);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        findViewById(R.id.layout_commit).setOnClickListener(this);
        findViewById(R.id.layout_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_commit:
                // Trimmed first, so a field of spaces alone counts as empty and nothing is sent.
                String content = editContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUitls.makeSingleLineToast(this, "请输入反馈内容");
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    HttpRequestHelper.getInstance(this).sendFeedback(this, content, new FeedbackHandler());
                }
                break;
            case R.id.layout_back:
                finish();
                break;
        }
    }

    class FeedbackHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            progressBar.setVisibility(View.GONE);
            try {
                // A null body becomes "", which JSONObject rejects, so an empty reply ends in the
                // catch and its toast.
                JSONObject response = new JSONObject(responseBody == null ? "" : new String(responseBody));
                // optInt gives 0 when "code" is missing, which lands in the else and shows "msg",
                // or an empty toast when "msg" is missing too.
                if (response.optInt("code") == 200) {
                    ToastUitls.makeSingleLineToast(FeedbackActivity.this, "感谢您的反馈");
                    finish();
                } else {
                    ToastUitls.makeSingleLineToast(FeedbackActivity.this, response.optString("msg"));
                }
            } catch (JSONException e) {
                ToastUitls.makeSingleLineToast(FeedbackActivity.this, "提交失败");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            progressBar.setVisibility(View.GONE);
            // A 401 asks GetAccessTokenHandler for a fresh token. The toast below is shown on
            // every failure, and the user must press commit again.
            if (statusCode == 401) {
                HttpRequestHelper.getInstance(FeedbackActivity.this).getHttpAccessToken(new GetAccessTokenHandler(FeedbackActivity.this));
            }
            ToastUitls.makeSingleLineToast(FeedbackActivity.this, "网络不稳定，请稍后再试！");
        }
    }
}
