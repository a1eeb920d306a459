package com.belvilio.effectX.salmon.CoverMovieController;

import android.view.View;

/** The play button plays the video, as a tap on the cover does. */
class CoverCloseListener implements View.OnClickListener {
	private final CoverMovieController owner;

	CoverCloseListener(CoverMovieController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Runs the same steps as a tap on the cover, so both start playback the same way.
		CoverClickListener.play(owner);
	}
}
