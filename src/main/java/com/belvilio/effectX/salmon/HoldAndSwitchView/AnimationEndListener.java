package com.belvilio.effectX.salmon.HoldAndSwitchView;

import java.util.TimerTask;

/** Each tick of the timer shows the next frame (on the main thread). */
class AnimationEndListener extends TimerTask {
	private final HoldAndSwitchView view;

	AnimationEndListener(HoldAndSwitchView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// The timer runs off the main thread, so the frame change is posted to the handler.
		view.handler.post(new Runnable() {
			public void run() {
				if (view.animating) {
					view.showNextFrame(view.imageView);
				}
			}
		});
	}
}
