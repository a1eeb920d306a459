/*
 * Plays the path of the SoundSource through the shared AudioManager when the animation starts,
 * after registering a SoundCompletionListener for this view. On stop, playback is halted only when
 * the manager's currentPath matches this view's sound. A sound started by another view is
 * therefore not cut off.
 */
package com.belvilio.effectX.salmon.SalmonViewWithaSoundNew;

import android.content.Context;
import android.text.TextUtils;

import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.mmutils.AudioManager;

public class SalmonViewWithaSoundNew extends UIView {

	public SoundSource sound;
	
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		
		if (sound != null) {
			if (!TextUtils.isEmpty(sound.path)) {
				AudioManager.getInstance().completionListener = new SoundCompletionListener(this);
	            
	            // Get path
				if (sound.path.indexOf("http://") >= 0 || sound.path.indexOf("https://") >= 0) {
			    	AudioManager.getInstance().play(sound.path);
			    } else {
			    	AudioManager.getInstance().play(resolvePath(sound.path));
			    }
			}
		}
	}
	
	@Override
	public final void stopAnimation() {
		super.stopAnimation();
		
		if (sound != null) {
			if (!TextUtils.isEmpty(AudioManager.currentPath)) {
				if (!TextUtils.isEmpty(sound.path)) {
					// A match is the raw URL for http/https paths or the resolved path; for
					// example, a local "a.mp3" is compared as resolvePath("a.mp3").
					if (((sound.path.indexOf("http://") >= 0 || sound.path.indexOf("https://") >= 0) && sound.path.equals(AudioManager.currentPath)) ||
						resolvePath(sound.path).equals(AudioManager.currentPath)) {
						AudioManager.getInstance().stop();
					}
				}
			}
		}
	}
	
	public SalmonViewWithaSoundNew(Context context) {
		super(context);
	}
}
