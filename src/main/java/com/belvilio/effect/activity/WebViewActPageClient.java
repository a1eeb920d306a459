/*
 * Keeps link navigation inside the WebView and hides the window's spinner when a page finishes.
 */
package com.belvilio.effect.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The page's links open in the same screen. */
class WebViewActPageClient extends WebViewClient {
    private final WebViewAct activity;

    WebViewActPageClient(WebViewAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading here stops the system from opening the link elsewhere.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The spinner is also hidden here, so it clears at page end whatever progress the chrome
        // client last reported.
        activity.setProgressBarIndeterminateVisibility(false);
    }
}
