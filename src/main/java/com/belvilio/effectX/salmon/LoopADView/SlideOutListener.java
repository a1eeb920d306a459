package com.belvilio.effectX.salmon.LoopADView;

import android.view.View;
import android.view.animation.Animation;

/** The picture slid out: it goes to the bottom and the one under it is shown; the neighbours, the dots and the tag follow. */
class SlideOutListener implements Animation.AnimationListener {
	private final LoopADView view;
	private final View page;

	SlideOutListener(LoopADView view, View page) {
		this.view = view;
		this.page = page;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		page.clearAnimation();
		view.pager.removeView(page);
		view.pager.addView(page, 0);
		int size = view.adData.images.size();
		view.currentPosition = (view.currentPosition + -1 + size) % size;
		view.loadNeighbourImages();
		view.updateIndicator();
		view.updateCurrentTag();
		view.running = false;
	}
}
