package com.belvilio.mmutils.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.share.sdk.ShareServices;

/** Sharing to Tencent Weibo for an activity. */
public class TencentAuthHelper {
	/** Hears whether the sign-in or a send went through. */
	public interface Callback {
		void onComplete(boolean success);
	}

	private final Activity activity;

	public TencentAuthHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean isAuthorized() {
		return ShareServices.isSignedIn("tencent");
	}

	public void login() {
		ShareServices.signIn("tencent");
	}

	public void logout() {
		ShareServices.signOut("tencent");
	}

	/** Posts the text, with the picture when there is one. */
	public void share(String text, Bitmap picture, ShareListener listener) {
		// Only whether a picture is present reaches the service; the bitmap itself is not passed
		// on.
		listener.onShareResult(ShareServices.post("tencent", text, picture == null ? "" : "picture"));
	}

	/** Whether a send may go at once: true while signed in, else it signs in and the callback hears the sign-in's end. */
	public boolean auth(Callback callback) {
		if (isAuthorized()) {
			return true;
		}
		// The callback hears whether the sign-in took, before false is returned, on the calling
		// thread.
		login();
		callback.onComplete(isAuthorized());
		return false;
	}

	public void send(String text, Bitmap bitmap, Callback callback) {
		// The same post as share(), heard through a Callback instead of a ShareListener.
		callback.onComplete(ShareServices.post("tencent", text, bitmap == null ? "" : "picture"));
	}
}
