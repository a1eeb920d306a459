package com.belvilio.effectX.salmon.MMRoundRollImageView;

import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;

/** The picture has rolled away: the next one rolls back in. */
class ItemAdapter extends AnimationEndAdapter {
	private final MMRoundRollImageView view;

	ItemAdapter(MMRoundRollImageView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The picture changes between the two halves, before rollBack brings it back into view.
		view.showNextImage();
		view.imageView.startAnimation(view.rollBack);
	}
}
