package com.belvilio.effectX.salmon.MultiplePagesWebView;

/** A link followed in one of the pages opens in the inner web window. */
class PagerListener {
	private final MultiplePagesWebView owner;

	PagerListener(MultiplePagesWebView owner) {
		this.owner = owner;
	}

	void openUrl(String url) {
		// Links from every page go to the one inner window.
		owner.openInnerWebView(url);
	}
}
