package com.belvilio.effectX.salmon.SalmonAudioButton;

import android.content.Context;

import android.text.TextUtils;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.mmutils.AudioManager;

/**
 * Button that plays an audio file when clicked.
 */
public class SalmonAudioButton extends SalmonButton {

	/** audio url */
	public String audioUrl;

	/**
	 * Shared across all instances; at most one button is recorded as playing.
	 */
	public static SalmonAudioButton playingButton;

	@Override
	public void onReset() {
		super.onReset();
		if (audioUrl != null && !"".equals(audioUrl)) {
			setOnClickListener(new AudioClickListener(this));
		}
	}

	@Override
	public void startAnimation2() {
		super.startAnimation2();

	}

	@Override
	public void stopAnimation() {
		super.stopAnimation();
		// stop playback if the audio currently playing is this button's
		if (!TextUtils.isEmpty(AudioManager.currentPath) && !TextUtils.isEmpty(audioUrl)) {
			// An http or https URL is compared as given. Any other URL is resolved first, because the
			// player stores resolved paths.
			if (((audioUrl.indexOf("http://") >= 0 || audioUrl.indexOf("https://") >= 0) && audioUrl.equals(AudioManager.currentPath)) || this.resolvePath(audioUrl).equals(AudioManager.currentPath)) {

				if (audioUrl != null && !"".equals(audioUrl)) {
					AudioManager.getInstance().stop();
				}
			}
		}
		// Normal style is restored even when no audio was stopped.
		applyNormalStyle();
	}

	public SalmonAudioButton(Context context) {
		super(context);
	}
}
