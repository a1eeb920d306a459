/*
 * Lets the user edit their nickname through an input capped at 15 characters, a commit button that
 * sends it to the server, and a result returned to the caller on success. initData shows the
 * current nickname from the intent only as a hint, so the field starts empty. commit keeps the
 * typed text in the nickname field, and ChangeNicknameHandler reads that field to save it in
 * preferences and in the result intent once the server replies with code 200.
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

public class ChangeNicknameActivity extends Activity implements BaseMethod, View.OnClickListener {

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
     * Set by commit before the request and read by ChangeNicknameHandler when the reply arrives.
     */
    String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        initView();
        initData();
    }

    private void commit() {
        nickname = edName.getText().toString();
        // Empty input gets a toast and no request is sent.
        if (TextUtils.isEmpty(nickname)) {
            ToastUitls.makeSingleLineToast(this, "昵称为空");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Both handler callbacks hide the spinner again.
            HttpRequestHelper.getInstance(this).modifyUserNickname(this, nickname, new ChangeNicknameHandler());
        }
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.progressbar);
        tvTitle = findViewById(R.id.tv_title);
        // Uses the same layout as the name screen; only the title and the length cap differ.
        tvTitle.setText("昵称");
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
                // Input longer than 15 characters is cut to its first 15; typing a 16th character
                // removes it. setText fires the watcher again, but the text is then within the
                // limit.
                final int nicknameLength = 15;
                Editable editable = edName.getText();
                int len = editable.length();
                if (len > nicknameLength) {
                    // The cursor end is taken before setText replaces the text.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, nicknameLength);
                    edName.setText(newStr);
                    editable = edName.getText();
                    int newLen = editable.length();
                    // The cursor end is clamped to the new length, for example 16 becomes 15, so
                    // setSelection stays in range.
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
        // This local hides the field; the hint shows the old value, but committing without typing
        // sends nothing.
        String nickname = getIntent().getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickname))
            edName.setHint(nickname);
        else
            edName.setHint("昵称");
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

    class ChangeNicknameHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Hidden before the null check, so the spinner also goes away on an empty body.
            progressBar.setVisibility(View.GONE);
            if (responseBody == null)
                return;
            String response = new String(responseBody);
            Logutils.i("ChangeNicknameHandler", "response == " + response);
            // A refusal comes with HTTP success and its own code: its message is shown, nothing is
            // saved, and the screen stays open.
            try {
                JSONObject reply = new JSONObject(response);
                // optInt gives 0 when "code" is missing, so such a reply also counts as a refusal.
                if (reply.optInt("code") != 200) {
                    ToastUitls.makeSingleLineToast(ChangeNicknameActivity.this, reply.optString("msg"));
                    return;
                }
            } catch (JSONException e) {
                // A body that is not JSON is logged and the screen stays open, with no message
                // shown.
                e.printStackTrace();
                return;
            }
            // Stored locally only after the server reports success.
            SharePreferenceUtils.putString(ChangeNicknameActivity.this, "user_key_nickname", nickname);
            Intent intent = new Intent();
            intent.putExtra("nickname", nickname);
            // The caller gets the new nickname under "nickname" with RESULT_OK; leaving through
            // layout_back finishes without a result.
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only hides the spinner and logs any body; the user sees no message and can commit
            // again.
            progressBar.setVisibility(View.GONE);
            if (responseBody == null)
                return;
            String response = new String(responseBody);
            Logutils.i("ChangeNicknameHandler onFailure", "response == " + response);
        }
    }
}
