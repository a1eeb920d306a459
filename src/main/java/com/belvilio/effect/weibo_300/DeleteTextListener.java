/*
 * Confirms clearing the post: the content field is set empty whichever dialog button index
 * arrives.
 */
package com.belvilio.effect.weibo_300;

import android.content.DialogInterface;

/** Delete all the text: agreed. */
class DeleteTextListener implements DialogInterface.OnClickListener {
	private final ShareActivity_300 activity;

	DeleteTextListener(ShareActivity_300 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.contentEdit.setText("");
	}
}
