/*
 * On a tap, builds one movie player per button, lays it over the content view at full size from
 * the top-left corner, and frees it through the player's finish callback.
 */
package com.belvilio.effectX.salmon.SalmonButtonWithFullScreenMoviePlayer;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.MoviePlayer;

/** A tap plays the movie over the whole page; at its end (or when the page is left) it goes away. */
class MoviePlayerClickListener implements View.OnClickListener, MoviePlayer.Listener {
	private final SalmonButtonWithFullScreenMoviePlayer owner;

	MoviePlayerClickListener(SalmonButtonWithFullScreenMoviePlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// While a player exists, repeated taps do nothing until onFinish clears the field.
		if (owner.player != null) {
			return;
		}
		owner.reportEvent();
		owner.player = new MoviePlayer(owner.context);
		owner.player.fullScreen = owner.fullScreen;
		owner.layoutParams = new AbsoluteLayout.LayoutParams(owner.contentView.getLayoutParams().width,
				owner.contentView.getLayoutParams().height, 0, 0);
		owner.player.playerView.setLayoutParams(owner.layoutParams);
		owner.player.setListener(this);
		owner.contentView.addView(owner.player.playerView);
		// A URL containing http or https plays as given, and any other path is resolved first; the
		// file name after the last slash is also passed on.
		String url = owner.url.indexOf("http://") >= 0 || owner.url.indexOf("https://") >= 0 ? owner.url : owner.resolvePath(owner.url);
		owner.player.prepare(true, url, owner.controller.getMagazineId(owner.flags), owner.controller.getIssueId(owner.flags),
				"", "", owner.url.substring(owner.url.lastIndexOf("/") + 1));
	}

	@Override
	public void onFinish(MoviePlayer player) {
		player.release();
		player.dispose();
		// The field is cleared only if it still holds this player.
		if (owner.player == player) {
			owner.player = null;
		}
	}
}
