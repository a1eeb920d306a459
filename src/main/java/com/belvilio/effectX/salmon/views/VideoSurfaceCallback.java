/*
 * Ties the video view's player to the view's surface as that surface comes and goes: a requested
 * play starts once the player is also prepared, and playback pauses and the display is detached
 * when the surface is destroyed.
 */
package com.belvilio.effectX.salmon.views;

import android.view.SurfaceHolder;

/** The video view's surface: the player draws on it once it exists; a requested play starts then. */
class VideoSurfaceCallback implements SurfaceHolder.Callback {
	private final SalmonVideoView view;

	VideoSurfaceCallback(SalmonVideoView view) {
		this.view = view;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		view.surfaceHolder = holder;
		view.surfaceCreated = true;
		if (view.player != null) {
			view.player.setDisplay(holder);
			// Both must hold here; PreparedListener covers the other order, when preparing ends
			// after the surface exists.
			if (view.playRequested && view.player.prepared) {
				view.startPlayback();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		view.pause();
		view.surfaceCreated = false;
		view.surfaceHolder = null;
		if (view.player != null) {
			view.player.setDisplay(null);
		}
	}
}
