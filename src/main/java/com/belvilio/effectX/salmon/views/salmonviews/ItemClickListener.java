package com.belvilio.effectX.salmon.views.salmonviews;

/** A range of a SalmonScienceView (from the page's JSON): the scroll position where its page ends, in design pixels. */
public class ItemClickListener {
	/**
	 * In design pixels, not scaled to the screen.
	 */
	public int top;
}
