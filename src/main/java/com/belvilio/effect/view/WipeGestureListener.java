package com.belvilio.effect.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A finger down on the scratch card starts wiping; the moves that follow wipe. */
class WipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final WipeImageView2 view;

	WipeGestureListener(WipeImageView2 view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true claims the gesture, so the moves that follow reach the view.
		view.wiping = true;
		return true;
	}
}
