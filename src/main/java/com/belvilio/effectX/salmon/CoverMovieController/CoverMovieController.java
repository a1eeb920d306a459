/*
 * Places a movie player, sized by the config bounds, under an optional overlay, close button and
 * play button, and wires each of them to its own listener on reset. Starting with hideOnPlay set
 * plays the movie from the start and hides the play button. Stopping resumes the player, hides the
 * close button, and shows the play button unless hideOnPlay is set. A null config makes reset do
 * nothing, so player stays null and start and stop skip their player steps.
 */
package com.belvilio.effectX.salmon.CoverMovieController;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.salmon.views.MoviePlayer;
import com.belvilio.effectX.salmon.views.UIView;

public class CoverMovieController extends UIView {
	public CoverConfig config;

	MoviePlayer player;
	boolean stopped;

	private AbsoluteLayout.LayoutParams layoutParams3;

	@Override
	public final void onReset() {

		if (config == null) {
			return;
		} else {
			player = new MoviePlayer(context);
			player.init();

			layoutParams3 = new AbsoluteLayout.LayoutParams(config.bounds.size.width, config.bounds.size.height,
					config.bounds.origin.x, config.bounds.origin.y);
			player.playerView.setLayoutParams(layoutParams3);

			// If content is null, the page id and title passed to prepare stay empty.
			Content content = controller.getContent(flags);
			String contentId = "", contentTitle = "";
			if (content != null) {
				contentId = content.getPageId();
				contentTitle = content.getTitle();
			}

			if (config.movieUrl.indexOf("http://") >= 0 || config.movieUrl.indexOf("https://") >= 0) {
				player.prepare(false, config.movieUrl, controller.getMagazineId(flags) , controller.getIssueId(flags) , contentId, contentTitle,
						config.movieUrl.substring(config.movieUrl.lastIndexOf("/") + 1));
			} else {
				player.prepare(false, resolvePath(config.movieUrl),
						controller.getMagazineId(flags) , controller.getIssueId(flags) , contentId, contentTitle, config.movieUrl);
			}

			player.setLoadListener(new CoverLoadListener(this));

			this.addView(player.playerView);

			if (config.overlayView != null) {
				addView(config.overlayView);
				config.overlayView.setOnClickListener(new CoverClickListener(this));
			}

			if (config.closeButton != null) {
				addView(config.closeButton);
				config.closeButton.setVisibility(View.GONE);
				config.closeButton.setOnClickListener(new CoverHideListener(this));
			}

			if (config.playButton != null) {
				addView(config.playButton);
				if (config.hideOnPlay) {
					config.playButton.setVisibility(View.GONE);

				}
				config.playButton.setOnClickListener(new CoverCloseListener(this));
			}

			// The fade runs from opaque to clear over fadeSeconds, so 1.5 gives 1500 ms; a value
			// of zero or less leaves fadeAnimation null.
			if (config.fadeSeconds > 0) {
				fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
				fadeAnimation.setDuration((long) (config.fadeSeconds * 1000));
			}

		}
	}

	AlphaAnimation fadeAnimation;

	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		if (player != null && config.hideOnPlay) {
			stopped = true;
			player.play();
			player.seekTo(0);
			if (config.playButton != null)
				config.playButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation();
		if (player != null) {
			stopped = false;
			player.resume();
			if (config.playButton != null)
				if (config.hideOnPlay)
					config.playButton.setVisibility(View.GONE);
				else
					config.playButton.setVisibility(View.VISIBLE);

			if (config.closeButton != null)
				config.closeButton.setVisibility(View.GONE);
		}
	}

	public CoverMovieController(Context context) {
		super(context);
	}
}
