package com.belvilio.effectX.salmon.SalmonAutoScrollView;

import android.view.View;
import android.view.animation.Animation;

/** An item has slid to its slot: it is placed there for good. */
class AnimationEndListener implements Animation.AnimationListener {
	private final SalmonAutoScrollView view;
	private final View item;
	private final int position;

	AnimationEndListener(SalmonAutoScrollView view, View item, int position) {
		this.view = view;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		item.clearAnimation();
		SalmonAutoScrollView.finishItemLayout(view, item, position);
	}
}
