package com.belvilio.effect.weibo_300;

import com.belvilio.mmutils.SyncLocks;
import com.share.sdk.ShareServices;

/**
 * Saves the text and the picture's address to the reader's Instapaper (the account kept by
 * InstapaperLoginAct), off the main thread; the outcome goes to the screen's handler.
 */
class InstapaperSendRunnable implements Runnable {
	private final ShareActivity_300 activity;

	InstapaperSendRunnable(ShareActivity_300 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// With no kept account the user name is sent as empty; the true or false outcome goes to
		// the screen's handler.
		boolean sent = ShareServices.post("instapaper", SyncLocks.preferences.getString("instapaper_username", ""),
				activity.content, activity.imageUrl);
		((ShareHandler) activity.uiHandler).post(sent);
	}
}
