package com.belvilio.effectX.salmon.views;

import android.media.MediaPlayer;

/** The video is ready: its size is taken, and a play asked for meanwhile starts (on the main thread). */
class PreparedListener implements MediaPlayer.OnPreparedListener {
	private final SalmonVideoView view;

	PreparedListener(SalmonVideoView view) {
		this.view = view;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		// The player may call back off the main thread, so the view's fields and layout are
		// changed on the handler's thread.
		view.handler.post(new Runnable() {
			@Override
			public void run() {
				// A player that was replaced meanwhile is ignored.
				if (view.player != mp) {
					return;
				}
				view.player.prepared = true;
				view.videoWidth = mp.getVideoWidth();
				view.videoHeight = mp.getVideoHeight();
				view.requestLayout();
				if (view.playListener != null) {
					view.playListener.onPrepared();
				}
				if (view.playRequested && view.resumeOnPrepare) {
					view.startPlayback();
				}
			}
		});
	}
}
