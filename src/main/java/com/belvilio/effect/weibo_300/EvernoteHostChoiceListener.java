/*
 * Takes the chosen Evernote site from the dialog, stores its index under evernote_host, makes a
 * new EvernoteShare for that site and starts its login.
 */
package com.belvilio.effect.weibo_300;

import android.content.DialogInterface;
import android.view.View;

import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.share.EvernoteShare;

/** The Evernote site chosen (0 Yinxiang, 1 International): it is kept and the reader signs in there. */
class EvernoteHostChoiceListener implements DialogInterface.OnClickListener {
	private final ShareActivity_300 activity;

	EvernoteHostChoiceListener(ShareActivity_300 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the chosen item's index, stored as it is.
		SyncLocks.preferences.edit().putInt("evernote_host", which).apply();
		activity.evernoteShare = new EvernoteShare(activity, "", "", which);
		activity.evernoteShare.login();
		// This listener sends nothing itself, so the progress gives way to the send button again.
		activity.sendProgress.setVisibility(View.GONE);
		activity.sendButton.setVisibility(View.VISIBLE);
	}
}
