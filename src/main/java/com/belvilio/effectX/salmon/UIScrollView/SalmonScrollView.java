/*
 * Hosts one child that scrolls on both axes, and passes touch gestures to and from enclosing
 * scroll containers. Touches go first through onInterceptTouchEvent, which takes a drag from its
 * children unless a nested SalmonScrollView under the finger can still scroll that way. They then
 * go through onTouchEvent, which scrolls, stretches the content at edges, and on release snaps to
 * a page or flings; outside paging it also springs the content back and posts a delayed summary
 * message. computeScroll steps the Scroller each frame, and positions set through scrollTo or the
 * Scroller pass through clampScroll. Views in a nested stack share state directly: a child gives
 * its list of scroll views to its nearest SalmonScrollView ancestor and copies its down
 * coordinates into ancestors when it asks them not to intercept.
 */
package com.belvilio.effectX.salmon.UIScrollView;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.belvilio.effectX.salmon.views.MaskTouchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Accepts at most one child, the content view; every scroll limit comes from that child's size
 * minus this view's padding.
 */
public class SalmonScrollView extends FrameLayout
{
	/**
	 * Set from outside by a descendant SalmonScrollView on its down event; holds the scroll views
	 * that descendant collected, which hasNestedScrollableAt hit-tests during moves.
	 */
	public ArrayList nestedScrollViews;
	/**
	 * Ancestors that are scroll containers of the three recognised kinds, nearest first; filled
	 * once by hasScrollViewParent and left null when there are none.
	 */
	private ArrayList parentScrollViews;
	/**
	 * Nearest SalmonScrollView ancestor, found on the first down that searches; null means none
	 * was found.
	 */
	private SalmonScrollView parentScrollView;
	/**
	 * This view followed by every SalmonScrollView below it in depth-first order; built by
	 * collectScrollViews and handed to the ancestor.
	 */
	public ArrayList scrollViews;
	/**
	 * The single child; set at inflation or lazily by ensureContentView, and laid out again
	 * directly when it is pulled past an edge.
	 */
	public View contentView;
	/**
	 * When true, releasing a drag snaps to a multiple of this view's width or height instead of
	 * flinging.
	 */
	boolean pagingEnabled = false;
	ScrollListener scrollListener;
	private final Rect tempRect;
	private boolean fillViewport;
	/**
	 * Animation clock time of the last smoothScrollBy; a call less than 250 ms after the previous
	 * one jumps instead of animating.
	 */
	private long lastScrollTime;
	/**
	 * True between requestLayout and the next onLayout; while it is set, requestChildFocus stores
	 * the focused view in pendingFocusView instead of scrolling.
	 */
	private boolean layoutRequested = true;
	/**
	 * Focused descendant to scroll to once the pending layout finishes; every onLayout clears it.
	 */
	private View pendingFocusView = null;
	/**
	 * Read by requestChildFocus: while true, focus changes do not trigger an extra scrollToChild.
	 */
	private boolean focusRequesting;
	/**
	 * True while this view owns the current drag; in onInterceptTouchEvent a true value makes
	 * every later move be intercepted.
	 */
	private boolean dragging = false;
	private boolean smoothScrollEnabled = true;
	private float lastTouchX;
	private float lastTouchY;
	private GestureDetector gestureDetector;
	/**
	 * Pointer whose coordinates drive the drag; -1 when no pointer is tracked.
	 */
	private int activePointerId = -1;
	private int minFlingVelocity;
	private int touchSlop;
	private int maxFlingVelocity;
	private boolean flingEnabled = true;
	private VelocityTracker velocityTracker;
	private long lastTapTime;
	private boolean edgeDragging = false;
	/**
	 * disableChildDrag clears it, and nothing shown sets it again; while it is false the content
	 * is never stretched at an edge.
	 */
	private boolean childDragEnabled = true;
	/**
	 * When true, onTouchEvent returns false at once, so this view handles no touches of its own.
	 */
	private boolean touchLocked = false;
	private long lastDownTime = 0;
	private long lastUpTime = 0;
	/**
	 * Raw screen coordinates of the latest down. The field is public because descendants overwrite
	 * it in requestParentsDisallowIntercept, so this view's tap and swipe distances on release
	 * start from the same point as the descendant's.
	 */
	public float downRawX = 0.f;
	public float downRawY = 0.f;
	private float currentRawX = 0.f;
	private float currentRawY = 0.f;
	private float upRawX = 0.f;
	private float upRawY = 0.f;
	/**
	 * Raw position at the previous move; the angle test in onTouchEvent uses the step from here to
	 * the current position.
	 */
	private float prevX = 0.f;
	private float prevY = 0.f;
	/**
	 * Receives the delayed message 0 sent on release; a new down removes any copy not yet
	 * delivered.
	 */
	private Handler handler = new ScrollHandler(this);
	/**
	 * Cached result of hasScrollViewParent: -1 not yet computed, 1 scroll-container ancestors
	 * exist, 0 none.
	 */
	private int nestedState = -1;
	/**
	 * Cleared once a down finds no SalmonScrollView ancestor, so later downs skip the search;
	 * while an ancestor exists, every down gives scrollViews to it again.
	 */
	private boolean parentSearchPending = true;
	/**
	 * Collection of scrollViews runs only while this is true and the list is still null.
	 */
	private boolean collectPending = true;

	private Scroller scroller;
	// bounds of the content view before it was pulled past an edge
	Rect contentBounds = new Rect();

	public SalmonScrollView(Context context)
	{
		this(context, null);
	}

	public SalmonScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.tempRect = new Rect();
		// onTouchEvent feeds every event to this detector unless touchLocked is set.
		this.gestureDetector = new GestureDetector(new TouchGestureListener(this));
		this.scroller = new Scroller(getContext());
		setFocusable(true);
		setDescendantFocusability(262144);
		setWillNotDraw(false);
		// Slop and fling limits are scaled for the screen density, so the thresholds compared
		// below are in pixels.
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		this.touchSlop = configuration.getScaledTouchSlop();
		this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * Keeps a scroll offset within 0 to size - bounds, where bounds is the visible inner extent
	 * and size is the content extent. Content that fits (bounds >= size) gives 0, and so does any
	 * negative amount. Example: with bounds 300 and size 700, amount 500 gives 300 + 500 = 800 >
	 * 700, so 400 is returned; amount 100 is returned unchanged.
	 */
	private static int clampScroll(int amount, int bounds, int size)
	{
		if(bounds < size && amount >= 0) {
			if(bounds + amount > size) {
				return size - bounds;
			}
			else {
				return amount;
			}
		}
		else {
			return 0;
		}
	}

	/**
	 * Returns the horizontal scroll that brings bounds, in content coordinates, into view; a
	 * positive value scrolls right. The viewport is shrunk by the fading edge on each side where
	 * the rect is not at the content edge. A rect wider than the viewport is aligned by its left
	 * edge when scrolling right and by its right edge when scrolling left. The result never goes
	 * past the child's right edge or before 0.
	 */
	private int computeScrollDeltaX(Rect bounds)
	{
		if (getChildCount() == 0) {
			return 0;
		}
		int deltaX = 0;
		int currentScrollStart = getScrollX();
		int currentScrollEnd = currentScrollStart + getWidth();
		int fadingEdge = getHorizontalFadingEdgeLength();

		if (bounds.left > 0) {
			currentScrollStart += fadingEdge;
		}

		if (bounds.right < getChildAt(0).getWidth()) {
			currentScrollEnd -= fadingEdge;
		}

		if ((bounds.right > currentScrollEnd) && (bounds.left > currentScrollStart)) {
			if (bounds.width() > getWidth()) {
				deltaX += (bounds.left - currentScrollStart);
			} else {
				deltaX += (bounds.right - currentScrollEnd);
			}

			int right = getChildAt(0).getRight();
			int distanceToRight = right - currentScrollEnd;
			deltaX = Math.min(deltaX, distanceToRight);
		}
		else if ((bounds.left < currentScrollStart) && (bounds.right < currentScrollEnd)) {
			if (bounds.width() > getWidth()) {
				deltaX -= (currentScrollEnd - bounds.right);
			} else {
				deltaX -= (currentScrollStart - bounds.left);
			}

			deltaX = Math.max(deltaX, -getScrollX());
		}

		return deltaX;
	}

	/**
	 * Vertical form of computeScrollDeltaX. Example with fading edge 0: height 400, scrollY 0,
	 * rect top 500 and bottom 600. The rect lies below and its height 100 fits, so the delta is
	 * 600 - 400 = 200. It is then capped at the child's bottom minus 400, so the content never
	 * scrolls past its end.
	 */
	private int computeScrollDeltaY(Rect bounds)
	{
		if (getChildCount() == 0) {
			return 0;
		}

		int deltaY = 0;
		int currentScrollStart = getScrollY();
		int currentScrollEnd = currentScrollStart + getHeight();
		int fadingEdge = getVerticalFadingEdgeLength();

		if (bounds.top > 0) {
			currentScrollStart += fadingEdge;
		}

		if (bounds.bottom < getChildAt(0).getHeight()) {
			currentScrollEnd -= fadingEdge;
		}

		if ((bounds.bottom > currentScrollEnd) && (bounds.top > currentScrollStart)) {
			if (bounds.height() > getHeight()) {
				deltaY += (bounds.top - currentScrollStart);
			} else {
				deltaY += (bounds.bottom - currentScrollEnd);
			}

			int bottom = getChildAt(0).getBottom();
			int distanceToBottom = bottom - currentScrollEnd;
			deltaY = Math.min(deltaY, distanceToBottom);
		}
		else if ((bounds.top < currentScrollStart) && (bounds.bottom < currentScrollEnd)) {
			if (bounds.height() > getHeight()) {
				deltaY -= (currentScrollEnd - bounds.bottom);
			} else {
				deltaY -= (currentScrollStart - bounds.top);
			}

			deltaY = Math.max(deltaY, -getScrollY());
		}

		return deltaY;
	}

	/**
	 * When the lifted pointer is the active one, tracking moves to the other of the first two
	 * pointers: index 1 if index 0 lifted, else index 0. The last touch positions are reset to
	 * that pointer so the next move computes no jump. The velocity history is cleared so the fling
	 * does not mix the two pointers.
	 */
	private void onSecondaryPointerUp(MotionEvent ev)
	{
		// The pointer index sits in bits 8 to 15 of the action value.
		int pointerIndex = (ev.getAction() & 0xFF00) >> 8;
		int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == this.activePointerId){
			int i = pointerIndex == 0 ? 1 : 0;
			this.lastTouchX = ev.getX(i);
			this.lastTouchY = ev.getY(i);
			this.activePointerId = ev.getPointerId(i);

			if (this.velocityTracker != null)
				this.velocityTracker.clear();
		}
	}

	/**
	 * Depth-first walk below parentView that appends each SalmonScrollView it finds. The list is
	 * created lazily with this view as its first entry. A nested scroll view is both added and
	 * walked into, so deeper ones are included too; a child that is not a ViewGroup ends that
	 * branch.
	 */
	private void collectScrollViews(View parentView)
	{
		if ((parentView != null) && (parentView instanceof ViewGroup)) {
			if (this.scrollViews == null) {
				this.scrollViews = new ArrayList();
				this.scrollViews.add(this);
			}
			ViewGroup group = (ViewGroup)parentView;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if ((child instanceof SalmonScrollView)) {
					this.scrollViews.add((SalmonScrollView)(child));
				}
				collectScrollViews(child);
			}
		}
	}

	// types: 1 = horizontal scrollers only, 2 = vertical scrollers only, otherwise all parents
	private void requestParentsDisallowIntercept(boolean disallowIntercept, int types, boolean stopAtScrollView)
	{
		// Does nothing until hasScrollViewParent has filled parentScrollViews; ancestors are
		// visited nearest first, so stopAtScrollView ends the call after the nearest matching
		// ancestor.
		if (this.parentScrollViews != null)
			for (int i = 0; i < this.parentScrollViews.size(); i++) {
				ViewParent parent = (ViewParent)this.parentScrollViews.get(i);
				ViewGroup group = (ViewGroup)parent;
				// Each SalmonScrollView ancestor gets this view's down position and time before it
				// is asked, so its own tap test and angle steps start from this gesture.
				if ((group instanceof SalmonScrollView)) {
					((SalmonScrollView)group).downRawX = this.downRawX;
					((SalmonScrollView)group).downRawY = this.downRawY;
					((SalmonScrollView)group).prevX = this.downRawX;
					((SalmonScrollView)group).prevY = this.downRawY;
					((SalmonScrollView)group).lastDownTime = this.lastDownTime;
				}
				// For types 1 and 2, an ancestor of the wrong kind is skipped by continue, and
				// break only leaves the switch, so the loop goes on to the next ancestor.
				switch (types) {
					case 1:
						// Type 1 accepts any SalmonScrollView, whichever axis it scrolls on.
						if (((group instanceof SalmonScrollView)) || ((group instanceof HorizontalScrollView))) {
							parent.requestDisallowInterceptTouchEvent(disallowIntercept);
						}
						else {
							continue;
						}
						if (!stopAtScrollView)
							break;
						return;
					case 2:
						if (((group instanceof SalmonScrollView)) || ((group instanceof ScrollView))) {
							parent.requestDisallowInterceptTouchEvent(disallowIntercept);
						} else {
							continue;
						}
						if (!stopAtScrollView)
							break;
						return;
					// Any other type, such as the -1 the touch handlers pass, reaches every
					// ancestor unless stopAtScrollView ends the loop after the first.
					default:
						parent.requestDisallowInterceptTouchEvent(disallowIntercept);
						if (!stopAtScrollView)
							continue;
						return;
				}
			}
	}

	public final void disableChildDrag()
	{
		this.childDragEnabled = false;
	}

	/**
	 * Runs only if the content was pulled past an edge (contentBounds not empty). It animates the
	 * content over 200 ms by minus its current left and top, which brings it visually to this
	 * view's origin, and posts ContentResetTask for the same moment.
	 */
	private void restorePulledContent()
	{
		if (!contentBounds.isEmpty())
		{
			ensureContentView();
			TranslateAnimation ta = new TranslateAnimation(0.0F, -this.contentView.getLeft(), 0.0F, -this.contentView.getTop());
			ta.setDuration(200L);
			this.contentView.startAnimation(ta);
			new Handler().postDelayed(new ContentResetTask(this), 200L);
		}
	}

	private boolean fullScroll(int direction)
	{
		// Builds a one-screen range at the top of the content, or for direction 130 at the bottom
		// of the last child, then lets scrollAndFocus scroll there and choose a focus target.
		// Example: height 600 and child bottom 2000 give the range 1400 to 2000.
		boolean down = direction == 130;
		int height = getHeight();
		this.tempRect.top = 0;
		this.tempRect.bottom = height;
		if(down) {
			int count = getChildCount();
			if(count > 0) {
				View view = getChildAt(count - 1);
				this.tempRect.bottom = view.getBottom();
				this.tempRect.top = this.tempRect.bottom - height;
			}
		}
		return scrollAndFocus(direction, this.tempRect.top, this.tempRect.bottom);
	}

	// type: 0 = can scroll right, 1 = can scroll left, 2 = can scroll down, 3 = can scroll up
	private boolean hasNestedScrollableAt(int type, float x, float y)
	{
		// Each nested view must carry AbsoluteLayout.LayoutParams, whose x, y, width and height
		// form the hit box, compared against this view's event coordinates. Returns true at the
		// first view under the point that is not yet at the limit for the side asked. Example:
		// content width 1000, view width 400 and no padding give a limit of 600, so scrollX 600
		// fails type 0.
		if (this.nestedScrollViews != null) {
			for (int i = 0; i < this.nestedScrollViews.size(); i++) {
				SalmonScrollView view = (SalmonScrollView)this.nestedScrollViews.get(i);
				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)view.getLayoutParams();
				if ((x >= params.x)
					&& (x <= params.x + params.width)
					&& (y >= params.y)
					&& (y <= params.y + params.height)) {
					switch (type) {
						case 0:
							if ((view.contentView != null)
								&& (view.getScrollX() != view.contentView.getWidth()
								- (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight())))
								return true;
							break;
						case 1:
							if (view.getScrollX() != 0)
								return true;
							break;
						case 2:
							if ((view.contentView != null)
								&& (view.getScrollY() != view.contentView.getHeight()
								- (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom())))
								return true;
							break;
						case 3:
							if (view.getScrollY() != 0) {
								return true;
							}
							break;
						default:
							break;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Hit-tests the child's bounds shifted by the scroll offset, so x and y are in this view's
	 * coordinates; left and top are inclusive, right and bottom exclusive. Returns false when
	 * there is no child.
	 */
	private boolean isPointInContent(int x, int y)
	{
		if (getChildCount() > 0) {
			int i = getScrollX();
			int j = getScrollY();
			View view = getChildAt(0);
			if ((y >= view.getTop() - j)
				&& (y < view.getBottom() - j)
				&& (x >= view.getLeft() - i)
				&& (x < view.getRight() - i))
				return true;
		}
		return false;
	}

	/**
	 * True when the descendant's horizontal span, widened by delta on both sides, overlaps the
	 * visible range scrollX to scrollX + width. Overwrites tempRect.
	 */
	private boolean isWithinDeltaOfScreen(View descendant, int delta)
	{
		descendant.getDrawingRect(this.tempRect);
		offsetDescendantRectToMyCoords(descendant, this.tempRect);
		return ((this.tempRect.right + delta >= getScrollX()) && (this.tempRect.left - delta <= getScrollX() + getWidth()));
	}

	/**
	 * Vertical form; the visible height is passed in so onSizeChanged can test against the old
	 * height.
	 */
	private boolean isWithinDeltaOfScreenY(View descendant, int delta, int height)
	{
		descendant.getDrawingRect(this.tempRect);
		offsetDescendantRectToMyCoords(descendant, this.tempRect);
		return ((this.tempRect.bottom + delta >= getScrollY()) && (this.tempRect.top - delta <= getScrollY() + height));
	}

	/**
	 * True when descendant is child itself or any ViewGroup reached by walking up child's parent
	 * chain. onLayout passes this view as descendant to check that the pending focus view is still
	 * inside it.
	 */
	private boolean isDescendant(View child, View descendant)
	{
		if (child == descendant)
		{
			return true;
		}

		ViewParent parent = child.getParent();
		return ((parent instanceof ViewGroup)) && (isDescendant(((ViewGroup)parent), descendant));
	}

	/**
	 * Clamps the target to 0 through the maximum on both axes and animates it with the Scroller.
	 * If the previous call was under 250 ms ago, any running animation is stopped and the view
	 * jumps instead, with scrollTo doing the clamping. Example: inner height 400 and child 1000
	 * give maxY 600; scrollY 550 and dy 100 give min(650, 600) - 550 = 50. With no child it does
	 * nothing and lastScrollTime stays unchanged.
	 */
	private void smoothScrollBy(int dx, int dy)
	{
		if (getChildCount() != 0)
		{
			if (AnimationUtils.currentAnimationTimeMillis() - this.lastScrollTime > 250L)
			{
				int height = getHeight() - getPaddingBottom() - getPaddingTop();
				int maxY = Math.max(0, getChildAt(0).getHeight() - height);
				int scrollY = getScrollY();
				dy = Math.max(0, Math.min(scrollY + dy, maxY)) - scrollY;
				int width = getWidth() - getPaddingRight() - getPaddingLeft();
				int maxX = Math.max(0, getChildAt(0).getWidth() - width);
				int scrollX = getScrollX();
				dx = Math.max(0, Math.min(scrollX + dx, maxX)) - scrollX;
				this.scroller.startScroll(scrollX, scrollY, dx, dy);
				// The invalidate leads to computeScroll, which advances the animation.
				invalidate();
			}
			else
			{
				if (!this.scroller.isFinished()){
					this.scroller.abortAnimation();
				}
				scrollBy(dx, dy);
			}
			this.lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
		}
	}

	/**
	 * Converts the child's drawing rect into this view's coordinates and scrolls at once, without
	 * animation, by the deltas that bring it into view.
	 */
	private void scrollToChild(View child)
	{
		child.getDrawingRect(this.tempRect);
		offsetDescendantRectToMyCoords(child, this.tempRect);
		int i = computeScrollDeltaY(this.tempRect);
		int j = computeScrollDeltaX(this.tempRect);
		if ((j != 0) || (i != 0))
			scrollBy(j, i);
	}

	/**
	 * True when the child plus vertical padding is taller than this view; false with no child.
	 */
	private boolean isVerticallyScrollable()
	{
		boolean flag = false;
		View child = getChildAt(0);
		if (child != null) {
			if (getHeight() < child.getHeight() + getPaddingTop() + getPaddingBottom()){
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Horizontal form of fullScroll joined with scrollAndFocus. The range is the first screen
	 * width, or for direction 66 the last screen width ending at the child's right edge. Returns
	 * true only when that range was not fully visible and a scroll was started; focus still moves
	 * either way.
	 */
	private boolean fullScrollHorizontal(int direction)
	{
		boolean right = direction == 66;
		int width = getWidth();
		this.tempRect.left = 0;
		this.tempRect.right = width;
		if (right && getChildCount() > 0)
		{
			View child = getChildAt(0);
			this.tempRect.right = child.getRight();
			this.tempRect.left = this.tempRect.right - width;
		}
		int left = this.tempRect.left;
		int rightEdge = this.tempRect.right;
		int scrollX = getScrollX();
		int screenRight = scrollX + getWidth();
		boolean leftward = direction == 17;

		// pick the focusable in range, preferring fully visible ones furthest in the scroll direction
		List<View> focusables = getFocusables(2);
		View newFocused = null;
		boolean foundFullyContained = false;
		for (int i = 0; i < focusables.size(); i++)
		{
			View view = focusables.get(i);
			int viewLeft = view.getLeft();
			int viewRight = view.getRight();
			if ((left < viewRight) && (viewLeft < rightEdge))
			{
				boolean fullyContained = (left < viewLeft) && (viewRight < rightEdge);
				if (newFocused == null)
				{
					newFocused = view;
					foundFullyContained = fullyContained;
				}
				else
				{
					// Closer means further left for direction 17 and further right otherwise.
					boolean closer = (leftward && viewLeft < newFocused.getLeft())
						|| (!leftward && viewRight > newFocused.getRight());
					if (foundFullyContained)
					{
						if (fullyContained && closer)
							newFocused = view;
					}
					else if (fullyContained)
					{
						newFocused = view;
						foundFullyContained = true;
					}
					else if (closer)
					{
						newFocused = view;
					}
				}
			}
		}
		if (newFocused == null){
			newFocused = this;
		}

		boolean handled;
		// Nothing scrolls when the range already lies inside the visible span.
		if ((left >= scrollX) && (rightEdge <= screenRight)){
			handled = false;
		}
		else {
			scrollHorizontallyBy(leftward ? left - scrollX : rightEdge - screenRight);
			handled = true;
		}
		if ((newFocused != findFocus()) && (newFocused.requestFocus(direction))){
			this.focusRequesting = true;this.focusRequesting = false;
		}
		return handled;
	}

	/**
	 * Absolute form of smoothScrollBy, so the same clamping and 250 ms rule apply.
	 */
	private void smoothScrollTo(int x, int y)
	{
		smoothScrollBy(x - getScrollX(), y - getScrollY());
	}

	/**
	 * Touch code calls this before reading contentView, because a child added in code does not
	 * pass through onFinishInflate.
	 */
	private void ensureContentView()
	{
		if ((this.contentView == null) && (getChildCount() > 0))
		{
			this.contentView = getChildAt(0);
		}
	}

	private boolean isHorizontallyScrollable()
	{
		boolean bool = false;
		View child = getChildAt(0);
		if (child != null)
		{
			if (getWidth() < child.getWidth() + getPaddingLeft() + getPaddingRight())
			{
				bool = true;
			}
		}
		return bool;
	}

	/**
	 * Candidates are focusables whose top and bottom overlap the top to bottom range, chosen as
	 * the comment below describes; this view is used if none overlap. It scrolls only when the
	 * range is not fully on screen: by top - scrollY for direction 33, otherwise by bottom -
	 * screenBottom. Returns whether it scrolled.
	 */
	private boolean scrollAndFocus(int direction, int top, int bottom)
	{
		int height = getHeight();
		int scrollY = getScrollY();
		int screenBottom = scrollY + height;
		boolean up = direction == 33;

		// pick the focusable in range, preferring fully visible ones furthest in the scroll direction
		List<View> focusables = getFocusables(2);
		View newFocused = null;
		boolean foundFullyContained = false;
		for (int i = 0; i < focusables.size(); i++)
		{
			View view = focusables.get(i);
			int viewTop = view.getTop();
			int viewBottom = view.getBottom();
			if ((top < viewBottom) && (viewTop < bottom))
			{
				boolean fullyContained = (top < viewTop) && (viewBottom < bottom);
				if (newFocused == null)
				{
					newFocused = view;
					foundFullyContained = fullyContained;
				}
				else
				{
					boolean closer = (up && viewTop < newFocused.getTop())
						|| (!up && viewBottom > newFocused.getBottom());
					if (foundFullyContained)
					{
						if (fullyContained && closer)
							newFocused = view;
					}
					else if (fullyContained)
					{
						newFocused = view;
						foundFullyContained = true;
					}
					else if (closer)
					{
						newFocused = view;
					}
				}
			}
		}

		if (newFocused == null)
			newFocused = this;

		boolean handled;
		if ((top >= scrollY) && (bottom <= screenBottom))
		{
			handled = false;
		}
		else
		{
			scrollVerticallyBy(up ? top - scrollY : bottom - screenBottom);
			handled = true;
		}
		if ((newFocused != findFocus()) && (newFocused.requestFocus(direction)))
		{
			focusRequesting = true;
			focusRequesting = false;
		}
		return handled;
	}

	/**
	 * If the next focusable lies within half a screen beyond the viewport, scrolls just enough to
	 * show it and focuses it. Otherwise it scrolls by half the height, cut to what remains before
	 * the edge, and returns false only when nothing remains. Direction 33 scrolls toward the top
	 * and 130 toward the bottom, as the signs below show. Example: height 600 gives maxJump 300,
	 * and direction 33 at scrollY 120 scrolls by 120.
	 */
	private boolean arrowScroll(int direction)
	{
		View focused = findFocus();
		if (focused == this)
			focused = null;
		View nextFocused = FocusFinder.getInstance().findNextFocus(this, focused, direction);
		int maxJump = (int)(0.5F * (getBottom() - getTop()));
		if ((nextFocused != null) && (isWithinDeltaOfScreenY(nextFocused, maxJump, getHeight())))
		{
			nextFocused.getDrawingRect(this.tempRect);
			offsetDescendantRectToMyCoords(nextFocused, this.tempRect);
			int delta = computeScrollDeltaY(this.tempRect);
			scrollVerticallyBy(delta);
			nextFocused.requestFocus(direction);
		}
		else
		{
			int scrollDelta = maxJump;
			if (direction == 33 && getScrollY() < scrollDelta){
				scrollDelta = getScrollY();
			}else if (direction == 130 && getChildCount() > 0){
				int contentBottom = getChildAt(0).getBottom();
				int screenBottom = getScrollY() + getHeight();
				if (contentBottom - screenBottom < scrollDelta){
					scrollDelta = contentBottom - screenBottom;
				}
			}
			if (scrollDelta == 0){
				return false;
			}
			scrollVerticallyBy(direction != 130 ? -scrollDelta : scrollDelta);
		}

		// move focus back to this view when the focused child scrolled off screen
		if ((focused != null) && (focused.isFocused()) && (!isWithinDeltaOfScreenY(focused, 0, getHeight())))
		{
			int descendantFocusability = getDescendantFocusability();
			setDescendantFocusability(131072);
			requestFocus();
			setDescendantFocusability(descendantFocusability);
		}

		return true;
	}

	/**
	 * Horizontal form of arrowScroll: maxJump is half the width, direction 17 is capped at
	 * scrollX, and 66 is capped at the distance to the child's right edge.
	 */
	private boolean arrowScrollHorizontal(int direction)
	{
		View focused = this.findFocus();
		if (focused == this)
			focused = null;
		View nextFocused = FocusFinder.getInstance().findNextFocus(this, focused, direction);
		int maxJump = (int)(0.5F * (getRight() - getLeft()));
		if ((nextFocused != null) && (this.isWithinDeltaOfScreen(nextFocused, maxJump)))
		{
			nextFocused.getDrawingRect(this.tempRect);
			offsetDescendantRectToMyCoords(nextFocused, this.tempRect);
			int delta = this.computeScrollDeltaX(this.tempRect);
			scrollHorizontallyBy(delta);
			nextFocused.requestFocus(direction);
		}
		else
		{
			int scrollDelta = maxJump;
			if (direction == 17 && getScrollX() < scrollDelta){
				scrollDelta = getScrollX();
			}else if (direction == 66 && getChildCount() > 0){
				int contentRight = getChildAt(0).getRight();
				int screenRight = getScrollX() + getWidth();
				if (contentRight - screenRight < scrollDelta){
					scrollDelta = contentRight - screenRight;
				}
			}
			if (scrollDelta == 0){
				return false;
			}
			scrollHorizontallyBy(direction != 66 ? -scrollDelta : scrollDelta);
		}

		// move focus back to this view when the focused child scrolled off screen
		if ((focused != null) && (focused.isFocused()) && (!isWithinDeltaOfScreen(focused, 0)))
		{
			int descendantFocusability = getDescendantFocusability();
			setDescendantFocusability(131072);
			requestFocus();
			setDescendantFocusability(descendantFocusability);
		}

		return true;
	}

	/**
	 * Walks up the parent chain once, recording each SalmonScrollView, HorizontalScrollView or
	 * ScrollView ancestor nearest first, and caches 1 or 0 in nestedState. The walk stops at the
	 * first parent that is not a ViewGroup. Later calls return the cached value, so containers
	 * added above after the first call are not seen.
	 */
	private int hasScrollViewParent()
	{
		if (this.nestedState == -1) {
			ViewParent parent = getParent();
			while (parent != null) {
				if (!(parent instanceof ViewGroup))
					break;
				ViewGroup group = (ViewGroup)parent;
				boolean flag;
				if (((group instanceof SalmonScrollView))
					|| ((group instanceof HorizontalScrollView))
					|| ((group instanceof ScrollView))) {
					flag = true;
				} else
					flag = false;
				if (flag) {
					if (this.parentScrollViews == null)
						this.parentScrollViews = new ArrayList();
					this.parentScrollViews.add(parent);
				}
				parent = group.getParent();
			}

			if (parentScrollViews != null) {
				this.nestedState = 1;
			} else {
				this.nestedState = 0;
			}
		}

		return nestedState;
	}

	/**
	 * Animates when smoothScrollEnabled is set, else jumps; a zero delta does nothing and leaves
	 * lastScrollTime untouched.
	 */
	private void scrollVerticallyBy(int delta)
	{
		if (delta != 0)
			if (this.smoothScrollEnabled)
				smoothScrollBy(0, delta);
			else
				scrollBy(0, delta);
	}

	private void scrollHorizontallyBy(int delta)
	{
		if (delta != 0)
			if (this.smoothScrollEnabled)
				smoothScrollBy(delta, 0);
			else
				scrollBy(delta, 0);
	}

	public final void setPagingEnabled(boolean enabled)
	{
		this.pagingEnabled = enabled;
	}

	public final void setScrollListener(ScrollListener listener){
		this.scrollListener = listener;
	}

	public final void setTouchLocked(boolean locked){
		this.touchLocked = locked;
	}

	/**
	 * Each addView overload refuses a second child, so getChildAt(0) stays the only content that
	 * every scroll calculation reads.
	 */
	public void addView(View child)
	{
		if (getChildCount() > 0){
			throw new IllegalStateException("ScrollView can host only one direct child");
		}
		super.addView(child);
	}

	public void addView(View child, int index)
	{
		if (getChildCount() > 0){
			throw new IllegalStateException("ScrollView can host only one direct child");
		}

		super.addView(child, index);
	}

	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		if (getChildCount() > 0){
			throw new IllegalStateException("ScrollView can host only one direct child");
		}

		super.addView(child, index, params);
	}

	public void addView(View child, ViewGroup.LayoutParams params)
	{
		if (getChildCount() > 0){
			throw new IllegalStateException("ScrollView can host only one direct child");
		}

		super.addView(child, params);
	}

	protected int computeHorizontalScrollOffset()
	{
		// Clamped at 0 so the scroll bar never gets a negative offset.
		return Math.max(0, super.computeHorizontalScrollOffset());
	}

	protected int computeHorizontalScrollRange()
	{
		// The range is the child's right edge, so its left margin counts toward it; with no child
		// it equals the inner width, which leaves nothing to scroll.
		int i = getChildCount();
		int j = getWidth() - getPaddingLeft() - getPaddingRight();
		if (i == 0){
			return j;
		}
		return getChildAt(0).getRight();
	}

	/**
	 * While the Scroller reports motion, jumps to its clamped current position, keeps frames
	 * coming through postInvalidate and reports the new offset to the listener. super.scrollTo
	 * skips this class's scrollTo, because the clamping is already done here.
	 */
	public void computeScroll()
	{
		if(scroller.computeScrollOffset()){
			int currX = scroller.getCurrX();
			int currY = scroller.getCurrY();
			if (getChildCount() > 0)
			{
				View child = getChildAt(0);
				super.scrollTo(clampScroll(currX, getWidth() - getPaddingRight() - getPaddingLeft(),
						child.getWidth()),
						clampScroll(currY,
								getHeight() - getPaddingBottom() - getPaddingTop(),
								child.getHeight()));
			}
			awakenScrollBars();
			postInvalidate();
			if (scrollListener != null){
				scrollListener.onScrollChanged(getScrollX(), getScrollY());
			}
		}
	}

	protected int computeVerticalScrollOffset()
	{
		return Math.max(0, super.computeVerticalScrollOffset());
	}

	protected int computeVerticalScrollRange()
	{
		int i = getChildCount();
		int j = getHeight() - getPaddingBottom() - getPaddingTop();
		if (i == 0)
			return j;
		return getChildAt(0).getBottom();
	}

	/**
	 * Children get the key first, and only unhandled key-down events scroll. Key codes 22 and 21
	 * map to horizontal moves in directions 66 and 17, and 20 and 19 to vertical moves in 130 and
	 * 33. Each moves only when the content overflows on that axis; with Alt held, the move covers
	 * a whole screen. Any other key returns false.
	 */
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (super.dispatchKeyEvent(event)) {
			return true;
		}
		this.tempRect.setEmpty();
		boolean handled = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			switch (event.getKeyCode())
			{
				case 22:
					if (isHorizontallyScrollable()){
						if(!event.isAltPressed()) {
							handled = arrowScrollHorizontal(66);
						}else{
							handled = fullScrollHorizontal(66);
						}
					}
					break;

				case 21:
					if (isHorizontallyScrollable()){
						if(!event.isAltPressed()){
							handled = arrowScrollHorizontal(17);
						}else{
							handled = fullScrollHorizontal(17);
						}
					}
					break;

				case 20:
					if (isVerticallyScrollable()){
						if(!event.isAltPressed()){
							handled = arrowScroll(130);
						}else{
							handled = fullScroll(130);
						}
					}
					break;

				case 19:
					if (isVerticallyScrollable()){
						if(!event.isAltPressed()){
							handled = arrowScroll(33);
						}else{
							handled = fullScroll(33);
						}
					}
					break;

				default:
					break;
			}
		}
		return handled;
	}

	protected float getBottomFadingEdgeStrength()
	{
		if (getChildCount() == 0) {
			return 0.0F;
		}
		// The bottom fade is the content left below the visible area divided by the fade length,
		// capped at 1. Example: fade 20 with 5 px of content below gives 0.25.
		int fadingEdge = getVerticalFadingEdgeLength();
		int bottom = getHeight() - getPaddingBottom();
		int span = getChildAt(0).getBottom() - getScrollY() - bottom;
		if (span < fadingEdge) {
			return (float) span / fadingEdge;
		}
		return 1.0F;
	}

	protected float getLeftFadingEdgeStrength()
	{
		if (getChildCount() == 0) {
			return 0.0F;
		}
		// The left fade grows with scrollX up to the fade length; for example, scrollX 10 with
		// fade 40 gives 0.25.
		int fadingEdge = getHorizontalFadingEdgeLength();
		if (getScrollX() < fadingEdge) {
			return (float) getScrollX() / fadingEdge;
		}
		return 1.0F;
	}

	protected float getRightFadingEdgeStrength()
	{
		if (getChildCount() == 0) {
			return 0.0F;
		}
		int fadingEdge = getHorizontalFadingEdgeLength();
		int right = getWidth() - getPaddingRight();
		int span = getChildAt(0).getRight() - getScrollX() - right;
		if (span < fadingEdge) {
			return (float) span / fadingEdge;
		}
		return 1.0F;
	}

	protected float getTopFadingEdgeStrength()
	{
		if (getChildCount() == 0) {
			return 0.0F;
		}
		int fadingEdge = getVerticalFadingEdgeLength();
		if (getScrollY() < fadingEdge) {
			return (float) getScrollY() / fadingEdge;
		}
		return 1.0F;
	}

	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec)
	{
		// Ignores the parent specs and measures the child with makeMeasureSpec(0, 0) on both axes,
		// whatever this view's size is.
		int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
		int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);

		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed)
	{
		// Builds specs whose size is the child's margins, in mode 0, and ignores the parent specs
		// and the used space; the cast needs the child to carry MarginLayoutParams.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)child
				.getLayoutParams();

		int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(lp.leftMargin + lp.rightMargin, 0);

		int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin, 0);

		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	protected void onFinishInflate()
	{
		if(getChildCount() > 0){
			this.contentView = getChildAt(0);
		}
	}

	/**
	 * Decides whether this view takes the gesture from its children. A move that arrives while a
	 * drag is on is taken at once. A down prepares the nesting state and returns true only when a
	 * Scroller animation is still running. A move past touch slop on either axis is taken unless a
	 * nested scroll view under the finger can still scroll that way; then it returns false and the
	 * child keeps the gesture.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		ensureContentView();
		int action = ev.getAction();
		if ((action == 2) && (this.dragging))
			return true;

		switch (action & 0xFF) {
			case 0:
				// Finds the nearest SalmonScrollView ancestor once, then gives it this view's
				// scroll view list, so that ancestor can check nested scrollers before it takes a
				// drag.
				if (this.parentSearchPending) {
					SalmonScrollView parentScrollView = null;
					if (this.parentScrollView == null) {
						ViewGroup group = this;
						while ((group != null) && (group.getParent() != null)
							&& ((group.getParent() instanceof ViewGroup))) {
							if ((group.getParent() instanceof SalmonScrollView)) {
								parentScrollView = (SalmonScrollView)group.getParent();
								break;
							}
							group = (ViewGroup)group.getParent();
						}
						this.parentScrollView = parentScrollView;
					}

					if (this.parentScrollView != null) {
						if ((this.collectPending) && (this.scrollViews == null)) {
							collectScrollViews(this);
							if (this.scrollViews == null) {
								this.collectPending = false;
							}
						}
						this.parentScrollView.nestedScrollViews = this.scrollViews;
					}
					else {
						this.parentSearchPending = false;
					}
				}
				this.downRawX = ev.getRawX();
				this.downRawY = ev.getRawY();
				// Tells every scroll-container ancestor not to intercept and copies the down
				// position into the SalmonScrollView ones; move handling in onTouchEvent later
				// releases specific ancestors at edges.
				if (hasScrollViewParent() == 1)
					requestParentsDisallowIntercept(true, -1, false);
				if (this.scrollListener != null) {
					this.scrollListener.onTouchDown();
				}
				// Removes the delayed release message left by the previous gesture, so a new touch
				// within its 1000 ms stops it.
				this.handler.removeMessages(0);
				this.prevX = this.downRawX;
				this.prevY = this.downRawY;
				// The MaskTouchView found for this view measures its moves from this down too.
				MaskTouchView downTouchView = MaskTouchView.findTouchView(this);
				if (downTouchView != null)
					downTouchView.handleMove(ev);
				this.lastDownTime = System.currentTimeMillis();
				// onContentTouchDown is sent only when the content is wider than this view.
				if ((this.contentView.getMeasuredWidth() > getMeasuredWidth())
					&& (this.scrollListener != null))
					this.scrollListener.onContentTouchDown();
				float x = ev.getX();
				float y = ev.getY();
				if (!isPointInContent((int)x, (int)y)) {
					this.dragging = false;
				}
				else {
					this.lastTouchY = y;
					this.lastTouchX = x;
					this.activePointerId = ev.getPointerId(0);
					// A down inside the content while an animation runs starts dragging at once,
					// so the running scroll is caught.
					this.dragging = (!this.scroller.isFinished());
				}
				break;

			case 1:
			case 3:
				this.dragging = false;
				this.activePointerId = -1;
				break;

			case 2:
				if (this.activePointerId != -1) {
					int i = ev.findPointerIndex(this.activePointerId);
					float newY = ev.getY(i);
					int diffY = (int)Math.abs(newY - this.lastTouchY);
					// A finger moving down (newY larger) asks whether the nested view can scroll
					// toward its top (type 3); moving up asks type 2. Example: with touchSlop 16,
					// a 20 px step down over a nested view at scrollY 50 returns false and leaves
					// the gesture to that view.
					if (diffY > this.touchSlop) {
						int ss = newY > this.lastTouchY ? 3 : 2;
						if (hasNestedScrollableAt(ss, ev.getX(), ev.getY())) {
							this.dragging = false;
							this.lastTouchY = newY;
							return false;
						}
						this.dragging = true;
						this.lastTouchY = newY;
					}
					float newX = ev.getX(i);
					int diffX = (int)Math.abs(newX - this.lastTouchX);
					// Same rule on the horizontal axis with types 1 and 0. It runs after the
					// vertical test, so either axis can hand a diagonal move to a child.
					if (diffX > this.touchSlop){
						int s = newX > this.lastTouchX ? 1 : 0;
						if (hasNestedScrollableAt(s, ev.getX(), ev.getY())) {
							this.dragging = false;
							this.lastTouchX = newX;
							return false;
						}
						this.dragging = true;
						this.lastTouchX = newX;
					}
				}
				break;

			case 6:
				onSecondaryPointerUp(ev);
				break;

			default:
				break;
		}
		return this.dragging;
	}

	/**
	 * After layout, scrolls a focus change that requestChildFocus deferred into view if that view
	 * is still inside this one. It then applies the current scroll again through scrollTo, so the
	 * position is clamped to the new sizes.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		this.layoutRequested = false;
		if ((pendingFocusView != null) && (isDescendant(this.pendingFocusView, this))){
			scrollToChild(this.pendingFocusView);
		}
		this.pendingFocusView = null;
		scrollTo(getScrollX(), getScrollY());
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// With fillViewport set, a child smaller than this view on either axis is measured again
		// to exactly the inner width and height together. This is skipped when both specs have
		// mode 0 or there is no child.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(this.fillViewport){
			int h = View.MeasureSpec.getMode(heightMeasureSpec);
			int w = View.MeasureSpec.getMode(widthMeasureSpec);
			if ((h == 0 && w == 0) || getChildCount() <= 0) {
				return;
			}

			View child = getChildAt(0);
			int height = getMeasuredHeight();
			int width = getMeasuredWidth();
			if ((child.getMeasuredHeight() < height) ||
					(child.getMeasuredWidth() < width)) {
				int widthSpec = View.MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), 1073741824);
				int heightSpec = View.MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), 1073741824);
				child.measure(widthSpec, heightSpec);
			}
		}
	}

	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect)
	{
		// Focus entering from outside goes to the next focusable in direction, searched from the
		// previous rect when one is given; returns false when none exists.
		View nextFocus;
		if(previouslyFocusedRect == null){
			nextFocus = FocusFinder.getInstance().findNextFocus(this, null, direction);
		}
		else{
			nextFocus = FocusFinder.getInstance().findNextFocusFromRect(this, previouslyFocusedRect, direction);
		}

		if (nextFocus == null)
		{
			return false;
		}

		return nextFocus.requestFocus(direction, previouslyFocusedRect);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Keeps the focused descendant visible across a resize. If it was visible at the old
		// height, it is scrolled into view vertically; if it lies within one width of the
		// horizontal viewport, it is scrolled into view horizontally too. Nothing happens when
		// nothing is focused or only this view is.
		super.onSizeChanged(w, h, oldw, oldh);
		View focused = findFocus();
		if ((focused == null) || (this == focused)){
			return;
		}

		if (isWithinDeltaOfScreenY(focused, 0, oldh)){
			focused.getDrawingRect(this.tempRect);
			offsetDescendantRectToMyCoords(focused, this.tempRect);
			scrollVerticallyBy(computeScrollDeltaY(this.tempRect));
		}

		if (isWithinDeltaOfScreen(focused, getRight() - getLeft())){
			focused.getDrawingRect(this.tempRect);
			offsetDescendantRectToMyCoords(focused, this.tempRect);
			scrollHorizontallyBy(computeScrollDeltaX(this.tempRect));
		}
	}

	/**
	 * Performs the drag. A down starts a drag only inside the content. A move scrolls by the
	 * finger delta, releases ancestors at edges and stretches the content there. An up snaps to a
	 * page or flings and, outside paging, springs pulled content back and posts a delayed message.
	 * A cancel restores the content and resets. Every event past the early exits returns true, so
	 * the rest of the gesture keeps coming here.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		if(this.touchLocked){
			return false;
		}
		this.gestureDetector.onTouchEvent(event);
		ensureContentView();
		//边缘滑动检测。
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (event.getEdgeFlags() != 0)){
			return false;
		}
		// The tracker lives from the first event until release or cancel recycles it.
		if (this.velocityTracker == null){
			this.velocityTracker = VelocityTracker.obtain();
		}

		this.velocityTracker.addMovement(event);
		int action = event.getAction();
		// onContentTouch fires on every event while the content is wider than this view.
		if ((this.contentView.getMeasuredWidth() > getMeasuredWidth())
			&& (this.scrollListener != null)){
			this.scrollListener.onContentTouch();
		}
		switch (action & 0xFF) {
			case 0:
				float x = event.getX();
				float y = event.getY();
				// A down outside the content returns false, so the rest of that gesture is not
				// delivered here.
				this.dragging = isPointInContent((int)x, (int)y);
				if ((!this.dragging) && (!this.edgeDragging)) {
					return false;
				}
				// a second down within 200 ms is turned into a cancel
				if (System.currentTimeMillis() - lastTapTime < 200L) {
					event.setAction(3);
				}
				lastTapTime = System.currentTimeMillis();
				// Touching during a fling or smooth scroll stops it where it is.
				if (!this.scroller.isFinished()) {
					this.scroller.abortAnimation();
				}
				this.lastTouchY = y;
				this.lastTouchX = x;
				this.activePointerId = event.getPointerId(0);
				break;
			case 2:
				this.currentRawX = event.getRawX();
				this.currentRawY = event.getRawY();
				// Every move first blocks all ancestors again; the edge checks below then release
				// only the nearest one of the right kind.
				if (hasScrollViewParent() == 1) {
					requestParentsDisallowIntercept(true, -1, false);
				}
				// Angle of this step of raw finger motion. When the x step is 0, the float
				// division gives an infinity and atan gives plus or minus pi/2, which counts as
				// vertical. When both steps are 0 the result is NaN and no edge test passes.
				double tgAngle = Math.atan((double)(this.currentRawY - this.prevY)
					/ (this.currentRawX - this.prevX));
				// At the top, a drag steeper than pi/2.5 (72 degrees) moving down releases the
				// nearest SalmonScrollView or ScrollView ancestor so it can take the pull.
				if ((getScrollY() == 0) && (Math.abs(tgAngle) > Math.PI / 2.5D)
					&& (this.currentRawY > this.prevY)
					&& (hasScrollViewParent() == 1)) {
					requestParentsDisallowIntercept(false, 2, true);
				}
				// At the bottom, where the scroll equals content height minus this view's inner
				// height, and dragged steeply upward, the nearest vertical scroller ancestor takes over.
				if ((this.getScrollY() == this.contentView.getHeight() - (this.getHeight() - this.getPaddingTop() - this.getPaddingBottom()))
					&& (Math.abs(tgAngle) > Math.PI / 2.5D)
					&& (this.currentRawY < this.prevY) && (hasScrollViewParent() == 1)) {
					requestParentsDisallowIntercept(false, 2, true);
				}

				// At the left end, a drag flatter than 45 degrees moving right releases the
				// nearest SalmonScrollView or HorizontalScrollView ancestor. It also tells the
				// listener and passes the move to the MaskTouchView found for this view.
				if ((getScrollX() == 0) && (Math.abs(tgAngle) < Math.PI / 4)
					&& (this.currentRawX > this.prevX)) {
					if (hasScrollViewParent() == 1) {
						requestParentsDisallowIntercept(false, 1, true);
					}
					if (scrollListener != null) {
						scrollListener.onHorizontalEdgeDrag();
					}

					MaskTouchView mtv = MaskTouchView.findTouchView(this);
					if (mtv != null)
						mtv.handleMove(event);
				}
				// Same hand-off at the right end, where the scroll equals content width minus this
				// view's inner width.
				if ((this.getScrollX() == this.contentView.getWidth() - (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()))
					&& (Math.abs(tgAngle) < Math.PI / 4)
					&& (this.currentRawX < this.prevX)) {
					if (this.hasScrollViewParent() == 1) {
						this.requestParentsDisallowIntercept(false, 1, true);
					}

					if (this.scrollListener != null){
						this.scrollListener.onHorizontalEdgeDrag();
					}

					MaskTouchView mtv = MaskTouchView.findTouchView(this);
					if (mtv != null){
						mtv.handleMove(event);
					}
				}

				// prevX and prevY move forward on every move, even when this view is not dragging,
				// so the angle always uses the latest step.
				this.prevX = this.currentRawX;
				this.prevY = this.currentRawY;

				if ((!this.dragging) && (!this.edgeDragging))
					break;
				int newPointerIndex = event.findPointerIndex(this.activePointerId);
				float newY = event.getY(newPointerIndex);
				// Scroll deltas are opposite to finger motion: a finger moving 30 px left gives
				// diffX 30 and scrolls right by 30, clamped by scrollTo.
				int diffY = (int)(this.lastTouchY - newY);
				this.lastTouchY = newY;
				float newX = event.getX(newPointerIndex);
				int diffX = (int)(this.lastTouchX - newX);
				this.lastTouchX = newX;
				scrollBy(diffX, diffY);
				ensureContentView();

				// Here maxX and maxY are the measured content size minus the full view size; the
				// test is true when either axis sits at 0 or at its maximum.
				boolean atEdge = false;
				int maxX = this.contentView.getMeasuredWidth() - getWidth();
				int scrollX = getScrollX();
				if ((scrollX == 0) || (scrollX == maxX)) {
					atEdge = true;
				}
				int maxY = this.contentView.getMeasuredHeight() - getHeight();
				int scrollY = getScrollY();
				if((scrollY == 0) || (scrollY == maxY)){
					atEdge = true;
				}
				// at an edge the content follows the finger at half speed
				if ((atEdge) && (this.childDragEnabled)){
					// The bounds before the pull are saved only on the first stretched move; later
					// moves keep them, so release can tell the content was pulled.
					if (contentBounds.isEmpty()){
						this.contentBounds.set(this.contentView.getLeft(),
								this.contentView.getTop(),
								this.contentView.getRight(),
								this.contentView.getBottom());
					}
					// Example: at the top, a finger moving down 40 px gives diffY -40, so the
					// content is laid out 20 px lower.
					this.contentView.layout(this.contentView.getLeft()
							- diffX / 2,
							this.contentView.getTop()
								- diffY / 2,
							this.contentView.getRight()
								- diffX / 2,
							this.contentView.getBottom()
								- diffY / 2);
				}
				if (this.scrollListener != null)
					this.scrollListener.onScrollChanged(getScrollX(), getScrollY());
				break;

			case 1:
				// Only the nearest ancestor is told it may intercept again, since type -1 with
				// stopAtScrollView returns after the first.
				if (hasScrollViewParent() == 1) {
					requestParentsDisallowIntercept(false, -1, true);
				}
				if (this.scrollListener != null) {
					this.scrollListener.onTouchUp();
				}
				this.upRawX = event.getRawX();
				this.upRawY = event.getRawY();
				this.lastUpTime = System.currentTimeMillis();
				// Single-tap test: under 30 px of raw movement on both axes and under 400 ms from
				// down to up. The down time may have been copied in from a descendant.
				boolean f = (Math.abs(this.upRawX - this.downRawX) < 30.0F)
					&& (Math.abs(this.upRawY - this.downRawY) < 30.0F)
					&& (Math.abs(this.lastUpTime - this.lastDownTime) < 400L);
				// With paging on, everything in the branch below is skipped: the fling, the
				// velocity-tracker release and the delayed message.
				if (this.pagingEnabled)
				{
					restorePulledContent();
					// Content taller than it is wide pages vertically; otherwise it pages
					// horizontally. A swipe over 80 px snaps to a neighbouring page: a finger
					// moved down gives floor(scrollY / height), and a finger moved up gives the
					// next page. Example: height 800 and scrollY 1000 give page 1 at 800 going
					// down, and page 2 at 1600 going up.
					if (this.contentView.getWidth() < this.contentView.getHeight()) {
						if (this.upRawY - this.downRawY > 80.0F) {
							int y0 = this.getScrollY() / this.getHeight();
							this.smoothScrollTo(0, y0 * this.getHeight());

							if (this.scrollListener != null) {
								// onPageSnap's second argument is true when the finger ended above
								// where it started.
								this.scrollListener.onPageSnap(y0 * this.getHeight(), this.upRawY < this.downRawY);
							}

						}
						else if (this.downRawY - this.upRawY > 80.0F) {
							int y0 = (this.getScrollY() + this.getHeight()) / this.getHeight();
							this.smoothScrollTo(0, y0 * this.getHeight());

							if (this.scrollListener != null) {
								this.scrollListener.onPageSnap(y0 * this.getHeight(), this.upRawY < this.downRawY);
							}

						}
						else if (this.upRawY - this.downRawY > 0.0F) {
							// Short swipes snap without telling the listener; a short downward
							// move snaps forward only when scrollY is past half a page.
							if (this.getScrollY() > this.getHeight() / 2) {
								int y0 = (this.getScrollY() + this.getHeight()) / this.getHeight();
								this.smoothScrollTo(0, y0 * this.getHeight());
							}
						} else if (this.downRawY - this.upRawY > 0.0F) {
							int y0 = this.getScrollY() / this.getHeight();
							this.smoothScrollTo(0, y0 * this.getHeight());
						}
					}
					else if (this.upRawX - this.downRawX > 80.0F) {
						// Horizontal paging uses the same page arithmetic with width and scrollX.
						int x0 = this.getScrollX() / this.getWidth();
						this.smoothScrollTo(x0 * this.getWidth(), 0);

						if (this.scrollListener != null) {
							this.scrollListener.onPageSnap(x0 * this.getWidth(), this.upRawX < this.downRawX);
						}

					}
					else if (this.downRawX - this.upRawX > 80.0F) {
						int x0 = (this.getScrollX() + this.getWidth()) / this.getWidth();
						this.smoothScrollTo(x0 * this.getWidth(), 0);

						if (this.scrollListener != null) {
							this.scrollListener.onPageSnap(x0 * this.getWidth(), this.upRawX < this.downRawX);
						}

					}
					else if (this.upRawX - this.downRawX > 0.0F) {
						// A short rightward swipe snaps to the next page, and a short leftward one
						// to the page scrollX is on, rounded down.
						int x0 = (this.getScrollX() + this.getWidth()) / this.getWidth();
						this.smoothScrollTo(x0 * this.getWidth(), 0);
					}
					else if (this.downRawX - this.upRawX > 0.0F) {
						int x0 = this.getScrollX() / this.getWidth();
						this.smoothScrollTo(x0 * this.getWidth(), 0);
					}

				}
				else if ((this.dragging) || (this.edgeDragging))
				{
					if(this.flingEnabled){
						VelocityTracker velocityTracker = this.velocityTracker;
						// Velocities are in pixels per second, capped at the maximum fling
						// velocity; either axis above the minimum starts a fling.
						velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
						int pointerId = this.activePointerId;
						int initialVelocityX = (int)velocityTracker.getXVelocity(pointerId);
						int initialVelocityY = (int)velocityTracker.getYVelocity(pointerId);
						if ((getChildCount() > 0) && ((Math.abs(initialVelocityX) > this.minFlingVelocity) || (Math.abs(initialVelocityY) > this.minFlingVelocity)))
						{
							// Negated because the scroll moves opposite to the finger. The fling
							// is bounded to 0 through content size minus inner size on each axis;
							// for example, inner width 400 and content 1000 allow 0 to 600.
							initialVelocityX = -initialVelocityX;
							initialVelocityY = -initialVelocityY;
							if (getChildCount() > 0)
							{
								int width = getWidth() - getPaddingRight() - getPaddingLeft();
								int contentWidth = getChildAt(0).getWidth();
								int height = getHeight() - getPaddingBottom() - getPaddingTop();
								int contentHeight = getChildAt(0).getHeight();
								this.scroller.fling(getScrollX(), getScrollY(), initialVelocityX, initialVelocityY, 0, Math.max(0, contentWidth - width), 0, Math.max(0, contentHeight - height));
								this.invalidate();
							}

						}

					}

					// animate the pulled content back into place
					if (!contentBounds.isEmpty())
					{
						ensureContentView();
						TranslateAnimation ta = new TranslateAnimation(0.0F, -this.contentView.getLeft(), 0.0F, -this.contentView.getTop());
						ta.setDuration(200L);
						this.contentView.startAnimation(ta);
						new Handler().postDelayed(new ContentResetTask(this), 200L);
					}

					// Drag state and the tracker are reset only in this non-paging branch.
					this.activePointerId = -1;
					this.dragging = false;
					if (this.velocityTracker != null)
					{
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}
					if (this.scrollListener != null)
					{
						// Posted only when a listener exists. The map carries showNext, true when
						// the finger ended above its start, and isSingleTapUp from the tap test; a
						// down within the next 1000 ms removes the message.
						HashMap rawXY1 = new HashMap();
						rawXY1.put("showNext", this.upRawY < this.downRawY);
						rawXY1.put("isSingleTapUp", f);
						Message msg = new Message();
						msg.what = 0;
						msg.obj = rawXY1;
						this.handler.sendMessageDelayed(msg, 1000L);
					}

				}
				break;
			case 3:
				// Cancel runs restorePulledContent whatever the drag state; drag fields are reset
				// only when a drag was on and a child exists.
				restorePulledContent();
				if (this.dragging && getChildCount() > 0){
					this.activePointerId = -1;
					this.dragging = false;
					if (this.velocityTracker != null)
					{
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}
				}
				break;
			case 6:
				// A second finger lifting hands tracking over without ending the drag.
				this.onSecondaryPointerUp(event);
				break;
			default:
				break;
		}

		return true;
	}

	public void requestChildFocus(View child, View focused)
	{
		// Scrolls a newly focused descendant into view at once, or leaves it to onLayout while a
		// layout is pending; it is skipped while focusRequesting is set.
		if (!focusRequesting){
			if (!layoutRequested){
				scrollToChild(focused);
			}else{
				pendingFocusView = focused;
			}
		}

		super.requestChildFocus(child, focused);
	}

	public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate)
	{
		// rectangle arrives in the child's coordinates and is moved in place by the child's
		// position minus its scroll, into this view's content coordinates. The method then
		// scrolls, animated unless immediate is set, and returns whether any scroll was needed.
		rectangle.offset(child.getLeft() - child.getScrollX(), child.getTop() - child.getScrollY());
		int dy = computeScrollDeltaY(rectangle);
		int dx = computeScrollDeltaX(rectangle);
		boolean result = (dy != 0) || (dx != 0);
		if(result) {
			if(!immediate)
				smoothScrollBy(dx, dy);
			else
				scrollBy(dx, dy);
			return result;
		}
		else {
			return result;
		}
	}

	public void requestLayout()
	{
		// Marks a layout as pending, so focus scrolls wait for onLayout.
		this.layoutRequested = true;
		super.requestLayout();
	}

	public void scrollTo(int scrollX, int scrollY)
	{
		// Every position change, including scrollBy, passes through here and is clamped by
		// clampScroll against the inner size. With no child, or when the clamped position equals
		// the current one, nothing happens. Unlike computeScroll, it does not notify
		// scrollListener.
		if (getChildCount() > 0) {
			View view = getChildAt(0);
			int clampedScrollX = clampScroll(scrollX,
				getWidth() - getPaddingRight() - getPaddingLeft(),
				view.getWidth());

			int clampedScrollY = clampScroll(scrollY,
				getHeight() - getPaddingBottom() - getPaddingTop(),
				view.getHeight());

			if ((clampedScrollX != getScrollX())
				|| (clampedScrollY != getScrollY())) {
				super.scrollTo(clampedScrollX, clampedScrollY);
			}
		}
	}
}
