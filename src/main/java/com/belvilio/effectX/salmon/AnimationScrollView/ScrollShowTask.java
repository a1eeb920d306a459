package com.belvilio.effectX.salmon.AnimationScrollView;

/** The page was left: the content goes back to its starting offset for the next showing. */
class ScrollShowTask implements Runnable {
	private final AnimationScrollView view;

	ScrollShowTask(AnimationScrollView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Needs config and its offset to be set; scrolls to that offset, not to the origin.
		view.scrollView.scrollTo(view.config.offset.x, view.config.offset.y);
	}
}
