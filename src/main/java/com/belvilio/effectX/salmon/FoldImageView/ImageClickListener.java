package com.belvilio.effectX.salmon.FoldImageView;

import android.view.View;

/** A tap on the open picture folds it again: its other half turns away first. */
class ImageClickListener implements View.OnClickListener {
	private final FoldImageView view;

	ImageClickListener(FoldImageView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Ignored while a move or turn runs; a folded picture's tap is handled by the overlay.
		if (view.busy || view.folded) {
			return;
		}
		view.busy = true;
		view.startReverseFlip();
	}
}
