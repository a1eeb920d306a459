package com.belvilio.effectX.salmon.MultiplePagesWebView;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/** Touches on the single page: the reader's paging is locked while they last, and a swipe turns the page's columns. */
class TouchListener implements View.OnTouchListener {
	private final MultiplePagesWebView owner;
	private final GestureDetector detector;
	private final HorizontalScrollView scrollView;

	TouchListener(MultiplePagesWebView owner, GestureDetector detector, HorizontalScrollView scrollView) {
		this.owner = owner;
		this.detector = detector;
		this.scrollView = scrollView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Paging is locked on down and freed on up or cancel, so a cancelled gesture also
			// frees it.
			owner.onTouchDown();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			owner.onTouchUp();
		}
		// Every event goes to the detector, which needs the down to report swipes.
		return detector.onTouchEvent(event);
	}
}
