package com.belvilio.effectX.salmon.VerticalScrollView;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/** The scroll view's touches go to the swipe detector first; what it does not take, the scroll view does. */
class ItemAdapter implements View.OnTouchListener {
	private final VerticalScrollView view;
	private final GestureDetector detector;

	/**
	 * scrollView is not kept.
	 */
	ItemAdapter(VerticalScrollView view, GestureDetector detector, ScrollView scrollView) {
		this.view = view;
		this.detector = detector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Paging stays locked from the first event until the finger lifts or the gesture is
		// cancelled.
		view.controller.setPagingLocked(event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL);
		// Events the detector does not handle return false and go on to the scroll view.
		return detector.onTouchEvent(event);
	}
}
