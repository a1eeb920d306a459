package com.belvilio.effectX.salmon.UIScrollView;

/** The content pulled past an edge has slid back: it is laid out at its place again. */
class ContentResetTask implements Runnable {
	private final SalmonScrollView view;

	ContentResetTask(SalmonScrollView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Empty bounds mean no pull is pending. Emptying them after layout keeps a second run from
		// acting.
		if (view.contentView != null && !view.contentBounds.isEmpty()) {
			view.contentView.clearAnimation();
			view.contentView.layout(view.contentBounds.left, view.contentBounds.top, view.contentBounds.right, view.contentBounds.bottom);
			view.contentBounds.setEmpty();
		}
	}
}
