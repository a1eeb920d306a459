/*
 * A tap steps the inner web window one page back in its history.
 */
package com.belvilio.effectX.salmon.MultiplePagesWebView;

import android.view.View;

/** The inner web window's back button. */
class GoBackClickListener implements View.OnClickListener {
	private final MultiplePagesWebView owner;

	GoBackClickListener(MultiplePagesWebView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens with no window open or no earlier page.
		if (owner.innerWebView != null && owner.innerWebView.canGoBack()) {
			owner.innerWebView.goBack();
		}
	}
}
