package com.belvilio.effectX.salmon.views;

import android.media.MediaPlayer;

/** The video has played to its end: the view is paused and its play listener told. */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private final SalmonVideoView view;

	VideoCompletionListener(SalmonVideoView view) {
		this.view = view;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Set to paused before the listeners are told, so they read the new state.
		view.playState = 5;
		view.notifyState();
		if (view.playListener != null) {
			view.playListener.onCompletion();
		}
	}
}
