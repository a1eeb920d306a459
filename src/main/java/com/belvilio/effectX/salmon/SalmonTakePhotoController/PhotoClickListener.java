package com.belvilio.effectX.salmon.SalmonTakePhotoController;

import android.content.Intent;
import android.view.View;

import com.belvilio.effect.activity.CameraActivity;
import com.belvilio.effect.bean.Content;

/**
 * The photo button opens the camera with the page's picture photoTag (a file of the page, or a URL)
 * to lay over the photo, and the page's title as the photo's text.
 */
class PhotoClickListener implements View.OnClickListener {
	private final SalmonTakePhotoController owner;

	PhotoClickListener(SalmonTakePhotoController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.reportEvent();
		boolean remote = owner.photoTag.indexOf("http://") >= 0 || owner.photoTag.indexOf("https://") >= 0;
		Content content = owner.controller.getContent(owner.flags);
		Intent intent = new Intent(owner.context, CameraActivity.class);
		intent.putExtra("pre_image_url", remote ? owner.photoTag : owner.resolvePath(owner.photoTag));
		// The type tells CameraActivity how to read pre_image_url, so the two must agree.
		intent.putExtra("pre_image_url_type", remote ? CameraActivity.remoteImageType : CameraActivity.localImageType);
		intent.putExtra("pre_image_content", content.getTitle());
		owner.context.startActivity(intent);
	}
}
