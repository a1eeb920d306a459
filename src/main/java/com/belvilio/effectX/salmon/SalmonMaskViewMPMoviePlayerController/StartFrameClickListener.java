package com.belvilio.effectX.salmon.SalmonMaskViewMPMoviePlayerController;

import android.view.View;

/** A tap on the mask takes it away and plays the video from its start. */
class StartFrameClickListener implements View.OnClickListener {
	private final SalmonMaskViewMPMoviePlayerController owner;

	StartFrameClickListener(SalmonMaskViewMPMoviePlayerController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Any running animation is cancelled before hiding, and play always restarts from 0.
		if (v.getAnimation() != null) {
			v.getAnimation().cancel();
		}
		v.setVisibility(View.GONE);
		owner.player.seekTo(0);
		owner.player.play();
	}
}
