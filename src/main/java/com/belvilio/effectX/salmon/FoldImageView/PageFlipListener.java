package com.belvilio.effectX.salmon.FoldImageView;

import android.view.View;

import com.belvilio.effectX.effects.Flipper;

/** The half's turn ended: once open, the picture waits for a tap; once folded, it goes back to its place. */
class PageFlipListener implements Flipper.FlipCallback {
	private final FoldImageView view;

	PageFlipListener(FoldImageView view) {
		this.view = view;
	}

	@Override
	public void flipFinished(boolean forward) {
		if (forward) {
			view.busy = false;
		} else {
			// The back half's backward turn keeps its last frame, so the animation is cleared
			// before it is hidden and the fold shrinks back.
			view.backHalf.clearAnimation();
			view.backHalf.setVisibility(View.GONE);
			view.animateContainer(view.boundsParams, view.containerParams, false);
		}
	}
}
