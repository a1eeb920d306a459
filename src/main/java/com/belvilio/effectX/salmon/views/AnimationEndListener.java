package com.belvilio.effectX.salmon.views;

import android.view.ViewGroup;

import com.belvilio.effectX.core.EffectController;

/**
 * The end of a pop-up's animation: once in, the mask takes touches and its content's animations
 * start; once out, the mask is taken off the page.
 */
class AnimationEndListener implements EffectController.Callback {
	private final MaskView mask;

	AnimationEndListener(MaskView mask) {
		this.mask = mask;
	}

	@Override
	public void effectFinished(boolean shown) {
		if (shown) {
			// Touches count on the mask only once it has fully come in.
			mask.ready = true;
			if (mask.content instanceof UIView) {
				((UIView) mask.content).startAnimation2();
			}
		} else {
			// Taken out of the effect holder before it leaves its parent.
			if (mask.effectHolder != null) {
				mask.effectHolder.removeEffect(mask.effectEnabled, mask);
			}
			// A mask already off the page is left as it is.
			if (mask.getParent() != null) {
				((ViewGroup) mask.getParent()).removeView(mask);
			}
		}
	}
}
