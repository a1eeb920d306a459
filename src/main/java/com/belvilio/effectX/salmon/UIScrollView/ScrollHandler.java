package com.belvilio.effectX.salmon.UIScrollView;

import android.os.Handler;
import android.os.Message;

/** Message 0, a second after the finger left (unless it came down again): the listener hears where the content came to rest. */
class ScrollHandler extends Handler {
	private final SalmonScrollView view;

	ScrollHandler(SalmonScrollView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message numbers are dropped, and with no listener set the resting place goes
		// unreported.
		if (msg.what == 0 && view.scrollListener != null) {
			view.scrollListener.onScrollChanged(view.getScrollX(), view.getScrollY());
		}
	}
}
