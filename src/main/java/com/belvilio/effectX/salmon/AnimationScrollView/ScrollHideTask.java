package com.belvilio.effectX.salmon.AnimationScrollView;

/** The page was left: the content goes back to its beginning for the next showing. */
class ScrollHideTask implements Runnable {
	private final AnimationScrollView view;

	ScrollHideTask(AnimationScrollView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Scrolls to the top-left corner (0, 0), not to the config's offset.
		view.scrollView.scrollTo(0, 0);
	}
}
