package com.belvilio.effectX.salmon.SalmonScienceView;

import android.view.View;
import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;

/** A page's slide: the incoming one shows as it starts; the outgoing one leaves the view when it ends. */
class SlideListener extends AnimationEndAdapter {
	private final SalmonScienceView view;
	private final boolean add;
	private final View target;

	SlideListener(SalmonScienceView view, boolean add, View target) {
		this.view = view;
		this.add = add;
		this.target = target;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (add) {
			target.setVisibility(View.VISIBLE);
		} else {
			// The outgoing view is remembered so that only its own slide end removes it.
			view.pendingView = target;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// If a later slide set pendingView to another view, this one is left in place.
		if (!add && view.pendingView == target) {
			view.contentLayout.removeView(target);
			view.pendingView = null;
		}
	}
}
