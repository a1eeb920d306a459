package com.belvilio.effectX.salmon.FloatingChangeView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The picture that fades in is shown, fully drawn, when its fade starts. */
class FirstFadeListener extends AnimatorListenerAdapter {
	private final FloatingChangeView view;

	FirstFadeListener(FloatingChangeView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// Made visible and fully opaque as the fade starts, so an earlier GONE or alpha does not
		// carry over; needs a background.
		view.overlayImage.setVisibility(android.view.View.VISIBLE);
		view.overlayImage.getBackground().setAlpha(255);
	}
}
