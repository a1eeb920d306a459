package com.belvilio.effectX.salmon.MMRoundRollImageView;

import java.util.TimerTask;

/** Each tick of the timer rolls the picture away (on the main thread). */
class AnimationEndListener extends TimerTask {
	private final MMRoundRollImageView view;

	AnimationEndListener(MMRoundRollImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// The timer thread cannot touch views, so the roll is posted to the handler.
		view.handler.post(new Runnable() {
			public void run() {
				if (view.rolling) {
					view.startRollForward();
				}
			}
		});
	}
}
