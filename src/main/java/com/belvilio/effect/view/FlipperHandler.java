package com.belvilio.effect.view;

import android.os.Handler;
import android.os.Message;

/** CustomViewFlipper's timer: message 1 shows the next page and comes back after the interval, until the flipper is paused or flipping is off. */
class FlipperHandler extends Handler {
	private final CustomViewFlipper flipper;

	FlipperHandler(CustomViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void handleMessage(Message msg) {
		// A paused or disabled flipper drops the message and does not reschedule. Flipping resumes
		// only when message 1 is sent again.
		if (msg.what == 1 && !flipper.paused && flipper.flipEnabled) {
			flipper.showNext();
			flipper.flipCount++;
			sendEmptyMessageDelayed(1, flipper.flipInterval);
		}
	}
}
