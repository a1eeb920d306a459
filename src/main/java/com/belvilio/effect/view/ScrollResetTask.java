package com.belvilio.effect.view;

/** Run after AOAScrollView draws: the pending scroll is done, and its handler is told so. */
class ScrollResetTask implements Runnable {
	private final AOAScrollView view;

	ScrollResetTask(AOAScrollView view) {
		this.view = view;
	}

	@Override
	public void run() {
		AOAScrollView.clearScrollPending(view);
		// Message 0 goes after the flag is cleared, so the handler sees no pending scroll.
		view.handler.sendEmptyMessage(0);
	}
}
