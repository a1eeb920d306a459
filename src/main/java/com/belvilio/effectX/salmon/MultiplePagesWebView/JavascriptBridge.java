package com.belvilio.effectX.salmon.MultiplePagesWebView;

import android.webkit.JavascriptInterface;

/** The page's scripts' "android" object: android.openUrl(url) opens a page in the inner web window. */
class JavascriptBridge {
	private final MultiplePagesWebView owner;

	JavascriptBridge(MultiplePagesWebView owner) {
		this.owner = owner;
	}

	@JavascriptInterface
	public void openUrl(final String url) {
		// Script calls arrive on a background thread, and posting moves the view work onto the
		// main thread.
		owner.post(new Runnable() {
			@Override
			public void run() {
				owner.openInnerWebView(url);
			}
		});
	}
}
