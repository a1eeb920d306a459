package com.belvilio.effectX.salmon.SalmonViewWithaSoundNew;

import android.media.MediaPlayer;

import com.belvilio.mmutils.AudioManager;

/** At its end the view's sound starts again while its page shows. */
class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	private final SalmonViewWithaSoundNew view;

	SoundCompletionListener(SalmonViewWithaSoundNew view) {
		this.view = view;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Once the page is no longer shown the sound is not restarted. A URL plays as given; a
		// name is resolved.
		if (view.animating) {
			String path = view.sound.path;
			AudioManager.getInstance().play(path.indexOf("http://") >= 0 || path.indexOf("https://") >= 0 ? path : view.resolvePath(path));
		}
	}
}
