package com.belvilio.effectX.salmon.SalmonScienceView;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** A tap on the view shows or hides its scroll bar and footer. */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
	private final SalmonScienceView view;

	GestureListener(SalmonScienceView view, Context context, View target) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Claiming the down lets the detector report the tap-up that follows.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Each single tap flips both overlays together.
		SalmonScienceView.toggleOverlays(view);
		return true;
	}
}
