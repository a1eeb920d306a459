package com.belvilio.effectX.salmon.EmbeddedMovieplayerViewController;

import com.belvilio.effectX.salmon.views.MoviePlayer;

/** The video is loaded: an autoPlay video plays at once while its page shows. */
class LoadListener implements MoviePlayer.LoadListener {
	private final EmbeddedMovieplayerViewController owner;

	LoadListener(EmbeddedMovieplayerViewController owner) {
		this.owner = owner;
	}

	@Override
	public void onLoad(MoviePlayer player) {
		// Plays only when autoPlay is set and the page is animating at the moment loading ends.
		if (owner.autoPlay && owner.animating) {
			CoverClickListener.play(owner);
		}
	}
}
