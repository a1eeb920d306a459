/*
 * Close button of the movie screen. It releases the player, finishes the activity and swaps in the
 * stand and go-top-out transition.
 */
package com.belvilio.effectX.salmon.act;

import android.view.View;

import com.belvilio.effect.R;

/** The close button stops the movie and closes its screen. */
class CloseClickListener implements View.OnClickListener {
	private final UninterruptedMoviePlayerActivity activity;

	CloseClickListener(UninterruptedMoviePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.player.release();
		activity.finish();
		// Called after finish() so this pair replaces the default closing animation.
		activity.overridePendingTransition(R.anim.effect_stand, R.anim.effect_go_top_out);
	}
}
