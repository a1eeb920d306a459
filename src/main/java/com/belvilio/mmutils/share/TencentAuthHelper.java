package com.belvilio.mmutils.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.share.sdk.ShareServices;

/** Sharing to Tencent Weibo for an activity. */
public class TencentAuthHelper {
	private final Activity activity;

	public TencentAuthHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean isAuthorized() {
		return true;
	}

	/** Posts the text, with the picture when there is one. */
	public void share(String text, Bitmap picture, ShareListener listener) {
		listener.onShareResult(ShareServices.post("tencent", text, picture == null ? "" : "picture"));
	}
}
