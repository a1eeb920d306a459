/*
 * Wraps a MoviePlayer whose view fills this view, with an optional button on top. For a non-empty
 * url, onReset builds and prepares the player, then appends the player view and the button with
 * super.addView so they end up last. openPhotoView stops playback and rewinds to 0, resumePlayback
 * forwards to the player, and both do nothing while player is null.
 */
package com.belvilio.effectX.salmon.SalmonFlipView;

import android.content.Context;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.views.MoviePlayer;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.mmutils.HardwareUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SalmonFlipMoviePlayerView extends UIView {
	public String url;
	public SalmonButton button;
	
	public MoviePlayer player;
	
	public SalmonFlipMoviePlayerView(Context context) {
		super(context);
	}
	
	@Override
	public void addView(View child) {
		// insert below the last two children (player view and button)
		super.addView(child, this.getChildCount() - 2);
	}
	
	@Override
	public final void onReset() {
		if (url != null && !"".equals(url)) {
			
			if (HardwareUtils.useSoftwareLayers()) this.setLayerType(View.LAYER_TYPE_NONE, null);
			
			player = new MoviePlayer(context);
			
			AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(
				getLayoutParams().width,
				getLayoutParams().height,
				0, 0);
			player.playerView.setLayoutParams(alp);
			
			Content content = controller.getContent(flags);
			// Empty ids are passed when the controller has no content for flags.
			String shareId = "";
			String sharePlaylistId = "";
			if (content != null) {
				shareId = content.getPageId();
				sharePlaylistId = content.getTitle();
			}
			
			// A url containing an http or https scheme is passed as-is and named by its last path
			// segment, e.g. ".../clips/a.mp4" gives "a.mp4". Any other url goes through
			// resolvePath and keeps the raw url as its name.
			if (url.indexOf("http://") >= 0 || url.indexOf("https://") >= 0) { //Web URL
				player.prepare(false, url, controller.getMagazineId(flags), controller.getIssueId(flags), 
						shareId, sharePlaylistId, url.substring(url.lastIndexOf("/") + 1));
			} else {
				player.prepare(false, resolvePath(url), controller.getMagazineId(flags), controller.getIssueId(flags), shareId, 
						sharePlaylistId, url);
			}
			super.addView(player.playerView);
		}

		if (button != null) {
			super.addView(button);
		}
	}
	
	public final void resumePlayback() {
		if (player != null) {
			player.resume();
		}
	}
	
	@Override
	public final void stopAnimation() {
		super.stopAnimation();
	}
	
	public final void openPhotoView() {
		if (player != null) {
			player.stop();
			player.seekTo(0);
		}
	}
}
