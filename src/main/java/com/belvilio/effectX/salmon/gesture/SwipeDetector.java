package com.belvilio.effectX.salmon.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * Turns a paged scrolling view a whole page at a time: a horizontal swipe goes to the next or the
 * previous width of a HorizontalScrollView, a vertical one moves any other view by its height.
 */
public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
	private final View view;
	private final int width;
	private final int height;

	public SwipeDetector(Context context, View view, int width, int height) {
		this.view = view;
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (view instanceof HorizontalScrollView) {
			// Mostly vertical flings, and a width of 0 that the page division cannot use, are left
			// to the scroll view.
			if (Math.abs(velocityX) <= Math.abs(velocityY) || width <= 0) {
				return false;
			}
			HorizontalScrollView scrollView = (HorizontalScrollView) view;
			// A fling left (negative velocity) goes forward: at scrollX 700 with width 320 the
			// page rounds to 2, and the target is page 3, x 960.
			int page = Math.round((float) scrollView.getScrollX() / width) + (velocityX < 0 ? 1 : -1);
			// Backward from the first page stops at 0; forward is not capped here, and
			// smoothScrollTo stops at the content's end.
			scrollView.smoothScrollTo(Math.max(0, page) * width, 0);
			return true;
		}
		if (Math.abs(velocityY) <= Math.abs(velocityX)) {
			return false;
		}
		// An upward fling (negative velocity) moves the content down by one height.
		int dy = velocityY < 0 ? height : -height;
		if (view instanceof ScrollView) {
			((ScrollView) view).smoothScrollBy(0, dy);
		} else {
			// Other views jump at once, with no smoothing and no bound.
			view.scrollBy(0, dy);
		}
		return true;
	}
}
