/*
 * Confirms removing the attached picture: it clears imageUrl and the bitmap and hides the picture
 * frame, so the share goes out without a picture.
 */
package com.belvilio.effect.weibo_300;

import android.content.DialogInterface;
import android.view.View;

/** Delete the picture: agreed, it is not shared. */
class DeletePictureListener implements DialogInterface.OnClickListener {
	private final ShareActivity_300 activity;

	DeletePictureListener(ShareActivity_300 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.imageUrl = "";
		activity.bitmap = null;
		activity.picFrame.setVisibility(View.GONE);
	}
}
