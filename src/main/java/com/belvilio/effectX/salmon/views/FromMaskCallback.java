package com.belvilio.effectX.salmon.views;

/** The mask kind of the content view's from pop-up. */
class FromMaskCallback implements ButtonStyle {
	/**
	 * Marks the kind only; it holds nothing but its owner.
	 */
	final SalmonContentView owner;

	FromMaskCallback(SalmonContentView owner) {
		this.owner = owner;
	}
}
