/*
 * Plays one full-page movie at a time, with the owner's player field as the shared state: a tap
 * reports the event, builds a player sized to the content view at its top-left corner, shows the
 * poster on it and prepares the movie; when playback ends the player is released and the field
 * cleared for the next tap.
 */
package com.belvilio.effectX.salmon.ButtonWithFullMovie;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.MoviePlayer;

/** A tap plays the movie over the whole page, on its poster, until it ends or the page is left. */
class MovieClickListener implements View.OnClickListener, MoviePlayer.Listener {
	private final ButtonWithFullMovie owner;

	MovieClickListener(ButtonWithFullMovie owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// While a movie is on, a tap does nothing.
		if (owner.player != null) {
			return;
		}
		owner.reportEvent();
		owner.player = new MoviePlayer(owner.context);
		owner.player.fullScreen = owner.fullScreen;
		owner.layoutParams2 = new AbsoluteLayout.LayoutParams(owner.contentView.getLayoutParams().width,
				owner.contentView.getLayoutParams().height, 0, 0);
		owner.player.playerView.setLayoutParams(owner.layoutParams2);
		owner.loadImage(owner.player.playerView, owner.posterUrl);
		owner.player.setListener(this);
		owner.contentView.addView(owner.player.playerView);
		String url = owner.movieUrl.indexOf("http://") >= 0 || owner.movieUrl.indexOf("https://") >= 0 ? owner.movieUrl : owner.resolvePath(owner.movieUrl);
		// The last argument is the text after the last slash, so "a/b/clip.mp4" gives "clip.mp4".
		owner.player.prepare(true, url, owner.controller.getMagazineId(owner.flags), owner.controller.getIssueId(owner.flags),
				"", "", owner.movieUrl.substring(owner.movieUrl.lastIndexOf("/") + 1));
	}

	@Override
	public void onFinish(MoviePlayer player) {
		player.release();
		player.dispose();
		// Clears the field only when this finished player is still the current one.
		if (owner.player == player) {
			owner.player = null;
		}
	}
}
