package com.belvilio.effectX.salmon.FoldImageView;

import android.view.View;

/** A tap on the folded picture opens it: the fold moves to its bounds, then its other half turns open. */
class OverlayClickListener implements View.OnClickListener {
	private final FoldImageView view;

	OverlayClickListener(FoldImageView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// busy stays set until the opening turn ends in PageFlipListener, so taps during it are
		// dropped.
		if (view.busy) {
			return;
		}
		view.busy = true;
		view.overlay.setVisibility(View.GONE);
		view.container.setVisibility(View.VISIBLE);
		// Moves from the folded place to the full bounds; true makes ResizeAnimationListener start
		// the turn when the move ends.
		view.animateContainer(view.containerParams, view.boundsParams, true);
	}
}
