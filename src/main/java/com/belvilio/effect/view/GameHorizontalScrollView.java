/*
 * A HorizontalScrollView that asks its parent not to intercept on every touch event it receives
 * before scrolling normally, keeping horizontal drags from the enclosing view.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.belvilio.mmutils.Logger;

public class GameHorizontalScrollView extends HorizontalScrollView {

	public GameHorizontalScrollView(Context context) {
		super(context);
	}

	public GameHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Called on each event rather than once, so the request holds across the gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		Logger.debug("MyHorizontalScrollView onTouchEvent");
		return super.onTouchEvent(ev);
	}
}
