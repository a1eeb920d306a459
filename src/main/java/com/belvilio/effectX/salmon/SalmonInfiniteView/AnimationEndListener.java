package com.belvilio.effectX.salmon.SalmonInfiniteView;

import android.view.MotionEvent;
import android.view.View;

/** While a finger is on the pager, the host's own paging waits. */
class AnimationEndListener implements View.OnTouchListener {
	private final SalmonInfiniteView view;

	AnimationEndListener(SalmonInfiniteView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Paging is locked for every event except UP and CANCEL. Returning false leaves the touch
		// to the pager.
		view.controller.setPagingLocked(event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL);
		return false;
	}
}
