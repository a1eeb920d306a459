/*
 * Leaves the Instapaper sign-in with RESULT_CANCELED and closes the screen; no e-mail or password
 * is written to the preferences.
 */
package com.belvilio.effect.weibo;

import android.view.View;

/** The Instapaper sign-in is left without signing in. */
class CancelClickListener implements View.OnClickListener {
    private final InstapaperLoginAct activity;

    CancelClickListener(InstapaperLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Must come before finish, or the caller gets the default result.
        activity.setResult(InstapaperLoginAct.RESULT_CANCELED);
        activity.finish();
    }
}
