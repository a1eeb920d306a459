package com.belvilio.effectX.salmon.LoopADView;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** The pictures' touches go to the gesture detector; the timer waits while a finger is down. */
class StartFrameClickListener implements View.OnTouchListener {
	private final LoopADView view;
	private final GestureDetector detector;

	StartFrameClickListener(LoopADView view, GestureDetector detector) {
		this.view = view;
		this.detector = detector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The timer is stopped so it cannot slide the pictures under a finger.
			view.stopTimer();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			view.openPhotoView();
		}
		// Every event goes to the detector, which needs the down to see flings.
		return detector.onTouchEvent(event);
	}
}
