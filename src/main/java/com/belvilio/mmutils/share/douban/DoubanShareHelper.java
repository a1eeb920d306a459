/*
 * Static calls into the share service under the name "douban": the sign-in state, sign-out,
 * sign-in with a result callback, and a post of text with an optional picture path.
 */
package com.belvilio.mmutils.share.douban;

import android.app.Activity;

import com.share.sdk.ShareServices;

/** Sharing to Douban with the app's key; the service keeps the sign-in. */
public class DoubanShareHelper {
	public interface Callback {
		void onComplete(boolean success);
	}

	public static boolean isAuthorized() {
		return ShareServices.isSignedIn("douban");
	}

	public static void logout() {
		ShareServices.signOut("douban");
	}

	public static void authorize(Activity activity, String redirectUrl, String appKey, String secret, Callback callback) {
		ShareServices.signIn("douban");
		callback.onComplete(isAuthorized());
	}

	public static void share(String appKey, String text, String imageUrl, Callback callback) {
		// A null picture path is posted as an empty string.
		callback.onComplete(ShareServices.post("douban", text, imageUrl == null ? "" : imageUrl));
	}
}
