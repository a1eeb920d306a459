/*
 * Makes the owner's fadeView visible again when the MoviePlayer reports onFinish; it does not
 * stop, rewind or reset the player itself.
 */
package com.belvilio.effectX.salmon.SalmonMaskViewMPMoviePlayerController;

import android.view.View;

import com.belvilio.effectX.salmon.views.MoviePlayer;

/** At the video's end the mask shows again. */
class ButtonStyle implements MoviePlayer.Listener {
	private final SalmonMaskViewMPMoviePlayerController owner;

	ButtonStyle(SalmonMaskViewMPMoviePlayerController owner) {
		this.owner = owner;
	}

	@Override
	public void onFinish(MoviePlayer player) {
		owner.fadeView.setVisibility(View.VISIBLE);
	}
}
