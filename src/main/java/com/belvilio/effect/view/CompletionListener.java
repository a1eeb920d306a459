package com.belvilio.effect.view;

import android.media.MediaPlayer;

/** The video has played to its end: the controls show again and the player's listener is told. */
class CompletionListener implements MediaPlayer.OnCompletionListener {
	private final CustomerVideoView view;

	CompletionListener(CustomerVideoView view) {
		this.view = view;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Both are optional, and whichever is null is skipped.
		if (view.controller != null) {
			view.controller.show();
		}
		if (view.playerListener != null) {
			view.playerListener.onCompletion(view);
		}
	}
}
