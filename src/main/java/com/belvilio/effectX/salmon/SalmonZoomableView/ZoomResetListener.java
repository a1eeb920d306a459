package com.belvilio.effectX.salmon.SalmonZoomableView;

import android.view.View;
import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;

/** The zoom out ended: the view is back at its own size and place, its overlays shown. */
class ZoomResetListener extends AnimationEndAdapter {
	private final ZoomView view;

	ZoomResetListener(ZoomView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The animation is cleared first so its transform no longer applies to the restored
		// bounds.
		view.clearAnimation();
		view.setBounds(view.origLeft, view.origTop, view.origRight, view.origBottom);
		view.setChildrenVisibility(View.VISIBLE);
	}
}
