package com.belvilio.effectX.salmon.views;

import android.os.Handler;
import android.os.Message;

/**
 * The flipper's clock: message 1 shows its next page and comes again after the interval, until
 * the flipper is paused or, without looping, its last page is shown.
 */
class ListScrollListener extends Handler {
	private final UIViewFadeOverFlipper flipper;

	ListScrollListener(UIViewFadeOverFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void handleMessage(Message msg) {
		// A paused flipper or one with fewer than two pages stops the clock; nothing is sent
		// again.
		if (msg.what != 1 || flipper.stopped || flipper.getChildCount() < 2) {
			return;
		}
		// Without looping, the clock stops on the last page.
		if (!flipper.looping && flipper.getDisplayedChild() == flipper.getChildCount() - 1) {
			return;
		}
		flipper.showNext();
		// Each tick schedules the next, so one message keeps the clock going.
		sendEmptyMessageDelayed(1, flipper.intervalMs);
	}
}
