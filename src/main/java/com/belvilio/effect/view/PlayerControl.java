package com.belvilio.effect.view;

import android.widget.MediaController;

/** What a media controller drives on CustomerVideoView; it reports no buffering and no audio session of its own. */
interface PlayerControl extends MediaController.MediaPlayerControl {
	@Override
	default int getBufferPercentage() {
		// Zero, so the controller shows no buffering.
		return 0;
	}

	@Override
	default int getAudioSessionId() {
		return 0;
	}
}
