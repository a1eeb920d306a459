package com.belvilio.effectX.salmon.MultiplePagesWebView;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

/** The inner web window keeps its links, and shows its back and forward buttons when there is a way to go. */
class InnerWebViewClient extends WebViewClient {
	private final MultiplePagesWebView owner;
	private final ImageButton backButton;
	private final ImageButton forwardButton;

	InnerWebViewClient(MultiplePagesWebView owner, ImageButton backButton, ImageButton forwardButton) {
		this.owner = owner;
		this.backButton = backButton;
		this.forwardButton = forwardButton;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The link is loaded here and true is returned, so links stay in this window instead of
		// going to a browser app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		show(backButton, view.canGoBack());
		show(forwardButton, view.canGoForward());
	}

	private static void show(ImageButton button, boolean shown) {
		button.setEnabled(shown);
		// INVISIBLE rather than GONE keeps the button's space, so the bar does not shift.
		button.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
	}
}
