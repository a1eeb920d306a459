package com.belvilio.effectX.salmon.FloatLayerSliding;

/** Hears a tap (a touch that did not move) on a ChildViewPager. */
public interface TapListener {
	/**
	 * Called by ChildViewPager for a touch that did not move.
	 */
	void onTap();
}
