package com.belvilio.effectX.salmon.SalmonAutoScrollView;

import android.view.View;
import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;

/** An item has slid to its slot: it is placed there for good. */
class AnimationEndListener extends AnimationEndAdapter {
	private final SalmonAutoScrollView view;
	private final View item;
	private final int position;

	AnimationEndListener(SalmonAutoScrollView view, View item, int position) {
		this.view = view;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing first drops the animation's transform, so the final layout at position is not
		// shifted by it.
		item.clearAnimation();
		SalmonAutoScrollView.finishItemLayout(view, item, position);
	}
}
