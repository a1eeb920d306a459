package com.belvilio.effectX.salmon.CoverMovieController;

import android.view.View;

import com.belvilio.effectX.salmon.views.salmonviews.Bounds;

/** A cover movie as the page describes it: where the video shows, its URL, the cover and its buttons. */
public class CoverConfig {
	public Bounds bounds;
	public String movieUrl;
	/** The picture over the video until it plays; a tap plays it. */
	public View overlayView;
	/**
	 * Shown while the video plays; a tap on it stops the video.
	 */
	public View closeButton;
	/**
	 * Hidden while the video plays; it is not brought back when hideOnPlay is set.
	 */
	public View playButton;
	/** Whether the video plays by itself when the page shows (no play button then). */
	public boolean hideOnPlay;
	/** How long the cover takes to fade away when the video plays; 0 for no fade. */
	public float fadeSeconds;
}
