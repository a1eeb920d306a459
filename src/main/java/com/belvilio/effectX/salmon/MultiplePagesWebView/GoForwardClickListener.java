/*
 * A tap steps the inner web window one page forward in its history.
 */
package com.belvilio.effectX.salmon.MultiplePagesWebView;

import android.view.View;

/** The inner web window's forward button. */
class GoForwardClickListener implements View.OnClickListener {
	private final MultiplePagesWebView owner;

	GoForwardClickListener(MultiplePagesWebView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens with no window open or no later page to go to.
		if (owner.innerWebView != null && owner.innerWebView.canGoForward()) {
			owner.innerWebView.goForward();
		}
	}
}
