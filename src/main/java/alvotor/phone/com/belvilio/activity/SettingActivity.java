/*
 * Reads two preferences when the screen opens: the night-mode flag sets the checkbox, and the
 * login flag decides whether the log-out row is shown. Taps on the rows write the new state back
 * and post the matching event for other screens.
 */
package alvotor.phone.com.belvilio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.event.ChangeReadMode;
import alvotor.phone.com.belvilio.event.LoginOut;
import alvotor.phone.com.belvilio.util.ToastUitls;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;

/**
 * Settings: the read mode (night mode, kept as "key_is_night_mode"; each switch posts
 * ChangeReadMode) and, for a signed-in user, logging out (the user_key_* entries are removed and
 * LoginOut is posted).
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    CheckBox cbNightMode;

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
        setContentView(R.layout.activity_setting);
        cbNightMode = (CheckBox) findViewById(R.id.cb_night_mode);
        cbNightMode.setChecked(SharePreferenceUtils.getBoolean(this, "key_is_night_mode"));
        findViewById(R.id.layout_read_mode).setOnClickListener(this);
        findViewById(R.id.layout_back).setOnClickListener(this);
        View loginOut = findViewById(R.id.layout_login_out);
        loginOut.setOnClickListener(this);
        // Hidden when signed out, so only a signed-in user can tap log-out. The flag is read once,
        // in onCreate.
        loginOut.setVisibility(SharePreferenceUtils.getBoolean(this, "user_key_is_login") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_read_mode:
                // The checkbox is flipped first and its new state is stored, then the event is
                // posted, so a subscriber reading key_is_night_mode gets the new value.
                cbNightMode.setChecked(!cbNightMode.isChecked());
                SharePreferenceUtils.putBoolean(this, "key_is_night_mode", cbNightMode.isChecked());
                EventBus.getDefault().post(new ChangeReadMode());
                break;
            case R.id.layout_login_out:
                // The user entries are removed before LoginOut is posted, so screens reacting to
                // the event already read a signed-out state.
                SharePreferenceUtils.clearUser(this);
                ToastUitls.makeSingleLineToast(this, "已退出登录");
                EventBus.getDefault().post(new LoginOut());
                finish();
                break;
            case R.id.layout_back:
                finish();
                break;
        }
    }
}
