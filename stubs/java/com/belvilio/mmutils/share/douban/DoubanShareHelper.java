// Stand-in for the shared library's Douban helper (com.belvilio.mmutils.share.douban.DoubanShareHelper, over the
// Douban API), which the share issue writes: a plain one, never authorized, that sends nothing.
package com.belvilio.mmutils.share.douban;

import android.app.Activity;

/** Douban: never authorized here; authorize and share report failure to their callbacks. */
public class DoubanShareHelper {
	public interface Callback {
		void onComplete(boolean success);
	}

	public static boolean isAuthorized() {
		return false;
	}

	public static void authorize(Activity activity, String redirectUrl, String appKey, String secret, Callback callback) {
		callback.onComplete(false);
	}

	public static void share(String appKey, String text, String imageUrl, Callback callback) {
		callback.onComplete(false);
	}
}
