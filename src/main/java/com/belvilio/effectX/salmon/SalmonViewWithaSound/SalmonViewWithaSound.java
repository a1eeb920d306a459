/*
 * Plays path through the shared AudioManager singleton when the animation starts and stops that
 * playback when it stops; reset does nothing.
 */
package com.belvilio.effectX.salmon.SalmonViewWithaSound;

import android.content.Context;

import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.mmutils.AudioManager;

public class SalmonViewWithaSound extends UIView {

	public String path;
	
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		if (path != null && !"".equals(path)) {
		    if (path.indexOf("http://") >= 0 || path.indexOf("https://") >= 0) {
		    	AudioManager.getInstance().play(path);
		    } else {
		    	AudioManager.getInstance().play(resolvePath(path));
		    }
		}
	}
	
	@Override
	public final void stopAnimation() {
		super.stopAnimation();
		if (path != null && !"".equals(path)) {
			AudioManager.getInstance().stop();
		}
	}
	
	@Override
	public final void onReset() {
		// Do nothing
	}
	
	public SalmonViewWithaSound(Context context) {
		super(context);
	}
}
