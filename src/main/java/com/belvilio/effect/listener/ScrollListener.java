package com.belvilio.effect.listener;

/** Told the new offset of a scroll view of the older effect engine each time it scrolls. */
public interface ScrollListener {
	/**
	 * Called on each scroll with the new offset, not the change.
	 */
	void onScroll(int offset);
}
