package com.belvilio.effectX.salmon.views;

import android.media.MediaPlayer;

/** The video's size is known: the view measures itself to the video's proportions. */
class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	private final SalmonVideoView view;

	VideoSizeListener(SalmonVideoView view) {
		this.view = view;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		view.videoWidth = width;
		view.videoHeight = height;
		// The layout request is posted so that it runs on the view's own thread, whichever thread
		// this callback comes on.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.requestLayout();
			}
		});
	}
}
