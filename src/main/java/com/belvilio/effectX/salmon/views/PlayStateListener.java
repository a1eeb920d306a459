package com.belvilio.effectX.salmon.views;

/** Told each time the video view's play state changes (0 preparing, 1 released, 4 playing, 5 paused). */
public interface PlayStateListener {
	/**
	 * Completion reports 5 here, the same code as a pause.
	 */
	void onStateChanged(int state);
}
