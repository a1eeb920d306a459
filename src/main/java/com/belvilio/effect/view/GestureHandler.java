package com.belvilio.effect.view;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** A tap inside the base or the target rectangle finds the difference: its marks show and the listener is told. */
class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	private final DiffImageView view;

	GestureHandler(DiffImageView view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down lets the detector report the tap that follows.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		PointF point = new PointF(e.getX(), e.getY());
		// Either rectangle counts, so a tap on either side finds the same difference.
		if (DiffImageView.containsPoint(point, view.basePoints) || DiffImageView.containsPoint(point, view.targetPoints)) {
			view.ready = true;
			view.invalidate();
			if (view.listener != null) {
				view.listener.onFound(view);
			}
		}
		// The tap is consumed even when it falls outside both rectangles.
		return true;
	}
}
