package com.belvilio.effectX.salmon.SalmonTranslationView;

import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;

/** The move back ended: one repeat is done; while repeats are left (or for ever), the view moves out again. */
class ReverseListener extends AnimationEndAdapter {
	private final SalmonTranslationView view;

	ReverseListener(SalmonTranslationView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!view.reversed) {
			view.params.repeat--;
		}
		// This continues only while the page shows. Reversed repeats for ever; otherwise it stops
		// when repeat reaches 0, so 3 gives three rounds.
		if (view.animating && (view.reversed || view.params.repeat > 0)) {
			view.startAnimation(view.inAnimation);
		}
	}
}
