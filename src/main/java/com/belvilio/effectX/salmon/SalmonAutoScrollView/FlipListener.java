package com.belvilio.effectX.salmon.SalmonAutoScrollView;

import com.belvilio.effectX.salmon.views.BindAdapterTask;

/** Each flip of the source views scrolls the column of items on by one. */
class FlipListener implements BindAdapterTask {
	private final SalmonAutoScrollView view;

	FlipListener(SalmonAutoScrollView view) {
		this.view = view;
	}

	@Override
	public void onDisplayedChildChanged() {
		// The column moves one scroll step per change of the displayed child.
		SalmonAutoScrollView.scrollNext(view);
	}
}
