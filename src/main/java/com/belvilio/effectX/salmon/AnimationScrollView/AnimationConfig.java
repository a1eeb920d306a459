package com.belvilio.effectX.salmon.AnimationScrollView;

import com.belvilio.effectX.salmon.views.salmonviews.CGPoint;

/** Where an AnimationScrollView's content starts (from the page's JSON). */
public class AnimationConfig {
	/**
	 * The scroll position, in pixels, that ScrollShowTask scrolls the content to.
	 */
	public CGPoint offset;
}
