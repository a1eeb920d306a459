package com.belvilio.effectX.salmon.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** The pop-up's touch layer: moves go to the touch view (paging at the edges), gestures to the detector. */
class ItemAdapter implements View.OnTouchListener {
	private final MaskTouchView owner;
	private final GestureDetector detector;

	ItemAdapter(MaskTouchView owner, GestureDetector detector) {
		this.owner = owner;
		this.detector = detector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event reaches the touch view first, whatever the detector makes of it.
		owner.handleMove(event);
		// The detector's answer decides whether the event counts as handled.
		return detector.onTouchEvent(event);
	}
}
