/*
 * Reads the e-mail field and rejects it with a toast when it is empty or not valid. Otherwise it
 * stores the e-mail and the password in the shared preferences and closes the sign-in screen with
 * RESULT_OK.
 */
package com.belvilio.effect.weibo;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belvilio.effect.R;
import com.belvilio.mmutils.SyncLocks;

/** Signs in to Instapaper: a valid e-mail (the password may be empty) is kept, and the screen closes with OK. */
class LoginClickListener implements View.OnClickListener {
    private final InstapaperLoginAct activity;

    LoginClickListener(InstapaperLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so an e-mail of only spaces counts as empty and is rejected.
        String email = activity.emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !InstapaperLoginAct.isValidEmail(email)) {
            Toast.makeText(activity, R.string.effect_instapaper_email_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The password is kept untrimmed and may be empty. Apply writes the preferences in the
        // background.
        SyncLocks.preferences.edit().putString("instapaper_username", email)
                .putString("instapaper_password", activity.passwordEdit.getText().toString()).apply();
        activity.setResult(InstapaperLoginAct.RESULT_OK);
        activity.finish();
    }
}
