/*
 * Embeds a movie player whose view is placed by coverConfig, with an optional cover view on top
 * that gets a click listener. Reset needs coverConfig and movieUrl to be set, because both are
 * dereferenced without checks. Starting pauses the player and, only in fullScreen mode, plays from
 * the start, hides and disables the cover and shows the player view. Stopping makes the cover
 * clickable again, resumes the player, seeks to zero and shows the cover.
 */
package com.belvilio.effectX.salmon.EmbeddedMovieplayerViewController;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.salmon.views.MoviePlayer;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;

public class EmbeddedMovieplayerViewController extends UIView {
	/* METADATA */

	public boolean autoPlay;

	public View cover;
	public Bounds coverConfig;

	public boolean fullScreen;

	public String movieUrl;

	MoviePlayer player;

	/*========= OVERRIDES =============*/
	@Override
	public final void onReset() {
		
		player = new MoviePlayer(context);

		layoutParams4 = new AbsoluteLayout.LayoutParams(coverConfig.size.width, coverConfig.size.height,
				coverConfig.origin.x, coverConfig.origin.y);
		this.player.playerView.setLayoutParams(layoutParams4);
		
		Content content = controller.getContent(flags);
		String contentId = "", contentTitle = "";
		if (content != null) {
			contentId = content.getPageId();
			contentTitle = content.getTitle();
		}
		
		if (movieUrl.indexOf("http://") >= 0 || movieUrl.indexOf("https://") >= 0) {
			player.prepare(false, movieUrl, controller.getMagazineId(flags),
					controller.getIssueId(flags), contentId, contentTitle,
					movieUrl.substring(movieUrl.lastIndexOf("/") + 1));
		} else {
			player.prepare(false, resolvePath(movieUrl),
					controller.getMagazineId(flags), controller.getIssueId(flags),
					contentId, contentTitle, movieUrl);
		}

		player.setLoadListener(new LoadListener(this));

		this.addView(player.playerView);

		if (cover != null) {
			addView(cover);
			cover.setOnClickListener(new CoverClickListener(this));
		}

	}

	@Override
	/**
	 * start play animation
	 **/
	public final void startAnimation2() {
		super.startAnimation2();

		// Because the player is paused first, a start outside fullScreen mode leaves it paused.
		if (this.player != null) {
			player.pause();

			if (fullScreen) {
				player.play();
				player.seekTo(0);
				if (cover != null) {
					cover.setClickable(false);
					cover.setVisibility(View.GONE);
				}
				player.playerView.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	/**
	 * stop play animation
	 **/
	public final void stopAnimation() {
		super.stopAnimation();
		
		if(player != null){
			if (cover != null) {
				cover.setClickable(true);
			}
			player.resume();
			player.seekTo(0);
			if (cover != null) {
				cover.setVisibility(View.VISIBLE);
			}
		}
	}

	private AbsoluteLayout.LayoutParams layoutParams4;

	public EmbeddedMovieplayerViewController(Context context) {
		super(context);
	}

}
