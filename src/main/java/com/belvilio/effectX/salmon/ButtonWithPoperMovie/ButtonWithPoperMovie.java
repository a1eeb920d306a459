/*
 * A button that, when reset with a non-empty movie URL and popup bounds, builds layout parameters
 * from those bounds and installs a popup click listener. Stopping removes the player view, poster
 * and popup from contentView and restores the normal style. The bounds supply width and height
 * first and then x and y, which is the order the AbsoluteLayout constructor takes.
 */
package com.belvilio.effectX.salmon.ButtonWithPoperMovie;

import android.content.Context;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.views.MoviePlayer;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;

public class ButtonWithPoperMovie extends SalmonButton {

	public boolean popupEnabled;
	public Bounds popupConfig;
	public String movieUrl;
	public View posterView;
	public View popupView;
	
	MoviePlayer player;
	
    /*========= OVERRIDES =============*/
	@Override
	public final void onReset(){
		// If the URL is null or empty, or popupConfig is missing, this reset leaves the layout
		// parameters and the click listener untouched.
		if(this.movieUrl != null && !"".equals(movieUrl) && (this.popupConfig != null)){
			AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(popupConfig.size.width, popupConfig.size.height
					, popupConfig.origin.x, popupConfig.origin.y);
			this.layoutParams = layoutParams;
			setOnClickListener(new PopupClickListener(this));
		}
	}
	
	@Override
	/**
	 * start play animation
	 **/
	public final void startAnimation2() {
		super.startAnimation2();
	}

	@Override
	/**
	 * stop play animation
	 **/
	public final void stopAnimation() {
		super.stopAnimation();
		removeMovieViews();
	}
	
	/*========= PRIVATES =============*/
	final void removeMovieViews(){
		// The player is freed and let go, its view taken off when it is still attached.
		if(this.player != null){
			player.release();
			if(player.playerView.getParent() != null) this.contentView.removeView(this.player.playerView);
			player = null;
		}
		// Each view is removed only while it still has a parent, so repeated stops only remove
		// views that are still attached.
		if(posterView != null && posterView.getParent() != null) this.contentView.removeView(posterView);
		if(popupView != null && popupView.getParent() != null) this.contentView.removeView(popupView);
		applyNormalStyle();
	}

	AbsoluteLayout.LayoutParams layoutParams;

	public ButtonWithPoperMovie(Context context) {
		super(context);
	}
}
