package com.belvilio.effectX.salmon.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

/** Touches on a pop-up: a touch going down and a tap going up are handed to its mask, which decides whether to close. */
class MaskGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final MaskTouchView owner;

	/**
	 * context and touchView are not kept.
	 */
	MaskGestureListener(MaskTouchView owner, Context context, ViewGroup touchView) {
		this.owner = owner;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true lets the touch layer claim the down, so the rest of the gesture, and its
		// tap, reach it.
		owner.maskView.handleTouchDown(e);
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		owner.maskView.handleTouchUp(e);
		return true;
	}
}
