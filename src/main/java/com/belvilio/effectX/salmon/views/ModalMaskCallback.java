package com.belvilio.effectX.salmon.views;

/** The mask kind of the content view's modal pop-up. */
class ModalMaskCallback implements ButtonStyle {
	/**
	 * Marks the kind only; it holds nothing but its owner.
	 */
	final SalmonContentView owner;

	ModalMaskCallback(SalmonContentView owner) {
		this.owner = owner;
	}
}
