/*
 * Keeps every link inside the same WebView and shows the given loading view from a page's start
 * until that page finishes.
 */
package com.belvilio.effect.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web screen keeps its links, and shows its loading sign while a page loads. */
public class LoadingWebViewClient extends WebViewClient {
    private final View loadingView;

    public LoadingWebViewClient(View loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        loadingView.setVisibility(View.GONE);
    }
}
