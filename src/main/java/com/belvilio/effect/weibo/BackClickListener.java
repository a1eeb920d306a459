/*
 * Closes the Instapaper sign-in screen with RESULT_CANCELED, so the caller sees it left without
 * signing in; nothing is stored.
 */
package com.belvilio.effect.weibo;

import android.view.View;

/** The Instapaper sign-in is left without signing in. */
class BackClickListener implements View.OnClickListener {
    private final InstapaperLoginAct activity;

    BackClickListener(InstapaperLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish so the caller receives it.
        activity.setResult(InstapaperLoginAct.RESULT_CANCELED);
        activity.finish();
    }
}
