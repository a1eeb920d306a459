package com.belvilio.effectX.salmon.SalmonFlipView;

import android.view.View;

/** A tap on the player's button stops and rewinds the movie and turns the player edge-on; ButtonStyle then shows the front face. */
class MoviePlayerButtonClickListener implements View.OnClickListener {
	private final SalmonFlipView flipView;

	MoviePlayerButtonClickListener(SalmonFlipView flipView) {
		this.flipView = flipView;
	}

	@Override
	public void onClick(View v) {
		flipView.moviePlayer.openPhotoView();
		// The flip starts after the player is handled; the faces swap only when backFlip ends.
		flipView.container.startAnimation(flipView.backFlip);
	}
}
