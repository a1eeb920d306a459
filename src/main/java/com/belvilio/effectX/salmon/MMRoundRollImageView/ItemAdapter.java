package com.belvilio.effectX.salmon.MMRoundRollImageView;

import android.view.animation.Animation;

/** The picture has rolled away: the next one rolls back in. */
class ItemAdapter implements Animation.AnimationListener {
	private final MMRoundRollImageView view;

	ItemAdapter(MMRoundRollImageView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.showNextImage();
		view.imageView.startAnimation(view.rollBack);
	}
}
