package com.belvilio.effectX.salmon.act;

import android.app.Activity;

import com.belvilio.effectX.salmon.views.MoviePlayer;

/** The full-screen video has ended: its screen closes. */
class ItemAdapter implements MoviePlayer.Listener {
	private final Activity activity;

	ItemAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish(MoviePlayer player) {
		// Only finishes the activity; the player is not released here.
		activity.finish();
	}
}
