package com.belvilio.effectX.salmon.LoopingMoviePlayer;

import com.belvilio.effectX.salmon.views.MoviePlayer;

/** At its end the video starts again, while its page shows. */
class ItemAdapter implements MoviePlayer.Listener {
	private final LoopingMoviePlayer owner;

	ItemAdapter(LoopingMoviePlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onFinish(MoviePlayer player) {
		// Once the page stops animating, a finished video stays at its end.
		if (owner.animating) {
			player.seekTo(0);
			player.play();
		}
	}
}
