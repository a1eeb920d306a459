package com.belvilio.effectX.salmon.ButtonWithPoperMovie;

import android.view.View;

import com.belvilio.effectX.salmon.views.MoviePlayer;

/**
 * A tap pops the movie up on the page in the popup's frame, over the popup view and the poster,
 * and plays it; a second tap (or the page being left) takes it away.
 */
class PopupClickListener implements View.OnClickListener {
	private final ButtonWithPoperMovie owner;

	PopupClickListener(ButtonWithPoperMovie owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// A tap while a movie is up works as a toggle: the player is released and the views are
		// taken away.
		if (owner.player != null) {
			owner.player.release();
			owner.removeMovieViews();
			return;
		}
		owner.reportEvent();
		owner.applyHighlightStyle();
		// The popup view and the poster go in before the player, so the player is drawn on top of
		// them.
		if (owner.popupView != null) {
			owner.contentView.addView(owner.popupView);
		}
		if (owner.posterView != null) {
			owner.contentView.addView(owner.posterView);
		}
		owner.player = new MoviePlayer(owner.context);
		owner.player.playerView.setLayoutParams(owner.layoutParams);
		owner.contentView.addView(owner.player.playerView);
		// An http(s) URL is used as given and anything else is resolved as a path; the last
		// argument is the name after the last slash.
		String url = owner.movieUrl.indexOf("http://") >= 0 || owner.movieUrl.indexOf("https://") >= 0 ? owner.movieUrl : owner.resolvePath(owner.movieUrl);
		owner.player.prepare(true, url, owner.controller.getMagazineId(owner.flags), owner.controller.getIssueId(owner.flags),
				"", "", owner.movieUrl.substring(owner.movieUrl.lastIndexOf("/") + 1));
	}
}
