package com.belvilio.effect.activity;

import android.view.View;

/** The title bar's back action: back in the page's history, else the screen closes (a second tap within half a second is ignored). */
class LeftActionClickListener implements View.OnClickListener {
    private final InnerWebViewActivity activity;

    LeftActionClickListener(InnerWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // A tap within 500 ms of the last accepted one is ignored.
        if (now - activity.lastClickTime < 500) {
            return;
        }
        // Only accepted taps move the time, so ignored taps do not stretch the window.
        activity.lastClickTime = now;
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
