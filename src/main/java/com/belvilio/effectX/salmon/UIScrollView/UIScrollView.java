/*
 * Wraps a SalmonScrollView that holds an absolute-position content layout, so children added to
 * this view scroll inside it. onReset rebuilds the scroll view from the layout resource, sizes the
 * content layout from viewport and this view's layout params, and sets touch lock, scroll bar and
 * fading from the public flags. When offset is non-zero, a scroll runnable is posted both on reset
 * and on startAnimation2.
 */
package com.belvilio.effectX.salmon.UIScrollView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.belvilio.effect.R;
import com.belvilio.effectX.salmon.views.CommonAbsoluteLayout;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.CGPoint;
import com.belvilio.effectX.salmon.views.salmonviews.CGSize;

public class UIScrollView extends UIView {

	public CGSize viewport;
	public SalmonScrollView scrollView;
	public CGSize contentSize;
	public CGPoint offset;
	public boolean scrollEnabled;
	public boolean verticalScrollBarEnabled;
	public boolean horizontalFadingEnabled;

	private CommonAbsoluteLayout contentLayout;
	private AbsoluteLayout.LayoutParams baseParams;
	ScrollListener scrollListener;
	ScrollCallback scrollCallback;
	boolean scrolling;
	boolean locked;

	public final void setScrollCallback(ScrollCallback cb) {
		scrollCallback = cb;
	}

	public final void setScrollListener(ScrollListener sc) {
		scrollListener = sc;
	}

	/**
	 * Only the scroll view itself goes onto this view; every other child lands in contentLayout,
	 * so onReset must assign scrollView before it calls addView with it.
	 */
	@Override
	public void addView(View child) {
		if (scrollView != null && child == scrollView)
			super.addView(child);
		else
			contentLayout.addView(child);
	}

	public final void openPhotoView() {
		locked = true;
	}

	@Override
	public void startAnimation2() {
		super.startAnimation2();
		scrolling = false;
		if ((offset.x != 0 || offset.y != 0) && scrollView != null) {
			scrollView.post(new InitialScrollRunnable(this));
		}

	}

	@Override
	public void stopAnimation() {
		super.stopAnimation();
	}

	@Override
	public void onReset() {
		if (getChildCount() > 0)
			removeAllViews();
		// Detaches contentLayout from the old scroll view; Android rejects adding a view that
		// still has a parent, which the scrollView.addView at the end would otherwise hit.
		if (scrollView != null)
			scrollView.removeAllViews();

		contentSize = new CGSize(viewport.width, viewport.height);

		// Assumes this view already has AbsoluteLayout.LayoutParams; their width and height size
		// the scroll view and set the content's minimum size.
		baseParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
		scrollView = (SalmonScrollView) LayoutInflater.from(context).inflate(
				R.layout.salmon_scrollview, null);
		scrollView.disableChildDrag();

		scrollView.setTouchLocked(!scrollEnabled);

		scrollView.setScrollListener(new ScrollEventListener(this));

		if ((offset.x != 0 || offset.y != 0) && scrollView != null)
			scrollView.post(new DelayedScrollRunnable(this));

		scrollView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				baseParams.width, baseParams.height, 0, 0));
		scrollView.setFadingEdgeLength(0);
		scrollView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
		scrollView.setHorizontalFadingEdgeEnabled(horizontalFadingEnabled);

		addView(scrollView);

		// Content is never smaller than the visible area: with a base width of 480, a viewport
		// width of 300 becomes 480, 900 stays 900, and 0 or less becomes WRAP_CONTENT.
		int width = viewport.width, height = viewport.height;
		if (width <= 0)
			width = LayoutParams.WRAP_CONTENT;
		else if (width < baseParams.width)
			width = baseParams.width;
		if (height <= 0)
			height = LayoutParams.WRAP_CONTENT;
		else if (height < baseParams.height)
			height = baseParams.height;

		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(width,
				height));

		// Empty child to define scrollview area
		View child = new View(context);
		child.setLayoutParams(new AbsoluteLayout.LayoutParams(viewport.width,
				viewport.height, 0, 0));
		contentLayout.addView(child, 0);

		scrollView.addView(contentLayout);
	}

	public UIScrollView(Context context) {
		super(context);
		contentLayout = new CommonAbsoluteLayout(context);
		offset = new CGPoint(0, 0);
	}

}
