package com.belvilio.effectX;

import com.belvilio.effectX.salmon.OrderSalmonButton.OrderSalmonButton;

/**
 * The host of the effect pages: the engine and its views hand it the page actions (animations
 * of a page to start or clean, a jump to another page, an order button pressed).
 */
public interface EffectCallback {
	/**
	 * Each call names the engine it comes from, so one host can serve several engines.
	 */
	void cleanAnimations(AppGlobals controller);

	void startAnimations(AppGlobals controller, int index);

	void jumpToIndex(AppGlobals controller, int index);

	void order(AppGlobals controller, OrderSalmonButton button);

	/** A view of a page was added (or taken away) by an effect (MoveEffectView); hosts that keep no list of views ignore it. */
	default void updateView(boolean added, android.view.View view) {
	}
}
