/*
 * A pan-and-pinch-zoom container that moves and resizes itself inside its parent by rewriting both
 * its live layout and its AbsoluteLayout params. saveOriginalSize must run first to record the
 * starting rectangle, which is both the snap-back target and the content size that zoom limits are
 * measured against. onTouchEvent drags with one finger and zooms with two, calling applyZoom one
 * zoomFactor step at a time. On release it either snaps back to the original rectangle or slides
 * stray edges back to the viewport with a short bounce. Every touch locks the owner's controller
 * scrolling, and a drag into an edge unlocks it.
 */
package com.belvilio.effectX.salmon.UIImageZoomView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.UIView;

public class ImageZoomView extends AbsoluteLayout {
	private Context context;
	private int touchMode = MODE_NONE;
	/**
	 * Fraction of the current size moved on each side per zoom step; at 0.1 a 400 px wide view
	 * moves each side by 40 px, giving 480 px when zooming in.
	 */
	private float zoomFactor = 0.1f;
	/**
	 * Set from the params in saveOriginalSize; zoom limits compare the current width against
	 * contentWidth.
	 */
	private int contentWidth = 0;
	private int contentHeight = 0;
	/**
	 * Viewport size from saveOriginalSize; release clamps edges to it and drag checks the right
	 * edge against viewWidth.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	private long downTime = 0;
	private long upTime = 0;
	private int pointerId = -1;
	private int activePointer = -1;

	/**
	 * Zoom-out limit as a width-to-content ratio; when not positive, zoom-out instead stops once
	 * either side is under 100 px.
	 */
	public double minScale = -1;
	/**
	 * Zoom-in cap as a width-to-content ratio, checked only when above 1.
	 */
	public double maxScale;
	public boolean zoomEnabled = true;

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_RESIZE = 2;

	private static final int MODE_ZOOM_IN = 3;
	private static final int MODE_ZOOM_OUT = 4;

	private boolean multiTouch = false;

	private int origLeft = 0;
	private int origTop = 0;
	private int origRight = 0;
	private int origBottom = 0;

	private int curLeft = 0;
	private int curRight = 0;
	private int curTop = 0;
	private int curBottom = 0;

	private float startSpacing;
	private float currentSpacing;

	/**
	 * Static, so the last zoom step and mode are shared by every instance.
	 */
	public static float zoomStep = 0.0f;
	public static int zoomMode = 0;

	public ImageZoomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public UIView owner;

	/**
	 * Distance between pointers 0 and 1; the event must carry at least two pointers.
	 */
	private static float spacing(MotionEvent event) {
	   float x = event.getX(0) - event.getX(1);
	   float y = event.getY(0) - event.getY(1);
	   return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * Grows or shrinks the view by zoom times its current size on every side, writing both layout
	 * and params so a later layout pass keeps the new bounds.
	 */
	private void applyZoom(float zoom, int mode) {

			// Children after the first are hidden while zooming; release shows them again.
			setChildrenVisibility(View.GONE);

			if (mode == MODE_ZOOM_IN) {

				// Example: with maxScale 2 and content 400, a width of 820 gives 2.05, which is
				// over 2, so zoom-in stops.
				if (maxScale > 1 && (double) getWidth() / contentWidth > maxScale) {
					return;
				}

				curLeft = getLeft() - (int) (getWidth() * zoom);
				curTop = getTop() - (int) (getHeight() * zoom);
				curRight = getRight() + (int) (getWidth() * zoom);
				curBottom = getBottom() + (int) (getHeight() * zoom);

				layout(curLeft, curTop, curRight, curBottom);
				setLayoutParams(new AbsoluteLayout.LayoutParams(curRight - curLeft, curBottom - curTop, curLeft, curTop));

			} else if (mode == MODE_ZOOM_OUT) {

				// With minScale set, stop at or below that ratio; otherwise use a 100 px floor on
				// either side.
				if (minScale > 0
						? (double) getWidth() / contentWidth <= minScale
						: getHeight() < 100 || getWidth() < 100) {
					return;
				}

				curLeft = getLeft() + (int) (getWidth() * zoom);
				curTop = getTop() + (int) (getHeight() * zoom);
				curRight = getRight() - (int) (getWidth() * zoom);
				curBottom = getBottom() - (int) (getHeight() * zoom);

				layout(curLeft, curTop, curRight, curBottom);
				setLayoutParams(new AbsoluteLayout.LayoutParams(curRight - curLeft, curBottom - curTop, curLeft, curTop));

				// If the step undershot minScale, each side is pushed out by half the shortfall,
				// which brings the size back to contentWidth by contentHeight.
				if (minScale > 0 && (double) getWidth() / contentWidth < minScale) {

					curLeft = getLeft() - (contentWidth - getWidth()) / 2;
					curTop = getTop() - (contentHeight - getHeight()) / 2;
					curRight = getRight() + (contentWidth - getWidth()) / 2;
					curBottom = getBottom() + (contentHeight - getHeight()) / 2;

					layout(curLeft, curTop, curRight, curBottom);
					setLayoutParams(new AbsoluteLayout.LayoutParams(curRight - curLeft, curBottom - curTop, curLeft, curTop));

				}

			}

		zoomMode = mode;
		zoomStep = zoom;
	}
	
	private void setChildrenVisibility(int visibility) {
		int childCount = getChildCount();
		// Starts at index 1, so the first child always stays visible.
		for (int i = 1; i < childCount; i++) {
			getChildAt(i).setVisibility(visibility);
		}
	}

	/**
	 * Keeps the cur fields, the live layout and the params in step.
	 */
	private void setBounds(int left, int top, int right, int bottom) {
		curLeft = left;
		curTop = top;
		curRight = right;
		curBottom = bottom;
		layout(left, top, right, bottom);
		setLayoutParams(new AbsoluteLayout.LayoutParams(right - left, bottom - top, left, top));
	}

	/**
	 * Needs AbsoluteLayout.LayoutParams already set, because it casts and reads them.
	 */
	public final void saveOriginalSize(int w, int h) {
		viewWidth = w;
		viewHeight = h;

		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)getLayoutParams();

		origLeft = params.x;
		origRight = origLeft + params.width;
		origTop = params.y;
		origBottom = origTop + params.height;

		curLeft = origLeft;
		curRight = origRight;
		curTop = origTop;
		curBottom = origBottom;

		contentWidth = params.width;
		contentHeight = params.height;
	}

	private int downX;
	private int upX;
	private int downY;
	private int upY;
	private int lastX;
	private int touchStartY;
	private int touchOffsetX;
	private int touchOffsetY;
	private int rawX;
	private int rawY;

	private TranslateAnimation bounceAnimation;
	
	/**
	 * Always consumes the event, and locks the owner's scrolling at the start of each event.
	 */
	@Override public boolean onTouchEvent(MotionEvent event) {

		if (this.owner != null) {
			this.owner.controller.setScrollLocked(true);
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:

				touchMode = MODE_DRAG;
				rawX = (int)event.getRawX();
				rawY = (int)event.getRawY();
				lastX = rawX;
				touchStartY = rawY;
				// Finger-to-corner offsets let the drag move the view without a jump.
				touchOffsetX = rawX - getLeft();
				touchOffsetY = rawY - getTop();

				// ACTION_DOWN carries the first pointer, so two-finger spacing is normally set on
				// ACTION_POINTER_DOWN instead.
				if (event.getPointerCount() == 2) {
					startSpacing = spacing(event);
				}

				if (!multiTouch) {
					downTime = System.currentTimeMillis();
				}
				
				downX = (int)event.getRawX();
				downY = (int)event.getRawY();

				break;

			case MotionEvent.ACTION_UP:

				upX = (int)event.getRawX();
				upY = (int)event.getRawY();
				upTime = System.currentTimeMillis();

				// After a single-finger gesture, a view narrower or shorter than the content snaps
				// back to the original rectangle.
				if (!multiTouch) {
					if (getHeight() < contentHeight || getWidth() < contentWidth) {
						setBounds(origLeft, origTop, origRight, origBottom);
						setChildrenVisibility(View.VISIBLE);
						break;
					}
				}

				int offsetX = 0;
				int offsetY = 0;

				// The top edge wins: a gap at the top pins top to 0, otherwise a gap at the bottom
				// pins bottom to viewHeight. A top of 30 gives offsetY 30, so the view moves up 30
				// px and then bounces in from there.
				if (getTop() > 0) {
					offsetY = getTop();
					setBounds(getLeft(), 0, getRight(), getHeight());
				} else if (getBottom() < viewHeight) {
					offsetY = getBottom() - viewHeight;
					setBounds(getLeft(), viewHeight - getHeight(), getRight(), viewHeight);
				}
				if (getLeft() > 0) {
					offsetX = getLeft();
					setBounds(0, getTop(), getWidth(), getBottom());
				} else if (getRight() < viewWidth) {
					offsetX = getRight() - viewWidth;
					setBounds(viewWidth - getWidth(), getTop(), viewWidth, getBottom());
				}

				// The bounce starts at the old position and slides to the new one over 200 ms.
				if (offsetX != 0 || offsetY != 0) {
					bounceAnimation = new TranslateAnimation(offsetX, 0, offsetY, 0);
					bounceAnimation.setDuration(200);
					startAnimation(bounceAnimation);
				}

				setChildrenVisibility(View.VISIBLE);
				touchMode = MODE_NONE;

				break;

			case MotionEvent.ACTION_MOVE:

				// A zero translation replaces any running bounce, so it can't fight the drag.
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
				animation.setDuration(0);
				startAnimation(animation);

				if (touchMode == MODE_DRAG)
				{
					// Both zero means no start point has been recorded yet, so this move only
					// records one.
					if (lastX == 0 && touchStartY == 0) {
						lastX = (int)event.getRawX();
						touchStartY = (int)event.getRawY();
						break;
					}

					rawX = (int)event.getRawX();
					rawY = (int)event.getRawY();

					// Moving right with the left edge at or past 0, or left with the right edge
					// inside the viewport, hands scrolling back to the owner instead of dragging.
					if (getLeft() >= 0 && rawX > lastX) {
						//
						// Left edge reached
						//
						if (this.owner != null) {
							this.owner.controller.setScrollLocked(false);
						}
						break;
					}

					if (getRight() <= viewWidth && rawX < lastX)
					{
						if (this.owner != null) {
							this.owner.controller.setScrollLocked(false);
						}
						break;
					}

					lastX = rawX;
					touchStartY = rawY;

					// Only horizontal edges block the drag; the vertical position follows the
					// finger until release clamps it.
					setBounds(rawX - touchOffsetX, rawY - touchOffsetY, rawX + getWidth() - touchOffsetX, rawY - touchOffsetY + getHeight());
				}
					else if (touchMode == MODE_RESIZE && (spacing(event) > 15f))
				{
					//
					// Zoom container
					//

					currentSpacing = spacing(event);

					// One fixed step per event once spacing moves more than 10 px from the
					// baseline; going from 120 px to 135 px zooms in once.
					float delta = currentSpacing - startSpacing;

					if (delta != 0 && Math.abs(delta) > 10.0f) {

						if (delta > 0) {
							applyZoom(zoomFactor, MODE_ZOOM_IN);
						} else {

							// Zoom-out is skipped once both sides are at or below half the content
							// size.
							if (getWidth() > contentWidth / 2 || getHeight() > contentHeight / 2) {
								applyZoom(zoomFactor, MODE_ZOOM_OUT);							
							} 

						}

						// A new baseline means each further step needs another change of more than
						// 10 px.
						startSpacing = currentSpacing;
					}
				}

				break;

			case MotionEvent.ACTION_POINTER_DOWN:

				multiTouch = true;
				// Fingers 10 px or closer don't switch to resize mode.
				if (spacing(event) > 10f) {
					touchMode = MODE_RESIZE;
					startSpacing = spacing(event);
				}

				break;

			case MotionEvent.ACTION_POINTER_UP:

				// Lifting a second finger ends the gesture mode, so the remaining finger won't
				// drag until a new ACTION_DOWN.
				multiTouch = false;
				touchMode = MODE_NONE;
				break;
		}

		return true;
		
	}
}
