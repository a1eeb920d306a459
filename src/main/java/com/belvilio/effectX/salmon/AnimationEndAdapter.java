package com.belvilio.effectX.salmon;

import android.view.animation.Animation;

/** An animation listener that hears only the end (and, where it overrides it, the start). */
public abstract class AnimationEndAdapter implements Animation.AnimationListener {
	/**
	 * Start and repeat do nothing; subclasses implement onAnimationEnd and may override
	 * onAnimationStart.
	 */
	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
