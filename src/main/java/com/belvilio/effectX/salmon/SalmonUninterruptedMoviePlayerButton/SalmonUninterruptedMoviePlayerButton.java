/*
 * Button that, when startFrame has autoPlay set, sets playing and starts a PlayThread for itself
 * as its animation starts, and clears playing when it stops. onReset does not call SalmonButton's
 * reset; it attaches a PlayClickListener when startFrame has a non-empty moviePath.
 */
package com.belvilio.effectX.salmon.SalmonUninterruptedMoviePlayerButton;

import android.content.Context;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;

public class SalmonUninterruptedMoviePlayerButton extends SalmonButton {

	/**
	 * Becomes true just before the PlayThread starts and false on stop; both changes happen only
	 * while startFrame.autoPlay is true.
	 */
	boolean playing;
	
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		if (startFrame != null) {
			if (startFrame.autoPlay) {
				playing = true;
				new PlayThread(this).start();
			}
		}
	}
	
	@Override
	public final void stopAnimation() {
		super.stopAnimation();
		if (startFrame != null) {
			if (startFrame.autoPlay) {
				playing = false;
			}
		}
	}
	
	@Override
	public final void onReset() {
		if (startFrame != null) {
			if (startFrame.moviePath != null && !"".equals(startFrame.moviePath)) {
				setOnClickListener(new PlayClickListener(this));
			}
		}
	}
	
	public StartFrameClickListener startFrame;
	

	public SalmonUninterruptedMoviePlayerButton(Context context) {
		super(context);
	}
}
