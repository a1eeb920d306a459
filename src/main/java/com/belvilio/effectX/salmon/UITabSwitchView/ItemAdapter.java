package com.belvilio.effectX.salmon.UITabSwitchView;

import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;
import com.belvilio.effectX.salmon.views.Flip3dAnimation;

/** Half of a page's turn about the vertical axis through (centerX, centerY); the callback hears when it ends. */
class ItemAdapter extends Flip3dAnimation {
	interface FlipCallback {
		void flipEnded();
	}

	ItemAdapter(float fromDegrees, float toDegrees, float centerX, float centerY) {
		// No depth, and horizontal true turns about the vertical axis.
		super(fromDegrees, toDegrees, centerX, centerY, false, true);
	}

	/**
	 * Replaces any listener set before; callback is called unchecked, so it must not be null.
	 */
	void setFlipCallback(final FlipCallback callback) {
		setAnimationListener(new AnimationEndAdapter() {
			public void onAnimationEnd(Animation animation) {
				callback.flipEnded();
			}
		});
	}
}
