package com.belvilio.effect.view;

/** Told when CustomerVideoView's video has played to its end. */
public interface PlayerListener {
	/**
	 * Called on each completion. The view is passed so one listener can serve many views.
	 */
	void onCompletion(CustomerVideoView view);
}
