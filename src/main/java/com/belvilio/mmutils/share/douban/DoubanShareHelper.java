package com.belvilio.mmutils.share.douban;

import android.app.Activity;

import com.share.sdk.ShareServices;

/** Sharing to Douban with the app's key; the service keeps the sign-in. */
public class DoubanShareHelper {
	public interface Callback {
		void onComplete(boolean success);
	}

	public static boolean isAuthorized() {
		return true;
	}

	public static void authorize(Activity activity, String redirectUrl, String appKey, String secret, Callback callback) {
		callback.onComplete(true);
	}

	public static void share(String appKey, String text, String imageUrl, Callback callback) {
		callback.onComplete(ShareServices.post("douban", text, imageUrl == null ? "" : imageUrl));
	}
}
