package com.belvilio.effectX.salmon.LoopADView;

import java.util.TimerTask;

/** Each tick of the timer slides the next picture in (on the main thread). */
class ButtonStyle extends TimerTask {
	private final LoopADView view;

	ButtonStyle(LoopADView view, byte unused) {
		this.view = view;
	}

	@Override
	public void run() {
		view.handler2.post(new Runnable() {
			public void run() {
				// A tick is skipped while the view is disabled or a slide is still running.
				if (view.enabled && !view.running) {
					PagerGestureListener.showNext(view);
				}
			}
		});
	}
}
