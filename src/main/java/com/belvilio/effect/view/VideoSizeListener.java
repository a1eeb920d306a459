package com.belvilio.effect.view;

import android.media.MediaPlayer;

/** The video's size is known: MyVideoView measures itself to the video's proportions. */
class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	private final MyVideoView view;

	VideoSizeListener(MyVideoView view) {
		this.view = view;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		view.videoWidth = width;
		view.videoHeight = height;
		// Posted so the layout request runs on the view's thread, whatever thread reports the
		// size.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.requestLayout();
			}
		});
	}
}
