package com.belvilio.effectX.salmon.CoverMovieController;

import android.view.View;

/** The close button stops the video and brings the cover and the play button back. */
class CoverHideListener implements View.OnClickListener {
	private final CoverMovieController owner;

	CoverHideListener(CoverMovieController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Cleared before stopping, so a later onLoad does not hide the cover again.
		owner.stopped = false;
		owner.player.stop();
		v.setVisibility(View.GONE);
		if (owner.config.overlayView != null) {
			owner.config.overlayView.setVisibility(View.VISIBLE);
		}
		// With hideOnPlay set, the play button stays hidden and only the cover starts the video.
		if (owner.config.playButton != null && !owner.config.hideOnPlay) {
			owner.config.playButton.setVisibility(View.VISIBLE);
		}
	}
}
