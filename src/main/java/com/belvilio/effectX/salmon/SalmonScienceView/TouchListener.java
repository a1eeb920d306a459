/*
 * Feeds each touch on the view to the GestureDetector given at construction, and returns that
 * detector's answer as whether the touch was consumed.
 */
package com.belvilio.effectX.salmon.SalmonScienceView;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** The view's touches go to its gesture detector. */
class TouchListener implements View.OnTouchListener {
	private final GestureDetector detector;

	TouchListener(SalmonScienceView view, GestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
