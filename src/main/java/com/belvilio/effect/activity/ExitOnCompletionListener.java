package com.belvilio.effect.activity;

import android.media.MediaPlayer;

/** The video has played to its end: the player screen closes (extra exitWhenFinish). */
class ExitOnCompletionListener implements MediaPlayer.OnCompletionListener {
	private final UninterruptedMoviePlayerActivity activity;

	ExitOnCompletionListener(UninterruptedMoviePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The screen closes when the video ends; nothing here stops playback.
		activity.finish();
	}
}
