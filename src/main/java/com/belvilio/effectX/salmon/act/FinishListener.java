/*
 * MoviePlayer listener that closes the UninterruptedMoviePlayerActivity as soon as the player
 * reports its end, using the default closing transition.
 */
package com.belvilio.effectX.salmon.act;

import com.belvilio.effectX.salmon.views.MoviePlayer;

/** The movie has ended: its screen closes (exit_when_finish). */
class FinishListener implements MoviePlayer.Listener {
	private final UninterruptedMoviePlayerActivity activity;

	FinishListener(UninterruptedMoviePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish(MoviePlayer player) {
		activity.finish();
	}
}
