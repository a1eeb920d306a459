/*
 * Hides fadeView when the fade-out animation ends, but only while the owner's animating flag is
 * set; once that flag is cleared, the end callback leaves the view's visibility as it is.
 */
package com.belvilio.effectX.salmon.SalmonMaskViewMPMoviePlayerController;

import android.view.View;
import android.view.animation.Animation;

import com.belvilio.effectX.salmon.AnimationEndAdapter;

/** When the mask has faded out it is gone. */
class ItemClickListener extends AnimationEndAdapter {
	private final SalmonMaskViewMPMoviePlayerController owner;

	ItemClickListener(SalmonMaskViewMPMoviePlayerController owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.animating) {
			owner.fadeView.setVisibility(View.GONE);
		}
	}
}
