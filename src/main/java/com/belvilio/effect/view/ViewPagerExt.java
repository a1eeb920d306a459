/*
 * A ViewPager with two separate ways to stop paging. When the shared static ScrollFlags.scrollable
 * is false, it never intercepts touches, so its children receive them. setLocked makes it swallow
 * its own touches without moving pages.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belvilio.mmutils.Logger;
import com.belvilio.effect.core.ScrollFlags;

public class ViewPagerExt extends ViewPager {
	private boolean locked = false;

	public ViewPagerExt(Context context) {
		super(context);
	}

	public ViewPagerExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public final void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		Logger.debug("MyViewPager onInterceptTouchEvent");
		return ScrollFlags.scrollable?super.onInterceptTouchEvent(event):false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the gesture while the pager stays put.
		if (locked) {
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}
}
