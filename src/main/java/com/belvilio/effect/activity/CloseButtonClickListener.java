package com.belvilio.effect.activity;

import android.view.View;

/** The close button: playback stops and the player screen closes. */
class CloseButtonClickListener implements View.OnClickListener {
	private final UninterruptedMoviePlayerActivity activity;

	CloseButtonClickListener(UninterruptedMoviePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Playback stops first, so the video does not go on while the screen closes.
		activity.videoView.stopPlayback();
		activity.finish();
	}
}
