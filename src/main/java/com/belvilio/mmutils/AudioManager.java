package com.belvilio.mmutils;

import android.media.MediaPlayer;

/** The one player of the pages' sounds: a new sound stops the one playing. */
public class AudioManager {
	private static AudioManager instance;
	/** The URL or file path of the sound playing; null when none plays. */
	public static String currentPath;

	/** Told when a sound has played to its end. */
	public MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer player;

	/**
	 * Synchronized, so two threads cannot create two instances.
	 */
	public static synchronized AudioManager getInstance() {
		if (instance == null) {
			instance = new AudioManager();
		}
		return instance;
	}

	/** Plays a sound file or URL from its start; a sound that cannot be played is logged. */
	public void play(String path) {
		// The old player is released first, so at most one player exists at a time.
		stop();
		final MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer done) {
					// A player that is no longer current must not stop the sound that replaced it.
					if (player == done) {
						stop();
					}
					if (completionListener != null) {
						completionListener.onCompletion(done);
					}
				}
			});
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer prepared) {
					// A sound replaced while it was preparing stays silent.
					if (player == prepared) {
						prepared.start();
					}
				}
			});
			player = mp;
			currentPath = path;
			// Asynchronous, so play returns at once; the prepared listener starts the sound later.
			mp.prepareAsync();
		} catch (Exception e) {
			Logger.logError("cannot play " + path, e);
			// The half set-up player is released, and no sound is left current.
			mp.release();
			player = null;
			currentPath = null;
		}
	}

	public void stop() {
		if (player != null) {
			MediaPlayer mp = player;
			player = null;
			try {
				// stop throws before the player is prepared; release works in any state.
				mp.stop();
			} catch (IllegalStateException e) {
				// not prepared yet: release is enough
			}
			mp.release();
		}
		currentPath = null;
	}
}
