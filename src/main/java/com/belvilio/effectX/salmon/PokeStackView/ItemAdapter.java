package com.belvilio.effectX.salmon.PokeStackView;

import android.view.View;

/** A tap on a card of the stack puts it at the bottom; the stack is laid out again in its new order. */
class ItemAdapter implements View.OnClickListener {
	private final PokeStackView stack;
	private final PokeView poke;

	ItemAdapter(PokeStackView stack, PokeView poke) {
		this.stack = stack;
		this.poke = poke;
	}

	@Override
	public void onClick(View v) {
		// The card is removed, then inserted at index 0, the bottom, and the others move up one.
		stack.stackedPokes.remove(poke);
		stack.stackedPokes.add(0, poke);
		// Positions are renumbered so each card's stackPosition matches its index.
		for (int i = 0; i < stack.stackedPokes.size(); i++) {
			((PokeView) stack.stackedPokes.get(i)).stackPosition = i;
		}
		stack.relayout(stack.stackedPokes);
	}
}
