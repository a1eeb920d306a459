/*
 * A view that, once reset with a non-empty movie URL and a non-empty poster URL, installs a click
 * listener built from itself, and that on stop tears down any player it holds.
 */
package com.belvilio.effectX.salmon.ButtonWithFullMovie;

import android.content.Context;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.MoviePlayer;
import com.belvilio.effectX.salmon.views.UIView;

public class ButtonWithFullMovie extends UIView {

	public boolean fullScreen;
	public String movieUrl;
	public String posterUrl;
	
	MoviePlayer player;
	
	AbsoluteLayout.LayoutParams layoutParams2;

	@Override
	public final void onReset() {
		
		if(this.movieUrl != null && !"".equals(movieUrl) && (this.posterUrl != null && !"".equals(posterUrl))){
			setOnClickListener(new MovieClickListener(this));
		}
		
	}

	@Override
	public final void startAnimation2() {
		super.startAnimation2();
	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation() ;
		
		// Stop, release and dispose run in that order, and then the field is nulled so that a
		// second stop skips this block.
		if(this.player != null){
			player.stop();
			player.release();
			player.dispose();
			player = null;
		}
		
		
	}

	public ButtonWithFullMovie(Context context) {
		super(context);
	}

}
