package com.belvilio.effectX.salmon.MultiplePagesWebView;

/** What the web pager tells its owner about a touch: the reader's paging is locked while the pages are touched, and freed at their edges. */
interface PageListener {
	/** A swipe right on the first page. */
	void onEdgeLeft();

	/** A swipe left on the last page. */
	void openPhotoView();

	void onTouchDown();

	/**
	 * This pairs with onTouchDown, and paging stays locked until it comes.
	 */
	void onTouchUp();
}
