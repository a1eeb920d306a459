package com.belvilio.effect.view;

/** Told each time SalmonAutoViewFlipper shows another child. */
public interface FlipListener {
	/**
	 * Called once for each child the flipper moves to.
	 */
	void onFlip();
}
