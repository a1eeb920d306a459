package com.belvilio.effectX.salmon.views;

/** The mask kind of the content view's overlay pop-up. */
class OverlayMaskCallback implements ButtonStyle {
	/**
	 * The content view whose overlay pop-up uses this mask kind.
	 */
	final SalmonContentView owner;

	OverlayMaskCallback(SalmonContentView owner) {
		this.owner = owner;
	}
}
