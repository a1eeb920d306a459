package com.belvilio.effectX.salmon.SalmonUninterruptedMoviePlayerButton;

/** The button's movie as the page describes it: its file or URL, and whether it opens by itself. */
public class StartFrameClickListener {
	public boolean autoPlay;
	public String moviePath;
}
