package com.belvilio.effectX.salmon.SalmonPanoramaViewRoller;

/** The panorama that rolls by itself (mode 388) moves on a little every 100 ms while its page is shown. */
class RollTask implements Runnable {
	private final SalmonPanoramaViewRoller roller;

	RollTask(SalmonPanoramaViewRoller roller) {
		this.roller = roller;
	}

	@Override
	public void run() {
		// Once animating is cleared, the task is not posted again and the chain ends.
		if (roller.animating) {
			roller.rollTo(roller.scrollX + 4, true);
			// This moves 4 pixels every 100 ms, about 40 per second.
			roller.scrollHandler.postDelayed(this, 100);
		}
	}
}
