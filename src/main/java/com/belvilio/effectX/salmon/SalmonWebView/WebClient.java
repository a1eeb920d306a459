package com.belvilio.effectX.salmon.SalmonWebView;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The links of the page's web view open in that view. */
class WebClient extends WebViewClient {
	private final SalmonWebView owner;

	WebClient(SalmonWebView owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Each followed link is reported as an event.
		owner.reportEvent();
		view.loadUrl(url);
		// Returning true after loading keeps the link in this view.
		return true;
	}
}
