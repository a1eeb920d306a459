package com.belvilio.effectX.salmon.CoverMovieController;

import android.view.View;

/** A tap on the cover plays the video. */
class CoverClickListener implements View.OnClickListener {
	private final CoverMovieController owner;

	CoverClickListener(CoverMovieController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		play(owner);
	}

	/** The video plays: the cover fades away, the play button hides and the close button shows. */
	static void play(CoverMovieController owner) {
		// stopped stays true while the video plays; CoverLoadListener reads it when loading ends.
		owner.stopped = true;
		owner.player.play();
		hideCover(owner);
		if (owner.config.playButton != null) {
			owner.config.playButton.setVisibility(View.GONE);
		}
		if (owner.config.closeButton != null) {
			owner.config.closeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does nothing without a cover or when it is already hidden; without fadeAnimation the cover
	 * is hidden at once.
	 */
	static void hideCover(CoverMovieController owner) {
		View cover = owner.config.overlayView;
		if (cover != null && cover.getVisibility() == View.VISIBLE) {
			if (owner.fadeAnimation != null) {
				cover.startAnimation(owner.fadeAnimation);
			}
			cover.setVisibility(View.GONE);
		}
	}
}
