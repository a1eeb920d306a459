package com.belvilio.effectX.salmon.SalmonMaskViewMPMoviePlayerController;

import android.view.View;
import android.view.animation.Animation;

/** When the mask has faded out it is gone. */
class ItemClickListener implements Animation.AnimationListener {
	private final SalmonMaskViewMPMoviePlayerController owner;

	ItemClickListener(SalmonMaskViewMPMoviePlayerController owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.animating) {
			owner.fadeView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
