package com.belvilio.effectX.salmon.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/** Turns a horizontally scrolled page a whole width at a time: a swipe goes to the next or the previous width. */
public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
	private final HorizontalScrollView scrollView;
	private final int width;

	public SwipeDetector(Context context, HorizontalScrollView scrollView, int width, int height) {
		this.scrollView = scrollView;
		this.width = width;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (Math.abs(velocityX) <= Math.abs(velocityY) || width <= 0) {
			return false;
		}
		int page = Math.round((float) scrollView.getScrollX() / width) + (velocityX < 0 ? 1 : -1);
		scrollView.smoothScrollTo(Math.max(0, page) * width, 0);
		return true;
	}
}
