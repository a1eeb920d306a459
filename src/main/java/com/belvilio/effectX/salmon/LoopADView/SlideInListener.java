package com.belvilio.effectX.salmon.LoopADView;

import android.view.View;
import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;

/** The picture slid in: it is the picture shown; the neighbours, the dots and the tag follow. */
class SlideInListener extends AnimationEndAdapter {
	private final LoopADView view;
	private final View page;
	private final boolean out;

	SlideInListener(LoopADView view, View page) {
		this(view, page, false);
	}

	/** out: the picture slid out instead; it goes to the bottom and the one under it is shown. */
	SlideInListener(LoopADView view, View page, boolean out) {
		this.view = view;
		this.page = page;
		this.out = out;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		page.clearAnimation();
		if (out) {
			// The picture moves to index 0, the bottom, so the one under it is now on top.
			view.pager.removeView(page);
			view.pager.addView(page, 0);
		}
		int size = view.adData.images.size();
		// Adding size keeps the result non-negative: with size 5, going back from position 0 gives
		// (0 - 1 + 5) % 5 = 4.
		view.currentPosition = (view.currentPosition + (out ? -1 : 1) + size) % size;
		view.loadNeighbourImages();
		view.updateIndicator();
		view.updateCurrentTag();
		view.running = false;
	}
}
