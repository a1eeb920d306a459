package com.belvilio.effectX.salmon.SalmonMaskMPMoviePlayerController;

import android.view.View;

/** The button over the video plays it from where it is, fading away, or pauses it. */
class ItemAdapter implements View.OnClickListener {
	private final SalmonMaskMPMoviePlayerController owner;

	ItemAdapter(SalmonMaskMPMoviePlayerController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.player.isPlaying()) {
			owner.player.pause();
		} else {
			owner.player.play();
			// The button fades out only when playing starts; while pausing it stays visible.
			v.startAnimation(owner.fadeAnimation);
			v.setVisibility(View.GONE);
		}
	}
}
