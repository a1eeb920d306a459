package com.belvilio.effectX.salmon.LoopingMoviePlayer;

import android.view.View;

/** A looping movie as the page describes it: the video, a view over it, and after how many seconds the whole hides (0: never). */
public class AnimationEndListener {
	public String videoPath;
	public View overlayView;
	/**
	 * The value is a float, so fractions of a second are allowed.
	 */
	public float hideDelay;
}
