/*
 * Reports a WebView's load progress to the WebViewAct window's progress indicators.
 */
package com.belvilio.effect.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The page's loading shows in the window's progress bar. */
class WebViewActChromeClient extends WebChromeClient {
    private final WebViewAct activity;

    WebViewActChromeClient(WebViewAct activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports 0 to 100 but window progress runs to 10000, so 45 becomes 4500.
        activity.setProgress(newProgress * 100);
        // The spinner shows until progress reaches 100.
        activity.setProgressBarIndeterminateVisibility(newProgress < 100);
    }
}
