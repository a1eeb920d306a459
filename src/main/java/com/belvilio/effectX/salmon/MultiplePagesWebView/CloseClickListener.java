package com.belvilio.effectX.salmon.MultiplePagesWebView;

import android.view.View;

/** The inner web window's close button takes the window away. */
class CloseClickListener implements View.OnClickListener {
	private final MultiplePagesWebView owner;

	CloseClickListener(MultiplePagesWebView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.releaseInnerWebView();
	}
}
