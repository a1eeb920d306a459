package com.belvilio.effectX.salmon.UIScrollView;

/** What a SalmonScrollView tells about its touches and scrolling; a listener hears only what it overrides. */
public interface ScrollListener {
	default void onTouchDown() {}

	/** A touch went down on content wider than the view. */
	default void onContentTouchDown() {}

	/** A touch moves over content wider than the view. */
	default void onContentTouch() {}

	/** The content is dragged past its left or right end. */
	default void onHorizontalEdgeDrag() {}

	/**
	 * The only method a listener must implement; ScrollHandler calls it with the scroll offsets
	 * where the content came to rest.
	 */
	void onScrollChanged(int x, int y);

	default void onTouchUp() {}

	/** The paged content snapped to the page at offset; next when it went forward. */
	default void onPageSnap(int offset, boolean next) {}
}
