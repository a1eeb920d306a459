package com.belvilio.effectX.salmon.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the links of a page's web window in that window. */
class PullRefreshListener extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the link keeps the page in this web view.
		view.loadUrl(url);
		return true;
	}
}
