package com.belvilio.effectX.salmon.EmbeddedMovieplayerViewController;

import android.view.View;

/** A tap on the cover hides it and plays the video from its start. */
class CoverClickListener implements View.OnClickListener {
	private final EmbeddedMovieplayerViewController owner;

	CoverClickListener(EmbeddedMovieplayerViewController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		play(owner);
	}

	/**
	 * Called on a tap and by autoPlay on load; it always restarts from 0 and never resumes.
	 */
	static void play(EmbeddedMovieplayerViewController owner) {
		if (owner.cover != null) {
			owner.cover.setClickable(false);
			owner.cover.setVisibility(View.GONE);
		}
		owner.player.playerView.setVisibility(View.VISIBLE);
		owner.player.seekTo(0);
		owner.player.play();
	}
}
