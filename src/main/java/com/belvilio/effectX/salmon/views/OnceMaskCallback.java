package com.belvilio.effectX.salmon.views;

/** The mask kind of the content view's once pop-up. */
class OnceMaskCallback implements ButtonStyle {
	/**
	 * The content view whose once pop-up uses this mask kind.
	 */
	final SalmonContentView owner;

	OnceMaskCallback(SalmonContentView owner) {
		this.owner = owner;
	}
}
