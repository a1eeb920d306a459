package com.belvilio.effectX.salmon.views;

import com.belvilio.mmutils.Logger;

/** Prepares the video view's player off the main thread (a network video may take a while). */
class PlaybackRunnable implements Runnable {
	private final VideoPlayer player;

	PlaybackRunnable(SalmonVideoView view) {
		this.player = view.player;
	}

	@Override
	public void run() {
		// A failed prepare is only logged, so the prepared listener is never called and prepared
		// stays false.
		try {
			player.prepare();
		} catch (Exception e) {
			Logger.logError("video cannot be prepared", e);
		}
	}
}
