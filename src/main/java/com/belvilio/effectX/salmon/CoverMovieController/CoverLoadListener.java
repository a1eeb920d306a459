package com.belvilio.effectX.salmon.CoverMovieController;

import com.belvilio.effectX.salmon.views.MoviePlayer;

/** The video is loaded: when it already plays (it plays by itself), the cover goes away. */
class CoverLoadListener implements MoviePlayer.LoadListener {
	private final CoverMovieController owner;

	CoverLoadListener(CoverMovieController owner) {
		this.owner = owner;
	}

	@Override
	public void onLoad(MoviePlayer player) {
		// If playback started before loading ended, the cover is hidden now; hideCover skips a
		// cover that is already hidden.
		if (owner.stopped) {
			CoverClickListener.hideCover(owner);
		}
	}
}
