package com.belvilio.effectX.salmon.MultiplePagesWebView;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A link followed in the single page opens in the inner web window. */
class SingleWebViewClient extends WebViewClient {
	private final MultiplePagesWebView owner;

	SingleWebViewClient(MultiplePagesWebView owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		owner.openInnerWebView(url);
		// True is returned, so the single page never navigates itself; the link only opens the
		// inner window.
		return true;
	}
}
