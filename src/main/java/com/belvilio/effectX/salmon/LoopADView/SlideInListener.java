package com.belvilio.effectX.salmon.LoopADView;

import android.view.View;
import android.view.animation.Animation;

/** The picture slid in: it is the picture shown; the neighbours, the dots and the tag follow. */
class SlideInListener implements Animation.AnimationListener {
	private final LoopADView view;
	private final View page;

	SlideInListener(LoopADView view, View page) {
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

		int size = view.adData.images.size();
		view.currentPosition = (view.currentPosition + 1 + size) % size;
		view.loadNeighbourImages();
		view.updateIndicator();
		view.updateCurrentTag();
		view.running = false;
	}
}
