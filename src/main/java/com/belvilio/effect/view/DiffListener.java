package com.belvilio.effect.view;

/** Told when the player taps one of the two differences of a DiffImageView. */
public interface DiffListener {
	/**
	 * Called on every tap that finds a difference, so possibly more than once.
	 */
	void onFound(DiffImageView view);
}
