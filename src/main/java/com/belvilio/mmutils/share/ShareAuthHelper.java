package com.belvilio.mmutils.share;

import android.app.Activity;

import com.share.sdk.ShareServices;

/** Sharing to QQ and QZone for an activity, signed in with the app's QQ account. */
public class ShareAuthHelper {
	private final Activity activity;

	public ShareAuthHelper(Activity activity) {
		this.activity = activity;
	}

	/** Whether the app is signed in to QQ (the SDK keeps the sign-in). */
	public boolean isAuthorized() {
		// The QQ sign-in is kept under "qzone"; both the QQ and the QZone shares rely on it.
		return ShareServices.isSignedIn("qzone");
	}

	public void login() {
		ShareServices.signIn("qzone");
	}

	public void logout() {
		ShareServices.signOut("qzone");
	}

	/** The activity's result of a sign-in screen ends the sign-in; the SDK keeps it. */
	public void onAuthResult() {
	}

	public void shareToQZone(String title, String url, String text, String image, ShareListener listener) {
		listener.onShareResult(ShareServices.post("qzone", title, url, text, image));
	}

	public void shareToQQ(String link, String title, String image, String text, ShareListener listener) {
		// The SDK gets link, title, image, text in that order, which differs from the order in
		// shareToQZone.
		listener.onShareResult(ShareServices.post("qq", link, title, image, text));
	}

	/** The signed-in QQ user's id (open id); null when not signed in. */
	public String getOpenId() {
		return ShareServices.userOf("qzone");
	}
}
