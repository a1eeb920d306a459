package com.belvilio.effectX.salmon.UIScrollView;

/** What a SalmonScrollView tells about its touches and scrolling. */
public interface ScrollListener {
	void onTouchDown();

	/** A touch went down on content wider than the view. */
	void onContentTouchDown();

	/** A touch moves over content wider than the view. */
	void onContentTouch();

	/** The content is dragged past its left or right end. */
	void onHorizontalEdgeDrag();

	void onScrollChanged(int x, int y);

	void onTouchUp();

	/** The paged content snapped to the page at offset; next when it went forward. */
	void onPageSnap(int offset, boolean next);
}
