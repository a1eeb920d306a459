package com.belvilio.effectX.salmon.views;

/** Told when the video view's video is ready, and when it has played to its end. */
public interface PlayListener {
	void onPrepared();

	/**
	 * Called at the video's end, after the view has been set to state 5 (paused).
	 */
	void onCompletion();
}
