package com.belvilio.effectX.salmon.SalmonAudioButtonNew;

import android.view.View;

import com.belvilio.mmutils.AudioManager;

/** A tap plays the button's sound from its start every time (a sound playing before stops). */
class NewAudioClickListener implements View.OnClickListener {
	private final SalmonAudioButtonNew button;

	NewAudioClickListener(SalmonAudioButtonNew button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.reportEvent();
		String url = button.audioUrl;
		// The listener is cleared so that a completion set by another button does not run for this
		// sound.
		AudioManager.getInstance().completionListener = null;
		AudioManager.getInstance().play(url.indexOf("http://") >= 0 || url.indexOf("https://") >= 0 ? url : button.resolvePath(url));
	}
}
