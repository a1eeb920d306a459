/*
 * Lets the user edit their real name through an input capped at 10 characters, a commit button
 * that sends the name to the server, and a result returned to the caller on success. initData
 * shows the current name from the intent only as a hint, so the field starts empty. commit stores
 * the typed text in the name field before starting the request, and ChangeNameHandler reads that
 * same field to save it in preferences and put it in the result intent once the server replies
 * with code 200.
 */
package alvotor.phone.com.belvilio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.event.ChangeReadMode;
import alvotor.phone.com.belvilio.event.LoginOut;
import alvotor.phone.com.belvilio.event.LoginSuccess;
import alvotor.phone.com.belvilio.global.BaseMethod;
import alvotor.phone.com.belvilio.util.Logutils;
import alvotor.phone.com.belvilio.util.ToastUitls;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;

public class ChangeNameActivity extends Activity implements BaseMethod, View.OnClickListener {

    LinearLayout back, commit;
    TextView tvTitle;
    EditText edName;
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
    /**
     * Written by commit and read by ChangeNameHandler when the reply arrives, so it holds the text
     * that was sent.
     */
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        initView();
        initData();
    }

    private void commit() {
        name = edName.getText().toString();
        // Empty input does nothing: no request and no message.
        if (!TextUtils.isEmpty(name)) {
            progressBar.setVisibility(View.VISIBLE);
            // Both handler callbacks hide the spinner again.
            HttpRequestHelper.getInstance(this).modifyUserUsername(this, name, new ChangeNameHandler());
        }
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.progressbar);
        tvTitle = findViewById(R.id.tv_title);
        // The layout is shared with the nickname screen, so the title is set in code.
        tvTitle.setText("姓名");
        edName = findViewById(R.id.edit_content);
        back = findViewById(R.id.layout_back);
        commit = findViewById(R.id.layout_commit);
        back.setOnClickListener(this);
        commit.setOnClickListener(this);

        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text longer than 10 characters is cut to its first 10; pasting 12 keeps the
                // first 10. setText fires this watcher again, but the new length is within the
                // limit, so it stops there.
                final int nicknameLength = 10;
                Editable editable = edName.getText();
                int len = editable.length();
                if (len > nicknameLength) {
                    // The cursor end is read before setText replaces the text.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, nicknameLength);
                    edName.setText(newStr);
                    editable = edName.getText();
                    int newLen = editable.length();
                    // The old cursor end is clamped to the new length, for example 12 becomes 10,
                    // so setSelection stays in range.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {
        // This local hides the field; only the hint is set, so committing without typing sends
        // nothing.
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name))
            edName.setHint(name);
        else
            edName.setHint("姓名");
    }

    @Override
    public void changeReadMode() {

    }

    @Override
    public void onEventMainThread(LoginSuccess event) {

    }

    @Override
    public void onEventMainThread(LoginOut event) {

    }

    @Override
    public void onEventMainThread(ChangeReadMode changeReadMode) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_commit:
                commit();
                break;
        }
    }

    class ChangeNameHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Hidden before the null check, so the spinner also goes away on an empty body.
            progressBar.setVisibility(View.GONE);
            if (responseBody == null)
                return;
            String response = new String(responseBody);
            Logutils.i("ChangeNameHandler", "response == " + response);
            // A refusal comes with HTTP success and its own code: its message is shown, nothing is
            // saved, and the screen stays open.
            try {
                JSONObject reply = new JSONObject(response);
                // optInt gives 0 when "code" is missing, so such a reply is treated as a refusal
                // too.
                if (reply.optInt("code") != 200) {
                    ToastUitls.makeSingleLineToast(ChangeNameActivity.this, reply.optString("msg"));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Saved locally only after the server accepts the name.
            SharePreferenceUtils.putString(ChangeNameActivity.this, "user_key_realname", name);
            Intent intent = new Intent();
            intent.putExtra("name", name);
            // The caller gets the new name under "name" with RESULT_OK; leaving through
            // layout_back finishes without setting a result.
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only hides the spinner and logs any body; no message is shown, and the screen stays
            // open for another try.
            progressBar.setVisibility(View.GONE);

            if (responseBody == null)
                return;
            String response = new String(responseBody);
            Logutils.i("ChangeNameHandler onFailure", "response == " + response);
        }
    }
}
