/*
 * Passes every touch of a triggered view to its gesture detector; the view claims the touch only
 * when the detector handles it.
 */
package com.belvilio.effectX.salmon.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Hands a triggered view's touches to its gesture detector. */
class UIViewTouchListener implements View.OnTouchListener {
	private final GestureDetector detector;

	UIViewTouchListener(UIView owner, GestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
