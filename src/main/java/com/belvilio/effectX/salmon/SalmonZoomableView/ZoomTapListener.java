package com.belvilio.effectX.salmon.SalmonZoomableView;

import android.view.View;
import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;

/**
 * The zoom of a tap ended: the view takes the size it was scaled to (halfway to its largest
 * scale) about the tapped point, kept over its container, and its overlays hide.
 */
class ZoomTapListener extends AnimationEndAdapter {
	private final ZoomView view;
	private final float x;
	private final float y;

	ZoomTapListener(ZoomView view, float x, float y) {
		this.view = view;
		this.x = x;
		this.y = y;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Halfway from 1 to maxScale; for example, maxScale 3 gives 2.
		float scale = 1f + (float) (view.maxScale - 1) / 2f;
		int width = view.origRight - view.origLeft;
		int height = view.origBottom - view.origTop;
		int newWidth = Math.round(width * scale);
		int newHeight = Math.round(height * scale);
		// Keeps the tapped point in place, clamped between width - newWidth and 0. With width 100
		// and scale 2, that range is -100 to 0.
		int left = Math.min(0, Math.max(width - newWidth, view.origLeft - Math.round(x * (scale - 1))));
		int top = Math.min(0, Math.max(height - newHeight, view.origTop - Math.round(y * (scale - 1))));
		view.clearAnimation();
		view.setChildrenVisibility(View.GONE);
		view.setBounds(left, top, left + newWidth, top + newHeight);
	}
}
