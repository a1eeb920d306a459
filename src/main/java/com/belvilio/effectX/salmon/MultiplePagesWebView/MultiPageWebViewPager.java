/*
 * ViewPager that reports touch phases to its owner so the owner can lock or unlock outer paging.
 * Down and up events go to onTouchDown and onTouchUp. A mostly horizontal move to the right on the
 * first page calls onEdgeLeft, and one to the left on the last page calls openPhotoView; any other
 * move calls onTouchDown again. Every event is still passed to ViewPager.
 */
package com.belvilio.effectX.salmon.MultiplePagesWebView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class MultiPageWebViewPager extends ViewPager {

	private PageListener owner;
	/**
	 * Page count given by the owner, used to recognise the last page.
	 */
	private int pageCount = 0;
	private boolean swipeEnabled = true;
	private float currentX = 0.0f;
	private float currentY = 0.0f;
	private float downX = 0.0f;
	private float lastY = 0.0f;
	private float upY = 0.0F;
	private float startY = 0.0f;
	private static int swipeDistance = 50;
	private int startPage = 0;

	public MultiPageWebViewPager(Context context, MultiplePagesWebView owner,
			int pageCount) {
		super(context);
		this.owner = owner;
		this.pageCount = pageCount;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getRawY();
			downX = event.getRawX();
			lastY = event.getRawY();
			startPage = getCurrentItem();
			owner.onTouchDown();
			break;
		case MotionEvent.ACTION_UP:
			upY = event.getRawY();
			owner.onTouchUp();
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getRawX();
			currentY = event.getRawY();
			// The angle is measured from horizontal: dx 40 and dy 10 give atan(0.25) ≈ 0.245,
			// below π/4 ≈ 0.785, so the move counts as horizontal. A dx of zero gives an angle of
			// π/2 or NaN, so that move never counts as horizontal.
			double angle = Math.atan((currentY - lastY) / (currentX - downX));
			if (startPage == 0 && downX < currentX
					&& Math.abs(angle) < Math.PI / 4) {
				owner.onEdgeLeft();
				return super.dispatchTouchEvent(event);
			} else if (startPage == pageCount - 1 && downX > currentX
					&& Math.abs(angle) < Math.PI / 4) {
				owner.openPhotoView();
				return super.dispatchTouchEvent(event);
			} else {
				owner.onTouchDown();
				// Moves the reference point to this event, so the next move is measured only from
				// here.
				downX = currentX;
				lastY = currentY;
				break;
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
