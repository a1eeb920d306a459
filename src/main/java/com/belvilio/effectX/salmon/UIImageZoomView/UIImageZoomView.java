/*
 * A UIView that routes single-argument child adds and its background into an inner ImageZoomView.
 * On reset it sizes that view from layoutHolder, inserts it first, and passes on scale, owner and
 * its own size.
 */
package com.belvilio.effectX.salmon.UIImageZoomView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.CGSize;

public class UIImageZoomView extends UIView {

	private ImageZoomView zoomView;

	public CGSize layoutHolder;
	public float scale;

	/**
	 * Children go into the zoom view and are dropped while zoomView is still null.
	 */
	@Override public void addView(View child) {
		if (zoomView != null) {
			zoomView.addView(child);
		}
	}

	@Override public void setBackgroundDrawable(Drawable background) {
		zoomView.setBackgroundDrawable(background);
	}

	@Override public final void onReset() {
		if (layoutHolder != null) {
			zoomView.setLayoutParams(new AbsoluteLayout.LayoutParams(layoutHolder.width, layoutHolder.height, 0, 0));
			addView(zoomView, 0);
			zoomView.maxScale = scale;
			zoomView.owner = this;
			// Called last because it reads the params set above; this view's own size becomes the
			// viewport.
			zoomView.saveOriginalSize(getLayoutParams().width, getLayoutParams().height);
		}
	}

	public UIImageZoomView(Context context) {
		super(context);
		zoomView = new ImageZoomView(context, null);
	}
}
