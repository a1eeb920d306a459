package com.belvilio.effectX.salmon.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/** A fling up or down moves a scrolling view by one page (its height) that way; other gestures are left to the view. */
public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
	private final View view;
	private final int height;

	public SwipeDetector(Context context, View view, int width, int height) {
		this.view = view;
		this.height = height;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (Math.abs(velocityY) <= Math.abs(velocityX)) {
			return false;
		}
		int dy = velocityY < 0 ? height : -height;
		if (view instanceof ScrollView) {
			((ScrollView) view).smoothScrollBy(0, dy);
		} else {
			view.scrollBy(0, dy);
		}
		return true;
	}
}
