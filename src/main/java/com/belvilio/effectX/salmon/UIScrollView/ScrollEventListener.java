package com.belvilio.effectX.salmon.UIScrollView;

/**
 * The UIScrollView's ear on its SalmonScrollView: while a finger is down the host's paging is
 * locked; each event goes on to the view's own listener and callback, when set.
 */
class ScrollEventListener implements ScrollListener {
	private final UIScrollView view;

	ScrollEventListener(UIScrollView view) {
		this.view = view;
	}

	@Override
	public void onTouchDown() {
		// Paging stays locked for the whole touch, so the host does not turn pages while the
		// content scrolls.
		view.scrolling = true;
		view.controller.setPagingLocked(true);
		if (view.scrollListener != null) {
			view.scrollListener.onTouchDown();
		}
	}

	@Override
	public void onContentTouchDown() {
		if (view.scrollListener != null) {
			view.scrollListener.onContentTouchDown();
		}
	}

	@Override
	public void onContentTouch() {
		if (view.scrollListener != null) {
			view.scrollListener.onContentTouch();
		}
	}

	@Override
	public void onHorizontalEdgeDrag() {
		// Dragging past a horizontal edge frees the host's paging, so the page can turn.
		view.controller.setPagingLocked(false);
		if (view.scrollListener != null) {
			view.scrollListener.onHorizontalEdgeDrag();
		}
	}

	@Override
	public void onScrollChanged(int x, int y) {
		if (view.scrollListener != null) {
			view.scrollListener.onScrollChanged(x, y);
		}
		if (view.scrollCallback != null) {
			view.scrollCallback.onScrolled(x, y);
		}
	}

	@Override
	public void onTouchUp() {
		view.scrolling = false;
		// On release, the lock returns to the view's own locked setting rather than simply
		// unlocking.
		view.controller.setPagingLocked(view.locked);
		if (view.scrollListener != null) {
			view.scrollListener.onTouchUp();
		}
	}

	@Override
	public void onPageSnap(int offset, boolean next) {
		if (view.scrollListener != null) {
			view.scrollListener.onPageSnap(offset, next);
		}
	}
}
