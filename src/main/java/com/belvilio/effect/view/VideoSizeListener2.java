package com.belvilio.effect.view;

import android.media.MediaPlayer;

/** The video's size is known: CustomerVideoView's surface takes it and the view measures itself to it. */
class VideoSizeListener2 implements MediaPlayer.OnVideoSizeChangedListener {
	private final CustomerVideoView view;

	VideoSizeListener2(CustomerVideoView view) {
		this.view = view;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		view.videoWidth = width;
		view.videoHeight = height;
		// A 0 width or height is stored but not applied to the surface, so the last fixed size
		// stays.
		if (width != 0 && height != 0) {
			view.getHolder().setFixedSize(width, height);
			view.requestLayout();
		}
	}
}
