/*
 * Opens UninterruptedMoviePlayerActivity for the button's movie: a tap reports an event and then
 * calls open with exitWhenFinish false, while PlayThread calls the same static open with true.
 */
package com.belvilio.effectX.salmon.SalmonUninterruptedMoviePlayerButton;

import android.content.Intent;
import android.view.View;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.salmon.act.UninterruptedMoviePlayerActivity;

/** A tap plays the movie on a screen of its own (UninterruptedMoviePlayerActivity). */
class PlayClickListener implements View.OnClickListener {
	private final SalmonUninterruptedMoviePlayerButton owner;

	PlayClickListener(SalmonUninterruptedMoviePlayerButton owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.reportEvent();
		open(owner, false);
	}

	/** Opens the movie's screen; exitWhenFinish closes it at the movie's end. */
	static void open(SalmonUninterruptedMoviePlayerButton owner, boolean exitWhenFinish) {
		String path = owner.startFrame.moviePath;
		// The page's Content supplies the title, page id and story title extras below.
		Content content = owner.controller.getContent(owner.flags);
		Intent intent = new Intent(owner.context, UninterruptedMoviePlayerActivity.class);
		intent.putExtra("video_url", path.indexOf("http://") >= 0 || path.indexOf("https://") >= 0 ? path : owner.resolvePath(path));
		intent.putExtra("magIssueID", owner.controller.getIssueId(owner.flags));
		intent.putExtra("magTitle", content.getTitle());
		intent.putExtra("pageID", content.getPageId());
		intent.putExtra("pageTitle", content.getStoryTitle());
		intent.putExtra("exit_when_finish", exitWhenFinish);
		owner.context.startActivity(intent);
	}
}
