package com.belvilio.effect.view;

import com.belvilio.mmutils.Logger;

/** Prepares MyVideoView's player off the main thread; a start asked for meanwhile then runs. */
class PlaybackRunnable implements Runnable {
	private final MyVideoView view;

	PlaybackRunnable(MyVideoView view) {
		this.view = view;
	}

	@Override
	public void run() {
		try {
			// prepare blocks, so this runs off the main thread.
			view.mediaPlayer.prepare();
			// pendingStart is read after preparing, so a start asked for meanwhile still runs.
			if (view.pendingStart) {
				view.mediaPlayer.start();
			}
		} catch (Exception e) {
			Logger.logError("video cannot be prepared", e);
		}
	}
}
