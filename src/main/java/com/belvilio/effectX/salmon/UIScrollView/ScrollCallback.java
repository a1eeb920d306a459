package com.belvilio.effectX.salmon.UIScrollView;

/** Hears where a UIScrollView's content has scrolled to. */
public interface ScrollCallback {
	/**
	 * Called on every scroll change, after the view's own scroll listener.
	 */
	void onScrolled(int x, int y);
}
