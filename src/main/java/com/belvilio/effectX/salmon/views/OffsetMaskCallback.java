package com.belvilio.effectX.salmon.views;

/** The mask kind of the content view's offset pop-up. */
class OffsetMaskCallback implements ButtonStyle {
	/**
	 * The content view whose offset pop-up uses this mask kind.
	 */
	final SalmonContentView owner;

	OffsetMaskCallback(SalmonContentView owner) {
		this.owner = owner;
	}
}
