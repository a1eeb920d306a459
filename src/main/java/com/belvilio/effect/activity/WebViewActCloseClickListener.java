/*
 * Finishes the WebViewAct screen it was built with when its view is tapped.
 */
package com.belvilio.effect.activity;

import android.view.View;

/** The close button closes the web screen. */
class WebViewActCloseClickListener implements View.OnClickListener {
    private final WebViewAct activity;

    WebViewActCloseClickListener(WebViewAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
