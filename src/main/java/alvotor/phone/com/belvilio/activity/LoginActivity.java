/*
 * Runs two login paths that end in one reply handler. The phone path checks the number and the
 * code in login, then posts them with HttpRequestHelper.login. The WeChat path starts in
 * weixinLogin, leaves the app, and comes back as a broadcast to weixinCodeReceiver, which posts
 * the code with weixinLogin. Both paths hand the reply to LoginHandler, which saves the user
 * through saveUser before posting the event and finishing. The receiver is registered only from
 * onCreate to onDestroy, so a code broadcast after the screen closes is not handled here.
 */
package alvotor.phone.com.belvilio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.event.LoginSuccess;
import alvotor.phone.com.belvilio.http.GetAccessTokenHandler;
import alvotor.phone.com.belvilio.util.RegexUtils;
import alvotor.phone.com.belvilio.util.ToastUitls;
import alvotor.phone.com.belvilio.util.Utils;
import alvotor.phone.com.belvilio.util.VerifyCodeManager;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

import phone.com.mediapad.account.AccountInfo;

/**
 * Login with the phone number and the code that the server sends to it by SMS, or with WeChat:
 * WeChat answers the authorization to wxapi.WXEntryActivity, which broadcasts the code it got
 * ("action_wechat_login_code_gotten", extra "data_wechat_login_code"), and the code logs in here.
 * On success the user is kept in the preferences (user_key_is_login, user_key_token,
 * user_key_nickname, ...), LoginSuccess is posted and the screen closes.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    EditText editPhone;
    EditText editCode;
    ProgressBar progressBar;
    /**
     * Drives the get-code button. It is given the phone field, so it reads the number itself.
     */
    VerifyCodeManager verifyCodeManager;

    /** Logs in with the code of the WeChat authorization that WXEntryActivity broadcasts. */
    private final BroadcastReceiver weixinCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The code extra is passed on as it comes, and LoginHandler hides the progress bar
            // again.
            progressBar.setVisibility(View.VISIBLE);
            HttpRequestHelper.getInstance(LoginActivity.this).weixinLogin(LoginActivity.this,
                    intent.getStringExtra("data_wechat_login_code"), new LoginHandler());
        }
    };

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
        setContentView(R.layout.activity_login);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editCode = (EditText) findViewById(R.id.edit_code);
        verifyCodeManager = new VerifyCodeManager(this, editPhone, (Button) findViewById(R.id.btn_get_code));
        findViewById(R.id.btn_get_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.btn_weixin_login).setOnClickListener(this);
        // Registered here and released in onDestroy, so the receiver does not outlive the
        // activity. From API 33 it is registered as not exported, so only broadcasts from inside
        // this app reach it.
        IntentFilter filter = new IntentFilter("action_wechat_login_code_gotten");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(weixinCodeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(weixinCodeReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(weixinCodeReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                verifyCodeManager.getVerifyCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.layout_back:
                finish();
                break;
            case R.id.btn_weixin_login:
                weixinLogin();
                break;
        }
    }

    /** Asks WeChat to authorize the login; its answer comes back through WXEntryActivity. */
    private void weixinLogin() {
        // Stops here when Utils.isWeixinAvilible reports that WeChat is missing, so no request is
        // built.
        if (!Utils.isWeixinAvilible(this)) {
            ToastUitls.makeSingleLineToast(this, "请先安装微信");
            return;
        }
        // The same trimmed id goes to createWXAPI and to registerApp, and registration happens
        // before sendReq.
        String appId = AccountInfo.getInstance(this).getAccountId().trim();
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, true);
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    private void login() {
        String phone = editPhone.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        // The phone is checked before the code, so when both are wrong only the phone toast
        // appears.
        if (!RegexUtils.checkPhone(phone)) {
            ToastUitls.makeSingleLineToast(this, "请输入正确的手机号码");
        } else if (TextUtils.isEmpty(code)) {
            ToastUitls.makeSingleLineToast(this, "请输入验证码");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            HttpRequestHelper.getInstance(this).login(this, phone, code, new LoginHandler());
        }
    }

    /**
     * optString gives "" for a field missing from data, so every key is written on each login and
     * a value left by an earlier user is cleared. user_key_is_login is written last, after the
     * token and the profile.
     */
    private void saveUser(JSONObject user) {
        SharePreferenceUtils.putString(this, "user_key_token", user.optString("token"));
        SharePreferenceUtils.putString(this, "user_key_nickname", user.optString("nickname"));
        SharePreferenceUtils.putString(this, "user_key_realname", user.optString("realname"));
        SharePreferenceUtils.putString(this, "user_key_sign", user.optString("sign"));
        SharePreferenceUtils.putString(this, "user_key_sex", user.optString("sex"));
        SharePreferenceUtils.putString(this, "user_key_address", user.optString("address"));
        SharePreferenceUtils.putString(this, "user_key_avatar_url", user.optString("avatar_url"));
        SharePreferenceUtils.putBoolean(this, "user_key_is_login", true);
    }

    class LoginHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            progressBar.setVisibility(View.GONE);
            try {
                // A null body becomes "", which JSONObject rejects, so it ends in the login-failed
                // toast.
                JSONObject response = new JSONObject(responseBody == null ? "" : new String(responseBody));
                JSONObject user = response.optJSONObject("data");
                // Both a 200 code and a data object are needed. Code 200 without data shows "msg"
                // and keeps the screen open, just as any other code does.
                if (response.optInt("code") == 200 && user != null) {
                    saveUser(user);
                    ToastUitls.makeSingleLineToast(LoginActivity.this, "登录成功");
                    // Posted after saveUser, so subscribers that read the preferences see the new
                    // user.
                    EventBus.getDefault().post(new LoginSuccess());
                    finish();
                } else {
                    ToastUitls.makeSingleLineToast(LoginActivity.this, response.optString("msg"));
                }
            } catch (JSONException e) {
                ToastUitls.makeSingleLineToast(LoginActivity.this, "登录失败");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            progressBar.setVisibility(View.GONE);
            // A 401 starts a token refresh through GetAccessTokenHandler. The login itself is not
            // retried, and the toast shows on every failure.
            if (statusCode == 401) {
                HttpRequestHelper.getInstance(LoginActivity.this).getHttpAccessToken(new GetAccessTokenHandler(LoginActivity.this));
            }
            ToastUitls.makeSingleLineToast(LoginActivity.this, "网络不稳定，请稍后再试！");
        }
    }
}
