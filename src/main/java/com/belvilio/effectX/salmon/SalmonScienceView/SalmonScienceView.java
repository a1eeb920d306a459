/*
 * Shows a stack of full-size pages one at a time inside an inner AbsoluteLayout and switches page
 * by comparing a scroll position against the top values in ranges. onReset rescales those tops to
 * the view's height, then adds the first page, the footer and the scroll view, and wires a
 * ScrollListener and a gesture-driven TouchListener. moveToPosition picks the matching page and
 * slides it in vertically while the old page slides out. toggleOverlays flips the visibility of
 * the footer and scroll view unless frozen is set.
 */
package com.belvilio.effectX.salmon.SalmonScienceView;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.UIScrollView.UIScrollView;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SalmonScienceView extends UIView {
	public ArrayList views;
	private HashMap viewTops;
	public ArrayList ranges;
	public UIScrollView scrollView;
	public UIView footerView;
	public boolean frozen;
	int currentIndex;
	View pendingView;
	AbsoluteLayout contentLayout;
	AbsoluteLayout.LayoutParams layoutParams12;

	@Override
	public final void onReset() {
		// A reset rebuilds the children from scratch, so any earlier content layout is dropped.
		if (getChildCount() > 0) removeAllViews();
		layoutParams12 = (AbsoluteLayout.LayoutParams) getLayoutParams();
		if (ranges != null) {
			for (int i = 0; i < ranges.size(); i++) {
				ItemClickListener range = (ItemClickListener) ranges.get(i);
				int standardHeight = 1024;
				if (controller.getOrientation() == 2) standardHeight = 768;
				// Tops are given against a 1024-high reference, or 768 when the orientation is 2,
				// and are scaled to the real height. For example, a top of 512 in a 2048-high view
				// becomes 1024.
				range.top = range.top * layoutParams12.height / standardHeight;
				ranges.set(i, range);
			}
		}
		contentLayout = new AbsoluteLayout(context);
		addView(contentLayout, 
				new AbsoluteLayout.LayoutParams(
						layoutParams12.width, 
						layoutParams12.height, 
						0, 0
				));
		
		if (views != null && !views.isEmpty()) {
			contentLayout.addView((View) views.get(0));
			currentIndex = 0;
			viewTops = new HashMap();
			for (int i = 0; i < views.size(); i++) {
				AbsoluteLayout.LayoutParams layoutParams123 = (AbsoluteLayout.LayoutParams) ((UIView) views.get(i)).getLayoutParams();
				
				// Maps each page index to that page's layout height.
				viewTops.put(i, layoutParams123.height);
			}
		}
		
		if(footerView != null) addView(footerView);
		if (scrollView != null) {
			addView(scrollView);
			scrollView.setScrollListener(new ScrollListener(this));
		}
		
		GestureDetector gestureDetector1 = new GestureDetector(
				new GestureListener(this, context, this)
		);
		setClickable(true);
		setOnTouchListener(new TouchListener(this, gestureDetector1));
	}
	
	/**
	 * Returns true only when curIndex names a page, is not equal to the count of ranges, and top
	 * lies below that range's top.
	 */
	private boolean isPastBoundary(int top, int curIndex) {
		if (curIndex < 0 || curIndex >= views.size()) return false;
		else if (curIndex == ranges.size()) return false;
		else if (top > ((ItemClickListener) ranges.get(curIndex)).top) return true;
		else return false;
	}
	
	final void slideView(View targetView, float fromY, float toY, boolean add) {
		TranslateAnimation slideAnimation = new TranslateAnimation(0, 0, fromY, toY);
		slideAnimation.setDuration(400);
		slideAnimation.setAnimationListener(new SlideListener(this, add, targetView));
		targetView.startAnimation(slideAnimation);
	}

	// Shows or hides the scroll view and footer unless the view is frozen.
	static void toggleOverlays(SalmonScienceView view) {
		if (!view.frozen) {
			if (view.scrollView != null) {
				if (view.scrollView.getVisibility() == View.VISIBLE) {
					view.scrollView.setVisibility(View.GONE);
				} else {
					view.scrollView.setVisibility(View.VISIBLE);
				}
			}
			if (view.footerView != null) {
				if (view.footerView.getVisibility() == View.VISIBLE) {
					view.footerView.setVisibility(View.GONE);
				} else {
					view.footerView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// Finds the page matching the scroll position and slides it in over the current one.
	static void moveToPosition(SalmonScienceView view, int top, boolean forward) {
		// A page still attached from an earlier call is removed before the new move.
		if (view.pendingView != null && view.pendingView.getParent() != null) {
			view.contentLayout.removeView(view.pendingView);
		}
		if (view.ranges != null && !view.ranges.isEmpty()) {
			View lastChild;
			if (view.contentLayout.getChildCount() > 0) {
				// The last child is the page currently on top, which is the one that will slide
				// out.
				lastChild = view.contentLayout.getChildAt(view.contentLayout.getChildCount() - 1);
			} else {
				lastChild = null;
			}
			int size = view.views.size();
			// Trace with tops 300 and 700 and three pages: from index 0, a top of 800 passes 300,
			// steps to 1 (800 is past 700) and stops at 2 because 2 equals the count of ranges.
			// From index 2, a top of 200 steps back to 0, since neither 700 nor 300 is passed.
			if (view.isPastBoundary(top, view.currentIndex)) {
				while (view.currentIndex < size - 1) {
					view.currentIndex++;
					int index = view.currentIndex;
					if (index == view.ranges.size()
							|| (index >= 0 && index < view.views.size()
							&& top <= ((ItemClickListener) view.ranges.get(index)).top)) {
						break;
					}
				}
			} else {
				// Steps back until it reaches a page whose boundary is already passed, then lands
				// one page after it.
				while (view.currentIndex > 0) {
					view.currentIndex--;
					if (view.isPastBoundary(top, view.currentIndex)) {
						view.currentIndex++;
						break;
					}
				}
			}
			int index = view.currentIndex;
			if (index < 0) {
				index = view.ranges.size();
			}
			if (index < view.views.size()) {
				View nextView = (View) view.views.get(index);
				// Nothing slides when the chosen page is already on top.
				if (lastChild != null && lastChild != nextView) {
					// A forward move brings the new page up from one height below while the old
					// page leaves upward by its own height; a backward move mirrors this.
					if (forward) {
						// The page is hidden before its slide starts. SlideListener receives add
						// as true for the incoming page and false for the outgoing one.
						nextView.setVisibility(View.INVISIBLE);
						if (nextView.getParent() == null) {
							view.contentLayout.addView(nextView);
						}
						view.slideView(nextView, nextView.getLayoutParams().height, 0, true);
						if (lastChild != null) {
							view.slideView(lastChild, 0, -lastChild.getLayoutParams().height, false);
						}
					} else {
						nextView.setVisibility(View.INVISIBLE);
						if (nextView.getParent() == null) {
							view.contentLayout.addView(nextView);
						}
						view.slideView(nextView, -nextView.getLayoutParams().height, 0, true);
						if (lastChild != null) {
							view.slideView(lastChild, 0, lastChild.getLayoutParams().height, false);
						}
					}
				}
			}
		}
	}
	
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		// Starting the animation disables the inner scroll view held by scrollView.
		if (scrollView != null)
			scrollView.scrollView.setEnabled(false);
	}

	public SalmonScienceView(Context context) {
		super(context);
	}
}
