/*
 * A button that installs a MoviePlayerClickListener on reset when its url is non-empty.
 * stopAnimation tears down any player held in player.
 */
package com.belvilio.effectX.salmon.SalmonButtonWithFullScreenMoviePlayer;

import android.content.Context;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.views.MoviePlayer;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SalmonButtonWithFullScreenMoviePlayer extends SalmonButton {
	
	public String url;
	public boolean fullScreen;
	/**
	 * Null until something assigns it, and cleared again by stopAnimation.
	 */
	MoviePlayer player;
	AbsoluteLayout.LayoutParams layoutParams;
	
	@Override
	public final void onReset() {
		super.onReset();
		
		if (url != null && !url.equals("")) {
			setOnClickListener(new MoviePlayerClickListener(this));
	    }
	}
	
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
	}
	
	@Override
	public final void stopAnimation() {
		super.stopAnimation();
		
		// The player is released, disposed and then dropped, so a second stopAnimation call skips
		// this block.
		if (player != null) {
			player.release();
			player.dispose();
			player = null;
		}
	}

	public SalmonButtonWithFullScreenMoviePlayer(Context context) {
		super(context);
	}
}
