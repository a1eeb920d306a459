package com.belvilio.effectX.core;

import com.belvilio.effectX.salmon.views.MaskView;
import com.belvilio.effectX.salmon.views.UIView;

/** Ends what runs in a pop-up when it is taken away: the animations of its content, when effects run. */
public class EffectHolder {
	/**
	 * Does nothing when effects are off or when the mask's content is not a UIView.
	 */
	public void removeEffect(boolean effectEnabled, MaskView mask) {
		if (effectEnabled && mask.content instanceof UIView) {
			((UIView) mask.content).stopAnimation();
		}
	}
}
