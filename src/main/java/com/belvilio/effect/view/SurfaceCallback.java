/*
 * Works on CustomerVideoView's shared fields: holder, mediaPlayer, isPrepared and pendingStart. On
 * creation, any old player is released before a new one is set up and prepared asynchronously.
 * isPrepared turns true only in the prepared listener, which starts playback if a start was asked
 * for earlier. On destruction, the holder is cleared and the player released.
 */
package com.belvilio.effect.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.belvilio.mmutils.Logger;

/**
 * CustomerVideoView's player lives with its surface: made and prepared (from path) when the
 * surface comes, released when it goes. Once prepared, a start asked for meanwhile runs.
 */
class SurfaceCallback implements SurfaceHolder.Callback {
	private final CustomerVideoView view;

	SurfaceCallback(CustomerVideoView view) {
		this.view = view;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		view.holder = holder;
		// Releasing first means a recreated surface does not leave an earlier player alive beside
		// the new one.
		CustomerVideoView.releasePlayer(view);
		// This is reset so the new player is not treated as ready before onPrepared runs.
		view.isPrepared = false;
		try {
			MediaPlayer player = new MediaPlayer();
			view.mediaPlayer = player;
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					view.isPrepared = true;
					if (view.pendingStart) {
						view.startPlayback();
					}
				}
			});
			player.setOnVideoSizeChangedListener(view.sizeChangedListener);
			player.setOnCompletionListener(view.completionListener);
			player.setDataSource(view.path);
			player.setDisplay(holder);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// prepareAsync returns at once, and onPrepared above fires later.
			player.prepareAsync();
		} catch (Exception e) {
			// On failure, mediaPlayer still holds the new, unprepared player.
			Logger.logError("video cannot be opened: " + view.path, e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The holder is cleared together with the player, since its surface is going away.
		view.holder = null;
		CustomerVideoView.releasePlayer(view);
	}
}
