package com.belvilio.effectX.salmon.SalmonMaskViewMPMoviePlayerController;

import android.view.View;

/** A tap on the video pauses it, or plays it on. */
class AnimationEndListener implements View.OnClickListener {
	private final SalmonMaskViewMPMoviePlayerController owner;

	AnimationEndListener(SalmonMaskViewMPMoviePlayerController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The action toggles on the player's state at tap time, and nothing else changes.
		if (owner.player.isPlaying()) {
			owner.player.pause();
		} else {
			owner.player.play();
		}
	}
}
