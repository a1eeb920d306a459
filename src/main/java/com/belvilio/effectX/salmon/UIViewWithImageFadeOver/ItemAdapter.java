package com.belvilio.effectX.salmon.UIViewWithImageFadeOver;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Hands the pictures' touches to the gesture detector; the fading goes on when the finger lifts. */
class ItemAdapter implements View.OnTouchListener {
	private final UIViewWithImageFadeOver view;
	private final GestureDetector detector;

	ItemAdapter(UIViewWithImageFadeOver view, GestureDetector detector) {
		this.view = view;
		this.detector = detector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event reaches the detector first, so the down that holds the fading is seen before
		// the up resumes it.
		detector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			UIViewWithImageFadeOver.resumeFading(view);
		}
		// Taking every event keeps the up and cancel coming to this listener.
		return true;
	}
}
