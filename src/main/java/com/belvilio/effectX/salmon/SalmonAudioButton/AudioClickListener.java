package com.belvilio.effectX.salmon.SalmonAudioButton;

import android.media.MediaPlayer;
import android.view.View;

import com.belvilio.mmutils.AudioManager;

/**
 * A tap plays the button's sound (the button shows as chosen until the sound ends), or stops it
 * when it plays; a sound of another button stops.
 */
class AudioClickListener implements View.OnClickListener {
	private final SalmonAudioButton button;

	AudioClickListener(SalmonAudioButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		toggle(button);
	}

	static void toggle(final SalmonAudioButton button) {
		String path = button.audioUrl.indexOf("http://") >= 0 || button.audioUrl.indexOf("https://") >= 0 ? button.audioUrl : button.resolvePath(button.audioUrl);
		// Whichever button was marked as playing is unmarked first, even if it is this one.
		SalmonAudioButton previous = SalmonAudioButton.playingButton;
		if (previous != null) {
			previous.applyNormalStyle();
			SalmonAudioButton.playingButton = null;
		}
		// If the same path is current, the tap only stops it, and this button stays unmarked.
		if (path.equals(AudioManager.currentPath)) {
			AudioManager.getInstance().stop();
			return;
		}
		button.reportEvent();
		AudioManager.getInstance().completionListener = new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// This resets only if this button is still the marked one; another button's tap
				// has already taken over.
				if (SalmonAudioButton.playingButton == button) {
					button.applyNormalStyle();
					SalmonAudioButton.playingButton = null;
				}
			}
		};
		AudioManager.getInstance().play(path);
		button.applyHighlightStyle();
		SalmonAudioButton.playingButton = button;
	}
}
