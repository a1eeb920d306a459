package com.belvilio.effectX.salmon.LoopADView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belvilio.effectX.salmon.views.UIView;

/**
 * The pictures' gestures: a fling to the left slides the next picture in, to the right the shown
 * one out (back to the previous); a tap runs what the shown picture's tag names.
 */
class PagerGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final LoopADView view;
	private final ViewGroup pager;

	PagerGestureListener(LoopADView view, Context context, ViewGroup pager) {
		this.view = view;
		this.pager = pager;
	}

	/** The next picture (the bottom one) comes to the top and slides in. */
	static void showNext(LoopADView view) {
		// With fewer than two pictures there is nothing to slide in.
		if (view.pager.getChildCount() < 2) {
			return;
		}
		// This flag blocks flings and timer ticks until SlideInListener clears it.
		view.running = true;
		// Child 0 is the bottom of the stack, and the last child is the one shown.
		View next = view.pager.getChildAt(0);
		next.bringToFront();
		view.animatePage(next, true);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets the detector go on to report flings and taps.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (view.running || pager.getChildCount() < 2 || Math.abs(velocityX) < Math.abs(velocityY)) {
			return false;
		}
		if (velocityX < 0) {
			showNext(view);
		} else {
			view.running = true;
			view.animatePage(pager.getChildAt(pager.getChildCount() - 1), false);
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Object tag = pager.getChildAt(pager.getChildCount() - 1).getTag();
		// Without a page controller, a Number tag does nothing.
		if (tag instanceof Number && view.controller.getPageController() != null) {
			view.controller.getPageController().jumpToIndex(view.controller, ((Number) tag).intValue());
		} else if (tag instanceof UIView) {
			((UIView) tag).dispatchTrigger((UIView) tag);
		} else if (tag instanceof String && ((String) tag).startsWith("http")) {
			view.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) tag)));
		}
		return true;
	}
}
