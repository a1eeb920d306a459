package com.belvilio.effectX.salmon.UIViewWithImageFadeOver;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Touches on the pictures: a touch holds the fading, a tap tells which picture was tapped. */
class AnimationEndListener extends GestureDetector.SimpleOnGestureListener {
	private final UIViewWithImageFadeOver view;

	/**
	 * context and container are not kept.
	 */
	AnimationEndListener(UIViewWithImageFadeOver view, Context context, View container) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		view.openPhotoView();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// currentIndex is the picture on top, the one the reader sees and taps.
		view.onPageChanged(view.currentIndex);
		return true;
	}
}
