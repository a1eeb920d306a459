package com.belvilio.effectX.salmon.SalmonTranslationView;

import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;

/** The move out ended: a view that keeps its end place moves back while its page is shown. */
class TranslationListener extends AnimationEndAdapter {
	private final SalmonTranslationView view;

	TranslationListener(SalmonTranslationView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Without fill the view does not move back and the cycle ends here. It also ends once the
		// page is no longer shown.
		if (view.params.fill && view.animating) {
			view.startAnimation(view.outAnimation);
		}
	}
}
