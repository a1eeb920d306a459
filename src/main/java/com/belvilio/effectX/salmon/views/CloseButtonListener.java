package com.belvilio.effectX.salmon.views;

import android.view.View;
import android.view.ViewGroup;

/** The close button of a page's web window: takes the window off the page. */
class CloseButtonListener implements View.OnClickListener {
	private final SalmonContentView owner;

	CloseButtonListener(SalmonContentView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.webContainer != null && owner.webContainer.getParent() != null) {
			((ViewGroup) owner.webContainer.getParent()).removeView(owner.webContainer);
		}
		// Cleared even when the window was already off the page, so a later click finds nothing to
		// remove.
		owner.webContainer = null;
	}
}
