package com.belvilio.mmutils.share;

import android.app.Activity;

import com.share.sdk.ShareServices;

/** Saving a note to Evernote for an activity, with the app's consumer key on the given host (0 Evernote, 1 Yinxiang). */
public class EvernoteShare {
	private final Activity activity;
	private final String consumerKey;
	private final int host;

	public EvernoteShare(Activity activity, String consumerKey, String consumerSecret, int host) {
		this.activity = activity;
		this.consumerKey = consumerKey;
		this.host = host;
	}

	public boolean isLoggedIn() {
		// The SDK holds the sign-in state; this class keeps none of its own.
		return ShareServices.isSignedIn("evernote");
	}

	public void logout() {
		ShareServices.signOut("evernote");
	}

	/** The activity's result of the sign-in screen; the SDK keeps the sign-in. */
	public void handleAuthResult(int requestCode, int resultCode) {
	}

	/** Starts the sign-in; the SDK keeps it. */
	public void login() {
		ShareServices.signIn("evernote");
	}

	/** Saves a note with the text and the picture at imagePath; false when the service refused it. */
	public boolean share(String text, String imagePath) {
		// A null path is passed on as "".
		return ShareServices.post("evernote", text, imagePath == null ? "" : imagePath);
	}

	/** Saves a note with the title and the text. */
	public void share(String title, String text, ShareListener listener) {
		// Title and text go out as one text, with the title on its own first line and no picture.
		listener.onShareResult(ShareServices.post("evernote", title + "\n" + text, ""));
	}
}
