package com.belvilio.effectX.salmon.UIScrollView;

/** After layout, the content scrolls to the view's starting offset. */
class DelayedScrollRunnable implements Runnable {
	private final UIScrollView view;

	DelayedScrollRunnable(UIScrollView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// offset is the starting position, x and y, held by the view.
		view.scrollView.scrollTo(view.offset.x, view.offset.y);
	}
}
