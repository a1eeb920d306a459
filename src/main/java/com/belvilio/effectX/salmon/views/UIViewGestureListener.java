package com.belvilio.effectX.salmon.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** A tap on a view with a trigger: reports the view's event and runs its trigger. */
class UIViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final UIView owner;
	private final UIView target;

	UIViewGestureListener(UIView owner, Context context, UIView target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// The down event must be claimed, or the detector never reports the tap that follows.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The event is reported before the trigger runs.
		owner.reportEvent();
		owner.dispatchTrigger(target);
		return true;
	}
}
